/*
 * Lists the signed-in user's illustration bookmarks in the recycler view and refresh layout it
 * hands to the gallery base class. The first onViewCreated turns on the refresh indicator and
 * calls startLoading. startLoading authorizes and then asks IllustManager for the first page when
 * nextUrl is null, or for the following page otherwise; results go to illustsCallback. restrict
 * chooses public or private bookmarks and is set by the hosting activity.
 */
package com.welmelio.home.client.bookmark

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welmelio.home.client.base.BaseGalleryFragment
import com.welmelio.home.databinding.FragmentBookmarkBinding
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.Restrict
import com.welmelio.pixivhelper.illust.IllustManager
import com.welmelio.pixivhelper.user.Oauth

class BookmarkFragment : BaseGalleryFragment() {

    /**
     * Stays public unless the host assigns another value.
     */
    var restrict:Restrict= Restrict.pub

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d(TAG, "onCreateView called")
        val binding = FragmentBookmarkBinding.inflate(inflater, container, false)
        recyclerView = binding.recyclerView
        refreshLayout = binding.refreshLayout
        
        return binding.root
    }

    /**
     * Stored on the instance, so a second onViewCreated on the same fragment skips the initial
     * load; a new instance starts at false.
     */
    private var hasLoadedInitialData = false
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        Log.d(TAG, "onViewCreated called - hasLoadedInitialData: $hasLoadedInitialData, restrict: $restrict")
        
        // 只在第一次创建视图时加载数据
        if (!hasLoadedInitialData) {
            hasLoadedInitialData = true
            Log.d(TAG, "Starting initial data loading")
            
            // 设置加载状态
            refreshLayout?.isRefreshing = true
            
            startLoading(false)
        }
    }
    
    /**
     * 加载收藏的插画数据
     */
    override fun startLoading(isLoadingMore: Boolean) {
        Log.d(TAG, "startLoading called - isLoadingMore: $isLoadingMore, nextUrl: $nextUrl")
        
        // Returns without loading when there is no Context, since Authorize needs one.
        val ctx = context ?: run {
            Log.w(TAG, "startLoading skipped - context is null")
            return
        }
        
        val authorize = Authorize(ctx)
        authorize.authorizeIfNeeded(object : Authorize.AuthorizeCallback {
            override fun onFailure(authorize: Authorize, exception: Exception) {
                Log.e(TAG, "Authorization failed: ${exception.message}", exception)
                // Failure passes to setLoginStatus and no bookmark request is made.
                setLoginStatus()
            }

            override fun onResponse(authorize: Authorize, oauth: Oauth) {
                val userId = oauth.user?.id
                Log.d(TAG, "Authorization success - userId: $userId, restrict: $restrict")

                val illustManager = IllustManager(authorize)
                // A null nextUrl starts from the first page of bookmarks; otherwise the stored URL
                // fetches the page after it.
                if (nextUrl == null) {
                    // 首次加载
                    Log.d(TAG, "Loading bookmarks from beginning")
                    // The user id is read from the OAuth stored in authorize rather than from the
                    // callback's oauth, and !! throws if none is stored.
                    illustManager.bookmarks(authorize.getOauth()!!.user.id, restrict, illustsCallback)
                } else {
                    // 加载下一页
                    Log.d(TAG, "Loading next page - nextUrl: ${nextUrl}")
                    illustManager.nextpage(nextUrl, illustsCallback)
                }
            }
        })
    }

    companion object {
        private const val TAG = "BookmarkFragment"
    }
}
