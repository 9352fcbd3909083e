/*
 * Renders the content of the start-translation button inside a Row: a small spinner while an
 * upload is in progress, otherwise the start label, both tinted with onPrimary to contrast with a
 * primary-colored button.
 */
package com.welmelio.home.client.comic.translate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.welmelio.home.R

@Composable
internal fun RowScope.ImageSelectionUploadButtonLabel(
    colors: ColorScheme,
    isUploading: MutableState<Boolean>
) {
    // Reading the state's value here makes the label recompose whenever the uploading flag
    // changes.
    if (isUploading.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = colors.onPrimary,
            strokeWidth = 2.dp
        )
    } else {
        Text(
            stringResource(R.string.comic_translate_start),
            color = colors.onPrimary
        )
    }
}
