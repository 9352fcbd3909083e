/*
 * Applies an unfollow HTTP response to the view model: success marks the current novel's author as
 * not followed, and failure shows a short toast with the response message.
 */
package com.welmelio.home.client.novel

import android.content.Context
import android.widget.Toast

import okhttp3.Response

internal suspend fun NovelViewModel.unFollowUserOnResponse(
    response: Response,
    context: Context,
) {
    if (response.isSuccessful) {
        // Nothing is emitted while no novel result is held yet.
        _currentNovelJsonResult.value?.let { json ->
            val updatedAuthorDetails =
                json.authorDetails.copy(isFollowed = false)
            _currentNovelJsonResult.tryEmit(
                json.copy(authorDetails = updatedAuthorDetails),
            )
        }
    } else {
        Toast.makeText(
            context,
            "Failed to unfollow: ${response.message}",
            Toast.LENGTH_SHORT,
        ).show()
    }
    // Cleared on success and failure alike.
    isFollowing.set(false)
}
