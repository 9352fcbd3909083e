/*
 * Represents one page in the reader, holding where its content comes from and exposing load status
 * and progress as observable StateFlows. The status and progress properties read and write the
 * backing MutableStateFlows, so collectors of statusFlow and progressFlow see each change, and
 * update feeds loader progress into that same flow.
 */
package com.welmelio.home.client.reader.models

import java.io.File
import java.io.InputStream
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Suppress("MemberVisibilityCanBePrivate")
open class ReaderPage(
    val index: Int,
    val url: String = "",
    var imageUrl: String? = null,

    var stream: InputStream? = null,
    var file: File? = null,
) : ProgressListener {

    /**
     * Number of the page, human-readable (starts from 1).
     */
    val number: Int
        get() = index + 1

    /**
     * The Status of this Page.
     */
    @Transient
    private val _statusFlow = MutableStateFlow(State.QUEUE)

    @Transient
    val statusFlow: StateFlow<State> = _statusFlow.asStateFlow()

    var status: State
        get() = _statusFlow.value
        set(value) {
            _statusFlow.value = value
        }

    /**
     * The progress of this page, in percentage.
     */
    @Transient
    private val _progressFlow = MutableStateFlow(0)

    @Transient
    val progressFlow: StateFlow<Int> = _progressFlow.asStateFlow()

    var progress: Int
        get() = _progressFlow.value
        set(value) {
            _progressFlow.value = value
        }

    override fun update(progress: Float, done: Boolean) {
        // Converts a 0..1 fraction to a whole percentage, so 0.42 becomes 42. Completion is
        // reported as -1 rather than 100, so collectors must treat -1 as done.
        this.progress = if (done) -1 else (100 * progress).toInt()
    }

    open fun copy(
        index: Int = this.index,
        url: String = this.url,
        imageUrl: String? = this.imageUrl,
        stream: InputStream? = this.stream,
        file: File? = this.file,
        status: State = this.status,
        progress: Int = this.progress,
    ): ReaderPage {
        // Status and progress are not constructor parameters, so they are set after construction.
        // The copy gets its own flows, and collectors of the original do not see its changes.
        return ReaderPage(index, url, imageUrl, stream, file).apply {
            this.status = status
            this.progress = progress
        }
    }

    override fun toString(): String {
        // Only whether a stream is present is printed, not the stream itself.
        return "ReaderPage(index=$index, url='$url', imageUrl=$imageUrl, stream=${stream != null}, file=${file?.path}, status=$status, progress=$progress)"
    }

    enum class State {
        /**
         * Queued
         */
        QUEUE,

        /**
         * Load the page.
         */
        LOAD_PAGE,

        /**
         * An image download is in progress.
         */
        DOWNLOAD_IMAGE,

        /**
         * Image is ready.
         */
        READY,

        /**
         * An error occurred.
         */
        ERROR,
    }
}
