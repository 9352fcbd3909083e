/*
 * Receives NovelManager's answer for one page and applies it to the shared Compose states on the
 * main thread through scope. On success it appends the page, stores the next url and ends loading.
 * On failure it shows a toast and ends loading.
 */
package com.welmelio.home.client.profile

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.welmelio.pixivhelper.novel.Novel
import com.welmelio.pixivhelper.novel.NovelList
import com.welmelio.pixivhelper.novel.NovelManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class NovelListLoadCallback(
    private val scope: CoroutineScope,
    private val context: Context,
    private val isLoadingMore: MutableState<Boolean>,
    private val novels: MutableState<List<Novel>>,
    private val nextUrl: MutableState<String?>,
    private val isNoMore: MutableState<Boolean>,
) : NovelManager.NovelListCallback {
    override fun onFailure(manager: NovelManager, exception: Exception) {
        scope.launch(Dispatchers.Main) { handleLoadFailure(context, exception, isLoadingMore) }
    }

    override fun onResponse(manager: NovelManager, novelList: NovelList) {
        scope.launch(Dispatchers.Main) {
            // New novels are appended without removing duplicates, so 20 loaded plus 20 returned
            // gives 40.
            novels.value = novels.value + novelList.novels
            nextUrl.value = novelList.nextUrl
            // A null or empty next url marks the list as finished.
            isNoMore.value = novelList.nextUrl.isNullOrEmpty()
            isLoadingMore.value = false
        }
    }

    /**
     * Cached pages are ignored, so only onResponse changes the list.
     */
    override fun onCacheResponse(manager: NovelManager, novelList: NovelList) {}
}

/**
 * A failed page: the message is shown and the footer stops loading, so the page can be asked again.
 */
internal fun handleLoadFailure(context: Context, exception: Exception, isLoadingMore: MutableState<Boolean>) {
    isLoadingMore.value = false
    Toast.makeText(context, exception.localizedMessage ?: "", Toast.LENGTH_SHORT).show()
}
