/*
 * Renders a retention notice as a lazy grid item, taking its text from a string resource and
 * drawing it full width in the onSurfaceVariant colour at 12sp.
 */
package com.welmelio.home.client.comic.translate

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welmelio.home.R

internal class RetentionNotice(private val colors: ColorScheme) {
    @Composable
    operator fun invoke(itemScope: LazyGridItemScope) {
        Text(
            stringResource(R.string.comic_translate_retention_notice),
            modifier = Modifier.fillMaxWidth().padding(8.dp, 8.dp),
            color = colors.onSurfaceVariant,
            fontSize = 12.sp
        )
    }
}
