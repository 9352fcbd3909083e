package com.welmelio.home.client.download.core.downloader

/**
 * Controls download.
 */
class DownloadController {
    /**
     * A new controller reports not paused until pause() is called.
     */
    private var workState: WorkState = WorkState.Running

    /**
     * Pause downloading.
     */
    @Synchronized
    fun pause() {
        this.workState = WorkState.Stop
    }

    /**
     * Restart downloading.
     */
    @Synchronized
    fun start() {
        this.workState = WorkState.Running
    }

    /**
     * Return whether it is suspended.
     */
    @Synchronized
    fun isPause(): Boolean {
        // True only between pause() and the next start().
        return this.workState == WorkState.Stop
    }
}
