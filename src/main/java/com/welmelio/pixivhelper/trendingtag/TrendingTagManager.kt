/*
 * Requests trending tags from the app API and hands the parsed TrendingTags to a listener. The two
 * public methods differ only in the path, illust or novel. Both go through request, which builds
 * the URL, sends it with authorizedRequest and folds readResponse's result into onResponse or
 * onFailure.
 */
package com.welmelio.pixivhelper.trendingtag

import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.BaseManager
import com.welmelio.pixivhelper.Hostname
import com.welmelio.pixivhelper.PixivHelperService
import com.welmelio.pixivhelper.illust.readResponse
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.Response

/**
 * Trending tags of illustrations and of novels. Listeners are called on OkHttp's thread.
 */
class TrendingTagManager(authorize: Authorize) : BaseManager(authorize) {

    interface TrendingTagCallback {
        fun onFailure(manager: TrendingTagManager, exception: Exception)
        fun onResponse(manager: TrendingTagManager, trendingTags: TrendingTags)
    }

    fun requestTrendingTag(callback: TrendingTagCallback): Call = request("v1/trending-tags/illust", callback)

    fun requestNovelTrendingTag(callback: TrendingTagCallback): Call = request("v1/trending-tags/novel", callback)

    private fun request(path: String, callback: TrendingTagCallback): Call {
        val urlBuilder = HttpUrl.Builder()
        urlBuilder.scheme(PixivHelperService.getInstance().scheme()).host(Hostname.app_api_pixiv_net.host)
            .addPathSegments(path)
            .addQueryParameter("filter", "for_ios")
        // PROXY_PORT is set only when the proxy is on; otherwise the scheme's default port is
        // used.
        if (PixivHelperService.getInstance().isUseProxy) {
            urlBuilder.port(PROXY_PORT)
        }
        return authorizedRequest(urlBuilder.toString(), "GET", null, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onFailure(this@TrendingTagManager, e)
            }

            override fun onResponse(call: Call, response: Response) {
                // A new Gson parses each body into TrendingTags inside readResponse.
                readResponse(response) { Gson().fromJson(it, TrendingTags::class.java) }
                    .fold({ callback.onResponse(this@TrendingTagManager, it) },
                        { callback.onFailure(this@TrendingTagManager, it as Exception) })
            }
        })
    }

    companion object {
        // Port used when requests go through the proxy, as in IllustManager
        private const val PROXY_PORT = 8091
    }
}
