/*
 * Follows or unfollows a user through IllustManager, keeping the pressed button disabled while the
 * request is pending. OkHttp callbacks run off the main thread, so every UI change is posted to a
 * Main-dispatcher coroutine. A failure re-enables the button and shows the exception message in a
 * toast. A successful status updates the button label and the user's is_followed flag.
 */
package com.welmelio.home.utils

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.Toast

import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.R
import com.welmelio.pixivhelper.Restrict
import com.welmelio.pixivhelper.illust.IllustManager
import com.welmelio.pixivhelper.user.User

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

fun User.followUser(
    context: Context,
    view: View,
    publicity: Boolean
) {
    // true maps to Restrict.pub and false to Restrict.pri.
    val restrict = if (publicity) Restrict.pub else Restrict.pri
    val authorize = Authorize(context)
    val manager = IllustManager(authorize)
    (view as Button).isEnabled = false
    // The button stays disabled until a callback re-enables it, so repeated taps cannot send
    // another request in the meantime.
    manager.followAdd(id, restrict, object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            CoroutineScope(Dispatchers.Main).launch {
                (view as? Button)?.isEnabled = true
                Toast.makeText(context, e.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        }

        // onResponse runs for any HTTP status, so the followed state is set only for a successful
        // status.
        override fun onResponse(call: Call, response: Response) {
            // use closes the response here, and only the boolean reaches the coroutine, so the
            // closed response is never read later.
            val ok = response.use { it.isSuccessful }
            CoroutineScope(Dispatchers.Main).launch {
                (view as? Button)?.isEnabled = true
                if (!ok) return@launch
                (view as? Button)?.text = context.getString(R.string.followed)
                this@followUser.is_followed = true
            }
        }
    })
}

fun User.unFollowUser(
    context: Context,
    view: View
) {
    val authorize = Authorize(context)
    val manager = IllustManager(authorize)
    (view as Button).isEnabled = false
    // Works like followUser without a restrict argument. On success it restores the follow label
    // and clears is_followed.
    manager.followDelete(id, object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            CoroutineScope(Dispatchers.Main).launch {
                (view as? Button)?.isEnabled = true
                Toast.makeText(context, e.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        }

        override fun onResponse(call: Call, response: Response) {
            val ok = response.use { it.isSuccessful }
            CoroutineScope(Dispatchers.Main).launch {
                (view as? Button)?.isEnabled = true
                if (!ok) return@launch
                (view as? Button)?.text = context.getString(R.string.follow)
                this@unFollowUser.is_followed = false
            }
        }
    })
}
