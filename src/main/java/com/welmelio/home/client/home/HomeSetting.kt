/*
 * Holds one row of a sectioned settings list: resource ids for icon, title and subtitle, plus a
 * flag to hide the bottom and the isHeader flag that the section adapter uses to tell header rows
 * from item rows. Parcel support relies on writeToParcel and Creator agreeing on one fixed field
 * order.
 */
package com.welmelio.home.client.home

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.SectionEntity

data class HomeSetting(var id: Int = 0,
                       var icon: Int = 0,
                       var title: Int = 0,
                       var subTitle: Int = 0,
                       var isBottomHidden: Boolean = false,
                       override val isHeader: Boolean): Parcelable, SectionEntity {
    override fun describeContents() = 0

    /**
     * A resource id of 0 means no text, so an empty string is returned instead of a lookup that
     * would fail on id 0.
     */
    fun titleValue(context: Context) = if (this.title == 0) "" else context.getString(this.title)
    fun content(context: Context) = if (this.subTitle == 0) "" else context.getString(this.subTitle)

    /**
     * Fields are written in a fixed order (id, icon, title, subTitle, isBottomHidden, isHeader)
     * that createFromParcel must read back in exactly the same order; booleans are stored as 1 or
     * 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        dest.writeInt(this.icon)
        dest.writeInt(this.title)
        dest.writeInt(this.subTitle)
        dest.writeInt(if (this.isBottomHidden) 1 else 0)
        dest.writeInt(if (this.isHeader) 1 else 0)
    }

    class Creator : Parcelable.Creator<HomeSetting> {
        override fun newArray(size: Int) = arrayOfNulls<HomeSetting>(size)

        /**
         * Reads in write order, and any nonzero int counts as true.
         */
        override fun createFromParcel(parcel: Parcel): HomeSetting {
            return HomeSetting(id = parcel.readInt(),
                    icon = parcel.readInt(),
                    title = parcel.readInt(),
                    subTitle = parcel.readInt(),
                    isBottomHidden = parcel.readInt()!=0,
                    isHeader = parcel.readInt()!=0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeSetting> = Creator()
    }
}
