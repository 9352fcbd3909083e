/*
 * Pairs a text's measured width with the width of its container.
 */
package com.welmelio.home.client.reader.widget

data class TextLayoutInfo(
    val textWidth: Int,
    val containerWidth: Int,
)
