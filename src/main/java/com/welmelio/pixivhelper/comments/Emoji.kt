/*
 * Describes an emoji that is kept as JSON in private shared preferences, found by id or slug, and
 * whose image lives in an app-private file named by the slug. Instances pass through a Parcel as
 * three strings in a fixed order.
 */
package com.welmelio.pixivhelper.comments

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Parcel
import android.os.Parcelable
import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class Emoji (
    var id:String = "",
    var slug:String = "",
    @SerializedName("image_url_medium")
    var imageUrlMedium:String = ""
):Parcelable{

    /**
     * Opens the file named by slug with openFileInput, which throws if the file is absent, and
     * decodes it. The target density is set before the bounds because the intrinsic size read for
     * the bounds depends on that density.
     */
    fun medium(context: Context):BitmapDrawable{
        var bitmap = context.openFileInput(slug).use { BitmapFactory.decodeStream(it) }
        val drawable = BitmapDrawable(context.resources,bitmap)
        drawable.setTargetDensity(240)
        drawable.setBounds(0,0,drawable.intrinsicWidth,drawable.intrinsicHeight)
        return drawable
    }

    companion object {
        const val emojiKey = "com.welmelio.pixivhelper.emoji"
        fun getEmojiWithId(context: Context, id:String): Emoji? {
            // Both lookups read the same preferences file with the same key prefix. A missing or
            // empty value gives null instead of being parsed.
            val json = context.getSharedPreferences(emojiKey+".file",Context.MODE_PRIVATE).getString(emojiKey+id,null)
            if (!StringUtils.isEmpty(json)){
                return Gson().fromJson(json,Emoji::class.java)
            }
            return null
        }

        fun getEmojiWithSlug(context: Context,slug:String): Emoji? {
            val json = context.getSharedPreferences(emojiKey+".file",Context.MODE_PRIVATE).getString(emojiKey+slug,null)
            if (!StringUtils.isEmpty(json)){
                return Gson().fromJson(json,Emoji::class.java)
            }
            return null
        }

        @JvmField
        val CREATOR : Parcelable.Creator<Emoji> = Creator()
    }

    override fun describeContents():Int{
        return 0
    }

    /**
     * Writes id, slug and imageUrlMedium, and createFromParcel reads them back in this same order.
     */
    override fun writeToParcel(dest:Parcel,flags:Int){
        dest.writeString(this.id)
        dest.writeString(this.slug)
        dest.writeString(this.imageUrlMedium)
    }

    class Creator : Parcelable.Creator<Emoji>{

        override fun createFromParcel(source: Parcel): Emoji {
            return Emoji(source.readString()!!,source.readString()!!,source.readString()!!)
        }

        override fun newArray(size: Int): Array<Emoji?> {
            return arrayOfNulls(size)
        }

    }
}
