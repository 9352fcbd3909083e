/*
 * Tells Android's media system about a finished download. It guesses the MIME type from the file
 * name, then, only for image, video or audio types, scans the saved file and notifies the matching
 * external media collection.
 */
package com.welmelio.home.client.download.tools

import android.content.Context
import android.media.MediaScannerConnection
import android.provider.MediaStore
import com.welmelio.home.client.download.database.DownloadTable

object MediaStoreHelper {
    fun notifyMediaStore(task: DownloadTable, appContext: Context) {
        // A task with no file name is skipped.
        task.filename()?.let {
            val contentResolver = appContext.contentResolver
            // The type comes from the file name's extension. A name such as "a.pdf" gives a
            // non-media type, and an unknown extension gives null; both fall through with nothing
            // done.
            val mimeType = getMimeType(it)
            if (mimeType != null) {
                if (mimeType.startsWith("image/")) {
                    scan(task, appContext, mimeType)
                    contentResolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)
                } else if (mimeType.startsWith("video/")) {
                    scan(task, appContext, mimeType)
                    contentResolver.notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null)
                } else if (mimeType.startsWith("audio/")) {
                    scan(task, appContext, mimeType)
                    contentResolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null)
                }
            }
        }
    }

    // The scan adds the new file to the media store; notifyChange alone only wakes observers.
    private fun scan(task: DownloadTable, appContext: Context, mimeType: String) =
        MediaScannerConnection.scanFile(appContext, arrayOf(task.savedFile().absolutePath), arrayOf(mimeType), null)
}
