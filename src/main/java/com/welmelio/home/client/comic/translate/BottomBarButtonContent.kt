/*
 * Fills a bottom-bar button's row with one of two things. While an upload runs it shows a small
 * progress spinner, and otherwise it shows the start-translation label. Both are drawn in the
 * scheme's onPrimary color so they stay readable on a primary-colored button.
 */
package com.welmelio.home.client.comic.translate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welmelio.home.R

@Composable
fun RowScope.BottomBarButtonContent(isUploading: Boolean, colors: ColorScheme) {
    // Only one branch renders, so the label is hidden for as long as isUploading is true.
    if (isUploading) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = colors.onPrimary,
            strokeWidth = 2.dp,
        )
    } else {
        Text(
            text = stringResource(R.string.comic_translate_start),
            color = colors.onPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
