package com.welmelio.home.widget.scrollablelayout

/**
 * Holds the page ScrollableLayout currently scrolls with, so the layout knows when that page is at
 * its top.
 */
class ScrollableHelper {
    private var currentScrollableContainer: ScrollableContainer? = null

    fun setCurrentScrollableContainer(scrollableContainer: ScrollableContainer) {
        currentScrollableContainer = scrollableContainer
    }

    /**
     * With no page set, the content counts as at top.
     */
    fun isTop(): Boolean {
        return currentScrollableContainer?.isScrollableContainerAtTop() ?: true
    }
}
