/*
 * Holds a novel, its author and the view model, and when invoked inside a lazy list item renders
 * NovelDetailContent with them.
 */
package com.welmelio.home.client.novel.detial

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.welmelio.home.client.novel.NovelViewModel
import com.welmelio.home.client.novel.model.AuthorDetails
import com.welmelio.home.client.novel.model.ParsedNovel

internal class NovelDetailContentItem(
        private val novel: ParsedNovel,
        private val author: AuthorDetails,
        private val viewModel: NovelViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Each call reads the values fixed at construction, so a new instance is needed to show a
        // different novel or author.
        NovelDetailContent(
                novel = novel,
                author = author,
                viewModel = viewModel
        )
    }
}
