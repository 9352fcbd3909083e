/*
 * Rows for the novel history list, either a date header label or a parsed novel, as produced by
 * buildNovelList.
 */
package com.welmelio.home.client.history

import com.welmelio.pixivhelper.novel.Novel

sealed class NovelHistoryListItem {
    data class DateHeader(val label: String) : NovelHistoryListItem()
    data class NovelEntry(val novel: Novel) : NovelHistoryListItem()
}
