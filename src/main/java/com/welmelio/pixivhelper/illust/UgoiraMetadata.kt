/*
 * Keeps ugoira zip URLs and frames as Gson JSON in SPUtils preferences under a caller-given key;
 * save writes that key and the String constructor reads it back.
 */
package com.welmelio.pixivhelper.illust

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.annotations.SerializedName

data class UgoiraMetadata(
    @SerializedName("zip_urls") var zipUrls: ImageUrl = ImageUrl(),
    var frames: ArrayList<UgoiraFrame> = arrayListOf()
) {
    constructor(name: String) : this() {
        val strFromFile = SPUtils.getInstance().getString(name)
        // An empty stored string makes Gson return null, which surfaces here as a JsonIOException
        // instead of a half-filled object.
        val metadata = Gson().fromJson(strFromFile, UgoiraMetadata::class.java)
            ?: throw JsonIOException("file is empty")

        this.frames = metadata.frames
        this.zipUrls = metadata.zipUrls
    }

    fun save(name: String) {
        val json = Gson().toJson(this, UgoiraMetadata::class.java)
        SPUtils.getInstance().put(name, json)
    }
}
