package com.welmelio.home.widget.scrollablelayout

import android.view.View

/**
 * A page that ScrollableLayout scrolls together with its header (ScrollableLayout's helper takes
 * the current one through setCurrentScrollableContainer).
 */
interface ScrollableContainer {
    /**
     * The page's scrolling view, or null when the page has none to offer.
     */
    fun getScrollableView(): View?

    /**
     * True while the page's content is scrolled to its top, so the header may scroll back in.
     */
    fun isScrollableContainerAtTop(): Boolean {
        // A page without a scrolling view counts as at top.
        val view = getScrollableView() ?: return true
        return !view.canScrollVertically(-1)
    }
}
