/*
 * Lists spotlight articles in a staggered grid, loads them page by page and opens one in
 * SpotlightArticleActivity when it is tapped. Each load goes through startLoading, which runs
 * authorization and then asks a new SpotlightManager for either the first page or the page at
 * nextUrl. spotlightCallback then puts the results into the adapter on the main thread. The shared
 * state nextUrl drives this: null means the next response replaces the list, and non-null means it
 * is appended.
 */
package com.welmelio.home.client.finding

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.welmelio.home.R
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.home.databinding.ActivitySpotlightListBinding
import com.welmelio.home.utils.ResourceUtils
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.spotlight.Spotlight
import com.welmelio.pixivhelper.spotlight.SpotlightArticle
import com.welmelio.pixivhelper.spotlight.SpotlightManager
import com.welmelio.pixivhelper.user.Oauth
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.floatingactionbutton.FloatingActionButton

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator

class SpotlightListActivity : BaseActivity() {
    private lateinit var binding: ActivitySpotlightListBinding

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var toolbar: Toolbar
    private lateinit var backButton: ImageButton
    private lateinit var titleTextView: TextView
    private lateinit var actionButton: FloatingActionButton
    private val adapter = SpotlightListAdapter()

    private lateinit var authorize: Authorize
    private lateinit var layoutManager: StaggeredGridLayoutManager

    private var spotlightList = arrayListOf<Spotlight>()
    /**
     * URL of the next page from the last response. It is null before the first load, after the
     * last page and after pull-to-refresh, and in each of these cases the next response replaces
     * the list.
     */
    private var nextUrl: String? = null

    private lateinit var spotlightManager: SpotlightManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        authorize = Authorize(this)
        layoutManager = StaggeredGridLayoutManager(
            ResourceUtils.spotlightSpanCount(this),
            StaggeredGridLayoutManager.VERTICAL
        )
        spotlightManager = SpotlightManager(authorize)

        binding = ActivitySpotlightListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        bindViews()
        setupViews()

        // The spinner is shown before the first load. The spotlight and authorize-failure callbacks clear it.
        refreshLayout.isRefreshing = true
        startLoading()
    }

    private fun bindViews() {
        refreshLayout = binding.refreshLayout
        recyclerView = binding.recyclerView
        toolbar = binding.toolbar
        backButton = binding.backButton
        titleTextView = binding.title
        actionButton = binding.floatingActionButton
    }

    private fun setupViews() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        backButton.setOnClickListener {
            finish()
        }
        titleTextView.text = getString(R.string.spotlight)

        adapter.animationEnable = true
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom)

        // Load-more leaves nextUrl as it is, so startLoading requests the following page and the
        // response is appended.
        adapter.loadMoreModule?.setOnLoadMoreListener {
            startLoading()
        }
        // The tapped item is passed to SpotlightArticleActivity as its JSON string under this
        // extra key, so the receiving screen must read the same key.
        adapter.setOnItemClickListener { _adapter, view, position ->
            val adapter = _adapter as SpotlightListAdapter
            adapter.let {
                val intent = Intent(this@SpotlightListActivity, SpotlightArticleActivity::class.java)
                intent.putExtra("com.welmelio.pixivlite_android.spotlight", it.getItem(position).jsonValue())
                startActivity(intent)
            }
        }

        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = SlideInUpAnimator()

        actionButton.setOnClickListener {
            recyclerView.scrollToPosition(0)
        }

        refreshLayout.isRefreshing = true
        // Clearing nextUrl makes startLoading request the first page, and the callback then
        // replaces the current items instead of appending to them.
        refreshLayout.setOnRefreshListener {
            nextUrl = null
            startLoading()
        }
    }

    var spotlightCallback: SpotlightManager.SpotlightCallback =
        object : SpotlightManager.SpotlightCallback {
            override fun onResponse(
                manager: SpotlightManager,
                spotlightArticle: SpotlightArticle
            ) {
                // Adapter and refresh-layout changes are posted to the main thread, whichever
                // thread the manager calls back on.
                runOnUiThread {
                    // nextUrl must be read before it is overwritten below. If it were updated
                    // first, a first-page response that has more pages after it would be appended
                    // to the old items instead of replacing them.
                    if (nextUrl != null) {
                        adapter.addData(spotlightArticle.spotlight_articles)
                    } else {
                        spotlightList = spotlightArticle.spotlight_articles
                        adapter.setNewData(spotlightList)
                    }

                    nextUrl = spotlightArticle.next_url

                    refreshLayout.isRefreshing = false

                    // With no next URL, loading more is ended so the listener stops firing.
                    // Otherwise the module is marked done and can fire again at the end of the
                    // list.
                    if (spotlightArticle.next_url == null) {
                        adapter.loadMoreModule?.loadMoreEnd(false)
                    } else {
                        adapter.loadMoreModule?.loadMoreComplete()
                    }
                }
            }

            // nextUrl is left unchanged, so the next load-more asks for the same page again.
            override fun onFailure(manager: SpotlightManager, exception: Exception) {
                runOnUiThread {
                    refreshLayout.isRefreshing = false
                    adapter.loadMoreModule?.loadMoreComplete()
                }
            }
        }

    // Network Request.

    fun startLoading() {
        // Each load makes a fresh Authorize and builds a new SpotlightManager from the one the
        // callback returns, so every request uses the result of the latest authorizeIfNeeded call.
        Authorize(this).authorizeIfNeeded(object : Authorize.AuthorizeCallback {
            override fun onResponse(authorize: Authorize, oauth: Oauth) {
                spotlightManager = SpotlightManager(authorize)

                if (nextUrl == null) {
                    spotlightManager.requestSpotlightArticles(spotlightCallback)
                } else {
                    spotlightManager.next(nextUrl, spotlightCallback)
                }
            }

            // An authorization failure makes no request and resets the spinner and load-more state
            // the same way a request failure does.
            override fun onFailure(authorize: Authorize, exception: Exception) {
                runOnUiThread {
                    refreshLayout.isRefreshing = false
                    adapter.loadMoreModule?.loadMoreComplete()
                }
            }
        })

    }

}
