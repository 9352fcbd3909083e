/*
 * Renders one novel as a tappable row in a series list: the title, a line of date, word count and
 * bookmark count, a sideways-scrolling strip of tags, and a closing divider. The caller passes the
 * tap action as a callback, and the row holds no state of its own.
 */
package com.welmelio.home.client.novel.series

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welmelio.home.R
import com.welmelio.home.utils.dateDisplay
import com.welmelio.pixivhelper.novel.Novel

@Composable
fun NovelSeriesViewItem(novel: Novel, onClickListener: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clickable { onClickListener() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = novel.title,
            style = TextStyle(color = Color(4283782485), fontSize = 14.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Start)
        )
        Row (
            modifier = Modifier
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = novel.createDate.dateDisplay() ?: "",
                style = TextStyle(color = Color(4289374890), fontSize = 12.sp)
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = "${novel.textLength} ${stringResource(R.string.words)}",
                style = TextStyle(color = Color(4289374890), fontSize = 12.sp)
            )
            Spacer(modifier = Modifier.width(6.dp))
            // The accessibility label "favorites" is a fixed literal, not a string resource, so it
            // is not localized like the word label.
            Icon(Icons.Default.Favorite,"favorites", Modifier.size(12.dp), tint = Color.Black)
            Text(
                text = novel.totalBookmarks.toString(),
                style = TextStyle(color = Color(4289374890), fontSize = 12.sp)
            )
        }
        // Tags scroll sideways instead of wrapping. If novel.tags is empty, the row still adds its
        // 8dp vertical padding.
        LazyRow(
            modifier = Modifier
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Each tag shows its name after a hash, so a tag named "fantasy" appears as
            // "#fantasy". No key is given, so items are tracked by position.
            items(novel.tags) { tag ->
                Text(
                    text = "#${tag.name}",
                    color = Color(4283782485),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The divider sits inside the clickable column, so it belongs to this row's tap area.
        HorizontalDivider(thickness = 1.dp, color = Color(4293848814))
    }
}
