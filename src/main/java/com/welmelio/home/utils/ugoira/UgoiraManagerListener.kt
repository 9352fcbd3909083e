package com.welmelio.home.utils.ugoira

import com.welmelio.home.client.download.core.DownloadListener
import com.welmelio.pixivhelper.illust.UgoiraMetadata

import java.io.File

/**
 * UgoiraManager's progress through its steps; the download callbacks come from DownloadListener.
 */
interface UgoiraManagerListener : DownloadListener {
    fun startFetchMetadata(manager: UgoiraManager)

    fun startFetchMetadata(manager: UgoiraManager, metadata: UgoiraMetadata)

    fun startFetchMetadata(manager: UgoiraManager, failed: Exception)

    fun startDecompression(manager: UgoiraManager, sourceFile: File, targetFile: File)

    /**
     * Once per extracted file: currentOffset files of totalCount are done.
     */
    fun startDecompression(manager: UgoiraManager, filename: String, currentOffset: Long, totalCount: Long)

    fun startDecompressionFinish(manager: UgoiraManager, sourceFile: File, targetFile: File)

    /**
     * The frames are already extracted in directory.
     */
    fun onReadyToCreateAnimation(manager: UgoiraManager, directory: File)
}
