/*
 * Renders one completed-task grid cell by picking the task response at the given index and handing
 * it to CompletedTaskItem with the context, recharge navigation and image loader. Image taps go
 * through an ImageClickHandler into selectedImageUrl.
 */
package com.welmelio.home.client.comic.translate

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import coil.ImageLoader
import com.welmelio.home.client.comic.translate.models.ComicTranslateTaskResponse

class ItemContent(
    private val items: List<ComicTranslateTaskResponse>,
    private val context: Context,
    private val onNavigateToRecharge: () -> Unit,
    private val plainImageLoader: ImageLoader,
    private val selectedImageUrl: MutableState<String?>
) {
    @Composable
    operator fun invoke(itemScope: LazyGridItemScope, index: Int) {
        // items[index] throws if the index is outside the list, so the grid's item count must
        // match items.size; remember has no keys, so the handler keeps the state object it got on
        // first composition.
        CompletedTaskItem(
            items[index],
            context,
            onNavigateToRecharge,
            plainImageLoader,
            remember { ImageClickHandler(selectedImageUrl) }
        )
    }
}
