/*
 * Loads a user's public illustration bookmarks into the inherited gallery list. Each load first
 * runs authorizeIfNeeded. On success it either builds the first-page bookmarks URL for userId or
 * follows the base class's nextUrl, and results go to the inherited illustsCallback. On failure it
 * calls setLoginStatus. The view has to exist before loading, because onCreateView creates the
 * Authorize that startLoading uses.
 */
package com.welmelio.home.client.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welmelio.home.client.base.BaseGalleryFragment
import com.welmelio.home.databinding.FragmentWorksGalleryBinding
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.Hostname
import com.welmelio.pixivhelper.PixivHelperService
import com.welmelio.pixivhelper.illust.IllustManager
import com.welmelio.pixivhelper.user.Oauth
import okhttp3.HttpUrl

class BookmarkGalleryFragment : BaseGalleryFragment() {
    companion object {
        const val ARGUMENT_USER_ID = "user_id"
    }

    private lateinit var binding: FragmentWorksGalleryBinding
    private lateinit var authorize: Authorize
    /**
     * Read when the first-page URL is built, so it needs setting before onViewCreated starts
     * loading; if left alone, user_id=0 is sent.
     */
    var userId: Int = 0
    private var isLoaded: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWorksGalleryBinding.inflate(inflater, container, false)
        recyclerView = binding.recyclerView
        authorize = Authorize(requireContext())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startLoading()
    }

    override fun startLoading(isLoadingMore: Boolean) {
        authorize.authorizeIfNeeded(object : Authorize.AuthorizeCallback {
            // No request is made in this case; only setLoginStatus runs.
            override fun onFailure(authorize: Authorize, exception: Exception) {
                setLoginStatus()
            }
            override fun onResponse(authorize: Authorize, oauth: Oauth) {
                val manager = IllustManager(authorize)
                // A null nextUrl means the first page, built from scratch; later calls page on
                // from nextUrl.
                if (nextUrl == null) {
                    val builder = HttpUrl.Builder()
                        .scheme(PixivHelperService.getInstance().scheme())
                        .host(Hostname.app_api_pixiv_net.host)
                        .addPathSegments("v1/user/bookmarks/illust")
                        .addQueryParameter("restrict", "public")
                        .addQueryParameter("filter", "for_ios")
                        .addQueryParameter("user_id", userId.toString() + "")
                    // With the proxy on, the request targets port 8091 instead of the scheme's
                    // default.
                    if (PixivHelperService.getInstance().isUseProxy) {
                        builder.port(8091)
                    }
                    manager.illusts(builder.toString(), illustsCallback)
                } else {
                    manager.nextpage(nextUrl, illustsCallback)
                }
            }
        })
    }
}
