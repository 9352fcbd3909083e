/*
 * Immutable value holding a user's id, name and image string.
 */
package com.welmelio.home.client.novel.model

data class NovelIllustUser(val id: String, val name: String, val image: String)
