/*
 * Holds a novel image id, an sl string and its set of URLs.
 */
package com.welmelio.home.client.novel.model

data class ImageEntry(
    val novelImageId: String,
    val sl: String,
    val urls: ImageUrls
)
