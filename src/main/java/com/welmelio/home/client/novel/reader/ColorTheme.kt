/*
 * Pairs a theme id and its label string resource with ARGB text and background colors.
 */
package com.welmelio.home.client.novel.reader

data class ColorTheme(
    val id: String,
    val nameResId: Int,
    val textColor: Long,
    val backgroundColor: Long
)
