/*
 * Holds a novel, its author and the view model, and when invoked inside a lazy list item renders
 * NovelDetailHeader with them, inset from the list edges.
 */
package com.welmelio.home.client.novel.detial

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.welmelio.home.client.novel.NovelViewModel
import com.welmelio.home.client.novel.model.AuthorDetails
import com.welmelio.home.client.novel.model.ParsedNovel

internal class NovelDetailHeaderItem(
        private val novel: ParsedNovel,
        private val author: AuthorDetails,
        private val viewModel: NovelViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The header gets 20 dp on all four sides, which keeps it apart from the list edges and
        // from the next item.
        NovelDetailHeader(
                novel = novel,
                author = author,
                viewModel = viewModel,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 20.dp)
        )
    }
}
