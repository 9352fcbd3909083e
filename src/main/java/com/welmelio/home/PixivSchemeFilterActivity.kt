/*
 * Handles a pixiv-scheme link by trading its code query parameter for OAuth credentials through
 * Authorize. On success it sends a local login broadcast and opens MainActivity. On failure it
 * shows the error message in a toast. Both callbacks post their UI work with runOnUiThread, so it
 * runs on the main thread whatever thread the callback arrives on.
 */
package com.welmelio.home

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.PixivHelperService
import com.welmelio.pixivhelper.user.Oauth

class PixivSchemeFilterActivity : BaseActivity() {

    private lateinit var authorize: Authorize

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        authorize = Authorize(this)

        // The !! throws if the activity is started without data. A link with another scheme or no
        // code does nothing and leaves this screen open.
        intent.data!!.let {
            if (it.scheme == "pixiv") {
                // The proxy choice is read from the PixivHelperService singleton at the moment the
                // exchange starts.
                it.getQueryParameter("code")?.let { code ->
                    authorize.authorize(code, PixivHelperService.getInstance().isUseNetworkProxy,
                        object : Authorize.AuthorizeCallback {
                            override fun onResponse(authorize: Authorize, oauth: Oauth) {
                                // Local receivers registered for the com.welmelio.login action
                                // learn of the login before the main screen opens.
                                LocalBroadcastManager
                                    .getInstance(this@PixivSchemeFilterActivity)
                                    .sendBroadcast(Intent("com.welmelio.login"))
                                runOnUiThread {
                                    startActivity(Intent(this@PixivSchemeFilterActivity, MainActivity::class.java))
                                    // Finishing removes this screen from the back stack, so back
                                    // does not return to it.
                                    finish()
                                }
                            }

                            // The activity stays open after a failure, and only the message is
                            // shown.
                            override fun onFailure(authorize: Authorize, exception: Exception) {
                                runOnUiThread {
                                    Toast.makeText(
                                        this@PixivSchemeFilterActivity,
                                        exception.localizedMessage,
                                        Toast.LENGTH_SHORT
                                    )
                                        .show()
                                }
                            }
                        })
                }
            }
        }
    }
}
