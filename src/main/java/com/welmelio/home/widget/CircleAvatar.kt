/*
 * Shows a remote image cropped to a circle, and sets Coil's process-wide image loader to one that
 * downloads through PixivHelperService's image client. CircleAvatar uses whatever loader Coil
 * holds when it composes, so the preview installs that loader before it draws an avatar.
 */
package com.welmelio.home.widget

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.Coil
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.pixivhelper.PixivHelperService

@Composable
fun CircleAvatar(url: String, size: Dp = 36.dp) {
    val context = LocalContext.current
    // A new request is built on every recomposition; the circle crop is applied to the decoded
    // image before it is painted.
    val request = ImageRequest.Builder(context)
        .data(url)
        .transformations(CircleCropTransformation())
        .build()
    Image(
        painter = rememberAsyncImagePainter(request, Coil.imageLoader(context)),
        contentDescription = null,
        modifier = Modifier.size(size)
    )
}


@Preview
@Composable
fun PreviewCircleAvatar() {
    val context = LocalContext.current
    initializeCoilImageLoader(context)
    PixivliteTheme {
        CircleAvatar(url = "https://i.pximg.net/user-profile/img/2000/01/01/00/00/00/10000000_00000000000000000000000000000000_170.jpg")
    }
}

fun initializeCoilImageLoader(context: Context) {
    val loader = ImageLoader.Builder(context)
    val client = PixivHelperService.imageDownloadClient()
    // This replaces the global loader for the whole process. Call it before any avatar composes so
    // that those downloads use this client.
    Coil.setImageLoader(loader.okHttpClient(client).build())
}
