/*
 * Stores and reads illustration and novel browsing history in two ObjectBox boxes, through one
 * lazily created shared instance. An add inserts a new row, or refreshes browsingTime if the id is
 * already stored. After an insert, rows beyond limit are removed oldest first by browsingTime.
 * Reads return rows newest first, and illustration rows are parsed back into Illust objects from
 * their stored JSON.
 */
package com.welmelio.home.client.history

import com.welmelio.home.helper.ObjectBox
import com.welmelio.pixivhelper.illust.Illust
import com.welmelio.pixivhelper.novel.Novel
import com.google.gson.Gson

import io.objectbox.Box
import io.objectbox.query.QueryBuilder

import java.util.Date

class HistoryHelper private constructor() {
    companion object {
        /**
         * With SYNCHRONIZED, only one instance is built even if several threads ask at once; its
         * boxes come from ObjectBox.boxStore on first access.
         */
        val instance: HistoryHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { HistoryHelper() }

        /**
         * Maximum number of rows kept in each box after an insert.
         */
        const val limit = 100
    }

    private val browsingHistoryBox: Box<BrowsingHistory> = ObjectBox.boxStore.boxFor(BrowsingHistory::class.java)
    private val novelBrowsingHistoryBox: Box<NovelBrowsingHistory> =
        ObjectBox.boxStore.boxFor(NovelBrowsingHistory::class.java)

    fun fetchAllHistory(): List<Illust> {
        val list = browsingHistoryBox.query()
            .order(BrowsingHistory_.browsingTime, QueryBuilder.DESCENDING).build().find()

        // Each row's illust string is parsed back into an Illust.
        return list.map { Illust.fromJson(it.illust) }
    }

    fun addBrowsingHistory(illust: Illust) {
        val id = illust.id.toLong()
        // Looks up by illustId, so this path keeps at most one row per illustration.
        val history = browsingHistoryBox.query().equal(BrowsingHistory_.illustId, id).build().findFirst()

        if (history == null) {
            val newHistory = createBrowsingHistory(illust)
            browsingHistoryBox.put(newHistory)

            // Drop the oldest entries beyond the limit
            val count = browsingHistoryBox.count()
            if (count > limit) {
                // Example: 101 rows after the insert give max = 1, so only the single oldest row
                // is removed.
                val max = maxOf(0, count - limit)
                val list = browsingHistoryBox.query()
                    .order(BrowsingHistory_.browsingTime).build().find(0, max)

                browsingHistoryBox.remove(list)
            }
        } else {
            // Only browsingTime changes here; the stored JSON stays as first saved, while the
            // novel path rewrites its JSON.
            history.browsingTime = Date()
            browsingHistoryBox.put(history)
        }
    }

    /**
     * Newest browsing time first; novel holds the novel's Gson JSON.
     */
    fun fetchAllNovelHistoryEntries(): List<NovelBrowsingHistory> {
        return novelBrowsingHistoryBox.query()
            .order(NovelBrowsingHistory_.browsingTime, QueryBuilder.DESCENDING).build().find()
    }

    /**
     * Same rules as addBrowsingHistory: a repeat view refreshes browsingTime, at most limit rows.
     */
    fun addNovelBrowsingHistory(novel: Novel) {
        val history = novelBrowsingHistoryBox.query().equal(NovelBrowsingHistory_.novelId, novel.id).build().findFirst()
        if (history == null) {
            novelBrowsingHistoryBox.put(NovelBrowsingHistory(novelId = novel.id, novel = Gson().toJson(novel)))
            val count = novelBrowsingHistoryBox.count()
            if (count > limit) {
                val list = novelBrowsingHistoryBox.query()
                    .order(NovelBrowsingHistory_.browsingTime).build().find(0, count - limit)
                novelBrowsingHistoryBox.remove(list)
            }
        } else {
            history.browsingTime = Date()
            history.novel = Gson().toJson(novel)
            novelBrowsingHistoryBox.put(history)
        }
    }

    /**
     * Clears the works and the novels history.
     */
    fun clear() {
        browsingHistoryBox.removeAll()
        novelBrowsingHistoryBox.removeAll()
    }

    private fun createBrowsingHistory(illust: Illust) : BrowsingHistory {
        val history = BrowsingHistory().apply {
            browsingTime = Date()
            createTime = Date()
            this.illust = illust.jsonValue()
            illustId = illust.id
        }
        return history
    }
}
