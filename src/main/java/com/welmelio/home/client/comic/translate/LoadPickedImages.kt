/*
 * Decodes each picked URI into a bitmap, shows the first error message as a long toast, and
 * appends the decoded bitmaps to the shared selection state, capped at ten.
 */
package com.welmelio.home.client.comic.translate

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadPickedImages(
    uris: List<Uri>,
    context: Context,
    selectedImages: MutableState<List<Bitmap>>
) {
    val results = uris.mapNotNull { uri ->
        loadAndValidateBitmapFromUri(context, uri)
    }

    val successfulImages = results
        .filter { it.second == null }
        .map { it.first!! }

    val errors = results.mapNotNull { it.second }

    if (errors.isNotEmpty()) {
        // A toast has to be shown from the main thread, and this suspend function may be running
        // on another dispatcher.
        withContext(Dispatchers.Main) {
            Toast.makeText(context, errors.first(), Toast.LENGTH_LONG).show()
        }
    }

    // Images already selected stay first, so with 8 selected and 5 newly loaded, only the first 2
    // new ones are kept.
    selectedImages.value = (selectedImages.value + successfulImages).take(10)
}
