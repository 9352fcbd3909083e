/*
 * Lists the seven states a download button can take.
 */
package com.welmelio.home.client.download.compose.widgets

enum class ComposeDownloadButtonState {
    IDLE,
    PRE,
    DOWNLOADING,
    PAUSE,
    END,
    FINISH,
    RESET,
}
