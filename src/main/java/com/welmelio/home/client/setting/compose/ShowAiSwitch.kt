/*
 * Renders the show-AI switch. Each toggle tells the caller, saves the value to Settings, then
 * authorizes if needed and passes the same value to updateUserAISetting.
 */
package com.welmelio.home.client.setting.compose

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.welmelio.home.client.setting.Settings
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.user.Oauth

class ShowAiSwitch(
    private val showAi: Boolean,
    private val onShowAiChange: (Boolean) -> Unit,
    private val authorize: Authorize
) {
    @Composable
    operator fun invoke(
        item: Any?,
        modifier: Modifier
    ) {
        Switch(
            checked = showAi,
            onCheckedChange = {
                onShowAiChange(it)
                Settings.putShowAi(it)
                authorize.authorizeIfNeeded(object : Authorize.AuthorizeCallback {
                    override fun onResponse(
                        authorize: Authorize,
                        oauth: Oauth
                    ) {
                        // Here `it` is still the switch's new Boolean from the onCheckedChange
                        // lambda, because neither callback method declares a parameter with that
                        // name.
                        authorize.updateUserAISetting(it)
                    }

                    override fun onFailure(
                        authorize: Authorize,
                        exception: Exception
                    ) {
                        // Failures are ignored.
                    }

                })
            },
            modifier = modifier,
        )

    }
}
