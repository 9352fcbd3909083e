/*
 * Lists the signed-in user's own uploaded works in a staggered grid, filtered by illust or manga
 * type, with pull-to-refresh and automatic paging. Every load first goes through Authorize. On
 * success, an IllustManager either fetches the first page from a URL built for the current type or
 * follows nextUrl to the next page, and both paths report to illustsCallback. nextUrl is the
 * shared state that steers the flow: clearing it starts over, and the callback checks it to decide
 * whether to replace or append items. Deletes started from WorkManagerAdapter come back through
 * its listener, which removes the item from the list.
 */
package com.welmelio.home.client.upload

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welmelio.home.R
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.home.client.detail.PhotoActivity
import com.welmelio.home.databinding.ActivityWorkManagerBinding
import com.welmelio.home.helper.IllustsDataHolder
import com.welmelio.home.utils.ResourceUtils
import com.welmelio.home.widget.EmptyView
import com.welmelio.home.widget.LoginView
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.Hostname
import com.welmelio.pixivhelper.PixivHelperService
import com.welmelio.pixivhelper.illust.Illust
import com.welmelio.pixivhelper.illust.IllustManager
import com.welmelio.pixivhelper.illust.Illusts
import com.welmelio.pixivhelper.user.Oauth
import com.chad.library.adapter.base.BaseQuickAdapter
import okhttp3.HttpUrl

class WorkManagerActivity : BaseActivity() {

    private lateinit var viewBinding: ActivityWorkManagerBinding
    /**
     * Link to the next page from the last response. While it is null, the next response replaces
     * the list instead of being appended to it.
     */
    var nextUrl: String? = null
    private lateinit var loginView: LoginView
    private lateinit var emptyView: EmptyView
    private var workManagerAdapter = WorkManagerAdapter()
    /**
     * Holds the last page received; each successful response replaces it.
     */
    var illusts = Illusts()
    /**
     * Sent as the "type" query parameter of the first-page URL. Only the segment group changes it,
     * and it restarts loading when it does.
     */
    var type = TYPE_ILLUST

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityWorkManagerBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        loginView = LoginView(this)
        emptyView = EmptyView(this)

