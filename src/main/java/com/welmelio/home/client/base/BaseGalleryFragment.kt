/*
 * Base fragment that shows pages of illustrations in a staggered grid with pull-to-refresh,
 * automatic load-more and a native-ad helper that shares the grid's adapter. Subclasses implement
 * startLoading and hand illustsCallback to their loader. Each response is filtered by selectIllust
 * on the IO dispatcher and then applied on the main thread. nextUrl decides whether a page
 * replaces the list or is appended to it. Broadcast receivers and the EventBus subscription are
 * registered in onViewCreated and released in onDestroyView, and they keep the shown list in step
 * with login, bookmark, AI-setting and blacklist changes.
 */
package com.welmelio.home.client.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.welmelio.home.R
import com.welmelio.home.client.blacklist.database.Blacklist
import com.welmelio.home.client.blacklist.database.BlacklistManager
import com.welmelio.home.client.detail.PhotoActivity
import com.welmelio.home.client.setting.Settings
import com.welmelio.home.databinding.FragmentBaseGalleryBinding
import com.welmelio.home.helper.IllustsDataHolder
import com.welmelio.home.helper.NativeFeedAdHelper
import com.welmelio.home.utils.ResourceUtils
import com.welmelio.home.widget.EmptyView
import com.welmelio.home.widget.LoginView
import com.welmelio.home.widget.imageview.ScaleDraweeView
import com.welmelio.pixivhelper.PixivHelperService
import com.welmelio.pixivhelper.illust.Illust
import com.welmelio.pixivhelper.illust.IllustManager
import com.welmelio.pixivhelper.illust.Illusts
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseGalleryFragment : BaseFragment() {
    var recyclerView: RecyclerView? = null
    private lateinit var emptyView: EmptyView
    private lateinit var loginView: LoginView
    var refreshLayout: SwipeRefreshLayout? = null

    /**
     * The lazy helper below captures whichever adapter is assigned here when it is first read, and
     * that first read is initAdvertisement in onViewCreated. A subclass that swaps the adapter
     * should therefore do so before that point.
     */
    var galleryAdapter = AdvertiseGalleryAdapter(ArrayList())
        protected set

    protected val nativeFeedAdHelper: NativeFeedAdHelper by lazy {
        NativeFeedAdHelper(this, galleryAdapter, requireContext())
    }

    /**
     * Holds the latest page response. selectIllust rewrites that object's list in place, so this
     * is the filtered list rather than the raw one.
     */
    var illusts: Illusts = Illusts()
    /**
     * A null value means the next onResponse is treated as a first page and replaces the list. A
     * non-null value means it is appended. The value is taken from each response and cleared by
     * onRefreshing.
     */
    var nextUrl: String? = null
    protected var illustManager: IllustManager? = null
    protected var broadcastReceiver: LoginBroadcastReceiver = LoginBroadcastReceiver()
    protected var onShowAIStatusUpdateReceiver:OnShowAIStatusUpdateReceiver = OnShowAIStatusUpdateReceiver()

    /**
     * Hook run when the AI-display setting broadcast arrives; it does nothing unless a subclass
     * overrides it.
     */
    protected open fun onShowAiStatusUpdate(){}
    protected inner class OnShowAIStatusUpdateReceiver:BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && intent.action=="notification_show_ai"){
                onShowAiStatusUpdate()
            }
        }
    }

    private var bookmarkBroadcastReceiver: BookmarkBroadcastReceiver = BookmarkBroadcastReceiver()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding= FragmentBaseGalleryBinding.inflate(inflater,container,false)
        recyclerView = binding.recyclerView
        refreshLayout = binding.refreshLayout
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = context
        if (context != null) {
            // These views are only created when a context is present. setLoginStatus and
            // setEmptyStatus read them later, so those methods rely on this having run.
            emptyView = EmptyView(context)
            loginView = LoginView(context)
        }
        galleryAdapter.animationEnable = true
        galleryAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom)
        val layoutManager =
            StaggeredGridLayoutManager(ResourceUtils.getSpanCount(context), StaggeredGridLayoutManager.VERTICAL)
        // With gap handling off, items stay in their assigned columns instead of being moved
        // between columns to fill gaps while scrolling.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = galleryAdapter
        refreshLayout?.setColorSchemeColors(Color.rgb(47, 223, 189))
        refreshLayout?.setOnRefreshListener { onRefreshing() }
        val loadMoreModule = galleryAdapter.loadMoreModule
        // Scrolling to the end calls startLoading(true). With the next setting, load-more does not
        // fire when the first page is too short to fill the screen.
        loadMoreModule?.setOnLoadMoreListener { startLoading(true) }
        loadMoreModule?.isAutoLoadMore = true
        loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        var headerView = getHeaderView()
        if (headerView != null) {
            galleryAdapter.setHeaderView(headerView)
        }
        galleryAdapter.setOnItemClickListener{
                adapter: BaseQuickAdapter<*, *>, view: View, position: Int -> showImageDetail(adapter as AdvertiseGalleryAdapter, view, position)
        }

        // Lets onEvent receive Blacklist events. It must stay paired with the unregister in
        // onDestroyView, because EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this)

        // This is the first access of the lazy nativeFeedAdHelper, so the fragment must be
        // attached here for requireContext to succeed.
        nativeFeedAdHelper.initAdvertisement()

        // One receiver serves both login and logout; LoginBroadcastReceiver tells them apart by
        // action. These registrations are released in onDestroyView.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(broadcastReceiver, IntentFilter("com.welmelio.login"))
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(broadcastReceiver, IntentFilter("com.welmelio.logout"))
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(bookmarkBroadcastReceiver,IntentFilter("com.welmelio.bookmark"))
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(onShowAIStatusUpdateReceiver,IntentFilter("notification_show_ai"))

    }

    protected open fun getHeaderView(): View? {
        return null
    }

    /**
     * Sets transition names on the tapped cell's subviews, then puts the tapped illust into the
     * intent as a Parcelable. The full list is passed through the IllustsDataHolder singleton
     * rather than the intent, and the position is an index into that list. For example, with data
     * [Illust A, other entry, Illust B], tapping B sends index 1, not 2.
     */
    protected open fun showImageDetail(adapter: AdvertiseGalleryAdapter, view: View, position: Int) {
        val intent = Intent(context, PhotoActivity::class.java)
        val illust = adapter.getItem(position)

        // Entries of any other MultiItemEntity type open nothing.
        if (illust !is Illust) {
            return
        }

        // 转场动画初始化
        val photoImage = view.findViewById<ScaleDraweeView>(R.id.waterflow_item_scaleview)
        photoImage.transitionName = context?.getString(R.string.transition_name_photo)
        val title = view.findViewById<TextView>(R.id.waterflow_item_title)
        title.transitionName = context?.getString(R.string.transition_name_title)
        val page = view.findViewById<TextView>(R.id.waterflow_item_page)
        page.transitionName = context?.getString(R.string.transition_name_page_count)
        val authorName = view.findViewById<TextView>(R.id.waterflow_item_user_name)
        authorName.transitionName = context?.getString(R.string.transition_name_user_name)
        val avatar = view.findViewById<ImageView>(R.id.waterflow_item_user_avatar)
        avatar.transitionName = context?.getString(R.string.transition_name_avatar)
        val createTime = view.findViewById<TextView>(R.id.waterflow_item_time)
        createTime.transitionName = context?.getString(R.string.transition_name_create_time)

        intent.putExtra("PhotoActivity", illust as Parcelable)

        val mIllusts = Illusts()
        // Copies only the Illust entries, so the detail screen's list and the index computed below
        // skip every non-Illust row.
        mIllusts.illusts = ArrayList(adapter.data.filterIsInstance<Illust>())
        IllustsDataHolder.instance.illusts=mIllusts
        intent.putExtra("com.welmelio.pixivlite.detail.position", mIllusts.illusts.indexOf(illust))

        ActivityCompat.startActivity(requireActivity(), intent, null)
    }

    /**
     * Called with true by the load-more listener, and with the default false by refresh and login
     * changes. Implementations are expected to report results through illustsCallback.
     */
    abstract fun startLoading(isLoadingMore: Boolean = false)


    /**
     * 监听黑名单的变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Blacklist) {
        // 从当前列表中移除被拉黑的作品，或被拉黑作者的作品
        for (item in galleryAdapter.data.toList()) {
            // Type 1 matches workId against the illust id and type 0 matches it against the
            // author's user id, the same mapping selectIllust uses. The loop walks a copy of the
            // list, so removing items does not disturb iteration.
            if (item is Illust && event.type == 1 && item.id == event.workId) {
                galleryAdapter.remove(item)
            } else if (item is Illust && event.type == 0 && item.user.id == event.workId) {
                galleryAdapter.remove(item)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // One unregister call drops both the login and logout filters registered for this
        // receiver.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(broadcastReceiver)
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(bookmarkBroadcastReceiver)
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(onShowAIStatusUpdateReceiver)
        EventBus.getDefault().unregister(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes the column count for the new configuration and rebinds every row so the grid
        // lays out again.
        val layoutManager = recyclerView?.layoutManager as StaggeredGridLayoutManager?
        val spanCount = ResourceUtils.getSpanCount(context)
        layoutManager?.spanCount=spanCount
        galleryAdapter.notifyDataSetChanged()
    }

    /**
     * 更新Illust的bookmark状态时执行
     */
    protected inner class BookmarkBroadcastReceiver: BroadcastReceiver() {
        /**
         * The intent carries the new bookmark flag under "bookmark" and the illust id under
         * "illust". An id of -1 means none was given, and the intent is ignored.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val bookmark = intent.getBooleanExtra("bookmark",false)
            val illustId = intent.getIntExtra("illust",-1)
            if (illustId == -1){
                return
            }
            galleryAdapter.data.let { list ->
                run {
                    for (item in list) {
                        if (item !is Illust) continue;
                        // Only the first row with a matching id is updated. For example, id 42
                        // with bookmark=true sets is_bookmarked on that row and stops the search.
                        if (item.id==illustId){
                            item.is_bookmarked = bookmark
                            break
                        }
                    }
                    // Passes the same list back to the adapter so the rows are bound again and
                    // show the changed flag.
                    galleryAdapter.setNewData(list);
                }
            }
        }

    }

    /**
     * 接收登录和登出广播
     */
    protected inner class LoginBroadcastReceiver: BroadcastReceiver() {
        /**
         * Both actions reach the same hook, and the boolean tells the hook which one arrived.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.welmelio.login") {
                onUserLogin(true);
            } else if (intent.action == "com.welmelio.logout") {
                onUserLogin(false);
            }
        }
    }

    override fun getScrollableView(): View? {
        return recyclerView
    }

    protected var illustsCallback: IllustManager.IllustsCallback = object : IllustManager.IllustsCallback {
        // Network callbacks may arrive off the main thread, so the toast and spinner updates are
        // posted to the UI thread. Ending both the refresh and load-more indicators lets the user
        // try again.
        override fun onFailure(manager: IllustManager, e: Exception) {
            (activity)?.let {
                it.runOnUiThread {
                    Toast.makeText(this@BaseGalleryFragment.context, e.localizedMessage, Toast.LENGTH_SHORT).show()
                    refreshLayout?.isRefreshing = false
                    galleryAdapter.loadMoreModule?.loadMoreComplete()
                }
            }
        }

        override fun onResponse(manager: IllustManager, illusts: Illusts) {
            CoroutineScope(Dispatchers.Main).launch {
                // select illust
                val filteredIllusts = withContext(Dispatchers.IO) {
                    selectIllust(illusts)
                }

                // When appending, the ad helper gets the row count from before the new page is
                // added, which is where that page starts. A first page passes 0 instead.
                if (nextUrl != null) {
                    nativeFeedAdHelper.startLoading(galleryAdapter.data.size)
                    galleryAdapter.addData(filteredIllusts.illusts)
                } else {
                    // An empty first page after filtering switches to the empty view, while an
                    // empty appended page adds nothing.
                    if (filteredIllusts.illusts.isEmpty()) {
                        setEmptyStatus()
                    } else {
                        nativeFeedAdHelper.startLoading(0)
                        // The cast holds because selectIllust stores its result as an ArrayList.
                        galleryAdapter.setNewData(filteredIllusts.illusts as ArrayList<MultiItemEntity>)
                    }
                }

                this@BaseGalleryFragment.illusts = illusts
                // When the response has no next_url, load-more is marked finished and stops
                // firing. Otherwise it is reset so the next scroll to the end can load again.
                if (illusts.next_url == null) {
                    galleryAdapter.loadMoreModule?.loadMoreEnd()
                } else {
                    galleryAdapter.loadMoreModule?.loadMoreComplete()
                }
                nextUrl = filteredIllusts.next_url
                refreshLayout?.isRefreshing = false
            }
        }

        // Cached pages replace the list after the same filtering, but they leave nextUrl,
        // load-more state and the refresh indicator for onResponse to set.
        override fun onCacheResponse(manager: IllustManager, illusts: Illusts) {
            // select illust
            CoroutineScope(Dispatchers.Main).launch {
                val filteredIllusts = withContext(Dispatchers.IO) {
                    selectIllust(illusts)
                }
                galleryAdapter.setNewData(filteredIllusts.illusts as ArrayList<MultiItemEntity>)
            }
        }

    }

    /**
     * Runs on the IO dispatcher when called from the callbacks, so the blacklist database read
     * stays off the main thread. It changes the list of the Illusts passed in and returns that
     * same object. If the fragment has no context, the input is returned unfiltered. With
     * blacklist rows (type 0, workId 7) and (type 1, workId 42), illust 42 and every illust by
     * user 7 are dropped. Rows of any other type are ignored.
     */
    open suspend fun selectIllust(illusts: Illusts): Illusts {
        val mShowAI = Settings.showAi
        val am = context ?: return illusts
        val db = BlacklistManager.getInstance(am)
        val blacklists = db.getBlacklist()
        return if (blacklists.isNotEmpty()) {
            // 首先取出blacklist里的userid和illustid
            // 使用这两个id，过滤掉illusts中含有的相应内容
            // 得到的最新illusts
            val userId: MutableList<Int> = ArrayList()
            val illustId: MutableList<Int> = ArrayList()
            for (b in blacklists) {
                if (b.type == 0) {
                    userId.add(b.workId)
                } else if (b.type == 1) {
                    illustId.add(b.workId)
                }
            }
            var filteredIllusts = illusts.illusts.filter { illust ->
                return@filter !illustId.contains(illust.id) && !userId.contains(illust.user.id)
            }
            // In debug mode, only illusts with sanity_level of at most 2 and with both restrict
            // and x_restrict equal to 0 are kept.
            if (PixivHelperService.isDebugMode) {
                filteredIllusts = filteredIllusts.filter { illust ->
                    return@filter illust.sanity_level <= 2 && illust.restrict == 0 && illust.x_restrict == 0
                }
            }
            // When Settings.showAi is off, illusts with illust_ai_type 2 are removed.
            if (!mShowAI) {
                filteredIllusts = filteredIllusts.filter { illust ->
                    return@filter illust.illust_ai_type != 2
                }
            }
            illusts.illusts = ArrayList(filteredIllusts)
            illusts
        } else {
            // Same debug and AI filters as the branch above, but without the blacklist step
            // because there are no blacklist rows.
            var filteredIllusts = illusts.illusts.toMutableList()
            if (PixivHelperService.isDebugMode) {
                 filteredIllusts = filteredIllusts.filter { illust ->
                     return@filter illust.sanity_level <= 2 && illust.restrict == 0 && illust.x_restrict == 0
                 }.toMutableList()
            }
            if(!mShowAI) {
                filteredIllusts = filteredIllusts.filter { illust ->
                    return@filter illust.illust_ai_type != 2
                }.toMutableList()
            }
            illusts.illusts = ArrayList(filteredIllusts)
            illusts
        }

    }

    open fun onRefreshing() {
        // Clearing nextUrl makes the coming response replace the list instead of being appended.
        nextUrl = null
        startLoading()
    }

    /**
     * 登录/登出后，重新加载当前的数据
     */
    protected open fun onUserLogin(isLogin: Boolean) {
        startLoading()
    }

    /**
     * Posted to the UI thread so it can be called from loader callbacks. Clearing the data lets
     * the adapter show the login view in place of rows.
     */
    protected open fun setLoginStatus() {
        (activity)?.runOnUiThread {
            galleryAdapter.setNewData(ArrayList())
            galleryAdapter.setEmptyView(loginView)
            refreshLayout?.isRefreshing = false
        }
    }

    /**
     * Same as setLoginStatus, but shows the empty view. onResponse calls this when a first page
     * has nothing left after filtering.
     */
    protected open fun setEmptyStatus() {
        (activity)?.runOnUiThread {
            galleryAdapter.setNewData(ArrayList())
            galleryAdapter.setEmptyView(emptyView)
            refreshLayout?.isRefreshing = false
        }
    }


}
