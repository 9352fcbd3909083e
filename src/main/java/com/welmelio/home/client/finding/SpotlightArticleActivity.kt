/*
 * Displays one spotlight article as a header followed by a one-column list of its illustrations,
 * and tapping an illustration opens PhotoActivity. onCreate parses the spotlight from the intent
 * extra, builds the views and starts loading. Loading authorizes, then SpotlightManager fetches
 * the article. The callback, on the UI thread, fills the header and replaces the list data. Errors
 * from either step are shown as a short toast and printed.
 */
package com.welmelio.home.client.finding

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.welmelio.home.client.base.BaseActivity
import com.welmelio.home.client.detail.PhotoActivity
import com.welmelio.home.databinding.ActivitySpotlightArticleBinding
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.spotlight.Spotlight
import com.welmelio.pixivhelper.spotlight.SpotlightIllust
import com.welmelio.pixivhelper.spotlight.SpotlightManager
import com.welmelio.pixivhelper.user.Oauth
import com.chad.library.adapter.base.BaseQuickAdapter

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator

class SpotlightArticleActivity : BaseActivity() {

    private lateinit var binding: ActivitySpotlightArticleBinding
    private var spotlightManager: SpotlightManager? = null
    private lateinit var spotlight: Spotlight
    private lateinit var authorize: Authorize
    private lateinit var articleHeader: SpotlightArticleHeader
    private lateinit var recyclerView: RecyclerView

    /**
     * One span in vertical orientation makes the staggered grid act as a plain vertical list.
     */
    private val layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)

    private val adapter: SpotlightIllustListAdapter = SpotlightIllustListAdapter()

    /**
     * This list is kept equal to the adapter data so a click position can be turned into an
     * illustration, and it is replaced whole on each successful load.
     */
    private var spotlightIllustEntities: ArrayList<SpotlightIllust> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        authorize = Authorize(this)
        articleHeader = SpotlightArticleHeader(this)

        // The extra stored under SPOTLIGHT_NAME is parsed with Spotlight.fromJson, so callers must
        // put a serialized spotlight there.
        val spotlightId = intent.getStringExtra(SPOTLIGHT_NAME)
        spotlight = Spotlight.fromJson(spotlightId)

        binding = ActivitySpotlightArticleBinding.inflate(layoutInflater)
        val view: View = binding.root
        setContentView(view)

        articleHeader = SpotlightArticleHeader(this)
        recyclerView = binding.recyclerView

        // Views are wired before loading starts, so the header is already attached when a response
        // fills it.
        setupView()

        startLoading()
    }

    private fun setupView() {
        recyclerView.layoutManager = layoutManager
        adapter.animationEnable = true
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom)
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = SlideInUpAnimator()

        // The position indexes the backing list directly, and items whose illustId is null are
        // ignored.
        adapter.setOnItemClickListener { _, _, position ->
            spotlightIllustEntities[position].illustId()?.let {
                PhotoActivity.startActivityWithIllustId(
                    this,
                    it
                )
            }
        }

        adapter.setHeaderView(articleHeader)
    }

    private fun startLoading() {
        authorize.authorizeIfNeeded(object : Authorize.AuthorizeCallback {
            override fun onFailure(authorize: Authorize, exception: Exception) {
                // The toast goes through runOnUiThread so it is shown on the main thread, whatever
                // thread reports the failure.
                runOnUiThread {
                    Toast.makeText(this@SpotlightArticleActivity, exception.localizedMessage, Toast.LENGTH_SHORT)
                        .show()
                    exception.printStackTrace()
                }
            }

            override fun onResponse(authorize: Authorize, oauth: Oauth) {
                // A new manager is created for each successful authorization and kept in the
                // field.
                spotlightManager = SpotlightManager(authorize)
                spotlightManager?.requestSpotlightArticle(spotlight, callback)
            }
        })
    }

    /**
     * This property is created with the activity and is used only from inside the later
     * authorization response.
     */
    private val callback: SpotlightManager.SpotlightIllustCallback = object :
        SpotlightManager.SpotlightIllustCallback {
        override fun onFailure(manager: SpotlightManager, exception: Exception) {
            runOnUiThread {
                Toast.makeText(
                    this@SpotlightArticleActivity,
                    exception.localizedMessage,
                    Toast.LENGTH_SHORT
                )
                    .show()
                exception.printStackTrace()
            }
        }

        override fun onResponse(
            manager: SpotlightManager,
            spotlight: Spotlight,
            spotlightIllusts: ArrayList<SpotlightIllust>
        ) {
            // On the main thread, the header gets the returned spotlight and the list data is
            // replaced, not appended to.
            runOnUiThread {
                articleHeader.spotlight = spotlight
                spotlightIllustEntities = spotlightIllusts
                adapter.setNewData(spotlightIllustEntities)
            }
        }
    }

    companion object {
        /**
         * Intent extra key under which callers pass the spotlight JSON.
         */
        const val SPOTLIGHT_NAME = "com.welmelio.pixivlite_android.spotlight"
    }
}
