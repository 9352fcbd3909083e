/*
 * Picks the select-all toggle's label, switching to the deselect text once the selection is as
 * large as the image list.
 */
package com.welmelio.home.client.comic.translate

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.welmelio.home.R

@Composable
internal fun ImageSelectionSelectAllLabel(
    imageUrls: List<String>,
    colors: ColorScheme,
    selectedIndices: MutableState<Set<Int>>,
) {
    // Only sizes are compared: 5 images with 5 selected shows deselect all, and an empty list with
    // an empty selection also matches, since 0 equals 0.
    Text(
        text = if (selectedIndices.value.size == imageUrls.size)
            stringResource(R.string.comic_translate_deselect_all)
        else stringResource(R.string.comic_translate_select_all),
        color = colors.primary
    )
}
