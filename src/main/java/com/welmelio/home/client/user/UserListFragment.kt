/*
 * Shows a paged, pull-to-refresh grid of followed users for one Restrict value. startLoading
 * authorizes, then asks for either the first page or nextUrl. userPreviewsCallback then puts the
 * result into userListAdapter on the UI thread and records the following page's URL. nextUrl is
 * the shared paging state: null means the next load starts from the first page, and onRefresh
 * clears it. The adapter's load-more listener and the swipe refresh both lead back to
 * startLoading.
 */
package com.welmelio.home.client.user

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.welmelio.home.R
import com.welmelio.home.client.base.BaseFragment
import com.welmelio.home.client.profile.ProfileActivity
import com.welmelio.home.utils.ResourceUtils
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.Restrict
import com.welmelio.pixivhelper.user.Oauth
import com.welmelio.pixivhelper.user.UserPreview
import com.welmelio.pixivhelper.user.UserPreviews
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.floatingactionbutton.FloatingActionButton

open class UserListFragment : BaseFragment() {

    var recyclerView: RecyclerView? = null
    protected var toolbar: Toolbar? = null
    /**
     * Holds next_url from the last page received. It is replaced on every successful response and
     * left unchanged on failure, so a retry asks for the same page.
     */
    protected var nextUrl: String? = null
    protected var titleTextView: TextView? = null
    protected var backButton: ImageButton? = null
    protected var userListAdapter = UserListAdapter()
    var refreshLayout: SwipeRefreshLayout? = null
    protected var floatingActionButton: FloatingActionButton? = null
    protected var userProfileEntities: ArrayList<UserPreview> = arrayListOf()
    protected lateinit var layoutManager: StaggeredGridLayoutManager
    protected lateinit var authorize: Authorize

    /**
     * Before the view exists, titleTextView is null, so onViewCreated sets the title instead.
     */
    var restrict: Restrict = Restrict.pub
        set(value) {
            field = value
            titleTextView?.let {
                updateTitle()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_user_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        authorize = Authorize(requireContext())
        recyclerView = view.findViewById(R.id.recycler_view)
        toolbar = view.findViewById(R.id.toolbar)
        backButton = view.findViewById(R.id.back_button)
        floatingActionButton = view.findViewById(R.id.floatingActionButton)
        titleTextView = view.findViewById(R.id.title)
        refreshLayout = view.findViewById(R.id.refreshLayout)

        refreshLayout?.setOnRefreshListener {
            onRefresh()
        }

        (activity as AppCompatActivity?)?.let {
            it.setSupportActionBar(toolbar)
            it.supportActionBar?.setDisplayShowTitleEnabled(false)
        }
        updateTitle()
        setupView()
    }

    private fun updateTitle() {
        if (restrict == Restrict.pri) {
            titleTextView?.text = getString(R.string.my_follow_private)
        } else {
            titleTextView?.text = getString(R.string.my_follow_public)
        }
    }

    protected fun setupView() {
        val spanCount: Int = ResourceUtils.spotlightSpanCount(context)
        layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)

        backButton?.let {
            it.setOnClickListener {
                activity?.finish()
            }
        }

        floatingActionButton?.let {
            it.setOnClickListener {
                recyclerView?.scrollToPosition(0)
            }
        }

        recyclerView?.let {
            it.layoutManager = layoutManager
        }

        // Load-more reuses startLoading, which reads nextUrl to fetch the page after the last one
        // shown. Auto mode triggers it when the end of the list is reached.
        userListAdapter.animationEnable = true
        userListAdapter.loadMoreModule?.let {
            it.setOnLoadMoreListener {
                startLoading()
            }
        }
        userListAdapter.loadMoreModule?.isAutoLoadMore = true
        userListAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom)

        recyclerView?.let {
            it.adapter = userListAdapter
        }

        // Opens ProfileActivity with the tapped user's id under user_id. An entry without a user
        // opens nothing.
        userListAdapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            val intent = Intent(activity, ProfileActivity::class.java)
            val user = (baseQuickAdapter.getItem(position) as UserPreview).user
            user?.let {
                intent.putExtra("user_id", it.id)
                activity?.startActivity(intent)
            }
        }
    }

    open fun startLoading() {

        // A fresh Authorize is created for each load. An authorization failure goes to the same
        // failure handler as a failed request, so the spinner still stops.
        Authorize(requireContext()).authorizeIfNeeded(object : Authorize.AuthorizeCallback {

            override fun onResponse(authorize: Authorize, oauth: Oauth) {
                val id = oauth.user.id

                // Without a next page URL the list starts again from the first page
                if (nextUrl == null) {
                    authorize.following(id, restrict, userPreviewsCallback)
                } else {
                    authorize.nextpage(nextUrl, userPreviewsCallback)
                }
            }

            override fun onFailure(authorize: Authorize, exception: Exception) {
                userPreviewsCallback.onFailure(authorize, exception)
            }
        })
    }

    protected var userPreviewsCallback: Authorize.UserPreviewsCallback = object : Authorize.UserPreviewsCallback {
        override fun onResponse(authorize: Authorize, userPreviews: UserPreviews) {

            // activity is null once the fragment is detached, and then the result is dropped
            // without touching any views.
            activity?.runOnUiThread {

                // nextUrl still refers to the request just made. Non-null means a following page,
                // which is appended; null means the first page, which replaces the list. Example:
                // the first load sets the list and stores next_url, so the second load appends.
                if (nextUrl != null) {
                    userListAdapter.addData(userPreviews.user_previews)
                } else {
                    userListAdapter.setNewData(userPreviews.user_previews)
                }

                nextUrl = userPreviews.next_url
                refreshLayout?.isRefreshing = false

                // A missing next_url marks the list finished and stops further load-more.
                // Otherwise the load-more footer is reset for the next page.
                if (userPreviews.next_url == null) {
                    userListAdapter.loadMoreModule?.loadMoreEnd()
                } else {
                    userListAdapter.loadMoreModule?.loadMoreComplete()
                }
            }
        }

        override fun onFailure(authorize: Authorize, exception: Exception) {
            activity?.runOnUiThread {
                refreshLayout?.isRefreshing = false
                // loadMoreComplete rather than loadMoreEnd keeps load-more available, so the same
                // page can be requested again.
                userListAdapter.loadMoreModule?.loadMoreComplete()
            }
        }

    }

    protected fun onRefresh() {
        // Clearing nextUrl makes the next response replace the list with the first page instead of
        // appending.
        nextUrl = null
        startLoading()
    }
}
