/*
 * Declares one accessor that supplies the ComicTranslateRepository.
 */
package com.welmelio.home.client.comic.translate

import com.welmelio.home.client.comic.translate.models.ComicTranslateRepository

interface ComicTranslateEntryPoint {
    fun comicTranslateRepository(): ComicTranslateRepository
}
