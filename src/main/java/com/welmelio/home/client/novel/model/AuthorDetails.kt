/*
 * Holds a user's id, name, followed and blocked flags, and profile image.
 */
package com.welmelio.home.client.novel.model

data class AuthorDetails(
    val userId: Long,
    val userName: String,
    val isFollowed: Boolean,
    val isBlocked: Boolean,
    val profileImg: ProfileImage
)
