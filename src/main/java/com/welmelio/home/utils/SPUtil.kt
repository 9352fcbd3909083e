/*
 * Stores and reads boolean flags in one private SharedPreferences file named after the app
 * package, shared by every caller.
 */
package com.welmelio.home.utils

import android.content.Context
import android.content.SharedPreferences

object SPUtil {
    private fun getSP(context: Context): SharedPreferences {
        val sp = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        return sp
    }

    fun putBoolean(context: Context, key: String?, value: Boolean) {
        // apply commits in the background, but the new value is visible to getBoolean straight
        // away.
        getSP(context).edit().putBoolean(key, value).apply()
    }

    @JvmOverloads
    fun getBoolean(context: Context, key: String?, defaultValue: Boolean = false): Boolean {
        return getSP(context).getBoolean(key, defaultValue)
    }
}
