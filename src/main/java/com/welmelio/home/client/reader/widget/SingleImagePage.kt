/*
 * Renders one reader page, picked by index from the shared page list, with a view chosen by the
 * page's status. Queued and loading pages show an activity placeholder, downloading pages show a
 * progress placeholder, and ready pages show an image view. Failed pages show an error placeholder
 * whose retry asks the view model to download the page again. Every branch gets the same tap
 * handler, which passes the tap position, view size, current settings and scroll state to
 * onSingleTapGesture.
 */
package com.welmelio.home.client.reader.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import com.welmelio.home.client.reader.ReaderViewModel
import com.welmelio.home.client.reader.models.ReaderPage

@Composable
fun SingleImagePage(images: State<List<ReaderPage>>,
                    pageIndex: Int,
                    scrollState: ScrollState,
                    readerViewModel: ReaderViewModel,
                    onTapPage: ((ReaderPage) -> Unit)? = null) {
    // pageIndex must be within images.value or this throws; reading .value subscribes the
    // composable to list changes.
    val page = images.value[pageIndex]
    // Collected as state so onTap reads the settings current at tap time, not at composition.
    val readingSettings = readerViewModel.readingSettings.collectAsState()
    // Scope bound to this composition, handed to the gesture handler for any coroutines it
    // launches.
    val coroutineScope = rememberCoroutineScope()
    val onTap = { offset: Offset, intSize: IntSize ->
        print("on single tap, offset: ${offset}, intSize: ${intSize}")
        onSingleTapGesture(offset, intSize, readerViewModel, readingSettings.value, scrollState, page,
            readingSettings.value.viewerNavigation, coroutineScope, onTapPage)
    }
    when(page.status) {
        ReaderPage.State.QUEUE -> Placeholder(
            PlaceholderStyle.Activity(page.number),
            onTap
        )
        ReaderPage.State.LOAD_PAGE -> Placeholder(
            PlaceholderStyle.Activity(page.number),
            onTap
        )
        ReaderPage.State.DOWNLOAD_IMAGE -> Placeholder(
            PlaceholderStyle.Progress((pageIndex + 1), page.progress / 100F),
            onTap
        )
        ReaderPage.State.READY ->  {
            // Try the page's file first, then the view model's image source, then the page stream.
            val imageFile = page.file
            if (imageFile != null) {
                SingleFileImagePageView(imageFile, scrollState) { offset, intSize ->
                    print("SingleFileImagePageView")
                    onTap.invoke(offset, intSize)
                }
            } else {
                val imgInApp = readerViewModel.provideImageSource(page)
                if (imgInApp != null) {
                    SingleFileImagePageView(imgInApp, scrollState) { offset, intSize ->
                        print("SingleFileImagePageView")
                        onTap.invoke(offset, intSize)
                    }
                } else {
                    val stream = page.stream
                    if (stream != null) {
                        SingleImagePageView(page.number.toString(), stream, scrollState) { offset, intSize ->
                            print("SingleImagePageView")
                            onTap.invoke(offset, intSize)
                        }
                    } else {
                        // A ready page with no file, image source or stream falls back to an error
                        // whose retry re-downloads it.
                        Placeholder(
                            PlaceholderStyle.Error(Throwable("该图片的缓存已经被删除了，如果要重新下载请点击重试！")) { readerViewModel.downloadPage(page) },
                            onTap
                        )
                    }
                }
            }
        }
        // The Throwable carries no message here.
        ReaderPage.State.ERROR ->
            Placeholder(
                PlaceholderStyle.Error(Throwable()) { readerViewModel.downloadPage(page) },
                onTap
            )
    }
}
