/*
 * Checks a server for the newest app release and decides whether to prompt the user.
 * checkLastVersion fetches JSON on an IO coroutine and parses it into Versions. It keeps the
 * result for skipCurrentVersion. On the main thread it compares that version with the installed
 * one through compareVersion and shows an update dialog or a toast. A version the user skipped is
 * kept in shared preferences and blocks prompts that are not forced.
 */
package com.welmelio.home.client.update

import android.content.Context
import android.widget.Toast
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.welmelio.home.R
import com.welmelio.pixivhelper.PixivHelperService
import com.welmelio.pixivhelper.domain.ConfigManager
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Request
import java.io.IOException

class UpdateManager {

    private val client = PixivHelperService.normalClient()

    /**
     * Version name and code joined by a dot, so name 1.4 with code 12 gives 1.4.12 and the code is
     * compared as the last part.
     */
    val localVersion = "${AppUtils.getAppVersionName()}.${AppUtils.getAppVersionCode()}"

    fun skipCurrentVersion() {
        // Records the version from the most recent successful check, so later checks can match it
        // against ignoreVersionKey.
        SPUtils.getInstance().put(ignoreVersionKey, versions.version)
    }

    private var versions = Versions()

    /**
     * showMessage marks a manual check: it shows the dialog even for a skipped version and reports
     * when no update exists.
     */
    fun checkLastVersion(context: Context, showMessage: Boolean = false) =
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val request = Request
                    .Builder()
                    .url(ConfigManager.getInstance().premiumServer.trimEnd('/') + "/version/latest")
                    .build()
                val data = PixivHelperService.normalClient().newCall(request).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                    response.body.string()
                }
                val versions = Gson().fromJson(data, Versions::class.java)
                // Kept so skipCurrentVersion can record the version the dialog offered.
                this@UpdateManager.versions = versions
                // Dialog and Toast must be created on the main thread.
                CoroutineScope(Dispatchers.Main).launch {
                    // When both versions are equal, compareVersion returns v1, which is
                    // localVersion, so no update is offered.
                    if (compareVersion(localVersion, versions.version) != localVersion) {
                        if (versions.isForce || showMessage) {
                            val updateView = UpdateIndexView(context)
                            updateView.updateVersion(versions!!)
                            updateView.showDialog()
                        } else {
                            val ignoreVersion = SPUtils.getInstance().getString(ignoreVersionKey)
                            // A forced update or manual check never reaches this line; otherwise
                            // the prompt is suppressed only for the exact skipped version.
                            if (ignoreVersion == null || ignoreVersion != versions.version) {
                                val updateView = UpdateIndexView(context)
                                updateView.updateVersion(versions!!)
                                updateView.showDialog()
                            }
                        }
                    } else if (showMessage) {
                        Toast.makeText(
                            context, R.string.no_update, Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } catch (e: Exception) {
                // HTTP, network and parse failures end up here and are only printed, so a manual
                // check shows no message.
                println(e.localizedMessage)
            }
        }

    companion object {
        const val ignoreVersionKey = "ignoreVersionKey"

        // Returns whichever of the two dot-separated versions is newer
        fun compareVersion(v1: String, v2: String, index: Int = 0): String {
            // Compares part by part, numerically when both parts parse and as text otherwise;
            // 1.2.10 against 1.2.9 picks 1.2.10 at index 2.
            return try {
                val v1Int = v1.split(".")[index]
                val v2Int = v2.split(".")[index]
                val first = v1Int.toIntOrNull()
                val second = v2Int.toIntOrNull()
                val order = if (first != null && second != null) first.compareTo(second) else v1Int.compareTo(v2Int)
                when {
                    order < 0 -> v2
                    order == 0 -> compareVersion(v1, v2, index + 1)
                    else -> v1
                }
            } catch (e: IndexOutOfBoundsException) {
                // Reached once all shared parts match: the longer version wins, so 1.2.0 beats
                // 1.2; equal lengths return v1.
                if (v1.split(".").size < v2.split(".").size) v2 else v1
            }
        }

        val shared by lazy {
            UpdateManager()
        }
    }
}
