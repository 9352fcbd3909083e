package com.welmelio.home.client.novel.detial

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable

import com.welmelio.home.client.novel.NovelViewModel
import com.welmelio.home.client.novel.model.AuthorDetails

/**
 * Dividers above and below separate the author block from the items around it.
 */
@Composable
internal fun NovelAuthorItem(
    viewModel: NovelViewModel,
    authorDetails: AuthorDetails
) {
    // Author information inside the main LazyColumn
    HorizontalDivider()
    
    // Display author detail with actual data
    AuthorDetail(
        viewModel,
        authorDetails,
    )
    
    HorizontalDivider()
}
