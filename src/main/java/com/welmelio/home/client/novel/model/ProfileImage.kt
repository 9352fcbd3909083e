package com.welmelio.home.client.novel.model

/**
 * The author's avatar in the novel page's authorDetails ("profileImg": {"url": ...}).
 */
data class ProfileImage(
    val url: String
)
