/*
 * Turns stored browsing-history rows into flat display lists, inserting a date header before the
 * first entry of each local calendar day. Both builders walk entries in the given order and emit a
 * header only when an entry's day differs from the previous entry's, so input that is not grouped
 * by day produces repeated headers. Labels come from formatDayLabel, which yields "today",
 * "yesterday" or a locale-formatted date. Illust rows are parsed with Illust.fromJson, and novel
 * rows with Gson.
 */
package com.welmelio.home.client.history

import android.content.Context
import android.text.format.DateFormat
import com.welmelio.home.R
import com.welmelio.pixivhelper.illust.Illust
import com.welmelio.pixivhelper.novel.Novel
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.Locale

/** 閲覧履歴を日付見出しで区切ったリストを組み立てる。 */
object BrowsingHistoryGrouping {

    fun buildIllustList(context: Context, entries: List<BrowsingHistory>): List<MultiItemEntity> {
        if (entries.isEmpty()) return emptyList()
        val zone = ZoneId.systemDefault()
        // Today is computed once, so every label in one call is relative to the same day even if
        // the call crosses midnight.
        val today = LocalDate.now(zone)
        val out = ArrayList<MultiItemEntity>()
        var lastDay: LocalDate? = null
        for (h in entries) {
            val day = h.browsingTime.toLocalDate(zone)
            if (day != lastDay) {
                lastDay = day
                out.add(BrowsingHistoryDateHeader(formatDayLabel(context, h.browsingTime, today, zone)))
            }
            out.add(Illust.fromJson(h.illust))
        }
        return out
    }

    fun buildNovelList(context: Context, entries: List<NovelBrowsingHistory>): List<NovelHistoryListItem> {
        if (entries.isEmpty()) return emptyList()
        val zone = ZoneId.systemDefault()
        val today = LocalDate.now(zone)
        val gson = Gson()
        val out = ArrayList<NovelHistoryListItem>()
        var lastDay: LocalDate? = null
        for (h in entries) {
            val day = h.browsingTime.toLocalDate(zone)
            if (day != lastDay) {
                lastDay = day
                out.add(NovelHistoryListItem.DateHeader(formatDayLabel(context, h.browsingTime, today, zone)))
            }
            val novel = gson.fromJson(h.novel, Novel::class.java)
            // Novels with id 0 or an empty title are skipped, but their day's header has already
            // been added, so a header can stand with no entries under it.
            if (novel.id != 0L && novel.title.length > 0) {
                out.add(NovelHistoryListItem.NovelEntry(novel))
            }
        }
        return out
    }

    /**
     * The Date's epoch milliseconds are placed in the given zone, so the day boundary follows the
     * device's time zone.
     */
    private fun Date.toLocalDate(zone: ZoneId): LocalDate =
        Instant.ofEpochMilli(time).atZone(zone).toLocalDate()

    private fun formatDayLabel(context: Context, date: Date, today: LocalDate, zone: ZoneId): String {
        val day = date.toLocalDate(zone)
        return when (day) {
            today -> context.getString(R.string.history_date_today)
            today.minusDays(1) -> context.getString(R.string.history_date_yesterday)
            else -> {
                // The year is omitted for dates in the current year, so "MMMdEEE" gives month, day
                // and weekday; getBestDateTimePattern then reorders these fields for the locale.
                val skeleton = if (day.year == today.year) "MMMdEEE" else "yMMMdEEE"
                DateFormat.format(
                    DateFormat.getBestDateTimePattern(Locale.getDefault(), skeleton),
                    date,
                ).toString()
            }
        }
    }
}
