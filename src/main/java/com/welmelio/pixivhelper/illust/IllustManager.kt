/*
 * Builds request URLs for the illustration endpoints of the app API (rankings, follow feed, new
 * works, related works, search, detail, bookmarks, follows, ugoira metadata) and sends them
 * through the inherited authorizedRequest. Most builders follow one pattern: the scheme comes from
 * the PixivHelperService singleton, the host from Hostname, and the port becomes PROXY_PORT when
 * the proxy setting is on. Each callback-style method wraps the caller's callback in an
 * endpoint-specific adapter and returns the OkHttp Call. The suspend variants either wrap those
 * methods in suspendCoroutine or call the response-returning authorizedRequest overload directly.
 * Rankings are also read from illustsCache, keyed by the complete URL string.
 */
package com.welmelio.pixivhelper.illust

import android.util.Log

import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.BaseManager
import com.welmelio.pixivhelper.Hostname
import com.welmelio.pixivhelper.PixivHelperService
import com.welmelio.pixivhelper.Restrict
import com.welmelio.pixivhelper.utils.NetworkCache
import com.google.gson.Gson

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.coroutines.suspendCoroutine

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Request

/**
 * Each manager is tied to one Authorize, which supplies the request credentials and the context
 * for illustsCache.
 */
class IllustManager(authorize: Authorize) : BaseManager(authorize) {
    /**
     * Any usable cached copy is delivered through onCacheResponse synchronously, inside this call,
     * before the network request is even created. The request is still sent on every call, so a
     * caller can receive both onCacheResponse and a later network result for the same ranking.
     */
    fun ranking(rankingMode: RankingMode, date: Date?, callback: IllustsCallback): Call {
        val urlBuilder = HttpUrl.Builder()
        urlBuilder.scheme(PixivHelperService.getInstance().scheme()).host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("v1/illust/ranking")
            .addQueryParameter("filter", "for_ios")
            .addQueryParameter("mode", rankingMode.rawValue)
        // This must happen before the URL is turned into a string at the cache lookup, because the
        // port is part of the cache key. With the proxy on, the key contains ":8091", so entries
        // stored with the proxy off are not found.
        if (PixivHelperService.getInstance().isUseProxy) {
            urlBuilder.port(PROXY_PORT)
        }
        // A null date omits the parameter entirely, giving a different URL and cache key than any
        // dated request. A date is formatted as four-digit year, two-digit month and two-digit
        // day, joined by hyphens.
        if (date != null) urlBuilder.addQueryParameter(
            "date",
            SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date)
        )
        val url = urlBuilder.toString()
        // 缓存加载优化

