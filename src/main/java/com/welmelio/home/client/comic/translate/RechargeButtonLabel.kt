/*
 * Draws the recharge button's text from a string resource in the theme's onPrimary colour at 11sp
 * when invoked inside a row.
 */
package com.welmelio.home.client.comic.translate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.welmelio.home.R

internal class RechargeButtonLabel(
    private val colors: ColorScheme
) {
    /**
     * rowScope only lets the call match a row content slot and is not read.
     */
    @Composable
    operator fun invoke(rowScope: RowScope) {
        Text(
            stringResource(R.string.comic_translate_recharge),
            color = colors.onPrimary,
            fontSize = 11.sp
        )
    }
}
