/*
 * A broadcast receiver that cancels all downloads through DownloadManager on any broadcast and
 * ignores the intent's contents.
 */
package com.welmelio.home.client.download.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import com.welmelio.home.client.download.core.DownloadManager

class CancelAllReceiver:BroadcastReceiver() {
    /**
     * Marked as needing API level 28 (Build.VERSION_CODES.P).
     */
    @RequiresApi(Build.VERSION_CODES.P)
    override fun onReceive(context: Context, intent: Intent) {
        DownloadManager.cancelAll()
    }
}
