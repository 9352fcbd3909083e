/*
 * Wraps the line height selector in a SettingSection titled from string resources, forming one
 * lazy-list item of the reader settings.
 */
package com.welmelio.home.client.novel.reader

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.welmelio.home.R

@Composable
internal fun LazyItemScope.LineHeightSettingItem(settings: MutableState<ReaderSettings>) {
    SettingSection(title = stringResource(R.string.reader_settings_line_height)) {
        LineHeightSelectorContent(settings)
    }
}
