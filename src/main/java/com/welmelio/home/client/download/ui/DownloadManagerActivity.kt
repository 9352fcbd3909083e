/*
 * Screen with two segment buttons over a ViewPager that holds two fragments. downloadSegmentState
 * records the selected segment and is written by both button clicks and page swipes;
 * onSegmentStateChange then repaints the buttons from it. The overflow button opens a PopupMenu
 * whose icons are forced visible through reflection.
 */
package com.welmelio.home.client.download.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.viewpager.widget.ViewPager
import com.welmelio.home.R
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.home.client.base.BaseFragment
import com.welmelio.home.client.ranking.ViewPagerAdapter
import com.welmelio.home.databinding.ActivityDownloadManagerBinding

class DownloadManagerActivity : BaseActivity() {
    private lateinit var binding: ActivityDownloadManagerBinding

    /**
     * Read only by onSegmentStateChange, so every writer must call that method afterwards for the
     * buttons to follow.
     */
    private var downloadSegmentState = DownloadSegmentState.Downloading
    private lateinit var viewPagerAdapter: ViewPagerAdapter
    /**
     * Insertion order sets page order: the downloading fragment is page 0 and the downloaded
     * fragment is page 1.
     */
    private val fragments: ArrayList<BaseFragment> = ArrayList(2)

    private val downloadManagerFragment = DownloadManagerFragment()
    private val downloadedManagerFragment = DownloadedManagerFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDownloadManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs after setContentView because it touches the binding's views, and paints the default
        // segment before any click.
        onSegmentStateChange()
        binding.apply {
            downloadingButton.setOnClickListener {
                downloadSegmentState = DownloadSegmentState.Downloading
                onSegmentStateChange()
                // Changing currentItem also fires onPageSelected when the page actually changes,
                // which writes the same state again.
                viewPager.currentItem = DownloadSegmentState.position(DownloadSegmentState.Downloading)
            }
            downloadedButton.setOnClickListener {
                downloadSegmentState = DownloadSegmentState.Downloaded
                onSegmentStateChange()
                viewPager.currentItem = DownloadSegmentState.position(DownloadSegmentState.Downloaded)
            }
            backButton.setOnClickListener {
                finish()
            }
            moreButton.setOnClickListener { menu ->
                showActionMenu(menu)
            }
        }

        fragments.add(downloadManagerFragment)
        fragments.add(downloadedManagerFragment)
        // The adapter gets the fragments list after both fragments are added, so it sees two
        // pages.
        viewPagerAdapter = ViewPagerAdapter(supportFragmentManager, fragments)
        binding.viewPager.adapter = viewPagerAdapter
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the segment buttons in step when the user swipes instead of tapping.
                downloadSegmentState = DownloadSegmentState.segmentState(position)
                onSegmentStateChange()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    private fun showActionMenu(menuView: View) {
        val popup = PopupMenu(this, menuView)

        // force the popup to show the menu item icons
        try {
            // Reads PopupMenu's private mPopup field through reflection; if the field is missing
            // or inaccessible, the catches only log the error and the menu shows without icons.
            val field = popup::class.java.getDeclaredField("mPopup").apply {
                isAccessible = true
            }
            val menuPopupHelper = field.get(popup)
            (menuPopupHelper as MenuPopupHelper).setForceShowIcon(true)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } finally {
            // Placed in finally so the menu is inflated, wired and shown whatever the reflection
            // step did.
            popup.menuInflater.inflate(R.menu.download_action, popup.menu)
            popup.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.start_all -> {
                        resumeAllTask()
                        // Returning false reports the click as not consumed.
                        false
                    }
                    R.id.pause_all -> {

                        false
                    }
                    else -> {
                        R.id.clear_all
                        false
                    }
                }
            }
            popup.show()
        }
    }

    /**
     * The selected button gets white text and isSelected true, while the other gets the highlight
     * colour; the two branches mirror each other.
     */
    private fun onSegmentStateChange() {
        binding.apply {
            when(downloadSegmentState) {
                DownloadSegmentState.Downloading -> {
                    downloadingButton.isSelected = true
                    downloadingButton.setTextColor(resources.getColor(android.R.color.white, null))
                    downloadedButton.setTextColor(resources.getColor(R.color.button_background_highlight, null))
                    downloadedButton.isSelected = false
                }
                DownloadSegmentState.Downloaded -> {
                    downloadingButton.isSelected = false
                    downloadedButton.setTextColor(resources.getColor(android.R.color.white, null))
                    downloadingButton.setTextColor(resources.getColor(R.color.button_background_highlight, null))
                    downloadedButton.isSelected = true
                }
            }
        }
    }

    private fun resumeAllTask() {

    }
}
