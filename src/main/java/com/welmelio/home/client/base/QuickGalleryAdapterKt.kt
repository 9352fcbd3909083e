/*
 * These Illust extensions add or remove a bookmark through IllustManager and keep the SparkButton
 * in step with the result. Each one checks login first. Without a login, the button goes back to
 * its state before the tap and a hint toast appears. OkHttp callbacks arrive off the main thread,
 * so button changes and is_bookmarked updates go through runOnUiThread. is_bookmarked changes only
 * after a successful response. The context must be an Activity.
 */
@file:JvmName("QuickGalleryAdapterKt")

package com.welmelio.home.client.base

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.welmelio.home.R
import com.welmelio.home.widget.sparkbutton.SparkButton
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.Restrict
import com.welmelio.pixivhelper.illust.Illust
import com.welmelio.pixivhelper.illust.IllustManager
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * restrict picks a public or private bookmark.
 */
fun Illust.bookmarkAdd(context: Context,restrict: Restrict,sparkButton: SparkButton){
    val activity = context as Activity
    if(Authorize.isLogin(context)){
        IllustManager(Authorize(context)).bookmarkAdd(id, restrict, object : Callback{
            override fun onFailure(call: Call, e: IOException) {
                activity.runOnUiThread {
                    // A network failure undoes the check the user just made.
                    sparkButton.isChecked = false
                }
            }

            // OkHttp calls this for any HTTP status, so only a successful status counts as success.
            override fun onResponse(call: Call, response: Response) {
                val ok = response.isSuccessful
                // The body is never read. Closing the response releases its connection.
                response.close()
                activity.runOnUiThread {
                    sparkButton.isChecked = ok
                    if (ok) this@bookmarkAdd.is_bookmarked = true
                }
            }
        })
    }else{
        // Undoes the tap because no request is sent.
        sparkButton.isChecked = false
        Toast.makeText(context, R.string.need_login_hint, Toast.LENGTH_LONG).show()
    }
}

fun Illust.bookmarkDelete(context: Context,sparkButton: SparkButton){
    val activity = context as Activity
    if(Authorize.isLogin(context)){
        IllustManager(Authorize(context)).bookmarkDelete(id,object : Callback{
            override fun onFailure(call: Call, e: IOException) {
                activity.runOnUiThread {
                    sparkButton.isChecked = true
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val ok = response.isSuccessful
                response.close()
                activity.runOnUiThread {
                    // On success the button stays unchecked. A failing status, such as 403, gives
                    // ok false and re-checks the button.
                    sparkButton.isChecked = !ok
                    if (ok) this@bookmarkDelete.is_bookmarked = false
                }
            }

        })
    }else{
        // Puts the button back to checked, since the bookmark was never removed.
        sparkButton.isChecked = true
        Toast.makeText(context, R.string.need_login_hint, Toast.LENGTH_LONG).show()

    }
}
