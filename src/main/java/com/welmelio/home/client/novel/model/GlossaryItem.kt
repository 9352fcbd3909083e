/*
 * Holds a glossary entry's id, name and overview, with an optional cover image string.
 */
package com.welmelio.home.client.novel.model

data class GlossaryItem(
    val id: String,
    val name: String,
    val overview: String,
    val coverImage: String?
)
