/*
 * Fetches one more page of a profile's novel list. It first signs in again if needed, then asks
 * NovelManager for the page at url. NovelListLoadCallback later writes the result into the shared
 * Compose states on the main thread.
 */
package com.welmelio.home.client.profile

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.novel.Novel
import com.welmelio.pixivhelper.novel.NovelManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadNovelPage(
    authorize: Authorize,
    novelManager: NovelManager,
    url: String,
    context: Context,
    isLoadingMore: MutableState<Boolean>,
    scope: CoroutineScope,
    novels: MutableState<List<Novel>>,
    nextUrl: MutableState<String?>,
    isNoMore: MutableState<Boolean>,
) {
    // If authorization throws, the page request is never sent and the error is shown as a toast on
    // the main thread.
    try { authorize.authorizeIfNeeded() }
    catch (e: Exception) {
        withContext(Dispatchers.Main) { showAuthError(context, e) }
        return
    }
    withContext(Dispatchers.Main) { isLoadingMore.value = false }
    // This call does not return the page; the result arrives through the callback.
    novelManager.nextUrl(url, NovelListLoadCallback(scope, context, isLoadingMore, novels, nextUrl, isNoMore))
}

/**
 * Tells the user that signing in again before the next page failed.
 */
internal fun showAuthError(context: Context, e: Exception) {
    Toast.makeText(context, e.localizedMessage ?: "", Toast.LENGTH_SHORT).show()
}
