/*
 * Links to the next and previous novels; either may be null.
 */
package com.welmelio.home.client.novel.model

data class SeriesNavigation(val nextNovel: NovelLink?, val prevNovel: NovelLink?)
