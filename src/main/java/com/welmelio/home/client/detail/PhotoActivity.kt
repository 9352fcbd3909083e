/*
 * Hosts a ViewPager of PhotoFragment pages for the work named in the intent. The work arrives
 * either as an Illust parcel with its position in the shared gallery list, or as an id that is
 * loaded in the background. showIllusts installs the adapter, jumps to the start page and records
 * history for that page and every page selected later. The activity stays registered on EventBus
 * from onCreate to onDestroy, so a page can ask it to start the folder-grant flow.
 */
package com.welmelio.home.client.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.home.client.history.HistoryHelper
import com.welmelio.home.helper.GrantUriActivityResultHelper
import com.welmelio.home.helper.IllustsDataHolder
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.illust.Illust
import com.welmelio.pixivhelper.illust.IllustManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The detail screen: one PhotoFragment per work, swiped through the list the gallery left in
 * IllustsDataHolder, starting at the tapped work. Started with only an id, it loads that work first.
 * Each work shown is recorded in the browsing history.
 */
class PhotoActivity : BaseActivity() {

    companion object {
        /**
         * illustKey and positionKey are public for callers building the intent; the id key is
         * private and set only by startActivityWithIllustId.
         */
        const val illustKey = "PhotoActivity"
        const val positionKey = "com.welmelio.pixivlite.detail.position"
        private const val illustIdKey = "com.welmelio.pixivlite.detail.illust_id"

        fun startActivityWithIllustId(context: Context, illustId: String) {
            val intent = Intent(context, PhotoActivity::class.java)
            intent.putExtra(illustIdKey, illustId)
            context.startActivity(intent)
        }
    }

    private lateinit var viewPager: ViewPager
    private var illusts: List<Illust> = ArrayList()
    private val grantUriHelper = GrantUriActivityResultHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // PhotoFragment posts "requestPermission" when the download folder is no writable tree.
        grantUriHelper.onCreate(this)
        EventBus.getDefault().register(this)
        viewPager = ViewPager(this)
        // The pager adapter adds page fragments to the container by its id, so a ViewPager built
        // in code needs one.
        viewPager.id = View.generateViewId()
        setContentView(viewPager)

        val illust = intent.getParcelableExtra<Illust>(illustKey)
        if (illust != null) {
            val position = intent.getIntExtra(positionKey, 0)
            // Example: a list of 10 with list[3].id matching gives 10 pages starting at 3. A wrong
            // position or a changed list gives just the one parceled work.
            val list = IllustsDataHolder.instance.illusts.illusts
            // The shared list is used only when it holds this work at the given position.
            if (position >= 0 && position < list.size && list[position].id == illust.id) {
                // The copy keeps later changes to the shared holder from altering the page count
                // under the adapter.
                showIllusts(ArrayList(list), position)
            } else {
                showIllusts(listOf(illust), 0)
            }
            return
        }
        // With neither extra, there is nothing to show, so the activity closes at once.
        val illustId = intent.getStringExtra(illustIdKey) ?: run {
            finish()
            return
        }
        // This scope is not tied to the activity; showIllusts drops a result that arrives after it
        // finished. Any failure, including authorization, shows its message and closes the screen.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val loaded = withContext(Dispatchers.IO) {
                    val authorize = Authorize(this@PhotoActivity).authorizeIfNeeded()
                    IllustManager(authorize).illust(illustId)
                }
                showIllusts(listOf(loaded), 0)
            } catch (e: Exception) {
                Toast.makeText(this@PhotoActivity, e.localizedMessage, Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    @Subscribe
    fun onEvent(event: String) {
        // Every String posted on the default bus arrives here; only this one is acted on.
        if (event == "requestPermission") grantUriHelper.startActivityForResult()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun showIllusts(illusts: List<Illust>, position: Int) {
        if (isFinishing || isDestroyed) {
            return
        }
        this.illusts = illusts
        // Only the visible page is resumed; neighbouring pages kept by the pager stay below that
        // state.
        viewPager.adapter = object : FragmentStatePagerAdapter(
            supportFragmentManager,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            // Reads the field at call time, which showIllusts has just set.
            override fun getCount(): Int = this@PhotoActivity.illusts.size

            override fun getItem(position: Int): Fragment =
                PhotoFragment.instance(this@PhotoActivity.illusts[position], position)
        }
        viewPager.currentItem = position
        recordHistory(position)
        // The listener is added after currentItem is set, so the start page is recorded once, by
        // the explicit call above.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                recordHistory(position)
            }
        })
    }

    private fun recordHistory(position: Int) {
        val illust = illusts.getOrNull(position) ?: return
        // Fire-and-forget on the IO pool; the write is not cancelled when the activity goes away.
        CoroutineScope(Dispatchers.IO).launch {
            HistoryHelper.instance.addBrowsingHistory(illust)
        }
    }
}
