/*
 * Immutable holder for an illustration's text, numeric restriction fields, tags and images.
 */
package com.welmelio.home.client.novel.model

data class NovelIllustContent(
    val title: String,
    val description: String,
    val restrict: Int,
    val xRestrict: Int,
    val sl: Int,
    val tags: List<NovelIllustTag>,
    val images: NovelIllustImages
)
