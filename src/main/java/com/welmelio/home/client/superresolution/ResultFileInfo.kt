/*
 * Immutable value pairing a result file's length with its width and height.
 */
package com.welmelio.home.client.superresolution

internal data class ResultFileInfo(val length: Long, val width: Int, val height: Int)
