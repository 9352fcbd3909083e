/*
 * Caches JSON strings under caller-chosen keys in a private SharedPreferences file. cache
 * serializes a T with Gson, cacheString stores text that is already JSON, and getFromCache returns
 * the raw string, or null when the key is absent. Writes use apply, so they reach disk
 * asynchronously but are readable at once.
 */
package com.welmelio.pixivhelper.utils

import android.content.Context

import com.google.gson.Gson

class NetworkCache<T>(val context: Context) {
    companion object {
        const val cacheFilename = "com.welmelio.cache.network"
    }
    fun cacheString(key: String, jsonValue: String) {
        val editor = context.getSharedPreferences(cacheFilename, Context.MODE_PRIVATE).edit()
        editor.putString(key, jsonValue)
        editor.apply()
    }

    fun cache(key: String, value: T) {
        val editor = context.getSharedPreferences(cacheFilename, Context.MODE_PRIVATE).edit()
        editor.putString(key, Gson().toJson(value))
        editor.apply()
    }

    fun getFromCache(key: String): String? {
        val preferences = context.getSharedPreferences(cacheFilename, Context.MODE_PRIVATE)
        return preferences.getString(key, null)
    }
}
