/*
 * Shows a headed block for the novel's caption that starts clipped at 200dp tall and switches to
 * its full height when tapped, animating the size change.
 */
package com.welmelio.home.client.novel.detial

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welmelio.home.client.novel.model.ParsedNovel

@Composable
internal fun NovelSummaryItem(
    novel: ParsedNovel
) {
    // Summary section
    var expanded by remember { mutableStateOf(false) }
    // Dp.Unspecified removes the max bound, so an expanded caption takes its natural height; a
    // collapsed one is cut off past 200dp.
    val height = if (expanded) Dp.Unspecified else 200.dp
    
    Text(
        text = "简介",
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(bottom = 8.dp)
    )
    
    // Modifier order matters here: animateContentSize comes before heightIn, so changes to the cap
    // are animated. Because padding comes last, the 200dp cap includes the 16dp bottom padding,
    // leaving 184dp for the caption when collapsed. A tap anywhere in the box, padding included,
    // flips expanded.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize()
            .heightIn(max = height)
            .clickable { expanded = !expanded }
            .padding(bottom = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        NovelContent(
            modifier = Modifier.fillMaxWidth(),
            text = novel.caption
        )
    }
}
