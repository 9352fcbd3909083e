/*
 * Hosts a four-page search screen: three SearchResultFragment pages sorted newest-first,
 * oldest-first and most-popular, plus a SearchUserResultFragment page, shown in a ViewPager with
 * titled sliding tabs. The starting keyword and target come from intent extras and are copied into
 * each page before the adapter is built. Submitting a query pushes the new word into every page
 * and reloads each one. The options dialog's SearchMenuHelper calls back into onResearch, which
 * copies the filters into the illust pages and reloads all pages.
 */
package com.welmelio.home.client.search

import android.app.AlertDialog
import android.os.Bundle
import android.widget.ImageButton
import androidx.appcompat.widget.SearchView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.KeyboardUtils
import com.welmelio.home.R
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.home.client.base.BaseFragment
import com.welmelio.home.client.ranking.ViewPagerAdapter
import com.welmelio.home.databinding.ActivitySearchResultBinding
import com.flyco.tablayout.SlidingTabLayout

class SearchResultActivity : BaseActivity(), ViewPager.OnPageChangeListener,
    SearchMenuHelper.SearchMenuHelperListener {

    companion object {
        const val ARGUMENT_WORD = "word"
        const val ARGUMENT_TARGET = "target"
    }

    private var word: String? = null

    /**
     * The setter pushes the new value into every SearchResultFragment already in fragments. When
     * onCreate assigns the intent target, the list is still empty, so setupViewPager copies it
     * into the pages by hand.
     */
    private var targetSearchOption: TargetSearchOption? = null
        set(value) {
            field = value
            fragments.forEach { fragment ->
                if (fragment is SearchResultFragment) {
                    fragment.targetSearchOption = targetSearchOption
                }
            }
        }

    /**
     * The order of this list is the page order, and it must match the order of the tab titles
     * given to slidingTabLayout.
     */
    private val fragments: MutableList<BaseFragment> = mutableListOf()
    private val newSearchResultFragment = SearchResultFragment()
    private val oldSearchResultFragment = SearchResultFragment()
    private val popularResultFragment = SearchResultFragment()
    private val searchUserResultFragment = SearchUserResultFragment()
    private lateinit var binding: ActivitySearchResultBinding

    private lateinit var viewPager: ViewPager
    private lateinit var viewPagerAdapter: ViewPagerAdapter

    private lateinit var searchView: SearchView
    private lateinit var searchOptionsButton: ImageButton
    private lateinit var slidingTabLayout: SlidingTabLayout

    private var helper: SearchMenuHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent != null) {
            word = intent.getStringExtra(ARGUMENT_WORD)
            val target = intent.getStringExtra(ARGUMENT_TARGET)
            if (target != null) {
                // valueOf throws IllegalArgumentException if the extra is not the exact name of a
                // TargetSearchOption constant.
                targetSearchOption = TargetSearchOption.valueOf(target)
            }
        }

        binding = ActivitySearchResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindView()
        setupView()
        word?.let {
            // Passing false only fills the box and does not submit, because the pages already hold
            // this word and load it themselves once their views exist.
            searchView.setQuery(word, false)
            KeyboardUtils.hideSoftInput(this)
        }
    }

    private fun bindView() {
        searchView = binding.searchView
        searchOptionsButton = binding.searchOption
        slidingTabLayout = binding.slidingTabLayout
        viewPager = binding.viewPager
        // There are four pages, so a limit of 4 keeps every page's fragment alive, and later
        // searches reach pages that are not on screen.
        viewPager.offscreenPageLimit = 4
        setupViewPager()
    }


    private fun setupViewPager() {
        newSearchResultFragment.apply {
            sortSearchOption = SortSearchOption.date_desc
            word = this@SearchResultActivity.word
            targetSearchOption = this@SearchResultActivity.targetSearchOption
            fragments.add(this)
        }
        oldSearchResultFragment.apply {
            sortSearchOption = SortSearchOption.date_asc
            word = this@SearchResultActivity.word
            targetSearchOption = this@SearchResultActivity.targetSearchOption
            fragments.add(this)
        }
        popularResultFragment.apply {
            sortSearchOption = SortSearchOption.popular_desc
            word = this@SearchResultActivity.word
            targetSearchOption = this@SearchResultActivity.targetSearchOption
            fragments.add(this)
        }
        searchUserResultFragment.apply {
            word = this@SearchResultActivity.word
            fragments.add(this)
        }
        viewPagerAdapter = ViewPagerAdapter(supportFragmentManager, fragments)
        viewPager.adapter = viewPagerAdapter
        viewPager.addOnPageChangeListener(this)
        // Title order follows fragments: newest, oldest, featured, then the user page.
        slidingTabLayout.setViewPager(
            viewPager, arrayOf(
                R.string.from_new_to_old,
                R.string.from_old_to_new,
                R.string.featured,
                R.string.painter
            ).map { getString(it) }
                .toTypedArray()
        )

    }


    private fun setupView() {

        // Each click builds a new SearchMenuHelper, which serves as the dialog's content view and
        // as its OK-button listener. The listener is set after show() but before OK can be
        // pressed, so onResearch is reached in time.
        searchOptionsButton.setOnClickListener {
            AlertDialog.Builder(this).apply {
                SearchMenuHelper(context).also {
                    helper = it
                    setTitle(R.string.search_menu_title)
                    setView(it.view)
                    setPositiveButton(android.R.string.ok, it)
                }
                show()
            }
            helper?.listener = this
        }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                startSearch(query)
                // Returning false leaves the SearchView's own default submit handling in place
                // after the search starts.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }

        })
    }

    /**
     * On SearchResultFragment, setting word also clears nextUrl, so the reload starts from the
     * first page instead of continuing the old query.
     */
    private fun startSearch(word: String) {
        fragments.forEach { fragment ->
            if (fragment is SearchResultFragment) {
                fragment.apply {
                    this.word = word
                    // The refresh layout is null while a page has no view; in that case only the
                    // load is started and no spinner is shown.
                    refreshLayout?.let {
                        it.isRefreshing = true
                    }
                    startLoading()
                }
            }
            if (fragment is SearchUserResultFragment) {
                fragment.apply {
                    this.word = word
                    smartRefreshLayout?.let {
                        it.isRefreshing = true
                    }
                    startLoading()
                }
            }
        }
    }


    /**
     * Same as startSearch but keeps each page's current word. It does not reset nextUrl, so
     * callers that want a fresh first page must clear it first, as onResearch does.
     */
    fun startLoading() {
        fragments.forEach { fragment ->
            if (fragment is SearchResultFragment) {
                fragment.apply {
                    refreshLayout?.let {
                        it.isRefreshing = true
                    }
                    startLoading()
                }
            }
            if (fragment is SearchUserResultFragment) {
                fragment.apply {
                    smartRefreshLayout?.let {
                        it.isRefreshing = true
                    }
                    startLoading()
                }
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    /**
     * The duration argument is not read here; the illust pages take their date range from Settings
     * when they load.
     */
    override fun onResearch(
        duration: SearchDuration?,
        searchOption: TargetSearchOption?,
        searchRank: String?,
        bookmarkLimitEnable: Boolean,
        bookmarkCountLimit: Int
    ) {
        // Going through the property setter also copies the target into every illust page.
        targetSearchOption = searchOption
        fragments.forEach { fragment ->
            if (fragment is SearchResultFragment) {
                fragment.apply {
                    this.bookmarkCountLimit = bookmarkCountLimit
                    this.bookmarkLimitEnable = bookmarkLimitEnable
                    // Clearing nextUrl makes the following startLoading build a new search with
                    // the new filters instead of fetching the next page of the old results.
                    nextUrl = null
                    this.searchRank = searchRank
                }
            }
        }
        startLoading()
    }
}
