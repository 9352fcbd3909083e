/*
 * Shows the day's trending tags in a three-column staggered grid and opens a search for a tag when
 * its cell is tapped. onCreate inflates the binding, wires the toolbar, back button and list, and
 * then starts loading. Loading first runs authorizeIfNeeded, then asks TrendingTagManager for
 * tags, and the callback swaps in the new list on the UI thread. The list field backs both the
 * adapter and the click handler, so the two are replaced together.
 */
package com.welmelio.home.client.finding

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welmelio.home.R
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.home.client.search.SearchResultActivity
import com.welmelio.home.client.search.TrendingTagAdapter
import com.welmelio.home.databinding.ActivityEveryTagListBinding
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.trendingtag.TrendingTag
import com.welmelio.pixivhelper.trendingtag.TrendingTagManager
import com.welmelio.pixivhelper.trendingtag.TrendingTags
import com.welmelio.pixivhelper.user.Oauth
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator

class EveryTagActivity : BaseActivity() {
    /**
     * Kept as a field because the response callback feeds new data straight into it rather than
     * into the animating wrapper made in setupViews.
     */
    private var adapter = TrendingTagAdapter()
    /**
     * Starts empty and is replaced, not appended to, on each successful response; the click
     * listener indexes into it, so it has to stay the same list the adapter shows.
     */
    private var trendingTagEntityArrayList = ArrayList<TrendingTag>()
    private var layoutManager =
        StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
    /**
     * Assigned in onCreate and assigned again in startLoading once authorization succeeds.
     */
    private lateinit var trendingTagManager: TrendingTagManager
    private lateinit var binding: ActivityEveryTagListBinding
    private lateinit var recyclerView: RecyclerView
    private lateinit var backButton: ImageButton
    private lateinit var toolbar: Toolbar
    private lateinit var titleTextView: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val authorize = Authorize(this)
        trendingTagManager = TrendingTagManager(authorize)
        binding = ActivityEveryTagListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // bindViews must come before setupViews, which uses the lateinit views; startLoading comes
        // last so the adapter is attached before any response arrives.
        bindViews()
        setupViews()
        startLoading()
    }

    private fun bindViews() {
        recyclerView = binding.recyclerView
        toolbar = binding.toolbar
        backButton = binding.backButton
        titleTextView = binding.title
    }

    private fun setupViews() {
        setSupportActionBar(toolbar)
        // The visible title is titleTextView from the layout, so the action bar's own title is
        // hidden.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        backButton.setOnClickListener { finish() }
        titleTextView.text = getString(R.string.every_day_tag)
        recyclerView.layoutManager = layoutManager
        val adapterWithAnimation = SlideInBottomAnimationAdapter(adapter)
        recyclerView.adapter = adapterWithAnimation
        recyclerView.itemAnimator = SlideInUpAnimator()
        backButton.setOnClickListener {
            finish()
        }
        // position indexes the tag list: tapping the third cell (position 2) opens a search with
        // trendingTagEntityArrayList[2].tag in the "word" extra.
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this@EveryTagActivity, SearchResultActivity::class.java)
            intent.putExtra("word", trendingTagEntityArrayList[position].tag)
            this@EveryTagActivity.startActivity(intent)
        }
    }

    private val trendingTagCallback: TrendingTagManager.TrendingTagCallback =
        object : TrendingTagManager.TrendingTagCallback {
            override fun onResponse(manager: TrendingTagManager, trendingTags: TrendingTags) {
                // The list and the adapter are updated together inside runOnUiThread, so the click
                // handler never indexes a list other than the one on screen.
                runOnUiThread {
                    trendingTagEntityArrayList = trendingTags.trendTags
                    adapter.setNewData(trendingTagEntityArrayList)
                }
            }

            // On a failed request only a short toast is shown and the current list is left as it
            // is.
            override fun onFailure(manager: TrendingTagManager, exception: Exception) {
                runOnUiThread {
                    Toast.makeText(
                        this@EveryTagActivity,
                        exception.localizedMessage,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

    /**
     * The request goes out only after authorization succeeds, through a new manager built from the
     * Authorize handed to the callback.
     */
    fun startLoading() {
        val authorize = Authorize(this)
        authorize.authorizeIfNeeded(object : Authorize.AuthorizeCallback {
            override fun onResponse(authorize: Authorize, oauth: Oauth) {
                trendingTagManager = TrendingTagManager(authorize)
                trendingTagManager.requestTrendingTag(trendingTagCallback)
            }

            // Authorization failure shows a toast and no tag request is made, so the grid keeps
            // its empty starting list.
            override fun onFailure(authorize: Authorize, exception: Exception) {
                runOnUiThread {
                    Toast.makeText(
                        this@EveryTagActivity,
                        exception.localizedMessage,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        })
    }
}
