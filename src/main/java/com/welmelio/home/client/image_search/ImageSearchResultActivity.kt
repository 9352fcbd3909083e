/*
 * Shows a parcelled image search result in a staggered grid and lets the user switch between its
 * color and feature result pages. onCreate takes the SearchResult from the intent and keeps its
 * two page URLs. It then builds the views and, if the user is logged in, shows the items that
 * arrived with the intent. Changing the segment shows a progress dialog, cancels the previous load
 * and starts an IO coroutine that fetches the chosen URL, swaps the adapter data on the main
 * thread and dismisses the dialog. Tapping an item opens PhotoActivity for a pixiv illust id or
 * opens the item's URL in an external viewer.
 */
package com.welmelio.home.client.image_search

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welmelio.home.R
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.home.client.detail.PhotoActivity
import com.welmelio.home.databinding.ActivityImageSearchResultBinding
import com.welmelio.home.helper.Ascii2dImageSearchHelper
import com.welmelio.home.helper.SearchResult
import com.welmelio.home.helper.SearchResultItem
import com.welmelio.home.utils.ResourceUtils
import com.welmelio.home.widget.EmptyView
import com.welmelio.home.widget.LoginView
import com.welmelio.pixivhelper.Authorize
import com.chad.library.adapter.base.BaseQuickAdapter
import com.maning.mndialoglibrary.MProgressDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ImageSearchResultActivity : BaseActivity() {

    private lateinit var searchResult: SearchResult
    /**
     * Holds one of the companion constants. It starts as the color search and is changed only by
     * the segment listener before a load starts.
     */
    private var searchType = searchByColor
    /**
     * The fetch most recently started from the segment listener. It is cancelled before a
     * replacement starts and in onDestroy.
     */
    private var loadJob: Job? = null
    /**
     * Both URLs are read once in onCreate and never refreshed when searchResult is replaced, so
     * every switch fetches from the original pair.
     */
    private lateinit var colorUrl: String
    private lateinit var featureUrl: String

    private lateinit var binding: ActivityImageSearchResultBinding

    private val adapter = ImageSearchResultAdapter()
    private lateinit var loginView: LoginView
    private lateinit var emptyView: EmptyView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The `!!` throws if the activity is started without the extra; launchImageSearchResult is
        // the path that puts it there.
        searchResult = intent.getParcelableExtra(imageSearchResultKey)!!
        colorUrl = searchResult.colorUrl
        featureUrl = searchResult.featureUrl

        binding = ActivityImageSearchResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
        startLoading()
    }

    private fun setupViews() {
        loginView = LoginView(this)
        emptyView = EmptyView(this)

        adapter.run {
            animationEnable = true
            setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom)
        }

        binding.recyclerView.run {
            val layoutManager = StaggeredGridLayoutManager(
                ResourceUtils.getSpanCount(this@ImageSearchResultActivity),
                StaggeredGridLayoutManager.VERTICAL
            )
            // With no gap handling, the grid does not move items between columns to close gaps
            // left by cells of different heights.
            layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            this.layoutManager = layoutManager
            this.adapter = this@ImageSearchResultActivity.adapter
        }

        binding.backButton.setOnClickListener {
            finish()
        }

        binding.floatingActionButton.setOnClickListener {
            binding.recyclerView.scrollToPosition(0)
        }

        binding.typeSegmentGroup.setOnCheckedChangeListener { group, checkedId ->
            MProgressDialog.showProgress(this)
            when (checkedId) {
                R.id.search_by_color -> {
                    searchType = searchByColor
                }
                R.id.search_by_feature -> {
                    searchType = searchByFeature
                }
            }
            // Cancelling first stops an older fetch for the other segment from running on in the
            // background.
            loadJob?.cancel()
            loadJob = loadingSearchContent()
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            val target = adapter.getItem(position) as? SearchResultItem
            target?.let {
                val source = target.source.lowercase()

                // Sources are matched case-insensitively, so "Pixiv" becomes "pixiv" and takes
                // this branch even without an id. If parseIllustId then returns null, the tap does
                // nothing.
                if (source.contains("pixiv") || target.illustId != null) {
                    if (target.illustId != null) {
                        PhotoActivity.startActivityWithIllustId(this, target.illustId!!)
                    } else {
                        target.parseIllustId()?.let { id ->
                            PhotoActivity.startActivityWithIllustId(this, id)
                        }
                    }
                } else {
                    // A non-pixiv item with an empty URL ignores the tap.
                    if (target.url.isNotEmpty()) {
                        val uri = Uri.parse(target.url)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    private fun loadingSearchContent(): Job {
        // The scope is standalone and not bound to the activity, which is why onDestroy has to
        // cancel loadJob itself.
        return CoroutineScope(Dispatchers.IO).launch {
            when (searchType) {
                searchByColor -> {
                    if (colorUrl.isNotEmpty()) {
                        // A null result leaves both searchResult and the list unchanged. The
                        // dialog is still dismissed below.
                        Ascii2dImageSearchHelper.shared.loadResultUrl(colorUrl)?.let {
                            searchResult = it
                            // The list is changed on the main thread; this block runs on IO.
                            launch(Dispatchers.Main) { adapter.setNewData(it.items) }
                        }
                    }
                }

                searchByFeature -> {
                    if (featureUrl.isNotEmpty()) {
                        Ascii2dImageSearchHelper.shared.loadResultUrl(featureUrl)?.let {
                            searchResult = it
                            // The list is changed on the main thread; this block runs on IO.
                            launch(Dispatchers.Main) { adapter.setNewData(it.items) }
                        }
                    }
                }
            }

            // This runs on every path, including an empty URL or a null result, so the dialog
            // never stays open.
            launch(Dispatchers.Main) {
                MProgressDialog.dismissProgress()
            }
        }
    }

    /**
     * Only the intent's result is shown here; nothing is fetched until the segment changes. The
     * login check comes before the item check.
     */
    fun startLoading() {
        if (Authorize.isLogin(this)) {
            if (searchResult.items.isEmpty()) {
                setEmptyStatus()
            } else {
                adapter.setNewData(searchResult.items)
            }
        } else {
            setLoginStatus()
        }
    }

    override fun onDestroy() {
        // Cancelling here keeps a late fetch from touching the adapter after the activity has
        // gone.
        loadJob?.cancel()
        MProgressDialog.dismissProgress()
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The span count is recomputed from resources for the new configuration. The full refresh
        // then re-lays out the cells in the new columns.
        val spanCount = ResourceUtils.getSpanCount(this)
        (binding.recyclerView.layoutManager as? StaggeredGridLayoutManager)?.let {
            it.spanCount = spanCount
        }
        adapter.notifyDataSetChanged()
    }

    private fun setLoginStatus() {
        runOnUiThread {
            // The list is cleared first so that the login view appears in place of any items.
            adapter.setNewData(arrayListOf())
            adapter.setEmptyView(loginView)
        }
    }

    private fun setEmptyStatus() {
        runOnUiThread {
            adapter.setNewData(arrayListOf())
            adapter.setEmptyView(emptyView)
        }
    }

    companion object {
        private const val imageSearchResultKey = "imageSearchResultKey"
        private const val searchByColor = 0
        private const val searchByFeature = 1

        /**
         * Entry point that parcels the result into the extra that onCreate requires.
         */
        fun launchImageSearchResult(context: Context, searchResult: SearchResult) {
            val intent = Intent(context, ImageSearchResultActivity::class.java)
            intent.putExtra(imageSearchResultKey, searchResult)
            context.startActivity(intent)
        }
    }
}
