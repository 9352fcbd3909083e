/*
 * Models download list entries: Single wraps one DownloadTable task, and Group holds several tasks
 * under one illustId plus an expanded flag.
 */
package com.welmelio.home.client.download.compose.model

import com.welmelio.home.client.download.database.DownloadTable

sealed class DownloadItem {
    data class Single(
        val task: DownloadTable,
    ) : DownloadItem()

    data class Group(
        val illustId: Int,
        val tasks: List<DownloadTable>,
        val isExpanded: Boolean = false,
    ) : DownloadItem() {
        val taskCount: Int get() = tasks.size
        /**
         * Throws NoSuchElementException when tasks is empty.
         */
        val firstTask: DownloadTable get() = tasks.first()
    }
}
