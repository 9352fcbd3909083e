/*
 * Maps translated novel pages onto cached entries and builds up streamed text. Cached text is
 * looked up by page index first, then by a legacy key equal to the total length of all earlier
 * source pages, and blank entries count as missing. Both assembly and the missing-page scan go
 * through resolveCachedPage, while streamed chunks are merged without repeated overlap and each
 * finished page ends with PAGE_SEPARATOR.
 */
package com.welmelio.home.client.novel.translation

object NovelTranslationEngine {

    const val PAGE_SEPARATOR = "\n\n"

    fun bodyChunkIndex(pageIndex: Int): Int = pageIndex

    fun legacyBodyChunkIndex(sourcePages: List<String>, pageIndex: Int): Int {
        if (pageIndex <= 0) return 0
        // Example: source pages of lengths 5 and 7 give page 2 the legacy key 12.
        return sourcePages.take(pageIndex).sumOf { it.length }
    }

    fun ensurePageSlot(pages: MutableList<String>, pageIndex: Int) {
        // Pads with empty strings so pages[pageIndex] can be set; size 1 with index 3 adds three
        // entries.
        while (pages.size <= pageIndex) {
            pages.add("")
        }
    }

    // Appends the chunk, skipping the longest prefix of it that already ends the current content.
    fun mergeStreamingChunk(currentContent: String, chunk: String): String {
        if (chunk.isEmpty()) return currentContent
        // A chunk that repeats the current ending in full is dropped; otherwise "Hello wor" plus
        // "world" overlaps by 3, giving "Hello world".
        if (currentContent.endsWith(chunk)) return currentContent
        val maxOverlap = minOf(currentContent.length, chunk.length)
        for (overlap in maxOverlap downTo 1) {
            if (currentContent.takeLast(overlap) == chunk.take(overlap)) {
                return currentContent + chunk.drop(overlap)
            }
        }
        return currentContent + chunk
    }

    fun finalizePageForNext(pageContent: String): String = pageContent.trimEnd() + PAGE_SEPARATOR

    fun assemblePagesWithLegacyFallback(
        sourcePages: List<String>,
        cachedByChunkIndex: Map<Int, String>
    ): List<String>? {
        if (sourcePages.isEmpty()) return emptyList()
        // The return inside the lambda exits the whole function, so one unresolved page yields
        // null rather than a partial list.
        return sourcePages.indices.map { pageIndex ->
            resolveCachedPage(
                cachedByChunkIndex = cachedByChunkIndex,
                sourcePages = sourcePages,
                pageIndex = pageIndex
            ) ?: return null
        }
    }

    fun resolveCachedPage(
        cachedByChunkIndex: Map<Int, String>,
        sourcePages: List<String>,
        pageIndex: Int
    ): String? {
        val newIndex = bodyChunkIndex(pageIndex)
        val legacyIndex = legacyBodyChunkIndex(sourcePages, pageIndex)
        return cachedByChunkIndex[newIndex]?.takeIf { it.isNotBlank() }
            ?: cachedByChunkIndex[legacyIndex]?.takeIf { it.isNotBlank() }
    }

    fun firstMissingPageIndex(
        sourcePages: List<String>,
        cachedByChunkIndex: Map<Int, String>
    ): Int? {
        sourcePages.indices.forEach { pageIndex ->
            if (
                resolveCachedPage(
                    cachedByChunkIndex = cachedByChunkIndex,
                    sourcePages = sourcePages,
                    pageIndex = pageIndex
                ) == null
            ) {
                return pageIndex
            }
        }
        return null
    }

    fun calculateProgress(originalLength: Int, translatedLength: Int): Float {
        // Non-positive originals give 0, and the ratio is clamped, so 150 translated of 100
        // reports 1.
        if (originalLength <= 0) return 0f
        return (translatedLength.toFloat() / originalLength.toFloat()).coerceIn(0f, 1f)
    }
}
