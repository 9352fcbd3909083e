/*
 * Derives output file names from an input name: one function swaps or appends the text after the
 * last dot, the other inserts a suffix after the first non-empty segment between dots.
 */
package com.welmelio.home.client.superresolution.work

internal fun String.replaceFileExtension(extension: String): String {
    val endsAtIndex = this.lastIndexOf('.')
    return if (endsAtIndex < 0) {
        this + ".$extension"
    } else {
        this.replaceRange(endsAtIndex + 1, this.length, extension)
    }
}

/**
 * Example: "photo.jpg" with "_x" gives "photo_x.jpg", and ".a.png" gives ".a_x.png"; every dot is
 * kept.
 */
internal fun String.addFileNameSuffix(suffix: String): String {
    val resultBuilder = StringBuilder()
    val segments = this.split('.')

    var processed = false
    var index = 0
    for (segment in segments) {
        if (segment.isNotEmpty()) {
            resultBuilder.append(segment)
            if (!processed) {
                resultBuilder.append(suffix)
                processed = true
            }
        }

        if (index < segments.size - 1) {
            resultBuilder.append('.')
        }
        index += 1
    }

    return resultBuilder.toString()
}
