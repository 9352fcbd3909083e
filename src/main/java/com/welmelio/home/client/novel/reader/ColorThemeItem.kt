/*
 * Wraps the color theme selector in a titled settings section, so it can sit as one entry in the
 * reader settings list.
 */
package com.welmelio.home.client.novel.reader

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.welmelio.home.R

/**
 * Passes the shared settings state object on to the selector, not a copy of its current value.
 */
internal class ColorThemeItem(
    private val settings: MutableState<ReaderSettings>,
) {
    @Composable
    fun Content(scope: LazyItemScope) {
        SettingSection(
            title = stringResource(R.string.reader_settings_color_theme),
            content = { ColorThemeSelectorContent(settings) },
        )
    }
}
