/*
 * Card for one trending tag. It loads the tag's illustration through Coil's shared image loader,
 * then shows the tag name with a leading # and, when present, the translated name. The whole card
 * is clickable and reports through onClick.
 */
package com.welmelio.home.client.novel.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.Coil
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.welmelio.pixivhelper.trendingtag.TrendingTag

/**
 * A trending tag: the image of the work that stands for it, its name and translated name.
 */
@Composable
fun TrendingTagItem(tag: TrendingTag, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val context = LocalContext.current
    // The caller's modifier comes first, so padding or size it sets applies outside the clickable
    // area.
    Card(modifier = modifier.clickable { onClick() }, shape = RoundedCornerShape(8.dp)) {
        Column {
            // When the illustration or its medium URL is null, no image is drawn and the card
            // holds only text. Otherwise the image is cropped to a square across the card's full
            // width and fades in.
            tag.illust?.image_urls?.mediaImageUrl?.let { url ->
                Image(
                    painter = rememberAsyncImagePainter(
                        ImageRequest.Builder(context).data(url).crossfade(true).build(),
                        Coil.imageLoader(context)
                    ),
                    contentDescription = tag.tag,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxWidth().aspectRatio(1f)
                )
            }
            Box(modifier = Modifier.padding(8.dp)) {
                Column {
                    Text(text = "#${tag.tag}", style = MaterialTheme.typography.titleSmall)
                    // A null translatedName leaves out the second line entirely.
                    tag.translatedName?.let { Text(text = it, style = MaterialTheme.typography.bodySmall) }
                }
            }
        }
    }
}
