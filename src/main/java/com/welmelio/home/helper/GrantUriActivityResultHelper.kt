/*
 * Lets the user pick a download folder with the system document-tree picker and saves the chosen
 * URI as the download path. onCreate registers the result launcher and must run before the
 * activity starts, as registerForActivityResult requires. If it never runs, the launcher stays
 * null and the launch does nothing. On an OK result with a URI, the URI string is stored and read
 * and write access is taken persistently, so the path stays usable after a restart.
 */
package com.welmelio.home.helper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.welmelio.home.client.download.ui.DownloadSettings

class GrantUriActivityResultHelper {
    private var activity: ComponentActivity? = null
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    fun onCreate(activity: ComponentActivity) {
        this.activity = activity
        activityResultLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // If the picker is cancelled or returns no URI, the stored path is left unchanged.
            if (it.resultCode == Activity.RESULT_OK) {
                val url = it.data?.data
                if (url != null) {
                    val str = url.toString()
                    DownloadSettings.putDownloadPath(str)
                    activity.grantUriPermission(activity.packageName, url, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    activity.contentResolver.takePersistableUriPermission(url, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    fun startActivityForResult() {
        try {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // Older devices open the picker at its default location.
            if (Build.VERSION.SDK_INT >= 26) {
                //android8.0以上可以指定特定Uri
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(DownloadSettings.defaultDownloadUrl))
            }
            activityResultLauncher?.launch(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, "您的设备貌似不支持SAF，目前已知Xiaomi存在问题，我们会尽快修复这个问题的", Toast.LENGTH_SHORT).show()
        }
    }
}
