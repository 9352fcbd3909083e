/*
 * Supplies a fixed list of fragments to a ViewPager by position. The page count is the list size,
 * so the list order sets the page order.
 */
package com.welmelio.home.client.ranking

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.welmelio.home.client.base.BaseFragment

class ViewPagerAdapter(
    fragmentManager: FragmentManager,
    private val fragments: List<BaseFragment>
) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        // Returns the same instance each time, without a bounds check.
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
