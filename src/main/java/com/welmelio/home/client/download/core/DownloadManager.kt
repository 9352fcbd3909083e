package com.welmelio.home.client.download.core

import com.welmelio.pixivhelper.illust.Illust

typealias EventObserves = (url: String, type: Int, progress: Float) -> Unit

suspend fun DownloadManager.addIllust(illust: Illust, index: Int, filePath: String) {
    // index picks one page of meta_pages; the same index names the saved file.
    val pages = illust.meta_pages[index]
    queryAndDownload(
        url = pages.image_urls.original,
        table = illust,
        filePath = filePath,
        fileName = illust.filename(index)
    )
}
