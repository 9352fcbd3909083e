package com.welmelio.home.client.reader.models

/**
 * ReaderPage turns these reports into a percentage, with -1 marking done.
 */
interface ProgressListener {
    /**
     * Reports loading progress.
     *
     * @param progress the current progress, from 0 to 1.
     * @param done true once loading has finished.
     */
    fun update(progress: Float, done: Boolean)
}
