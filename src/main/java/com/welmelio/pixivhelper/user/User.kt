/*
 * Holds a user's profile fields, serializes them to JSON with Gson, and writes them to an Android
 * Parcel by hand. Because a Parcel carries no field names, writeToParcel and
 * Creator.createFromParcel must handle the same fields in the same order.
 */
package com.welmelio.pixivhelper.user

import android.os.Parcel
import android.os.Parcelable
import com.welmelio.pixivhelper.illust.ImageUrl
import com.google.gson.Gson
import kotlinx.parcelize.parcelableCreator

data class User(
    var account: String? = null,
    var name: String? = null,
    var id: Int = -1,
    var is_followed: Boolean = false,
    var comment: String? = null,
    var x_restrict: Int = 0,
    var is_mail_authorized: Boolean = false,
    var mail_address: String? = null,
    var is_premium: Boolean = false,
    var profile_image_urls: ImageUrl? = null
): Parcelable {

    /**
     * Gson uses the property names as JSON keys, so the snake_case names appear unchanged.
     */
    fun jsonValue(): String = Gson().toJson(this)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(account)
            writeString(name)
            writeInt(id)
            // True is written as 1 and read back through != 0, so any nonzero int decodes as true.
            writeInt(if(is_followed)1 else 0)
            writeString(comment)
            writeInt(x_restrict)
            writeInt(if(is_mail_authorized)1 else 0)
            writeString(mail_address)
            writeInt(if(is_premium)1 else 0)
            // A leading flag tells whether the image urls follow
            profile_image_urls?.let {
                writeInt(1)
                it.writeToParcel(dest, flags)
            } ?: writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            // Kotlin evaluates named arguments in the order written, which keeps these reads in
            // step with writeToParcel; reordering them would scramble the fields.
            return User(
                account = parcel.readString(),
                name = parcel.readString(),
                id = parcel.readInt(),
                is_followed = parcel.readInt() != 0,
                comment = parcel.readString(),
                x_restrict = parcel.readInt(),
                is_mail_authorized = parcel.readInt() != 0,
                mail_address = parcel.readString(),
                is_premium = parcel.readInt() != 0,
                profile_image_urls = with(parcel.readInt()) {
                    // A flag of 0 gives null and reads nothing more.
                    if(this == 0) null else parcelableCreator<ImageUrl>().createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<User> = Creator()
    }
}
