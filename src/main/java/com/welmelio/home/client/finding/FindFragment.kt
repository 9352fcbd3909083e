/*
 * Shows a gallery of illusts from followed users under a header that holds a spotlight carousel, a
 * count of today's uploads and a follow-level switch. The first onResume builds the Authorize and
 * SpotlightManager, loads spotlight articles and starts the first page. Later pages follow
 * nextUrl, which lives in the base gallery. selectIllust counts each batch's uploads from today
 * before handing the batch back to the base class. Changing the follow level clears nextUrl and
 * reloads from page one, while isLoaded keeps the initial load to one run per fragment instance.
 */
package com.welmelio.home.client.finding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.blankj.utilcode.util.TimeUtils
import com.welmelio.home.R
import com.welmelio.home.client.base.BaseGalleryFragment
import com.welmelio.home.databinding.FragmentFindBinding
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.Restrict
import com.welmelio.pixivhelper.illust.IllustManager
import com.welmelio.pixivhelper.illust.Illusts
import com.welmelio.pixivhelper.spotlight.SpotlightArticle
import com.welmelio.pixivhelper.spotlight.SpotlightManager
import com.welmelio.pixivhelper.user.Oauth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FindFragment : BaseGalleryFragment(), FindHeaderView.FindHeaderViewListener {
    private lateinit var authorize: Authorize
    /**
     * Follow level sent with the first-page request; starts public and changes only through
     * changeFollowLevel.
     */
    private var restrict = Restrict.pub
    /**
     * Set after the first load in onResume, so coming back to this fragment does not start loading
     * again.
     */
    private var isLoaded = false
    private lateinit var findHeaderView: FindHeaderView
    private lateinit var spotlightManager: SpotlightManager
    private lateinit var binding: FragmentFindBinding

    /**
     * Stops the refresh spinner when there is nothing to show; the change goes through
     * runOnUiThread on the activity.
     */
    override fun setEmptyStatus() {
        activity?.runOnUiThread { refreshLayout?.isRefreshing = false }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // recyclerView and refreshLayout are base-class fields, filled here so they already exist
        // when super.onViewCreated runs.
        binding = FragmentFindBinding.inflate(inflater, container, false)
        recyclerView = binding.recyclerView
        refreshLayout = binding.refreshLayout
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The header and managers are built only when a context is attached; findHeaderView is
        // lateinit, so the listener line below depends on this branch having run.
        val context = context
        if (context != null) {
            authorize = Authorize(context)
            spotlightManager = SpotlightManager(authorize)
            findHeaderView = FindHeaderView(context)
        }
        findHeaderView.setListener(this)
        binding.floatingActionButton.setOnClickListener { recyclerView?.scrollToPosition(0) }
        // super runs last, after findHeaderView exists, so getHeaderView has a header to return.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onRefreshing() {
        super.onRefreshing()
        // A pull-to-refresh also fetches the spotlight articles again.
        startLoadingSpotlight()
    }

    override fun onResume() {
        super.onResume()
        if (isLoaded || context == null) {
            return
        }
        // requireContext cannot throw here, because the guard above returns on a null context.
        authorize = Authorize(requireContext())
        spotlightManager = SpotlightManager(authorize)
        startLoadingSpotlight()
        startLoading()
        refreshLayout?.isRefreshing = true
        isLoaded = true
    }

    override fun onUserLogin(isLogin: Boolean) {
        super.onUserLogin(isLogin)
        startLoadingSpotlight()
    }

    override fun getHeaderView(): View {
        return findHeaderView
    }

    private fun startLoadingSpotlight() {
        // Spotlight needs a logged-in user; when no one is logged in, no request is made and the
        // carousel keeps what it has.
        if (!Authorize.isLogin(context)) return
        spotlightManager.requestSpotlightArticles(object : SpotlightManager.SpotlightCallback {
            override fun onResponse(
                manager: SpotlightManager,
                spotlightArticle: SpotlightArticle
            ) {
                activity?.runOnUiThread {
                    findHeaderView.spotlightCarouselView.spotlightArticle =
                        spotlightArticle
                }
            }

            override fun onFailure(manager: SpotlightManager, exception: Exception) {
                activity?.runOnUiThread {
                    Toast.makeText(
                        context,
                        exception.localizedMessage,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    /**
     * A null nextUrl means page one for the current restrict; otherwise the URL held in nextUrl is
     * fetched.
     */
    override fun startLoading(isLoadingMore: Boolean) {
        authorize.authorizeIfNeeded(object : Authorize.AuthorizeCallback {
            override fun onResponse(authorize: Authorize, oauth: Oauth) {
                val illustManager = IllustManager(authorize)
                if (nextUrl == null) {
                    illustManager.follow(restrict, illustsCallback)
                } else {
                    illustManager.nextpage(nextUrl, illustsCallback)
                }
            }

            // Authorization failure switches the screen to its login status on the UI thread
            // instead of loading.
            override fun onFailure(authorize: Authorize, exception: Exception) {
                activity?.runOnUiThread {
                    setLoginStatus()
                }
            }
        })
    }

    override suspend fun selectIllust(illusts: Illusts): Illusts {
        // Count the illusts created today and show the number in the header
        var updateCount = 0
        // The count covers only this batch and overwrites the header each time: if a page holds 30
        // illusts and 4 were created today, the header shows 4. Illusts with no creation date are
        // not counted.
        for (illust in illusts.illusts) {
            if (illust.createDate()?.let { TimeUtils.isToday(it) } == true) {
                updateCount++
            }
        }
        // The header text is a view, so it is set on the main dispatcher before the batch is
        // passed on.
        withContext(Dispatchers.Main) {
            findHeaderView.todayUpdateTextView.text =
                getString(R.string.today_update, updateCount)
        }
        return super.selectIllust(illusts)
    }

    override fun changeFollowLevel(headerView: FindHeaderView, restrict: Restrict) {
        // Only a real change reloads: nextUrl is cleared so startLoading fetches page one with the
        // new restrict, and the spinner shows until it arrives.
        if (this.restrict !== restrict) {
            this.restrict = restrict
            nextUrl = null
            refreshLayout?.isRefreshing = true
            startLoading()
        }
    }
}
