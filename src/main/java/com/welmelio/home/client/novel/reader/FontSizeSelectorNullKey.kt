/*
 * A shared function that ignores its Int argument and returns null.
 */
package com.welmelio.home.client.novel.reader

private val FontSizeSelectorNullKey = { _: Int -> null }
