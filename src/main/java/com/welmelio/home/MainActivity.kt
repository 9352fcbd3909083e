/*
 * Shows three fragments in a ViewPager and keeps a bottom navigation bar in step with the current
 * page. onCreate sets up the views, then calls createFragments before createEvent, so the
 * listeners only ever see a filled id-to-index map and an attached adapter. A tap maps the item id
 * to a page index and moves the pager. A swipe or settle selects the menu item at the same index,
 * which calls the item listener again. Premium checks run on every resume.
 */
package com.welmelio.home

import android.os.Bundle
import android.util.SparseIntArray
import android.view.MenuItem
import androidx.viewpager.widget.ViewPager
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.home.client.base.BaseFragment
import com.welmelio.home.client.finding.FindFragment
import com.welmelio.home.client.home.HomeFragment
import com.welmelio.home.client.ranking.RankGalleryFragment
import com.welmelio.home.client.ranking.ViewPagerAdapter
import com.welmelio.home.client.update.UpdateManager
import com.welmelio.home.databinding.ActivityMainBinding
import com.welmelio.home.utils.ChannelConfig
import com.welmelio.pixivhelper.premium.PremiumManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView

class MainActivity : BaseActivity() {
    private lateinit var binding: ActivityMainBinding
    private lateinit var bottomNavigationView: BottomNavigationView
    private lateinit var viewPager: ViewPager
    /**
     * Maps each menu item id to a pager index. SparseIntArray.get returns 0 for an unmapped id, so
     * such an id would open the Ranking page.
     */
    private val navigationItems = SparseIntArray(3)
    private val fragments = ArrayList<BaseFragment>(3)
    private val rankingFragment = RankGalleryFragment()
    private val findFragment = FindFragment()
    private val meFragment = HomeFragment()
    private lateinit var viewPagerAdapter:ViewPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        bottomNavigationView = binding.navigationBar
        // A null tint list lets the icons keep their own colors instead of being tinted.
        bottomNavigationView.itemIconTintList = null
        bottomNavigationView.isItemHorizontalTranslationEnabled = false

        viewPager = binding.viewPager
        // A limit of 3 covers every page of the three, so no fragment is torn down while swiping
        // between them.
        viewPager.offscreenPageLimit = 3

        createFragments()
        createEvent()

        // 检查更新
        if (ChannelConfig.shouldShowUpdateCheck()) {
            UpdateManager.shared.checkLastVersion(this)
        }
    }

    override fun onResume() {
        // Both premium checks run each time the activity comes to the foreground, before the base
        // class resume.
        PremiumManager.checkPremium(this)
        PremiumManager.checkPremiumBuySuccess(this)
        super.onResume()
    }

    private fun createFragments() {
        var bundle = Bundle()
        bundle.putString("title", "Ranking")
        rankingFragment.arguments = bundle

        bundle = Bundle()
        bundle.putString("title", "Finding")
        findFragment.arguments = bundle

        bundle = Bundle()
        bundle.putString("title", "Me")
        meFragment.arguments = bundle

        // Each index must match both the order in fragments and the order of the menu items,
        // because the page listener picks menu.getItem(position) by the same index.
        navigationItems.put(R.id.navigation_ranking, 0)
        navigationItems.put(R.id.navigation_find, 1)
        navigationItems.put(R.id.navigation_me, 2)

        fragments.add(rankingFragment)
        fragments.add(findFragment)
        fragments.add(meFragment)

        viewPagerAdapter = ViewPagerAdapter(supportFragmentManager, fragments)
        viewPager.adapter = viewPagerAdapter
    }

    private fun createEvent() {
        bottomNavigationView.setOnItemSelectedListener(object : NavigationBarView.OnItemSelectedListener {
            // Starts at -1 so the first selection always moves the pager. Tapping Find twice gives
            // position 1 both times, so the second tap skips setCurrentItem.
            private var previousPosition = -1

            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                val position = navigationItems.get(item.itemId)
                if (previousPosition != position) {
                    previousPosition = position
                    viewPager.setCurrentItem(position)
                }
                return true
            }
        })

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // An offset of 0 means the pager rests exactly on this page, so the bar is synced
                // even when no page-selected event is fired.
                if (positionOffset == 0f) {
                    bottomNavigationView.selectedItemId = bottomNavigationView.menu.getItem(position).itemId
                }
            }

            override fun onPageSelected(position: Int) {
                bottomNavigationView.selectedItemId = bottomNavigationView.menu.getItem(position).itemId
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }
}
