/*
 * Hosts the Compose novel-history screen inside a fragment. refresh() bumps a counter held in a
 * StateFlow. The composition collects that counter and passes it to NovelHistoryContent as
 * refreshTick, so each call changes the input the content receives.
 */
package com.welmelio.home.client.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.welmelio.home.client.base.BaseFragment
import com.welmelio.home.client.theme.PixivliteTheme
import kotlinx.coroutines.flow.MutableStateFlow

class NovelHistoryFragment : BaseFragment() {
    private val refreshFlow = MutableStateFlow(0)

    fun refresh() {
        // StateFlow drops values equal to the current one, so incrementing gives each call a
        // distinct value that is always emitted.
        refreshFlow.value += 1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val composeView = ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // when the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val refreshTick by refreshFlow.collectAsState(initial = 0)
                PixivliteTheme {
                    NovelHistoryContent(refreshTick = refreshTick)
                }
            }
        }
        return composeView
    }
}
