package com.welmelio.home.client.superresolution

import android.content.Context

/**
 * Free uses of super-resolution for non-premium users, kept in SharedPreferences. A watched
 * rewarded ad adds one use.
 */
object SuperResolutionUsageManager {
    private const val PREFS_NAME = "super_resolution_usage"
    private const val KEY_REMAINING = "remaining_count"
    private const val FREE_USES = 3

    private fun prefs(context: Context) =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getRemainingCount(context: Context): Int =
        prefs(context).getInt(KEY_REMAINING, FREE_USES)

    /**
     * Uses one; returns false (and changes nothing) when none is left.
     */
    @Synchronized
    fun consumeOne(context: Context): Boolean {
        val remaining = getRemainingCount(context)
        if (remaining <= 0) return false
        prefs(context).edit().putInt(KEY_REMAINING, remaining - 1).apply()
        return true
    }

    @Synchronized
    fun addReward(context: Context) {
        prefs(context).edit().putInt(KEY_REMAINING, getRemainingCount(context) + 1).apply()
    }
}
