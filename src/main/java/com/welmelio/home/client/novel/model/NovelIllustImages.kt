/*
 * Holds three nullable image strings, one per size: small, medium, original.
 */
package com.welmelio.home.client.novel.model

data class NovelIllustImages(
    val small: String?,
    val medium: String?,
    val original: String?
)
