/*
 * Shows user search results in a staggered grid with pull-to-refresh and paging. startLoading
 * first makes sure the app is authorized, then either looks up one profile when the word is all
 * digits or calls the user search endpoint. Both paths end in userPreviewsCallback, which on the
 * UI thread replaces or appends adapter rows, stores the server's next_url and ends or completes
 * load-more. nextUrl is the shared paging state: null means start from the first page, and both
 * setting word and pull-to-refresh reset it. onViewCreated must run before any load, because
 * setupView attaches the adapter and listeners.
 */
package com.welmelio.home.client.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.welmelio.home.client.base.BaseFragment
import com.welmelio.home.client.profile.ProfileActivity
import com.welmelio.home.client.user.UserListAdapter
import com.welmelio.home.databinding.FragmentSearchUserListBinding
import com.welmelio.home.utils.ResourceUtils
import com.welmelio.home.utils.isAllDigit
import com.welmelio.home.widget.EmptyView
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.Hostname
import com.welmelio.pixivhelper.PixivHelperService
import com.welmelio.pixivhelper.Restrict
import com.welmelio.pixivhelper.user.Oauth
import com.welmelio.pixivhelper.user.UserPreview
import com.welmelio.pixivhelper.user.UserPreviews
import com.welmelio.pixivhelper.user.UserProfile
import com.chad.library.adapter.base.BaseQuickAdapter

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator

import okhttp3.HttpUrl

class SearchUserResultFragment : BaseFragment() {

    private lateinit var binding : FragmentSearchUserListBinding
    private lateinit var recyclerView: RecyclerView
    var smartRefreshLayout: SwipeRefreshLayout? = null
    private lateinit var layoutManager: StaggeredGridLayoutManager

    private var authorize: Authorize? = null

    /**
     * Clearing nextUrl makes the next startLoading fetch page one of the new word instead of
     * continuing the previous query's pages.
     */
    var word: kotlin.String? = null
        set(value) {
            nextUrl = null
            field = value
        }
    private var nextUrl: kotlin.String? = null
    private var userProfileEntities = ArrayList<UserPreview>()
    private var userListAdapter = UserListAdapter()
    var restrict = Restrict.pub

