/*
 * Lists the novel ranking modes, each pairing the string value it carries with a string resource
 * for its display label, and groups them into a normal set and a full set.
 */
package com.welmelio.pixivhelper.novel

import androidx.annotation.StringRes
import com.welmelio.pixivhelper.R

sealed class NovelRankingMode(
    val value: String,
    @StringRes val nameRes: Int,
) {
    object day : NovelRankingMode(value = "day", nameRes = R.string.novel_day)
    object week : NovelRankingMode(value = "week", nameRes = R.string.novel_week)
    object dayR18 : NovelRankingMode(value = "day_r18", nameRes = R.string.novel_day_r18)
    object weekR18 : NovelRankingMode(value = "week_r18", nameRes = R.string.novel_week_r18)
    object weekR18G : NovelRankingMode(value = "week_r18g", nameRes = R.string.novel_week_r18g)
    object dayMale : NovelRankingMode(value = "day_male", nameRes = R.string.novel_day_male)
    object dayFemale : NovelRankingMode(value = "day_female", nameRes = R.string.novel_day_female)
    /**
     * The resource is passed by position here, and this value is camelCase, unlike the snake_case
     * values above.
     */
    object watchList : NovelRankingMode(value = "watchList", R.string.novel_watchlist)

    companion object {
        /**
         * Returns the five non-R18 modes, with watchList first.
         */
        fun normalValues(): List<NovelRankingMode> = arrayListOf(
            watchList,
            day,
            dayMale,
            dayFemale,
            week
        )

        /**
         * Adds the three R18 modes after the normal ones, giving eight entries; each call builds a
         * new list.
         */
        fun allValues(): List<NovelRankingMode> = normalValues() + arrayListOf(
            dayR18,
            weekR18,
            weekR18G
        )
    }
}
