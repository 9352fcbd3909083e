/*
 * Places the font family selector in a titled SettingSection for use as one lazy-list item, with
 * the title taken from string resources.
 */
package com.welmelio.home.client.novel.reader

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.welmelio.home.R

@Composable
internal fun LazyItemScope.FontFamilySettingItem(settings: MutableState<ReaderSettings>) {
    SettingSection(title = stringResource(R.string.reader_settings_font_family)) {
        FontFamilySelectorContent(settings)
    }
}
