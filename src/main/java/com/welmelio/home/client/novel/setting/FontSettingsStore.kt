/*
 * Stores three reader text settings (font size, line height and font colour) in a Preferences
 * DataStore. Each getter reads the current snapshot once and falls back to a fixed default. Each
 * update writes a single key through an edit transaction.
 */
package com.welmelio.home.client.novel.setting

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class FontSettingsStore(
    private val dataStore: DataStore<Preferences>,
) {

    /**
     * firstOrNull takes one snapshot and stops collecting. The default covers both a missing key
     * and a flow that ends without emitting.
     */
    suspend fun getFontSize(): Float = dataStore.data
        .map { it[FONT_SIZE_KEY] ?: DEFAULT_FONT_SIZE }
        .firstOrNull() ?: DEFAULT_FONT_SIZE
    /**
     * The edit block runs as one atomic write and returns the resulting Preferences.
     */
    suspend fun updateFontSize(size: Float) = dataStore.edit { pref ->
        pref[FONT_SIZE_KEY] = size
    }

    suspend fun getLineHeight(): Float = dataStore.data
        .map { it[LINE_HEIGHT_KEY] ?: DEFAULT_LINE_HEIGHT }
        .firstOrNull() ?: DEFAULT_LINE_HEIGHT
    suspend fun updateLineHeight(height: Float) = dataStore.edit { pref ->
        pref[LINE_HEIGHT_KEY] = height
    }

    suspend fun getFontColor(): Long = dataStore.data
        .map { it[FONT_COLOR_KEY] ?: DEFAULT_FONT_COLOR }
        .firstOrNull() ?: DEFAULT_FONT_COLOR
    suspend fun updateFontColor(color: Long) = dataStore.edit { pref ->
        pref[FONT_COLOR_KEY] = color
    }

    companion object {
        /**
         * These key strings identify stored values, so renaming one orphans previously saved
         * settings.
         */
        private val FONT_SIZE_KEY = floatPreferencesKey("font_size_key")
        private val LINE_HEIGHT_KEY = floatPreferencesKey("line_height_key")
        private val FONT_COLOR_KEY = longPreferencesKey("font_color_key")
        private const val DEFAULT_FONT_SIZE: Float = 14f
        private const val DEFAULT_LINE_HEIGHT: Float = 1.5f
        /**
         * 0xFF000000 exceeds Int.MAX_VALUE, so Kotlin types it as Long, matching
         * longPreferencesKey.
         */
        private const val DEFAULT_FONT_COLOR = 0xFF000000
    }
}
