/*
 * Maps segment positions to download states and back: position 0 is Downloading and 1 is
 * Downloaded.
 */
package com.welmelio.home.client.download.ui

enum class DownloadSegmentState {
    Downloaded, Downloading;

    companion object {

        /**
         * Any other position, such as -1 or 2, falls back to Downloading.
         */
        fun segmentState(position: Int): DownloadSegmentState = when (position) {
            0 -> Downloading
            1 -> Downloaded
            else -> Downloading
        }

        fun position(state: DownloadSegmentState): Int = when (state) {
            Downloading -> 0
            Downloaded -> 1
        }
    }
}
