/*
 * Saves four reader settings in a Preferences DataStore and reads them back, falling back to a
 * default when a key is absent. Each enum-like setting is stored as its value string under a fixed
 * key and rebuilt through the type's valueOf. The display flag is stored as a Boolean. Getters
 * take only the first snapshot of the data flow, so they return a one-off value rather than
 * following later changes. Setters write through edit and return the resulting preferences.
 */
package com.welmelio.home.client.reader.utils

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey as booleanKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey as stringKey
import com.welmelio.home.client.reader.ReadingDirection
import com.welmelio.home.client.reader.ReadingMode
import com.welmelio.home.client.reader.navigation.HorizontalNavigation
import com.welmelio.home.client.reader.navigation.ViewerNavigation
import kotlinx.coroutines.flow.firstOrNull

class PersistentSettingStore(private val settingStore: DataStore<Preferences>) {
    suspend fun getViewerNavigation(): ViewerNavigation {
        // If the key is missing or the flow ends without emitting, the value is null and
        // HorizontalNavigation is chosen. A null result from valueOf falls back to the same
        // default.
        val currentValue = settingStore.data.firstOrNull()?.get(READING_VIEWER_NAVIGATION_KEY)
        return if (currentValue == null) HorizontalNavigation
        else ViewerNavigation.valueOf(currentValue) ?: HorizontalNavigation
    }

    suspend fun updateViewerNavigation(navigation: ViewerNavigation): Preferences {
        return settingStore.edit { preferences ->
            preferences[READING_VIEWER_NAVIGATION_KEY] = navigation.value
        }
    }

    suspend fun getViewerNavigationDisplay(): Boolean {
        // Defaults to true when the key has never been written, so navigation stays shown until it
        // is turned off.
        return settingStore.data.firstOrNull()?.get(READING_VIEWER_NAVIGATION_DISPLAY_KEY) ?: true
    }

    suspend fun updateViewerNavigationDisplay(display: Boolean): Preferences {
        return settingStore.edit { preferences ->
            preferences[READING_VIEWER_NAVIGATION_DISPLAY_KEY] = display
        }
    }

    suspend fun getReadingMode(): ReadingMode {
        val currentValue = settingStore.data.firstOrNull()?.get(READING_MODE_KEY)
        return if (currentValue == null) ReadingMode.Normal
        else ReadingMode.valueOf(currentValue)
    }

    suspend fun updateReadingMode(mode: ReadingMode): Preferences {
        return settingStore.edit { preferences ->
            preferences[READING_MODE_KEY] = mode.value
        }
    }

    suspend fun getReadingDirection(): ReadingDirection {
        val currentValue = settingStore.data.firstOrNull()?.get(READING_DIRECTION_KEY)
        return if (currentValue == null) ReadingDirection.LeftToRight
        else ReadingDirection.valueOf(currentValue)
    }

    suspend fun updateReadingDirection(direction: ReadingDirection): Preferences {
        return settingStore.edit { preferences ->
            preferences[READING_DIRECTION_KEY] = direction.value
        }
    }

    companion object {
        /**
         * These key names are what gets stored, so renaming one leaves earlier saved values unread
         * and the getters return their defaults.
         */
        internal val READING_MODE_KEY = stringKey("reading_mode_key")
        internal val READING_DIRECTION_KEY = stringKey("reading_direction_key")
        internal val READING_VIEWER_NAVIGATION_KEY = stringKey("reading_viewer_navigation_key")
        internal val READING_VIEWER_NAVIGATION_DISPLAY_KEY =
            booleanKey("reading_viewer_navigation_display_key")
    }
}
