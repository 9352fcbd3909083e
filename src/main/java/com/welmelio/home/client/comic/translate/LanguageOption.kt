/*
 * Pairs a language code with its display-name string resource.
 */
package com.welmelio.home.client.comic.translate

data class LanguageOption(val code: String, val nameResId: Int)
