package com.welmelio.home.client.download.tools

import android.content.Context
import android.provider.MediaStore
import com.welmelio.home.client.download.database.DownloadTable

object MediaStoreHelper {
    fun notifyMediaStore(task: DownloadTable, appContext: Context) {
        // With no filename, nothing is notified. The type is guessed from the name alone.
        task.filename()?.let {
            val contentResolver = appContext.contentResolver
            val mimeType = getMimeType(it)
            // Unknown types, and types other than image, video or audio, send no notification.
            if (mimeType != null) {
                if (mimeType.startsWith("image/")) {
                    contentResolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)
                } else if (mimeType.startsWith("video/")) {
                    contentResolver.notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null)
                } else if (mimeType.startsWith("audio/")) {
                    contentResolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null)
                }
            }
        }
    }
}
