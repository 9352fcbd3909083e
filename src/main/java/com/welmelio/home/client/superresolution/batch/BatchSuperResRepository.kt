package com.welmelio.home.client.superresolution.batch

import android.content.Context
import java.io.File

/**
 * Kept under noBackupFilesDir so batch temp inputs stay out of Android auto backup.
 */
internal fun getBatchTempDir(context: Context): File {
    val dir = File(context.noBackupFilesDir, "superres_batch")
    if (!dir.isDirectory) {
        dir.mkdirs()
    }
    return dir
}
