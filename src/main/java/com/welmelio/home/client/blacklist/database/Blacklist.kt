/*
 * A Room row in the blacklist table that can also be passed in a Parcel. writeToParcel and CREATOR
 * handle the five fields in one fixed order (id, type, workId, createTime, detail), so the two
 * must always change together.
 */
package com.welmelio.home.client.blacklist.database

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "blacklist")
data class Blacklist(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var type: Int = 0,
    var workId: Int = 0,
    var createTime: Long = Date().time,
    @ColumnInfo(name = "detail")
    var detail: String? = null

) : Parcelable {
    /**
     * True only when type is TYPE_USER; TYPE_WORK or any other value gives false.
     */
    fun roundStyle() = type == TYPE_USER

    companion object {
        const val TYPE_USER = 0
        const val TYPE_WORK = 1

        @JvmField
        val CREATOR: Parcelable.Creator<Blacklist> = object : Parcelable.Creator<Blacklist> {
            override fun createFromParcel(parcel: Parcel): Blacklist {
                // Reads fields in the order writeToParcel writes them; any mismatch would shift
                // values into the wrong fields.
                return Blacklist(
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Blacklist?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(type)
        dest.writeInt(workId)
        dest.writeLong(createTime)
        dest.writeString(detail)
    }
}
