/*
 * Shows the selected language's localized name as small primary-colored text within a Row.
 */
package com.welmelio.home.client.comic.translate

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.welmelio.home.client.comic.translate.models.LanguageCode

@Composable
fun RowScope.LanguageSelectionLabel(
    context: Context,
    selectedLanguage: LanguageCode,
    colors: ColorScheme,
) {
    Text(
        text = context.getString(selectedLanguage.stringResId),
        color = colors.primary,
        fontSize = 12.sp,
    )
}
