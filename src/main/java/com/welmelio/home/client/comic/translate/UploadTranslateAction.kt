/*
 * Supplies a top-bar action button that opens the upload-translate activity for the given user id.
 * Each time the button is laid out, it also writes its window position into shared state, so
 * readers of uploadButtonPosition know where it sits.
 */
package com.welmelio.home.client.comic.translate

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow

internal class UploadTranslateAction(
    private val context: Context,
    private val userId: Long,
    private val uploadButtonPosition: MutableState<Offset>
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // onGloballyPositioned runs after layout passes, so the stored Offset follows the button
        // if it moves, and positionInWindow is read once for x and once for y.
        IconButton(onClick = { UserUploadTranslateActivity.start(context, userId) }, modifier = Modifier.onGloballyPositioned {
            // Remember where the upload button sits in the window
            uploadButtonPosition.value = Offset(it.positionInWindow().x, it.positionInWindow().y)
        }) {
            // The tint comes from the current MaterialTheme here, not from a ColorScheme passed in
            // as the label and notice classes do.
            Icon(
                Icons.Default.Add,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onPrimary
            )
        }
    }
}
