/*
 * Renders one watch-list series as a horizontal card: a cover image on the left, and on the right
 * the title, author, episode count with last-published date, a pink button and a divider. The only
 * state read is `appHomeState`, whose nav controller the button uses to open the detail screen for
 * the series' latest content.
 */
package com.welmelio.home.client.novel.series

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.Coil
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.welmelio.home.client.novel.AppHomeState
import com.welmelio.home.client.novel.NavigationRoutes
import com.welmelio.home.utils.dateDisplay
import com.welmelio.pixivhelper.novel.NovelWatchListSeries

@Composable
fun NovelWatchlistSeriesItem(
    appHomeState: AppHomeState,
    series: NovelWatchListSeries,
    modifier: Modifier = Modifier
) {
    // The row is top-aligned, so the 120dp cover and the text column line up at their top edges,
    // whatever height the column grows to.
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // Padding is applied before clip, so the 16dp right gap stays outside the rounded 4dp
        // corners and only the image itself is clipped.
        Box(modifier = Modifier
            .padding(0.dp, 0.dp, 16.dp, 0.dp)
            .clip(RoundedCornerShape(4.dp)), contentAlignment = Alignment.TopStart) {
            val request = ImageRequest.Builder(LocalContext.current).data(series.url).crossfade(true).build()
            // Coil's shared image loader fetches the cover from `series.url`, and the painter
            // shows it once loaded, fading it in because of `crossfade`.
            val painter = rememberAsyncImagePainter(request, Coil.imageLoader(LocalContext.current))
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .width(84.dp)
                    .height(120.dp),
                contentScale = ContentScale.Crop
            )
        }
        // `weight(1f)` gives the column all width left after the fixed 84dp image plus its 16dp
        // gap, which lets the single-line ellipsis on title and author take effect.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = series.title, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis, maxLines = 1)
            Text(text = series.user.name, color = Color.Gray, fontSize = 12.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
            // Because of the safe call, a null last-published datetime is rendered by the string
            // template as the literal text null after the separator.
            Text(text = "${series.publishedContentCount}话 · ${series.lastPublishedContentDatetime?.dateDisplay()}", color = Color.Gray, fontSize = 12.sp)
            // The 38dp box is taller than the 30dp button, and bottom-end alignment pins the
            // button to the right edge with 8dp of slack above it.
            Box(modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
                .height(38.dp), contentAlignment = Alignment.BottomEnd) {
                // The destination is the detail route plus a slash and the latest content id, so
                // an id of 42 appends "/42".
                TextButton(
                    onClick = { appHomeState.navController.navigate(NavigationRoutes.Detail.route + "/${series.latestContentId}")},
                    modifier = Modifier.height(30.dp),
                    shape = RoundedCornerShape(15.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6B88)
                    ),
                    contentPadding = PaddingValues(
                        horizontal = 16.dp,
                        vertical = 0.dp
                    )
                ) {
                    Text(
                        text = "ðŸŽ‰å®˜æ–¹åŠ æŒ", fontSize = 14.sp
                    )
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            // The divider sits inside the weighted column, so it spans only the text side and does
            // not run under the cover image.
            HorizontalDivider(color = Color(0xFFEEEEEE), thickness = 1.dp)
        }
    }
}
