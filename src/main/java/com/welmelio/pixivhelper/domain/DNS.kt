/*
 * Holds one record of host, type, TTL and data, with a preset default for data, and copies itself
 * through a Parcel. Config reads and writes its lists with these same methods.
 */
package com.welmelio.pixivhelper.domain

import android.os.Parcel
import android.os.Parcelable

data class DNS (
    var host:String = "",
    var type:Int = 0,
    var TTL:Int = 0,
    var data:String = "210.140.131.222"
):Parcelable{
    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<DNS> = Creator()
    }

    override fun describeContents():Int{
        return 0
    }

    override fun writeToParcel(dest:Parcel,flags:Int){
        dest.writeString(this.host)
        dest.writeInt(this.type)
        dest.writeInt(this.TTL)
        dest.writeString(this.data)
    }

    class Creator : Parcelable.Creator<DNS>{

        /**
         * Reads in the write order host, type, TTL, data, and the !! throws if a string slot held
         * null.
         */
        override fun createFromParcel(source: Parcel): DNS {
            return DNS(source.readString()!!,source.readInt(),source.readInt(),source.readString()!!)
        }

        override fun newArray(size: Int): Array<DNS?> {
            return arrayOfNulls(size)
        }
    }
}
