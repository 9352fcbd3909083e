/*
 * Renders one novel as a white, clickable Compose card with its title, its HTML caption converted
 * to plain displayable text, and an author row with avatar and name, separated by faint dividers.
 * The caller's lambda runs when any part of the card is tapped.
 */
package com.welmelio.home.client.novel

import android.text.Html

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp

import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.home.widget.CircleAvatar
import com.welmelio.pixivhelper.novel.Novel

@Composable
fun SingleNovelCard(novel: Novel, clickable: () -> Unit) {
    // The caption arrives as HTML; Html.fromHtml in legacy mode turns the markup and entities into
    // text, which is appended to an annotated string so tags don't appear raw.
    val captionText = buildAnnotatedString {
        append(Html.fromHtml(novel.caption, Html.FROM_HTML_MODE_LEGACY))
    }
    Card(
        modifier = Modifier
            .clickable { clickable.invoke() },
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(2.dp),
    ) {
        Column(verticalArrangement = Arrangement.SpaceBetween) {
            Text(
                text = novel.title,
                modifier = Modifier
                    .padding(10.dp),
                style = PixivliteTheme.typography.h5
            )
            // Black at 10% alpha gives a faint line on the white card.
            HorizontalDivider(thickness = 1.dp, color = Color.Black.copy(alpha = 0.1f))
            Text(
                text = captionText,
                modifier = Modifier.padding(10.dp)
            )
            HorizontalDivider(thickness = 1.dp, color = Color.Black.copy(alpha = 0.1f))
            // Avatar, a 6 dp gap, then the name, all centred vertically.
            Row(
                modifier = Modifier.padding(10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A missing set of profile image URLs falls back to an empty URL string, and a
                // missing name below falls back to empty text.
                CircleAvatar(url = novel.user.profile_image_urls?.mediaImageUrl ?: "")
                Spacer(Modifier.width(6.dp))
                Text(text = novel.user.name ?: "")
            }
        }
    }
}