    /**
     * Serves the all-digit path: a failure stops the spinner and shows the error as a toast.
     */
    private val userProfileCallback = object : Authorize.UserProfileCallback {
        override fun onFailure(authorize: Authorize, exception: Exception) {
            activity?.let {
                it.runOnUiThread {
                    smartRefreshLayout?.isRefreshing = false
                    Toast.makeText(it, exception.localizedMessage, Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Wraps the single profile into a one-entry preview list
        override fun onResponse(authorize: Authorize, userProfile: UserProfile) {
            val userPreviews = UserPreviews()
            userPreviews.user_previews = ArrayList()
            val userPreview = UserPreview()
            userPreview.user = userProfile.user
            userPreview.illusts = ArrayList()
            userPreviews.user_previews.add(userPreview)
            // Passing the wrapped profile through userPreviewsCallback gives the id lookup the
            // same replace, empty-view and load-more handling as a text search.
            userPreviewsCallback.onResponse(authorize, userPreviews)
        }
    }
    /**
     * On failure it only stops the spinner and marks load-more complete, so the footer can trigger
     * another attempt; no toast is shown here.
     */
    private var userPreviewsCallback: Authorize.UserPreviewsCallback = object : Authorize.UserPreviewsCallback {
        override fun onFailure(authorize: Authorize, exception: Exception) {
            activity?.let {
                it.runOnUiThread {
                    smartRefreshLayout?.isRefreshing = false
                    userListAdapter.loadMoreModule?.loadMoreComplete()
                }
            }
        }

        override fun onResponse(
            authorize: Authorize,
            userPreviews: UserPreviews
        ) {
            activity?.let {
                it.runOnUiThread {
                    // A non-null nextUrl means this response is a following page, so rows are
                    // appended. Null means a first page or refresh, so rows are replaced, and an
                    // empty result shows EmptyView.
                    if (nextUrl != null) {
                        userListAdapter.addData(userPreviews.user_previews)
                    } else {
                        userListAdapter.setNewData(userPreviews.user_previews)
                        if (userPreviews.user_previews.isEmpty()) {
                            context?.let {
                                userListAdapter.setEmptyView(EmptyView(it))
                            }
                        }
                    }
                    // This must come after the branch above, which reads the old value to decide
                    // between append and replace. For example, a first page with a next_url stores
                    // it, and the next scroll then appends.
                    nextUrl = userPreviews.next_url
                    smartRefreshLayout?.isRefreshing = false
                    // With no further page, loadMoreEnd stops more load-more triggers. Otherwise
                    // loadMoreComplete readies the footer to request the page stored in nextUrl.
                    if (userPreviews.next_url == null) {
                        userListAdapter.loadMoreModule?.loadMoreEnd()
                    } else {
                        userListAdapter.loadMoreModule?.loadMoreComplete()
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSearchUserListBinding.inflate(inflater, container,false)
        recyclerView = binding.recyclerView
        // smartRefreshLayout is nullable and assigned only here, so the callbacks reach it with
        // safe calls.
        smartRefreshLayout = binding.refreshLayout
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The column count for the vertical staggered grid comes from ResourceUtils for the
        // current context.
        val spanCount = ResourceUtils.spotlightSpanCount(context)
        layoutManager = StaggeredGridLayoutManager(
            spanCount,
            StaggeredGridLayoutManager.VERTICAL
        )
        authorize = Authorize(requireContext())
        // Clearing nextUrl before loading makes the callback replace the list rather than append
        // to it.
        smartRefreshLayout?.setOnRefreshListener {
            nextUrl = null
            startLoading()
        }
        setupView()
        // Starts the first load; while word is null, no request is made.
        startLoading()
    }

    private fun setupView() {
        recyclerView.layoutManager = layoutManager
        userListAdapter.loadMoreModule?.isEnableLoadMore = true
        // Load-more reuses startLoading, which follows nextUrl because it stays non-null after a
        // page that had a next_url.
        userListAdapter.loadMoreModule?.setOnLoadMoreListener {
            startLoading()
        }
        userListAdapter.animationEnable = true
        userListAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom)
        recyclerView.adapter = userListAdapter
        recyclerView.itemAnimator = SlideInUpAnimator()

        // Opens ProfileActivity with the user's id as the "user_id" extra. Nothing happens when
        // the activity is gone or the preview has no user.
        userListAdapter.setOnItemClickListener { adapter, view, position ->
            (activity as AppCompatActivity?)?.let {
                val intent = Intent(it, ProfileActivity::class.java)
                val userPreview = adapter.getItem(position) as UserPreview
                userPreview.user?.let { user ->
                    intent.putExtra("user_id", user.id)
                    it.startActivity(intent)
                }
            }
        }
    }

    fun startLoading() {
        context?.let {
            // Every load first goes through authorizeIfNeeded, and the request is sent only from
            // its onResponse, using the Authorize that this callback passes in.
            Authorize(it).authorizeIfNeeded(object : Authorize.AuthorizeCallback {
                override fun onFailure(authorize: Authorize, exception: Exception) {
                    activity?.let {
                        it.runOnUiThread {
                            smartRefreshLayout?.isRefreshing = false
                            Toast.makeText(it, exception.localizedMessage, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onResponse(authorize: Authorize, oauth: Oauth) {
                    word?.let { word ->
                        // An all-digit search word is looked up as a user id
                        if (word.isAllDigit()) {
                            // For example, the word "123" requests profile 123 instead of running
                            // a text search.
                            authorize.profile(word.toInt(), userProfileCallback)
                        } else {
                            val httpUrlBuilder = HttpUrl.Builder()
                                .scheme(PixivHelperService.getInstance().scheme())
                                .host(Hostname.app_api_pixiv_net.host)
                                .addPathSegments("v1/search/user")
                                .addQueryParameter("filter", "for_ios")
                                .addQueryParameter("word", word)
                            if (PixivHelperService.getInstance().isUseProxy) {
                                httpUrlBuilder.port(8091)
                            }
                            val url = httpUrlBuilder.toString()
                            // The built URL is used only for the first page. Later pages use
                            // nextUrl exactly as the server returned it.
                            if (nextUrl == null) {
                                authorize.users(url, userPreviewsCallback)
                            } else {
                                authorize.nextpage(nextUrl, userPreviewsCallback)
                            }
                        }
                    }
                }
            })
        }
    }
}
