/*
 * A dated section heading for browsing history, reported to the adapter as item type 100.
 */
package com.welmelio.home.client.history

import com.chad.library.adapter.base.entity.MultiItemEntity

data class BrowsingHistoryDateHeader(
    val label: String
) : MultiItemEntity {
    companion object {
        const val TYPE = 100
    }

    override val itemType: Int = TYPE
}
