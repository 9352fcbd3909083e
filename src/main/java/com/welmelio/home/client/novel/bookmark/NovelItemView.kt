/*
 * Draws one novel as a white card: the title, then the caption as plain text when there is one,
 * then a row with the author's avatar and name, with dividers between the parts. The author row
 * carries its own clickable inside the card's. Taps inside that row therefore call onUserClick
 * with the author's id, and taps elsewhere call onNovelClick.
 */
package com.welmelio.home.client.novel.bookmark

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import com.welmelio.home.widget.CircleAvatar
import com.welmelio.pixivhelper.novel.Novel

/**
 * A bookmarked novel: a tap on the card opens it, a tap on the author row opens the author.
 */
@Composable
fun NovelItemView(novel: Novel, onNovelClick: () -> Unit, onUserClick: (Int) -> Unit) {
    // Keyed on the caption, so the HTML is parsed only when it changes; for example, "<b>Hi</b>"
    // becomes "Hi".
    val caption = remember(novel.caption) {
        HtmlCompat.fromHtml(novel.caption, HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim()
    }
    Card(
        modifier = Modifier.fillMaxWidth().clickable { onNovelClick() },
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(2.dp),
    ) {
        Column {
            Text(text = novel.title, modifier = Modifier.padding(10.dp), style = MaterialTheme.typography.titleMedium)
            // A caption that is empty after stripping and trimming shows neither the divider nor
            // the text.
            if (caption.isNotEmpty()) {
                HorizontalDivider(thickness = 1.dp, color = Color.Black.copy(alpha = 0.1f))
                Text(text = caption, modifier = Modifier.padding(10.dp), maxLines = 4, overflow = TextOverflow.Ellipsis)
            }
            HorizontalDivider(thickness = 1.dp, color = Color.Black.copy(alpha = 0.1f))
            Row(
                modifier = Modifier.fillMaxWidth().clickable { onUserClick(novel.user.id) }.padding(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A missing image URL, like a missing name below, falls back to an empty string.
                CircleAvatar(url = novel.user.profile_image_urls?.mediaImageUrl ?: "")
                Spacer(Modifier.width(6.dp))
                Text(text = novel.user.name ?: "")
            }
        }
    }
}
