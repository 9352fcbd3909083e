/*
 * Immutable model of a parsed novel: its metadata, rating counts, text, images, series links and
 * glossary, filled in by ParsedNovelDeserializer through Gson reflection.
 */
package com.welmelio.home.client.novel.model

/**
 * Property names must match the JSON keys, because the Gson used to fill this class sets no field
 * naming policy.
 */
data class ParsedNovel(
        val id: String,
        val title: String,
        val seriesId: String?,
        val seriesTitle: String?,
        val seriesIsWatched: Boolean?,
        val userId: String,
        val coverUrl: String,
        val tags: List<String>,
        val caption: String,
        val cdate: String,
        val rating: Rating,
        val text: String,
        val marker: String?,
        val illusts: IllustsData,
        val images: Map<String, ImageEntry>,
        val seriesNavigation: SeriesNavigation?,
        val glossaryItems: List<GlossaryItem>,
        val replaceableItemIds: List<String>,
        val aiType: Int,
        val isOriginal: Boolean
)
