/*
 * Wraps the font size selector in a SettingSection titled from string resources, as one item of a
 * lazy settings list.
 */
package com.welmelio.home.client.novel.reader

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.welmelio.home.R

@Composable
internal fun LazyItemScope.FontSizeSettingItem(settings: MutableState<ReaderSettings>) {
    SettingSection(title = stringResource(R.string.reader_settings_font_size)) {
        FontSizeSelectorContent(settings)
    }
}
