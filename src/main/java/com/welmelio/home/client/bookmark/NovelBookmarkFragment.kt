/*
 * Hosts a Compose novel bookmark screen inside a fragment. onCreateView returns a ComposeView
 * whose content draws NovelBookmarkView only when a view model has been assigned and the current
 * OAuth session has a user id. If either is missing, the composition stays empty. The current
 * restrict value and the remembered AppHomeState are passed to the view.
 */
package com.welmelio.home.client.bookmark

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.welmelio.home.client.base.BaseFragment
import com.welmelio.home.client.novel.AppHomeState
import com.welmelio.home.client.novel.rememberAppHomeState
import com.welmelio.home.client.novel.bookmark.NovelBookmarkView
import com.welmelio.home.client.novel.bookmark.NovelBookmarkViewModel
import com.welmelio.home.utils.view.setComposeContent
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.Restrict

class NovelBookmarkFragment : BaseFragment() {
    /**
     * Must be assigned before the view is composed, because it is a plain field and changing it
     * later does not itself trigger recomposition.
     */
    var novelBookmarkViewModel: NovelBookmarkViewModel? = null
    var restrict: Restrict = Restrict.pub

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        composeView.setComposeContent {
            val appHomeState: AppHomeState = rememberAppHomeState()
            novelBookmarkViewModel?.let {
                // With no logged-in user, nothing is drawn, and the numeric id is passed on as a
                // string.
                Authorize.getCurrentOauth(requireContext())?.user?.id?.let { userId ->
                    NovelBookmarkView(
                        userId.toString(),
                        restrict,
                        appHomeState,
                        it,
                        null
                    )
                }
            }
        }
        return composeView
    }

    /**
     * Reports that this fragment exposes no scrollable view.
     */
    override fun getScrollableView(): View? = null
}
