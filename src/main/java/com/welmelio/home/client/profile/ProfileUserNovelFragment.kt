/*
 * Shows one user's novel list as Compose content inside a fragment, creating the Authorize in
 * onCreate so it exists before onCreateView passes it on. The list reports its scroll-top state
 * through a callback, and that flag answers the base class's top check.
 */
package com.welmelio.home.client.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.welmelio.home.client.base.BaseFragment
import com.welmelio.home.utils.view.setComposeContent
import com.welmelio.pixivhelper.Authorize

class ProfileUserNovelFragment : BaseFragment() {
    /**
     * Read when the Compose content runs, so it must be set before the view is created or the list
     * gets 0.
     */
    var userId = 0
    private lateinit var authorize: Authorize
    /**
     * Starts true, so the container counts as at top until the list first reports; volatile
     * because the callback writes it apart from base-class reads.
     */
    @Volatile private var novelListAtTop: Boolean = true

    override fun getScrollableView(): View? = null

    override fun isScrollableContainerAtTop(): Boolean = novelListAtTop

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        authorize = Authorize(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setComposeContent {
                ProfileUserNovelListScreen(
                    userId = userId,
                    authorize = authorize,
                    onListAtTopChanged = { atTop -> novelListAtTop = atTop }
                )
            }
        }
    }
}
