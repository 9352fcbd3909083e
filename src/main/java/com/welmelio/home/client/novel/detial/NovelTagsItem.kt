/*
 * Lays out the novel's tags in a flowing row, followed by a fixed 16dp vertical gap before the
 * next section.
 */
package com.welmelio.home.client.novel.detial

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.welmelio.home.client.novel.model.ParsedNovel

@Composable
internal fun NovelTagsItem(
    novel: ParsedNovel
) {
    // Tags section
    TagFlowRow(novel.tags)
    
    Spacer(modifier = Modifier.height(16.dp))
}
