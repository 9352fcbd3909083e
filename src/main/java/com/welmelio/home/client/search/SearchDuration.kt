/*
 * Turns a search time window into yyyy-MM-dd date strings in the default locale. endDate always
 * gives today's date, and startDate counts back a fixed number of days from now.
 * createSearchDuration maps a stored string back to a constant.
 */
package com.welmelio.home.client.search

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

enum class SearchDuration(val value: String) {
    All("all"),
    Day("day"),
    Week("week"),
    Month("month"),
    Half_year("half_year"),
    Year("year");

    fun endDate(): String {
        val date = Date()
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return format.format(date)
    }

    /**
     * All returns null, meaning no lower bound. Every other window subtracts whole days rather
     * than calendar months, so Month is always 30 days back and Half_year is 183 days back.
     */
    fun startDate(): String? {
        val currentDate = Date()
        val calendar = Calendar.getInstance()
        calendar.time = currentDate
        when (this) {
            All -> return null
            Day -> {
                calendar.add(Calendar.DATE, -1)
            }
            Week -> {
                calendar.add(Calendar.DATE, -7)
            }
            Month -> {
                calendar.add(Calendar.DATE, -30)
            }
            Half_year -> {
                calendar.add(Calendar.DATE, -183)
            }
            Year -> {
                calendar.add(Calendar.DATE, -365)
            }
        }
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return format.format(calendar.time)
    }

    companion object {
        @JvmStatic
        fun createSearchDuration(value: String): SearchDuration {
            // Any string that matches no case, including "all", falls through to All, so a bad
            // value widens the search instead of failing.
            when (value) {
                "day" -> return Day
                "week" -> return Week
                "month" -> return Month
                "half_year" -> return Half_year
                "year" -> return Year
                else -> return All
            }
        }
    }
}
