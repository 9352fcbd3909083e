/*
 * Pairs a tag string with a user id; data class equality compares both fields.
 */
package com.welmelio.home.client.novel.model

data class NovelIllustTag(val tag: String, val userId: String)
