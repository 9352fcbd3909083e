package com.welmelio.home.client.upload

import android.content.Context
import android.content.Intent
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.blankj.utilcode.util.ThreadUtils
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.illust.Illust
import com.welmelio.pixivhelper.illust.IllustManager
import com.welmelio.pixivhelper.user.Oauth

/**
 * Deletes this illust after making sure the user is authorized. Success sends two local broadcasts
 * and then notifies the listener. Either failure only shows a toast, so the listener never hears
 * of it.
 */
fun Illust.deleteWork(
    context: Context,
    listener: WorkManagerAdapter.WorkManagerListener?
) {
    val authorize = Authorize(context)
    authorize.authorizeIfNeeded(object : Authorize.AuthorizeCallback {
        override fun onResponse(authorize: Authorize, oauth: Oauth) {
            val manager = IllustManager(authorize)
            manager.delete(this@deleteWork.id.toString(), object : IllustManager.DefaultCallback {
                override fun onResponse(illustManager: IllustManager, result: String) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(
                        Intent(
                            "com.welmelio.update_information"
                        )
                    )
                    LocalBroadcastManager.getInstance(context).sendBroadcast(
                        Intent(
                            "com.welmelio.delete_works"
                        )
                    )
                    // Runs on whichever thread delivers the delete callback; only the toasts are
                    // posted to the UI thread.
                    listener?.deleteWorkSuccess(this@deleteWork)
                }

                override fun onFailure(illustManager: IllustManager, exception: Exception) {
                    ThreadUtils.runOnUiThread {
                        Toast.makeText(context, exception.localizedMessage, Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }

        override fun onFailure(authorize: Authorize, exception: Exception) {
            ThreadUtils.runOnUiThread {
                Toast.makeText(context, exception.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        }
    })
}
