/*
 * Keeps each user preference under its own key in the app's default SharedPreferences. Each
 * preference has a typed getter that falls back to a default when the key is unset, and most have
 * a put that writes that one key. Everything lives in the companion object, so callers reach it
 * statically and share the one preferences instance that initialize sets. Writes go through apply,
 * so a get right after a put already sees the new value while the disk write finishes in the
 * background.
 */
package com.welmelio.home.client.setting

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.welmelio.home.client.search.SearchDuration
import com.welmelio.home.client.search.TargetSearchOption

/**
 * Process-wide app settings backed by the default SharedPreferences. initialize must run before
 * any getter or setter. Settings read in both forms have a property (Settings.showAi) beside the
 * getter (Settings.getShowAi()).
 */
class Settings {

    companion object {

        /**
         * This stays unassigned until initialize runs, so touching any getter or put before then
         * throws UninitializedPropertyAccessException.
         */
        private lateinit var sharedPreferences: SharedPreferences

        fun initialize(context: Context) {
            // Using the application context keeps the shared instance from holding on to whichever
            // activity called in.
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        }

        private const val imageProxyKey = "imageProxy"
        private const val defaultImageProxy = false
        /**
         * Image proxy has only the get and put pair, with no property form.
         */
        fun getImageProxy(): Boolean {
            return sharedPreferences.getBoolean(imageProxyKey, defaultImageProxy)
        }

        fun putImageProxy(enabled: Boolean) {
            sharedPreferences.edit().putBoolean(imageProxyKey, enabled).apply()
        }

        private const val autoLoadLargeImageKey = "autoLoadLargeImage"
        private const val defaultAutoLoadLargeImage = false
        val autoLoadLargeImage: Boolean
            /**
             * Without the rename, this property's getter would compile to getAutoLoadLargeImage(),
             * the same JVM signature as the function below, and the class would not compile. The
             * same holds for each renamed getter here.
             */
            @JvmName("autoLoadLargeImage") get() = getAutoLoadLargeImage()

        fun getAutoLoadLargeImage(): Boolean {
            return sharedPreferences.getBoolean(autoLoadLargeImageKey, defaultAutoLoadLargeImage)
        }

        fun putAutoLoadLargeImage(autoLoad: Boolean) {
            sharedPreferences.edit().putBoolean(autoLoadLargeImageKey, autoLoad).apply()
        }

        private const val showAiKey = "showAi"
        private const val defaultShowAi = true
        val showAi: Boolean
            @JvmName("showAi") get() = getShowAi()

        @JvmStatic
        fun getShowAi(): Boolean {
            return sharedPreferences.getBoolean(showAiKey, defaultShowAi)
        }

        fun putShowAi(show: Boolean) {
            sharedPreferences.edit().putBoolean(showAiKey, show).apply()
        }

        // Column counts run from 2 to 5.
        private const val waterfallColumnCountKey = "waterfallColumnCount"
        private const val defaultWaterfallColumnCount = 2
        val waterfallColumnCount: Int
            @JvmName("waterfallColumnCount") get() = getWaterfallColumnCount()

        fun getWaterfallColumnCount(): Int {
            // An unset count reads as 2 here and as 4 for the horizontal count below. Put stores
            // whatever count it is given.
            return sharedPreferences.getInt(waterfallColumnCountKey, defaultWaterfallColumnCount)
        }

        fun putWaterfallColumnCount(count: Int) {
            sharedPreferences.edit().putInt(waterfallColumnCountKey, count).apply()
        }

        private const val waterfallColumnCountHorizontalKey = "waterfallColumnCountHorizontal"
        private const val defaultWaterfallColumnCountHorizontal = 4
        val waterfallColumnCountHorizontal: Int
            @JvmName("waterfallColumnCountHorizontal") get() = getWaterfallColumnCountHorizontal()

        fun getWaterfallColumnCountHorizontal(): Int {
            return sharedPreferences.getInt(
                waterfallColumnCountHorizontalKey,
                defaultWaterfallColumnCountHorizontal
            )
        }

        fun putWaterfallColumnCountHorizontal(count: Int) {
            sharedPreferences.edit().putInt(waterfallColumnCountHorizontalKey, count).apply()
        }

        // One of "auto", "ech", "domain_fronting" and "app_api_proxy".
        private const val apiRequestTransportKey = "apiRequestTransport"
        private const val defaultApiRequestTransport = "auto"
        val apiRequestTransport: String
            @JvmName("apiRequestTransport") get() = getApiRequestTransport()

        fun getApiRequestTransport(): String {
            // The elvis covers the nullable return type of getString, so callers always get a
            // String.
            return sharedPreferences.getString(apiRequestTransportKey, defaultApiRequestTransport)
                ?: defaultApiRequestTransport
        }

        fun putApiRequestTransport(mode: String) {
            sharedPreferences.edit().putString(apiRequestTransportKey, mode).apply()
        }

        // Stored as the option's raw value, e.g. "partial_match_for_tags".
        private const val searchTypeKey = "searchType"
        /**
         * This is a plain val, not const, because the default is read from an enum property at run
         * time rather than being a compile-time constant.
         */
        private val defaultSearchType = TargetSearchOption.partial_match_for_tags.rawValue
        val searchType: String
            @JvmName("searchType") get() = getSearchType()

        fun getSearchType(): String {
            return sharedPreferences.getString(searchTypeKey, defaultSearchType) ?: defaultSearchType
        }

        fun putSearchType(searchType: TargetSearchOption) {
            sharedPreferences.edit().putString(searchTypeKey, searchType.rawValue).apply()
        }

        // Stored as the duration's value, e.g. "week".
        private const val searchDurationKey = "searchDuration"
        private val defaultSearchDuration = SearchDuration.All.value
        val searchDuration: String
            @JvmName("searchDuration") get() = getSearchDuration()

        fun getSearchDuration(): String {
            return sharedPreferences.getString(searchDurationKey, defaultSearchDuration)
                ?: defaultSearchDuration
        }

        fun putSearchDuration(searchDuration: SearchDuration) {
            sharedPreferences.edit().putString(searchDurationKey, searchDuration.value).apply()
        }

        // Nothing writes it: the chosen rank goes to the search directly.
        private const val searchRankKey = "searchRank"
        /**
         * The last three settings exist only as properties, so no getter function clashes and no
         * rename is needed. Unset keys read as empty, false and 0.
         */
        val searchRank: String
            get() = sharedPreferences.getString(searchRankKey, "") ?: ""

        private const val enableSearchFilterStarCountKey = "enableSearchFilterStarCount"
        val enableSearchFilterStarCount: Boolean
            get() = sharedPreferences.getBoolean(enableSearchFilterStarCountKey, false)

        fun putEnableSearchFilterStarCount(enable: Boolean) {
            sharedPreferences.edit().putBoolean(enableSearchFilterStarCountKey, enable).apply()
        }

        private const val searchFilterStarCountKey = "searchFilterStarCount"
        /**
         * A star count of 0 is what reads back when nothing is stored. Whether the filter applies
         * is decided by the separate flag above.
         */
        val searchFilterStarCount: Int
            get() = sharedPreferences.getInt(searchFilterStarCountKey, 0)

        fun putSearchFilterStarCount(count: Int) {
            sharedPreferences.edit().putInt(searchFilterStarCountKey, count).apply()
        }
    }
}