        val cachedString = illustsCache.getFromCache(url)
        // Cached text that parses to null, or to an empty illusts list, produces no cache
        // callback; the request below runs either way.
        if (cachedString != null) {
            val illusts = Gson().fromJson(cachedString, Illusts::class.java)
            if (illusts != null && !illusts.illusts.isEmpty()) {
                // 通知缓存数据到达
                callback.onCacheResponse(this, illusts)
            }
        }
        Log.d("Debug", urlBuilder.toString())
        // The adapter receives both the caller's callback and the exact URL that was used as the
        // cache key.
        return authorizedRequest(url, "GET", null, rankingCallback(callback, this, url))
    }

    /**
     * Unlike the callback version, a non-empty cache hit returns at once and no request is sent.
     * Only a cache miss, or a cached copy with an empty list, reaches the network.
     */
    suspend fun ranking(rankingMode: RankingMode, date: Date?): Illusts {
        val urlBuilder = HttpUrl.Builder()
        urlBuilder.scheme(PixivHelperService.getInstance().scheme()).host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("v1/illust/ranking")
            .addQueryParameter("filter", "for_ios")
            .addQueryParameter("mode", rankingMode.rawValue)
        if (PixivHelperService.getInstance().isUseProxy) {
            urlBuilder.port(PROXY_PORT)
        }
        if (date != null) urlBuilder.addQueryParameter(
            "date",
            SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date)
        )
        val url = urlBuilder.toString()
        // 缓存加载优化

        val cachedString = illustsCache.getFromCache(url)
        if (cachedString != null) {
            val illusts = Gson().fromJson(cachedString, Illusts::class.java)
            if (illusts != null && !illusts.illusts.isEmpty()) {
                // 缓存命中时直接返回
                return illusts
            }
        }

        // This authorizedRequest overload returns the Response itself, so the method waits for it
        // on the coroutine's current thread.
        val response = authorizedRequest(url, "GET", null)
        if (response.isSuccessful) {
            // With OkHttp, string() reads the whole body and closes it. The same raw text is then
            // both cached and parsed.
            val string = response.body.string()
            // The body is stored before parsing, so text that Gson later rejects is still written
            // to the cache.
            illustsCache.cacheString(url, string)
            return Gson().fromJson(string, Illusts::class.java)
        } else {
            // On a non-success status the body is never read, so the response is closed here
            // before the IOException carries its status message.
            response.close()
            throw IOException("Request failed with status: ${response.message}")
        }
    }

    /**
     * restrict.rawValue selects which followed users' works are listed. No cache is used here.
     */
    fun follow(restrict: Restrict, callback: IllustsCallback): Call {
        val urlBuilder = HttpUrl.Builder()
        urlBuilder.scheme(PixivHelperService.getInstance().scheme()).host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("v2/illust/follow")
            .addQueryParameter("filter", "for_ios")
            .addQueryParameter("restrict", restrict.rawValue)
        if (PixivHelperService.getInstance().isUseProxy) {
            urlBuilder.port(PROXY_PORT)
        }
        val url = urlBuilder.toString()
        return authorizedRequest(url, "GET", null, followCallback(callback, this))
    }

    /**
     * The LatestMode raw value is sent as content_type.
     */
    fun newIllusts(mode: LatestMode, callback: IllustsCallback): Call {
        val urlBuilder = HttpUrl.Builder()
        urlBuilder.scheme(PixivHelperService.getInstance().scheme()).host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("v1/illust/new")
            .addQueryParameter("filter", "for_ios")
            .addQueryParameter("content_type", mode.rawValue)
        if (PixivHelperService.getInstance().isUseProxy) {
            urlBuilder.port(PROXY_PORT)
        }
        val url = urlBuilder.toString()
        return authorizedRequest(url, "GET", null, newIllustsCallback(callback, this))
    }

    /**
     * The Int id is written in decimal into the query through a string template.
     */
    fun related(illustId: Int, callback: IllustsCallback): Call {
        val urlBuilder = HttpUrl.Builder()
        urlBuilder.scheme(PixivHelperService.getInstance().scheme()).host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("v2/illust/related")
            .addQueryParameter("filter", "for_ios")
            .addQueryParameter("illust_id", "$illustId")
        if (PixivHelperService.getInstance().isUseProxy) {
            urlBuilder.port(PROXY_PORT)
        }
        val url = urlBuilder.toString()
        return authorizedRequest(url, "GET", null, relatedCallback(callback, this))
    }

    /**
     * Both start_date and end_date must be non-null to be sent. If only one is given, both are
     * dropped. bookmark_num is added only when bookmarkNumber is non-null.
     */
    fun search(
        word: String,
        sort: String,
        searchTarget: String,
        startDate: String?,
        endDate: String?,
        bookmarkNumber: Int?,
        callback: IllustsCallback
    ): Call {
        val urlBuilder = HttpUrl.Builder()
        urlBuilder.scheme(PixivHelperService.getInstance().scheme()).host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("v1/search/illust")
            .addQueryParameter("filter", "for_ios")
            .addQueryParameter("sort", sort)
            .addQueryParameter("include_translated_tag_results", "true")
            .addQueryParameter("search_target", searchTarget)
            .addQueryParameter("word", word)
        if (PixivHelperService.getInstance().isUseProxy) {
            urlBuilder.port(PROXY_PORT)
        }
        if (startDate != null && endDate != null) {
            urlBuilder.addQueryParameter("start_date", startDate).addQueryParameter("end_date", endDate)
        }
        if (bookmarkNumber != null) {
            urlBuilder.addQueryParameter("bookmark_num", "" + bookmarkNumber)
        }
        return authorizedRequest(urlBuilder.toString(), "GET", null, searchCallback(callback, this))
    }

    /**
     * Same query as search but without bookmark_num. Adding the port after the date parameters
     * changes nothing, because port and query are separate parts of the HttpUrl.
     */
    fun popularSearch(
        word: String,
        sort: String,
        searchTarget: String,
        startDate: String?,
        endDate: String?,
        callback: IllustsCallback
    ): Call {
        val urlBuilder = HttpUrl.Builder()
        urlBuilder.scheme(PixivHelperService.getInstance().scheme()).host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("v1/search/popular-preview/illust")
            .addQueryParameter("filter", "for_ios")
            .addQueryParameter("sort", sort)
            .addQueryParameter("include_translated_tag_results", "true")
            .addQueryParameter("search_target", searchTarget)
            .addQueryParameter("word", word)
        if (startDate != null && endDate != null) {
            urlBuilder.addQueryParameter("start_date", startDate).addQueryParameter("end_date", endDate)
        }
        if (PixivHelperService.getInstance().isUseProxy) {
            urlBuilder.port(PROXY_PORT)
        }
        return authorizedRequest(urlBuilder.toString(), "GET", null, popularSearchCallback(callback, this))
    }

    /**
     * This endpoint gets no filter parameter. With a null id, OkHttp adds illust_id with no value
     * rather than skipping it.
     */
    fun illust(illustId: String?, callback: IllustCallback): Call {
        val urlBuilder = HttpUrl.Builder()
        urlBuilder.scheme(PixivHelperService.getInstance().scheme()).host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("v1/illust/detail")
            .addQueryParameter("illust_id", illustId)
        if (PixivHelperService.getInstance().isUseProxy) {
            urlBuilder.port(PROXY_PORT)
        }
        return authorizedRequest(urlBuilder.toString(), "GET", null, illustCallback(callback, this))
    }

    /**
     * The coroutine stays suspended until the adapter from continuationIllustCallback resumes it.
     * The returned Call is dropped, and suspendCoroutine is not cancellable, so cancelling the
     * coroutine does not cancel the request.
     */
    suspend fun illust(illustId: String?): Illust = suspendCoroutine { continuation ->
        illust(illustId, continuationIllustCallback(continuation))
    }
    
    /**
     * The URL is built by joining strings onto Hostname.rawValue, so no proxy port or service
     * scheme is applied. The id is sent as a form field.
     */
    fun delete(illustId: String, callback: DefaultCallback): Call {
        return authorizedRequest(
            Hostname.app_api_pixiv_net.rawValue + "/v1/illust/delete",
            "POST",
            FormBody.Builder().add("illust_id", illustId).build(),
            deleteCallback(callback, this)
        )
    }
    
    /**
     * A null result from changeHostWithIp makes the non-null assertion throw NullPointerException
     * before any request is made.
     */
    fun nextpage(url: String?, callback: IllustsCallback): Call {
        val validUrl = Hostname.changeHostWithIp(url)!!
        return authorizedRequest(validUrl, "GET", null, nextpageCallback(callback, this))
    }

    /**
     * Pages fetched this way are neither read from nor written to illustsCache.
     */
    suspend fun nextpage(url: String?): Illusts {
        val validUrl = Hostname.changeHostWithIp(url)!!
        val response = authorizedRequest(validUrl, "GET", null)
        if (response.isSuccessful){
            val bodyString = response.body.string()
            return Gson().fromJson(bodyString, Illusts::class.java)
        }else{
            response.close()
            throw IOException("Request failed with status: ${response.message}")
        }
    }
    
    fun recommended(
        isPrivacyPolicy: Boolean,
        isR18: Boolean,
        callback: IllustsCallback
    ): Call {
        // Scheme, host and port come entirely from the string returned by Hostname.v1(), not from
        // the service settings.
        return authorizedRequest(
            Hostname.app_api_pixiv_net.v1() + "/illust/recommended",
            "GET",
            null,
            recommendedCallback(callback, this)
        )
    }

    /**
     * Same host rewrite and null assertion as nextpage, differing only in the adapter used.
     */
    fun illusts(url: String?, callback: IllustsCallback): Call {
        val validUrl = Hostname.changeHostWithIp(url)!!
        return authorizedRequest(validUrl, "GET", null, illustsCallback(callback, this))
    }

    /**
     * The user id is sent in decimal. No filter parameter is added.
     */
    fun bookmarks(userId: Int, restrict: Restrict, callback: IllustsCallback): Call {
        val urlBuilder = HttpUrl.Builder()
        urlBuilder.scheme(PixivHelperService.getInstance().scheme()).host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("v1/user/bookmarks/illust")
            .addQueryParameter("user_id", userId.toString())
            .addQueryParameter("restrict", restrict.rawValue)
        if (PixivHelperService.getInstance().isUseProxy) {
            urlBuilder.port(PROXY_PORT)
        }
        return authorizedRequest(urlBuilder.toString(), "GET", null, bookmarksCallback(callback, this))
    }

    /**
     * The raw OkHttp callback, possibly null, is passed through unwrapped. This path uses the v2
     * prefix, while bookmarkDelete uses v1.
     */
    fun bookmarkAdd(illustId: Int, restrict: Restrict, callback: Callback?): Call {
        return authorizedRequest(
            Hostname.app_api_pixiv_net.v2() + "/illust/bookmark/add",
            "POST",
            FormBody.Builder().add("illust_id", illustId.toString()).add("restrict", restrict.rawValue).build(),
            callback
        )
    }

    fun bookmarkDelete(illustId: Int, callback: Callback?): Call {
        return authorizedRequest(
            Hostname.app_api_pixiv_net.v1() + "/illust/bookmark/delete",
            "POST",
            FormBody.Builder().add("illust_id", illustId.toString()).build(),
            callback
        )
    }

    /**
     * Posts user_id and restrict as form fields to the v1 follow endpoint. As with the bookmark
     * calls, the raw callback is passed straight through.
     */
    fun followAdd(userId: Int, restrict: Restrict, callback: Callback?): Call {
        return authorizedRequest(
            Hostname.app_api_pixiv_net.v1() + "/user/follow/add",
            "POST",
            FormBody.Builder().add("user_id", userId.toString()).add("restrict", restrict.rawValue).build(),
            callback
        )
    }

    fun followDelete(userId: Int, callback: Callback?): Call {
        return authorizedRequest(
            Hostname.app_api_pixiv_net.v1() + "/user/follow/delete",
            "POST",
            FormBody.Builder().add("user_id", userId.toString()).build(),
            callback
        )
    }

    /**
     * As an inner class, each instance holds a reference to its IllustManager. illust stays null
     * until assigned.
     */
    inner class IllustDetail {
        var illust: Illust? = null
    }

    /**
     * The delete result arrives as a plain String rather than a parsed model.
     */
    interface DefaultCallback {
        fun onFailure(illustManager: IllustManager, exception: Exception)
        fun onResponse(illustManager: IllustManager, result: String)
    }

    interface IllustCallback {
        fun onFailure(manager: IllustManager, exception: Exception)
        fun onResponse(manager: IllustManager, illust: Illust)
    }

    /**
     * onCacheResponse comes only from the callback version of ranking. Because it fires before the
     * request is created, it always precedes that call's onResponse or onFailure.
     */
    interface IllustsCallback {
        fun onFailure(manager: IllustManager, exception: Exception)
        fun onCacheResponse(manager: IllustManager, illusts: Illusts)
        fun onResponse(manager: IllustManager, illusts: Illusts)
    }

    interface UgoiraMetadataCallback {
        fun onFailure(illustManager: IllustManager, exception: Exception)
        fun onResponse(illustManager: IllustManager, ugoiraMetadata: UgoiraMetadata)
    }

    /**
     * Its methods take no manager argument, because walkthrough belongs to the companion and runs
     * without an instance.
     */
    interface IllustsWalkthroughCallback {
        fun onFailure(exception: Exception)
        fun onResponse(illusts: Illusts)
    }

    companion object {
        // Port used when requests go through the proxy
        private const val PROXY_PORT = 8091

        /**
         * Skips authorizedRequest and sends only Authorize.defaultHeaders, so it works without a
         * logged-in manager. enqueue runs the call asynchronously on the shared client. The Call
         * is returned so the caller can cancel it.
         */
        fun walkthrough(callback: IllustsWalkthroughCallback): Call {
            val url = Hostname.app_api_pixiv_net.v1() + "/walkthrough/illusts"
            val request = Request.Builder()
                .headers(Authorize.defaultHeaders())
                .url(url)
                .build()
            val call = PixivHelperService.client().newCall(request)
            call.enqueue(walkthroughCallback(callback))
            return call
        }
    }
    /**
     * Like illust, a null id still adds illust_id with no value. The proxy port is applied the
     * same way as in the other builders.
     */
    fun loadUgoiraMetadata(illustId: String?, callback: UgoiraMetadataCallback): Call {
        val urlBuilder = HttpUrl.Builder()
        urlBuilder.scheme(PixivHelperService.getInstance().scheme()).host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("v1/ugoira/metadata")
            .addQueryParameter("illust_id", illustId)
        if (PixivHelperService.getInstance().isUseProxy) {
            urlBuilder.port(PROXY_PORT)
        }
        return authorizedRequest(urlBuilder.toString(), "GET", null, loadUgoiraMetadataCallback(callback, this))
    }

    /**
     * Suspends until the adapter from continuationUgoiraMetadataCallback resumes it. The Call is
     * discarded, so this request cannot be cancelled through the coroutine.
     */
    suspend fun loadUgoiraMetadata(illustId: String?): UgoiraMetadata = suspendCoroutine { continuation ->
        loadUgoiraMetadata(illustId, continuationUgoiraMetadataCallback(continuation))
    }
    /**
     * Shared by both ranking overloads and keyed by the full URL string. The suspend ranking
     * stores each successful body here, and rankingCallback receives the same URL.
     */
    internal val illustsCache: NetworkCache<Illusts> = NetworkCache<Illusts>(authorize.context)
}
