/*
 * Shows one user's works as a gallery list, using the user id and work type read from the fragment
 * arguments. Each load first runs `authorizeIfNeeded`. On success it either builds a first-page
 * request or follows `nextUrl` for the next page, and it hands results to the inherited
 * `illustsCallback`. On failure it calls `setLoginStatus`. A local broadcast receiver, registered
 * for the lifetime of the view, clears `nextUrl` and reloads from the first page. `onCreate` must
 * run before any load, because `authorize` is lateinit.
 */
package com.welmelio.home.client.profile

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welmelio.home.client.base.BaseGalleryFragment
import com.welmelio.home.databinding.FragmentWorksGalleryBinding
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.Hostname
import com.welmelio.pixivhelper.PixivHelperService
import com.welmelio.pixivhelper.illust.IllustManager
import com.welmelio.pixivhelper.user.Oauth
import okhttp3.HttpUrl

class WorksGalleryFragment : BaseGalleryFragment() {
    private lateinit var binding: FragmentWorksGalleryBinding
    private lateinit var authorize: Authorize
    /**
     * Stays 0 when the argument is missing, and is then sent as the string "0" in the request.
     */
    var userId: Int = 0
    /**
     * Null when the argument is missing; it is passed as-is as the value of the type query
     * parameter.
     */
    var type: String? = null

    /**
     * This starts as an eager instance but is replaced in `onViewCreated`, so the instance
     * unregistered in `onDestroyView` is the one registered for the current view.
     */
    private var updateWorkStatusBroadcastReceiver: UpdateWorkStatusBroadcastReceiver =
            UpdateWorkStatusBroadcastReceiver()

    companion object {
        // Doubles as the query parameter name in the first-page request.
        const val ARGUMENT_USER_ID = "user_id"
        const val ARGUMENT_TYPE = "type"
        const val ARGUMENT_ILLUST = "illust"
        const val ARGUMENT_MANGA = "manga"
        const val UPDATE_WORKS_STATUS = "com.welmelio.delete_works"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, `userId` and `type` keep their defaults.
        arguments?.apply {
            userId = this.getInt(ARGUMENT_USER_ID, 0)
            type = this.getString(ARGUMENT_TYPE)
        }

        // `authorize` is only set when a context exists; a later `startLoading` would otherwise
        // throw on the uninitialized property.
        context?.apply {
            authorize = Authorize(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentWorksGalleryBinding.inflate(inflater, container, false).apply {
            // Points the base class's `recyclerView` at this layout's list.
            this@WorksGalleryFragment.recyclerView = this.recyclerView
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registration is tied to the view lifecycle, paired with the unregister in
        // `onDestroyView`.
        updateWorkStatusBroadcastReceiver = UpdateWorkStatusBroadcastReceiver()
        context?.apply {
            LocalBroadcastManager.getInstance(this).registerReceiver(
                    updateWorkStatusBroadcastReceiver,
                    IntentFilter(UPDATE_WORKS_STATUS)
            )
        }

        startLoading()
    }

    override fun onDestroyView() {
        // Unregistering before `super` stops broadcasts from triggering loads after the view is
        // gone.
        context?.apply {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateWorkStatusBroadcastReceiver)
        }
        super.onDestroyView()
    }

    override fun startLoading(isLoadingMore: Boolean) {
        authorize.authorizeIfNeeded(object : Authorize.AuthorizeCallback {
            override fun onFailure(authorize: Authorize, exception: Exception) {
                setLoginStatus()
            }

            override fun onResponse(authorize: Authorize, oauth: Oauth) {
                val illustManager = IllustManager(authorize)

                // A null `nextUrl` means no page has been loaded yet, so the first-page URL is
                // built.
                if (nextUrl == null) {
                    val urlBuilder = HttpUrl.Builder()
                            .scheme(PixivHelperService.getInstance().scheme())
                            .host(Hostname.app_api_pixiv_net.host)
                            .addPathSegments("v1/user/illusts")
                            .addQueryParameter("type", type)
                            .addQueryParameter("filter", "for_ios")
                            .addQueryParameter(ARGUMENT_USER_ID, userId.toString())
                    // In proxy mode the port is overridden to 8091.
                    if (PixivHelperService.getInstance().isUseProxy) {
                        urlBuilder.port(8091)
                    }

                    illustManager.illusts(urlBuilder.toString(), illustsCallback)
                } else {
                    // Later pages follow the URL stored in `nextUrl` instead of rebuilding the
                    // query.
                    illustManager.nextpage(nextUrl, illustsCallback)
                }
            }
        })
    }

    inner class UpdateWorkStatusBroadcastReceiver() : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                UPDATE_WORKS_STATUS -> {
                    // Clearing `nextUrl` makes `startLoading` rebuild the first-page URL,
                    // restarting pagination.
                    nextUrl = null
                    startLoading()
                }
            }
        }
    }
}
