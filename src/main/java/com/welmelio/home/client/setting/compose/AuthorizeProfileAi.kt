/*
 * Fetches the user's AI setting after authorization succeeds, and passes the caller's showAi state
 * into an AiSettingResponse to receive the result.
 */
package com.welmelio.home.client.setting.compose

import android.content.Context

import androidx.compose.runtime.MutableState

import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.user.Oauth
import com.welmelio.pixivhelper.user.UserProfile

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.authorizeProfileAi(
    profile: UserProfile?,
    context: Context,
    showAi: MutableState<Boolean>
) {
    // With a null profile it returns before any Authorize is created, so showAi keeps its current
    // value.
    profile ?: return
    Authorize(context).authorizeIfNeeded(object : Authorize.AuthorizeCallback {
        override fun onResponse(
            authorize: Authorize,
            oauth: Oauth
        ) {
            // The setting is read only on the success path.
            authorize.getUserAiSetting(AiSettingResponse(showAi))
        }

        override fun onFailure(
            authorize: Authorize,
            exception: Exception
        ) {
            // Failures are ignored.
        }

    })
}
