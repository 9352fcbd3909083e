/*
 * Lists recommended users on top of UserListFragment. Once the view exists it sets the title,
 * starts a load and turns on the refresh spinner. Loading authorizes first, then either builds the
 * recommended-users URL or follows nextUrl, and both paths report to the inherited
 * userPreviewsCallback.
 */
package com.welmelio.home.client.finding

import android.os.Bundle
import android.view.View

import com.welmelio.home.R
import com.welmelio.home.client.user.UserListFragment
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.Hostname
import com.welmelio.pixivhelper.PixivHelperService
import com.welmelio.pixivhelper.user.Oauth

import okhttp3.HttpUrl

class RecommendUserListFragment: UserListFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textView = titleTextView
        textView?.text = getString(R.string.recommend_user)
        startLoading()
        // The spinner is turned on right after the request is issued, so the list shows a fetch in
        // progress.
        refreshLayout?.isRefreshing = true
    }

    override fun startLoading() {
        // With no attached context, nothing is requested.
        context?.let {
            Authorize(it).authorizeIfNeeded(object: Authorize.AuthorizeCallback {
                override fun onResponse(authorize: Authorize, oauth: Oauth) {
                    // The scheme comes from the shared service settings, so this URL matches the
                    // other requests; the host and path are fixed.
                    val urlBuilder = HttpUrl.Builder()
                        .scheme(PixivHelperService.getInstance().scheme())
                        .host(Hostname.app_api_pixiv_net.host)
                        .addPathSegments("v1/user/recommended")

                    // Requests go through the proxy port when a proxy is in use
                    if (PixivHelperService.getInstance().isUseProxy) {
                        urlBuilder.port(8091)
                    }

                    val url = urlBuilder.toString()

                    // The built URL is used only for a first page; later pages follow nextUrl
                    // unchanged.
                    if (nextUrl == null) {
                        authorize.users(url, userPreviewsCallback)
                    } else {
                        authorize.nextpage(nextUrl, userPreviewsCallback)
                    }
                }

                override fun onFailure(authorize: Authorize, exception: Exception) {
                    // Posting on refreshLayout runs the failure handler on the main thread; if
                    // refreshLayout is null, the failure is dropped.
                    refreshLayout?.post { userPreviewsCallback.onFailure(authorize, exception) }
                }
            })
        }
    }
}
