package com.welmelio.home.client.download.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.welmelio.home.utils.ResourceUtils
import java.io.File

const val IntentExtraPath = "Path"

class OpenFileReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        try {
            // A missing extra gives null, and File(null) then throws. The catch below reports that
            // as a toast.
            val path = intent.getStringExtra(IntentExtraPath)
            Toast.makeText(context, path, Toast.LENGTH_SHORT).show()
            val file = File(path)
            // A path that does not exist shows only the toast above.
            if (file.exists()) {
                val uri = Uri.fromFile(file)
                val mimeType = ResourceUtils.getMimeType(context, file)
                val intent = Intent(Intent.ACTION_VIEW)
                // Required because a receiver's context is not an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.setDataAndType(uri,mimeType)
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            Log.e("download", "onReceive: ${e.localizedMessage}", )
            Toast.makeText(context,e.message,Toast.LENGTH_SHORT).show()
        }
    }
}
