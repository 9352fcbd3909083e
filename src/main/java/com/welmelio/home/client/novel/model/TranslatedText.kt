/*
 * The text pages of one translation, tagged with their LanguageCode.
 */
package com.welmelio.home.client.novel.model

data class TranslatedText(val language: LanguageCode, val textPages: List<String>)
