/*
 * Shows the novel's full body text under a bold 18sp heading styled like the summary heading.
 */
package com.welmelio.home.client.novel.detial

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welmelio.home.client.novel.model.ParsedNovel

@Composable
internal fun NovelTextItem(
    novel: ParsedNovel
) {
    // Text section
    Text(
        text = "小说正文",
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(bottom = 8.dp)
    )
    
    // Unlike the summary, the body gets no height cap or tap toggle, so it is always laid out at
    // full length.
    NovelContent(
        modifier = Modifier.fillMaxWidth(),
        text = novel.text
    )
}
