/*
 * Value record for one novel entry; only viewableMessage may be null.
 */
package com.welmelio.home.client.novel.model

data class NovelLink(
    val id: String,
    val viewable: Boolean,
    val contentOrder: String,
    val title: String,
    val coverUrl: String,
    val viewableMessage: String?
)
