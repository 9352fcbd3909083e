/*
 * Shows one reader page as a bitmap decoded during composition, either from a file or from a
 * stream, and reports taps with their position and the page's measured size. Both entry points
 * decode, remember the result by their keys and pass it to PageImage. PageImage shows an error
 * placeholder when decoding gave null.
 */
package com.welmelio.home.client.reader.widget

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import java.io.File
import java.io.InputStream

/**
 * A ready page read from a file: the image fills the width; a tap reports where it landed and the
 * page's size.
 */
@Composable
fun SingleFileImagePageView(
    file: File,
    scrollState: ScrollState,
    onTap: (Offset, IntSize) -> Unit
) {
    // The file is decoded once per File. decodeFile returns null for a missing or undecodable
    // file, which leads to the error placeholder.
    val bitmap = remember(file) { BitmapFactory.decodeFile(file.absolutePath) }
    PageImage(bitmap, onTap)
}

/**
 * A ready page read from its downloaded stream, decoded once per key.
 */
@Composable
fun SingleImagePageView(
    key: String,
    stream: InputStream,
    scrollState: ScrollState,
    onTap: (Offset, IntSize) -> Unit
) {
    // The stream is read only when key or stream changes; otherwise the remembered bitmap is
    // reused.
    val bitmap = remember(key, stream) { BitmapFactory.decodeStream(stream) }
    PageImage(bitmap, onTap)
}

@Composable
private fun PageImage(bitmap: Bitmap?, onTap: (Offset, IntSize) -> Unit) {
    // onSizeChanged keeps this current so a tap reports the page's latest size. It stays
    // IntSize.Zero until the first layout.
    var size by remember { mutableStateOf(IntSize.Zero) }
    val modifier = Modifier
        .fillMaxWidth()
        .onSizeChanged { size = it }
        .pointerInput(Unit) {
            // The detector is set up once because the key is Unit. It reads size through the state
            // each time a tap lands, not when it was set up.
            detectTapGestures { offset -> onTap(offset, size) }
        }
    if (bitmap == null) {
        // A null bitmap shows an error-style placeholder that receives onTap, and nothing after
        // this line runs.
        Placeholder(PlaceholderStyle.Error(Throwable()) {}, onTap)
        return
    }
    Image(
        bitmap = bitmap.asImageBitmap(),
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.FillWidth
    )
}
