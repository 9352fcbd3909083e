/*
 * Bundles the novel and author JSON strings with ParsedNovel and AuthorDetails values.
 */
package com.welmelio.home.client.novel.model

data class NovelJsonResult(
    val novelJson: String,
    val authorDetailsJson: String,
    val parsedNovel: ParsedNovel,
    val authorDetails: AuthorDetails
)
