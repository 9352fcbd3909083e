/*
 * Keeps the download settings in the app's default SharedPreferences as one process-wide companion
 * object. initialize must run before any getter or putter, because the lateinit fields throw
 * UninitializedPropertyAccessException until it has run. Each setting pairs a private key and a
 * default with one reader and one writer. Writers call apply(), so reads in the same process see
 * the new value at once while the write reaches disk later. Both storage paths fall back to
 * ALBUM_ROOT_DIR under the external storage directory.
 */
package com.welmelio.home.client.download.ui

import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import android.preference.PreferenceManager
import com.welmelio.home.helper.AlbumHelper
import java.io.File

class DownloadSettings {

    companion object {

        private lateinit var sharedContext: Context
        private lateinit var sharedPreferences: SharedPreferences

        fun initialize(context: Context) {
            // Only the application context is kept, so this static field does not hold on to a
            // caller's Activity.
            sharedContext = context.applicationContext
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(sharedContext)
        }

        /**
         * The stored key strings must stay unchanged, or values already saved under the old key
         * are no longer found and the defaults come back.
         */
        private const val orderlyDownloadKey = "orderlyDownloadKey"
        private const val defaultOrderlyDownload = false
        val orderlyDownload: Boolean get() {
            return sharedPreferences.getBoolean(orderlyDownloadKey, defaultOrderlyDownload)
        }

        fun putOrderlyDownload(orderlyValue: Boolean) {
            sharedPreferences.edit().putBoolean(orderlyDownloadKey, orderlyValue).apply()
        }

        private const val customDownloadLimitKey = "customDownloadLimit"
        private const val defaultCustomDownloadLimit = false
        fun getCustomDownloadLimit(): Boolean {
            return sharedPreferences.getBoolean(customDownloadLimitKey, defaultCustomDownloadLimit)
        }

        fun putCustomDownloadLimit(canCustom: Boolean) {
            sharedPreferences.edit().putBoolean(customDownloadLimitKey, canCustom).apply()
        }

        private const val downloadLimitKey = "downloadLimit"
        private const val defaultDownloadLimit = 3

        // The download limit is fixed; stored values are neither read nor written.
        fun getDownloadLimit(): Int {
            return 4
        }

        fun putDownloadLimit(limit: Int) {
        }

        private const val downloadUrlKey = "downloadUrl"
        /**
         * This is evaluated once, when the companion object is first used. Being a var, any later
         * change to it moves the fallback that both getDownloadUrl and downloadPath use when
         * nothing is stored.
         */
        var defaultDownloadUrl =
            Environment.getExternalStorageDirectory().absolutePath + File.separator + AlbumHelper.ALBUM_ROOT_DIR

        fun getDownloadUrl(): String? {
            System.out.print(defaultDownloadUrl)
            // The result is typed nullable only because getString is. When the key is missing,
            // defaultDownloadUrl comes back.
            return sharedPreferences.getString(downloadUrlKey, defaultDownloadUrl)
        }

        fun putDownloadUrl(url: String) {
            sharedPreferences.edit().putString(downloadUrlKey, url).apply()
        }

        // Download Folder settings
        const val GROUP_STORE_METHOD_FOLDERS = 0
        const val GROUP_STORE_METHOD_SINGLE = 1
        private const val groupStoreMethodKey = "groupStoreMethod"
        /**
         * The default of 1 matches GROUP_STORE_METHOD_SINGLE.
         */
        private const val defaultGroupStoreMethod = 1
        val groupStoreMethod: Int get() {
            return sharedPreferences.getInt(groupStoreMethodKey, defaultGroupStoreMethod)
        }

        /**
         * Any Int is stored as given. Nothing checks it against the two GROUP_STORE_METHOD
         * constants.
         */
        fun putGroupStoreMethod(method: Int) {
            sharedPreferences.edit().putInt(groupStoreMethodKey, method).apply()
        }

        private const val backgroundDownloadKey = "backgroundDownload"
        private const val defaultBackgroundDownload = false
        val backgroundDownload: Boolean get() {
            return sharedPreferences.getBoolean(backgroundDownloadKey, defaultBackgroundDownload)
        }

        fun putBackgroundDownload(background: Boolean) {
            sharedPreferences.edit().putBoolean(backgroundDownloadKey, background).apply()
        }

        /**
         * This key is separate from downloadUrlKey, so the two paths can differ even though they
         * share a default.
         */
        private const val downloadPathKey = "downloadPath"
        val downloadPath: String get() {
            return sharedPreferences.getString(
                downloadPathKey,
                defaultDownloadUrl
            ) ?: defaultDownloadUrl
        }

        fun putDownloadPath(path: String) {
            sharedPreferences.edit().putString(downloadPathKey, path).apply()
        }

        /**
         * This key is written in snake_case, unlike the others; it has to stay exactly this string
         * to match values already stored.
         */
        private const val useStorageAccessFrameworkKey = "use_storage_access_framework"
        private const val defaultUseStorageAccessFrameworkValue = false
        fun getUseStorageAccessFramework(): Boolean {
            return sharedPreferences.getBoolean(
                useStorageAccessFrameworkKey,
                defaultUseStorageAccessFrameworkValue
            )
        }

        fun putUseStorageAccessFramework(useStorageAccessFramework: Boolean) {
            sharedPreferences.edit()
                .putBoolean(
                    useStorageAccessFrameworkKey,
                    useStorageAccessFramework
                ).apply()
        }
    }
}
