/*
 * A shared function that ignores its Float argument and returns null.
 */
package com.welmelio.home.client.novel.reader

private val LineHeightSelectorNullKey = { _: Float -> null }
