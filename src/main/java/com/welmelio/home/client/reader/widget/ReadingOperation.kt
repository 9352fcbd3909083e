/*
 * Defines the fixed set of bottom-bar reading operations, each holding a key, a label string
 * resource and a theme icon; the bar walks values() to build its items.
 */
package com.welmelio.home.client.reader.widget

import androidx.compose.runtime.Composable
import com.welmelio.home.R
import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.home.utils.BaseSealedClass

sealed class ReadingOperation(value: String, name: Int) : BaseSealedClass(value, name) {
    val image: Int
        @Composable
        get() {
            // A when used as a value over the sealed type must cover every subclass, so a new
            // operation will not compile until it has an icon branch.
            return when (this) {
                is Brightness -> PixivliteTheme.images.operationBrightness
                is Orientation -> PixivliteTheme.images.operationOrientation
                is ReadingMode -> PixivliteTheme.images.operationReadingMode
                is Close -> PixivliteTheme.images.operationBack
                is Download -> PixivliteTheme.images.operationDownload
            }
        }

    data object Brightness : ReadingOperation("brightness", R.string.operation_brightness)

    data object Download : ReadingOperation("download", R.string.operation_download)

    data object Orientation : ReadingOperation("orientation", R.string.operation_orientation)

    data object ReadingMode : ReadingOperation("reading_mode", R.string.settings)

    data object Close : ReadingOperation("close", R.string.navigation_back)

    companion object {
        fun values(): List<ReadingOperation> {
            // A new operation must also be added to this list, or the bar will not show it.
            return arrayListOf(Close, Brightness, Download, Orientation, ReadingMode)
        }
    }
}
