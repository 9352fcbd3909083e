/*
 * Holds a user's workspace gear descriptions and a workspace image URL as nullable strings,
 * passable between Android components through both Java serialization and Parcel. writeToParcel
 * writes the thirteen fields in constructor order, and CREATOR reads them back in that same order,
 * so the two lists must stay aligned whenever a field is added or moved.
 */
package com.welmelio.pixivhelper.user

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class Workspace (
    var pc: String?= null,
    var monitor: String?= null,
    var tool: String?= null,
    var scanner: String?= null,
    var tablet: String?= null,
    var mouse: String?= null,
    var printer: String?= null,
    var desktop: String?= null,
    var music: String?= null,
    var desk: String?= null,
    var chair: String?= null,
    var comment: String?= null,
    var workspace_image_url: String?= null
): Serializable, Parcelable {
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pc)
        dest.writeString(monitor)
        dest.writeString(tool)
        dest.writeString(scanner)
        dest.writeString(tablet)
        dest.writeString(mouse)
        dest.writeString(printer)
        dest.writeString(desktop)
        dest.writeString(music)
        dest.writeString(desk)
        dest.writeString(chair)
        dest.writeString(comment)
        dest.writeString(workspace_image_url)
    }

    companion object CREATOR : Parcelable.Creator<Workspace> {
        override fun createFromParcel(parcel: Parcel): Workspace {
            // Reads are positional: the nth readString fills the nth constructor parameter, from
            // pc through workspace_image_url, so a mismatch with writeToParcel silently swaps
            // field values.
            return Workspace(
                parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()
            )
        }

        /**
         * Android calls this to size arrays when unparceling; every slot starts as null.
         */
        override fun newArray(size: Int): Array<Workspace?> {
            return arrayOfNulls(size)
        }
    }
}
