package com.welmelio.home.widget.RankingModeView

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

/**
 * Pages of RankingModeView: one RankingModeTypeView (a grid of modes) per tab, in tab order.
 */
class RankingModeTypePageAdapter(private val views: List<RankingModeTypeView>) : PagerAdapter() {

    override fun getCount(): Int {
        return views.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself as its key.
        return view === obj
    }
}
