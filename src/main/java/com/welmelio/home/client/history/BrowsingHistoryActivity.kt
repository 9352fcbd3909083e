package com.welmelio.home.client.history

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.welmelio.home.R
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.home.client.base.BaseFragment
import com.welmelio.home.client.ranking.ViewPagerAdapter
import com.flyco.tablayout.SlidingTabLayout

/**
 * Browsing history, opened from the Me page: works (BrowsingHistoryFragment, which holds the back
 * and clear buttons) and novels (NovelHistoryFragment) in two tabs.
 */
class BrowsingHistoryActivity : BaseActivity() {

    private val browsingHistoryFragment = BrowsingHistoryFragment()
    private val novelHistoryFragment = NovelHistoryFragment()
    private val fragments = arrayListOf<BaseFragment>(browsingHistoryFragment, novelHistoryFragment)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browsing_history)

        val viewPager: ViewPager = findViewById(R.id.view_pager)
        viewPager.adapter = ViewPagerAdapter(supportFragmentManager, fragments)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Each tab reloads when shown, so a clear or a new entry shows at once.
                if (position == 0) {
                    browsingHistoryFragment.startLoading()
                } else {
                    novelHistoryFragment.refresh()
                }
            }
        })
        findViewById<SlidingTabLayout>(R.id.sliding_tab_layout).setViewPager(
            viewPager,
            arrayOf(getString(R.string.illust), getString(R.string.novel_title))
        )
    }
}
