/*
 * A broadcast receiver that reads a file path from the intent, shows it in a toast, and opens the
 * file in a viewer chosen by its MIME type. Any exception is logged and shown as a toast instead.
 */
package com.welmelio.home.client.download.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.welmelio.home.utils.ResourceUtils
import com.blankj.utilcode.util.UriUtils
import java.io.File

/**
 * The extra key under which senders must put the file path.
 */
const val IntentExtraPath = "Path"

class OpenFileReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        try {
            val path = intent.getStringExtra(IntentExtraPath)
            Toast.makeText(context, path, Toast.LENGTH_SHORT).show()
            // A missing extra gives a null path, which File rejects with an exception. The catch
            // below handles that.
            val file = File(path)
            // A path with no file behind it only shows the toast.
            if (file.exists()) {
                // A file:// uri may not leave the app from Android 7 on; the file provider's content uri may.
                val uri = UriUtils.file2Uri(file)
                val mimeType = ResourceUtils.getMimeType(context, file)
                val intent = Intent(Intent.ACTION_VIEW)
                // NEW_TASK is needed to start an activity from a receiver's context. The grant
                // lets the viewer read the content uri.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                intent.setDataAndType(uri,mimeType)
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            Log.e("download", "onReceive: ${e.localizedMessage}", )
            Toast.makeText(context,e.message,Toast.LENGTH_SHORT).show()
        }
    }
}
