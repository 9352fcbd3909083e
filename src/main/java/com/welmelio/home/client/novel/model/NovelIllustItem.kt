/*
 * Pairs illustration content and user with an id, page, visibility and optional message.
 */
package com.welmelio.home.client.novel.model

data class NovelIllustItem(
    val visible: Boolean,
    val availableMessage: String?,
    val illust: NovelIllustContent,
    val user: NovelIllustUser,
    val id: String,
    val page: Int
)
