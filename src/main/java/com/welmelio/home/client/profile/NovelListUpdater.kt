/*
 * Turns NovelManager list callbacks into Compose state updates, each launched on the main
 * dispatcher through the given scope so the writes run on the UI thread. Network and cached
 * responses write the same four states, while a failure only clears the loading flag and shows the
 * exception message as a short toast.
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

class NovelListUpdater(
    private val scope: CoroutineScope,
    private val context: Context,
    private val isLoadingState: MutableState<Boolean>,
    private val novelsState: MutableState<List<Novel>>,
    private val nextUrlState: MutableState<String?>,
    private val isNoMoreState: MutableState<Boolean>
) : NovelManager.NovelListCallback {
    override fun onFailure(manager: NovelManager, exception: Exception) {
        scope.launch(Dispatchers.Main) {
            isLoadingState.value = false
            Toast.makeText(context, exception.localizedMessage, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResponse(manager: NovelManager, novelList: NovelList) {
        scope.launch(Dispatchers.Main) {
            // The new page replaces the whole list rather than being appended.
            novelsState.value = novelList.novels
            nextUrlState.value = novelList.nextUrl
            // A null or empty next URL means no further page, so isNoMore becomes true.
            isNoMoreState.value = novelList.nextUrl.isNullOrEmpty()
            isLoadingState.value = false
        }
    }

    override fun onCacheResponse(manager: NovelManager, novelList: NovelList) {
        scope.launch(Dispatchers.Main) {
            novelsState.value = novelList.novels
            nextUrlState.value = novelList.nextUrl
            isNoMoreState.value = novelList.nextUrl.isNullOrEmpty()
            isLoadingState.value = false
        }
    }
}
