/*
 * Shows a search screen with a query box, a two-row horizontal grid of trending tags, and a button
 * that opens a search-options dialog. onCreate inflates the binding, copies the views into fields,
 * wires the listeners, then starts loading. Authorization runs first, and only when it succeeds is
 * a TrendingTagManager asked for tags; the result replaces the adapter data on the UI thread.
 * Submitting a query and tapping a tag both go through startSearch, which opens
 * SearchResultActivity with the word under the "word" extra.
 */
package com.welmelio.home.client.search

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.welmelio.home.R
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.home.databinding.ActivitySearchHistoryBinding
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.trendingtag.TrendingTag
import com.welmelio.pixivhelper.trendingtag.TrendingTagManager
import com.welmelio.pixivhelper.trendingtag.TrendingTags
import com.welmelio.pixivhelper.user.Oauth
import com.chad.library.adapter.base.BaseQuickAdapter

class SearchHistoryActivity : BaseActivity() {

    private lateinit var searchView: SearchView
    private lateinit var recommendRecyclerView: RecyclerView
    private lateinit var searchOptionsButton: ImageButton
    private lateinit var historyRecyclerView: RecyclerView

    private lateinit var trendingTagManager: TrendingTagManager
    /**
     * With two spans and horizontal orientation, the tags fill two rows that scroll sideways.
     */
    private val recommendLayoutManager = StaggeredGridLayoutManager(2, RecyclerView.HORIZONTAL)
    private val trendingTagAdapter = TrendingTagAdapter()
    private lateinit var binding: ActivitySearchHistoryBinding
    /**
     * The tag click handler indexes this list, so it must hold the same data the adapter shows.
     */
    private var trendingTagEntityArrayList = ArrayList<TrendingTag>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here so the lateinit field is set before any use; startLoading replaces it once
        // authorization succeeds.
        trendingTagManager = TrendingTagManager(Authorize(this))
        binding = ActivitySearchHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // bindView must run before setupView, because setupView reads the lateinit view fields and
        // would throw UninitializedPropertyAccessException if they were not yet set.
        bindView()
        setupView()
        startLoading()
    }

    private fun bindView() {
        searchView = binding.searchView
        recommendRecyclerView = binding.recommendTags
        historyRecyclerView = binding.historyList
        searchOptionsButton = binding.searchOption
    }

    private fun setupView() {
        recommendRecyclerView.layoutManager = recommendLayoutManager
        recommendRecyclerView.adapter = trendingTagAdapter
        // Together these keep the search box expanded and ready for typing instead of collapsed to
        // an icon.
        searchView.isIconified = false
        searchView.setIconifiedByDefault(false)
        searchView.onActionViewExpanded()
        // Pressing OK runs the helper's onClick, which saves the chosen options to Settings. No
        // listener is attached here, so no re-search callback fires.
        searchOptionsButton.setOnClickListener { v: View? ->
            val builder = AlertDialog.Builder(this@SearchHistoryActivity)
            val helper = SearchMenuHelper(builder.context)
            builder.setTitle(R.string.search_menu_title)
                .setView(helper.view)
                .setPositiveButton(android.R.string.ok, helper)
                .show()
        }
        // The position maps straight into trendingTagEntityArrayList, which onResponse keeps in
        // step with the adapter's data.
        trendingTagAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>?, _: View?, position: Int ->
            startSearch(
                trendingTagEntityArrayList[position].tag
            )
        }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                startSearch(query)
                // Returning false leaves the SearchView's own submit handling in place after the
                // new screen is started.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
        })
    }

    private fun startSearch(word: String) {
        // Hides the keyboard before leaving, so it does not stay over the next screen.
        KeyboardUtils.hideSoftInput(this)
        val intent = Intent(this, SearchResultActivity::class.java)
        intent.putExtra("word", word)
        startActivity(intent)
    }

    private fun startLoading() {
        // Both callbacks post their UI work through runOnUiThread, so they do not assume they are
        // called on the main thread.
        Authorize(this).authorizeIfNeeded(object : Authorize.AuthorizeCallback {
            override fun onFailure(authorize: Authorize, exception: Exception) {
                runOnUiThread {
                    Toast.makeText(
                        this@SearchHistoryActivity,
                        exception.localizedMessage,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onResponse(authorize: Authorize, oauth: Oauth) {
                // The manager is rebuilt from the Authorize instance that just succeeded, and only
                // then are tags requested.
                trendingTagManager = TrendingTagManager(authorize)
                trendingTagManager.requestTrendingTag(trendingTagCallback)
            }
        })
    }

    /**
     * Created when the activity is constructed, so it already exists when startLoading hands it to
     * the manager.
     */
    private val trendingTagCallback: TrendingTagManager.TrendingTagCallback = object : TrendingTagManager.TrendingTagCallback {
        override fun onFailure(manager: TrendingTagManager, exception: Exception) {
            runOnUiThread {
                Toast.makeText(
                    this@SearchHistoryActivity,
                    exception.localizedMessage,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        override fun onResponse(manager: TrendingTagManager, trendingTags: TrendingTags) {
            runOnUiThread {
                // The field and the adapter are updated together on the UI thread, so a tapped
                // position always indexes the list currently shown.
                trendingTagEntityArrayList = trendingTags.trendTags
                trendingTagAdapter.setNewData(trendingTagEntityArrayList)
            }
        }
    }

    /**
     * Inflates R.menu.search into the bar and returns the superclass result.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search, menu)
        return super.onCreateOptionsMenu(menu)
    }
}
