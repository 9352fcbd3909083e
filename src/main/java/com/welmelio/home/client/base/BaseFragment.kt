package com.welmelio.home.client.base

import android.view.View

import androidx.fragment.app.Fragment

import com.welmelio.home.widget.scrollablelayout.ScrollableContainer

/**
 * Base of the app's pages. Each page is a ScrollableContainer, so a ScrollableLayout header (the
 * profile screen) can follow the page's own scrolling.
 */
abstract class BaseFragment : Fragment(), ScrollableContainer {

    /**
     * Pages with a list return it; the default has none.
     */
    override fun getScrollableView(): View? = null
}
