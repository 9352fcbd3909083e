/*
 * A piece of text paired with start and end integer offsets.
 */
package com.welmelio.home.client.novel.model

data class TextChunk(val content: String, val startOffset: Int, val endOffset: Int)
