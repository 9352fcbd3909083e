/*
 * Holds a download's url and target location; savedFile joins filePath and fileName.
 */
package com.welmelio.home.client.download.core

import java.io.File

data class FilePoint(
    val fileName: String,
    val url: String,
    val filePath: String,
) {
    fun savedFile(): File {
        return File(filePath, fileName)
    }
}
