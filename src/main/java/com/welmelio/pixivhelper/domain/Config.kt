/*
 * Carries a status code, five flags and two lists of DNS records, and copies itself through a
 * Parcel. writeToParcel and Creator.createFromParcel must keep the same order: status, then the
 * flags as ints, then each list as a count followed by its records in DNS's own layout.
 */
package com.welmelio.pixivhelper.domain

import android.os.Parcel
import android.os.Parcelable

data class Config(
        var Status:Int = -1,
        var TC:Boolean = false,
        var RD:Boolean = false,
        var RA:Boolean = false,
        var AD:Boolean = false,
        var CD:Boolean = false,
        var Question:ArrayList<DNS> = arrayListOf<DNS>(),
        var Answer:ArrayList<DNS> = arrayListOf<DNS>()
):Parcelable{

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<Config> = Creator()
    }

    override fun describeContents():Int{
        return 0
    }

    /**
     * Example with one question and no answers: status, five 0/1 ints, 1, host, type, TTL, data,
     * then 0.
     */
    override fun writeToParcel(dest:Parcel,flags:Int){
        dest.writeInt(this.Status)
        dest.writeInt((if (this.TC) 1 else 0))
        dest.writeInt((if (this.RD) 1 else 0))
        dest.writeInt((if (this.RA) 1 else 0))
        dest.writeInt((if (this.AD) 1 else 0))
        dest.writeInt((if (this.CD) 1 else 0))

        dest.writeInt(this.Question.size)
        for (dns in this.Question){
            dns.writeToParcel(dest,flags)
        }

        dest.writeInt(this.Answer.size)
        for (dns in this.Answer){
            dns.writeToParcel(dest,flags)
        }
    }

    class Creator : Parcelable.Creator<Config>{

        override fun createFromParcel(source: Parcel): Config {
            val status = source.readInt()
            // Any nonzero int reads as true, matching the 1 or 0 written for each flag.
            val tc = source.readInt() != 0
            val rd = source.readInt() != 0
            val ra = source.readInt() != 0
            val ad = source.readInt() != 0
            val cd = source.readInt() != 0

            // The count written before each list tells how many DNS records follow and presizes
            // the list. A count of 0 leaves the list empty.
            var size = source.readInt()
            val question = ArrayList<DNS>(size)
            for (i in 0 until size){
                question.add(DNS.CREATOR.createFromParcel(source))
            }

            size = source.readInt()
            val answer = ArrayList<DNS>(size)
            for (i in 0 until size){
                answer.add(DNS.CREATOR.createFromParcel(source))
            }
            return Config(status,tc,rd,ra,ad,cd,question,answer)
        }

        override fun newArray(size: Int): Array<Config?> {
            return arrayOfNulls(size)
        }

    }
}
