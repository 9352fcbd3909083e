package com.welmelio.home.theme

import android.content.Context
import android.content.res.Configuration

import androidx.appcompat.app.AppCompatDelegate

object ThemeManager {
    /**
     * A night mode set for the app wins; otherwise the system's dark setting of context decides.
     */
    fun isDarkTheme(context: Context): Boolean = when (AppCompatDelegate.getDefaultNightMode()) {
        AppCompatDelegate.MODE_NIGHT_YES -> true
        AppCompatDelegate.MODE_NIGHT_NO -> false
        else -> (context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }
}
