/*
 * Shows one reader page as a network image loaded with Coil, with a text line below it while the
 * image loads or after loading fails. Taps on the image go, with the tap offset and the image's
 * measured size, to onSingleTapGesture. That call also gets the view model's current reading
 * settings, its viewer navigation value, the scroll state and a coroutine scope.
 */
package com.welmelio.home.client.reader.widget

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import com.welmelio.home.client.reader.ReaderViewModel
import com.welmelio.home.client.reader.ReadingSettings
import com.welmelio.home.client.reader.models.ReaderPage

@Composable
fun SingleImageFrescoView(images: State<List<ReaderPage>>,
                          index : Int,
                          scrollState: ScrollState,
                          readerViewModel: ReaderViewModel,

                          onTapImage: ((ReaderPage) -> Unit)? = null) {

    // index must lie inside images.value, or this throws IndexOutOfBoundsException.
    val image = images.value[index]
    val context: Context = LocalContext.current
    val readingSettingsState: State<ReadingSettings> = readerViewModel.readingSettings.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    // The lambda is rebuilt only when one of these keys changes. It reads
    // readingSettingsState.value at tap time, so a tap still sees settings updated since it was
    // built.
    val onTapFunction: (Offset, IntSize) -> Unit = remember(
        readerViewModel, readingSettingsState, scrollState, image, coroutineScope, onTapImage
    ) {
        { offset: Offset, intSize: IntSize ->
            print("on single tap, offset: $offset, intSize: $intSize")
            onSingleTapGesture(offset, intSize,readerViewModel, readingSettingsState.value,
                scrollState, image,
                readingSettingsState.value.viewerNavigation, coroutineScope, onTapImage)
        }
    }
    // Keyed by imageUrl. Loading runs in the background, and each change of painter.state
    // recomposes the checks below.
    val painter = rememberAsyncImagePainter(image.imageUrl)
    Image(
        painter, // Loading image in background
        contentDescription = "Network Image in LazyColumn",
        modifier = Modifier
            .fillMaxWidth()
            .height(300.dp)
            .pointerInput(onTapFunction) {
                // pointerInput is keyed on onTapFunction, so detection restarts with the new
                // lambda instead of keeping the old one. size is in pixels.
                detectTapGestures(onTap = { offset -> onTapFunction(offset, size) })
            }
    )

    // At most one of these two texts shows, since the state is either Loading or Error at a time.
    if (painter.state is AsyncImagePainter.State.Loading) {
        Text("Loading...", modifier = Modifier.padding(top = 8.dp))
    }

    if (painter.state is AsyncImagePainter.State.Error) {
        Text("Failed to load image", modifier = Modifier.padding(top = 8.dp))
    }

}