        with(workManagerAdapter) {
            animationEnable = true
            setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom)
        }

        val mLayoutManager = StaggeredGridLayoutManager(
            ResourceUtils.getSpanCount(this),
            OrientationHelper.VERTICAL
        )
        // The value 0 turns off the layout manager's gap handling, so items are not moved between
        // spans to close gaps.
        mLayoutManager.gapStrategy = 0
        viewBinding.recyclerView.layoutManager = mLayoutManager
        viewBinding.recyclerView.adapter = workManagerAdapter

        viewBinding.refreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189))
        viewBinding.refreshLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { this@WorkManagerActivity.onRefreshing() })
        // Shows the spinner for the first load, which starts at the end of onCreate.
        viewBinding.refreshLayout.isRefreshing = true
        workManagerAdapter.loadMoreModule?.setOnLoadMoreListener {
            startLoading(isLoadingMore = true)
        }
        workManagerAdapter.loadMoreModule?.isAutoLoadMore = true
        // With this off, a first page too short to fill the screen does not trigger a nextpage
        // request on its own.
        workManagerAdapter.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        workManagerAdapter.setOnItemClickListener { adapter, view, position ->
            showImageDetail(adapter as WorkManagerAdapter, view, position)
        }
        // deleteWork calls this straight from its network callback, so the removal is posted to
        // the UI thread here.
        workManagerAdapter.listener = object : WorkManagerAdapter.WorkManagerListener {
            override fun deleteWorkSuccess(illust: Illust) {
                runOnUiThread {
                    workManagerAdapter.remove(illust)
                }
            }
        }

        viewBinding.backButton.setOnClickListener {
            finish()
        }
        viewBinding.floatingActionButton.setOnClickListener {
            viewBinding.recyclerView.scrollToPosition(0)
        }
        // nextUrl is cleared before loading so the new type's first page replaces the other type's
        // items instead of being appended to them.
        viewBinding.typeSegmentGroup.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.type_illust) {
                type = TYPE_ILLUST
                nextUrl = null
                viewBinding.refreshLayout.isRefreshing = true
                startLoading(isLoadingMore = false)
            } else if (checkedId == R.id.type_manga) {
                type = TYPE_MANGA
                nextUrl = null
                viewBinding.refreshLayout.isRefreshing = true
                startLoading(isLoadingMore = false)
            }
        }
        startLoading()
    }

    /**
     * Recomputes the span count for the new configuration, then rebinds every item so they lay out
     * in the new columns.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val mLayoutManager = viewBinding.recyclerView.layoutManager as StaggeredGridLayoutManager?
        mLayoutManager?.spanCount = ResourceUtils.getSpanCount(this)
        workManagerAdapter.notifyDataSetChanged()
    }

    /**
     * Clearing nextUrl makes the callback treat the response as a fresh first page.
     */
    private fun onRefreshing() {
        this.nextUrl = null
        startLoading()
    }

    /**
     * If authorization fails, the login view is shown instead. isLoadingMore picks between
     * building the first-page URL and following nextUrl. For example, type "manga" and user id 42
     * give v1/user/illusts?type=manga&filter=for_ios&user_id=42 on the service's scheme and host.
     */
    fun startLoading(isLoadingMore: Boolean = false) {
        Authorize(this).authorizeIfNeeded(object : Authorize.AuthorizeCallback {
            override fun onFailure(authorize: Authorize, exception: Exception) {
                setLoginStatus()
            }

            override fun onResponse(authorize: Authorize, oauth: Oauth) {
                val manager = IllustManager(authorize)
                if (!isLoadingMore) {
                    val url = HttpUrl.Builder()
                        .scheme(PixivHelperService.getInstance().scheme())
                        .host(Hostname.app_api_pixiv_net.host)
                        .addPathSegments("v1/user/illusts")
                        .addQueryParameter("type", type)
                        .addQueryParameter("filter", "for_ios")
                        .addQueryParameter("user_id", "" + authorize.oauth!!.user.id)
                    // In proxy mode the request goes to port 8091 instead of the scheme's default
                    // port.
                    if (PixivHelperService.getInstance().isUseProxy) {
                        url.port(8091)
                    }
                    manager.illusts(url.toString(), illustsCallback)
                } else {
                    // Follows the link that illustsCallback stored from the previous page.
                    manager.nextpage(nextUrl, illustsCallback)
                }
            }
        })
    }

    /**
     * Clears the list so the login view shows as the empty placeholder, and stops the spinner.
     */
    private fun setLoginStatus() {
        runOnUiThread {
            workManagerAdapter.setNewData(ArrayList())
            workManagerAdapter.setEmptyView(loginView)
            viewBinding.refreshLayout.isRefreshing = false
        }
    }

    /**
     * Used when a first page comes back with no items, so the empty view takes the place of the
     * grid.
     */
    private fun setEmptyStatus() {
        runOnUiThread {
            workManagerAdapter.setNewData(ArrayList())
            workManagerAdapter.setEmptyView(emptyView)
            viewBinding.refreshLayout.isRefreshing = false
        }
    }

    /**
     * PhotoActivity gets the tapped item and its position as extras, and the whole loaded list
     * through IllustsDataHolder so it can page through it.
     */
    private fun showImageDetail(adapter: WorkManagerAdapter, view: View, position: Int) {
        val intent = Intent(this, PhotoActivity::class.java)
        intent.putExtra("PhotoActivity", adapter.getItem(position) as Parcelable)
        val illusts = Illusts()
        illusts.illusts = adapter.data as ArrayList<Illust>
        IllustsDataHolder.instance.illusts = illusts
        intent.putExtra("com.welmelio.pixivlite.detail.position", position)
        ActivityCompat.startActivity(this, intent, null)
    }

    /**
     * Every branch posts to the UI thread, because the manager's callbacks are not assumed to run
     * there.
     */
    var illustsCallback: IllustManager.IllustsCallback =
        object : IllustManager.IllustsCallback {
            override fun onFailure(manager: IllustManager, exception: Exception) {
                runOnUiThread {
                    Toast.makeText(this@WorkManagerActivity, exception.localizedMessage, Toast.LENGTH_SHORT)
                        .show()
                    viewBinding.refreshLayout.isRefreshing = false
                    // Resets the load-more state after a failure, so scrolling can retry the same
                    // nextUrl.
                    workManagerAdapter.loadMoreModule?.loadMoreComplete()
                }
            }

            override fun onResponse(manager: IllustManager, illusts: Illusts) {
                runOnUiThread {
                    // nextUrl still holds the previous page's link at this point, so non-null
                    // means this response is a following page. For example, a refresh sets it to
                    // null, page 1 replaces the list and stores the page-2 link, and the page-2
                    // response is then appended.
                    if (nextUrl != null) {
                        workManagerAdapter.addData(illusts.illusts)
                    } else {
                        if (illusts.illusts.isEmpty()) {
                            setEmptyStatus()
                        } else {
                            workManagerAdapter.setNewData(illusts.illusts)
                        }
                    }

                    this@WorkManagerActivity.illusts = illusts
                    // A null next_url ends paging, so no further load-more requests are made.
                    if (illusts.next_url == null) {
                        workManagerAdapter.loadMoreModule?.loadMoreEnd(false)
                    } else {
                        workManagerAdapter.loadMoreModule?.loadMoreComplete()
                    }
                    // Updated only after the append-or-replace decision above, which relies on the
                    // old value.
                    nextUrl = illusts.next_url
                    viewBinding.refreshLayout.isRefreshing = false
                }
            }

            // Shows cached items in place of the list. It leaves nextUrl and the spinner for the
            // network response to settle.
            override fun onCacheResponse(manager: IllustManager, illusts: Illusts) {
                runOnUiThread {
                    workManagerAdapter.setNewData(illusts.illusts)
                }
            }
        }

    companion object {
        const val TYPE_ILLUST = "illust"
        const val TYPE_MANGA = "manga"
    }
}
