/*
 * Wraps the app API's novel endpoints. Each public method builds a URL on the app API host, sends
 * it through the inherited authorizedRequest, and parses the JSON reply with Gson into NovelList,
 * NovelText, Novel or a series type. The callback-style methods first look up the full URL string
 * in novelListCache. When a stored body parses to something usable, they hand it to
 * onCacheResponse before the network call starts. The private Callback classes then deliver the
 * fresh result through onResponse and overwrite the cache under the same URL key. The suspend
 * methods return the parsed value and throw IOException on a non-successful status. Only some
 * requests set the proxy port, and only some read or write the cache.
 */
package com.welmelio.pixivhelper.novel

import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.BaseManager
import com.welmelio.pixivhelper.Hostname
import com.welmelio.pixivhelper.PixivHelperService
import com.welmelio.pixivhelper.Restrict
import com.welmelio.pixivhelper.utils.NetworkCache
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Response

/**
 * Requests go through BaseManager's authorizedRequest in two forms: a callback form that returns
 * the OkHttp Call, and a suspend form that returns the Response directly.
 */
class NovelManager(authorize: Authorize) : BaseManager(authorize) {
    
    // 小说列表缓存实例
    private val novelListCache = NetworkCache<NovelList>(authorize.context)

    /**
     * onCacheResponse may be called from inside the request method before it returns the Call.
     * onResponse or onFailure follows when the network request ends, so one request can produce a
     * cached delivery followed by a network delivery.
     */
    interface NovelListCallback {
        fun onResponse(manager: NovelManager, novelList: NovelList)
        fun onCacheResponse(manager: NovelManager, novelList: NovelList)
        fun onFailure(manager: NovelManager, exception: Exception)
    }

    /**
     * Same delivery order as NovelListCallback, carrying a single Novel.
     */
    interface NovelDetailCallback {
        fun onResponse(manager: NovelManager, novel: Novel)
        fun onCacheResponse(manager: NovelManager, novel: Novel)
        fun onFailure(manager: NovelManager, exception: Exception)
    }

    /**
     * Same delivery order as NovelListCallback, carrying a NovelText.
     */
    interface NovelTextCallback {
        fun onResponse(manager: NovelManager, novelText: NovelText)
        fun onCacheResponse(manager: NovelManager, novelText: NovelText)
        fun onFailure(manager: NovelManager, exception: Exception)
    }

    /**
     * Ranking list for a mode, optionally for one day. A cached list is shown only when it holds
     * at least one novel. The network request is sent regardless, so a cache hit never skips it.
     */
    fun ranking(rankingMode: NovelRankingMode, date: String?, callback: NovelListCallback): Call {
        val httpUrlBuilder = HttpUrl.Builder().scheme(PixivHelperService.getInstance().scheme())
            .host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("v1/novel/ranking").addQueryParameter("filter", "for_ios")
            .addQueryParameter("mode", rankingMode.value)

        if (PixivHelperService.getInstance().isUseProxy) {
            httpUrlBuilder.port(8091)
        }
        // The date is round-tripped through SimpleDateFormat, so it reaches the query as
        // zero-padded yyyy-MM-dd. A string that cannot be parsed makes parse throw ParseException
        // out of ranking, before any cache lookup or request.
        if (date != null) {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            val encodedDate = sdf.format(sdf.parse(date))
            httpUrlBuilder.addQueryParameter("date", encodedDate)
        }
        // This string is also the cache key, so the lookup below and RankingCallback's cacheString
        // both see exactly this value.
        val url = httpUrlBuilder.toString()
        
        // 检查是否有缓存数据
        val cachedData = novelListCache.getFromCache(url)
        // A stored body that parses to null, or whose novels list is null or empty, is skipped
        // without a delivery. The `== true` comparison folds both null cases into false.
        if (cachedData != null) {
            val cachedNovelList = Gson().fromJson(cachedData, NovelList::class.java)
            if (cachedNovelList?.novels?.isNotEmpty() == true) {
                callback.onCacheResponse(this, cachedNovelList)
            }
        }
        
        // The request goes out even after a cache delivery. RankingCallback keeps url so the fresh
        // body replaces the entry under the same key.
        return authorizedRequest(url, "GET", null, RankingCallback(callback, this, url))
    }

    /**
     * Network half of ranking. A non-2xx response is closed and reported as an IOException
     * carrying the status message. A 2xx body is read once, parsed, cached and delivered.
     */
    private class RankingCallback(
        private val callback: NovelListCallback,
        private val manager: NovelManager,
        private val url: String
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            callback.onFailure(manager, e)
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            // The body is never read on this path, so the response is closed here before
            // returning.
            if (!response.isSuccessful) {
                response.close()
                callback.onFailure(manager, IOException(response.message))
                return
            }
            try {
                // string() consumes the body, so the one jsonString serves both parsing and
                // caching.
                val jsonString = response.body.string()
                val novelList = Gson().fromJson(jsonString, NovelList::class.java)
                
                // 缓存数据
                manager.novelListCache.cacheString(url, jsonString)
                
                callback.onResponse(manager, novelList)
            } catch (e: Exception) {
                // Failures while reading, parsing or caching land here. So does an exception
                // thrown by the caller's own onResponse, which then leads to an onFailure call
                // after it.
                callback.onFailure(manager, e)
            }
        }
    }

    /**
     * One user's novels, with the same cache-first flow as ranking: a stored list is delivered
     * only if non-empty, then the network request always follows.
     */
    fun userNovel(userId: Int, callback: NovelListCallback): Call {
        val httpUrlBuilder = HttpUrl.Builder().scheme(PixivHelperService.getInstance().scheme())
            .host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("v1/user/novels").addQueryParameter("user_id", userId.toString())
            .addQueryParameter("filter", "for_ios")

        if (PixivHelperService.getInstance().isUseProxy) {
            httpUrlBuilder.port(8091)
        }

        // Unlike ranking, the builder is built into an HttpUrl before conversion, so this key is
        // the encoded URL that HttpUrl produces.
        val url = httpUrlBuilder.build().toString()
        
        // 检查是否有缓存数据
        val cachedData = novelListCache.getFromCache(url)
        if (cachedData != null) {
            val cachedNovelList = Gson().fromJson(cachedData, NovelList::class.java)
            if (cachedNovelList?.novels?.isNotEmpty() == true) {
                callback.onCacheResponse(this, cachedNovelList)
            }
        }
        
        return authorizedRequest(url, "GET", null, UserNovelCallback(callback, this, url))
    }

    /**
     * Same status check, cache write and failure mapping as RankingCallback, writing under the
     * userNovel URL.
     */
    private class UserNovelCallback(
        private val callback: NovelListCallback,
        private val manager: NovelManager,
        private val url: String
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            callback.onFailure(manager, e)
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            if (!response.isSuccessful) {
                response.close()
                callback.onFailure(manager, IOException(response.message))
                return
            }
            try {
                val jsonString = response.body.string()
                val novelList = Gson().fromJson(jsonString, NovelList::class.java)
                
                // 缓存数据
                manager.novelListCache.cacheString(url, jsonString)
                
                callback.onResponse(manager, novelList)
            } catch (e: Exception) {
                callback.onFailure(manager, e)
            }
        }
    }

    /**
     * Keyword search with no cache use at all. Every call goes to the network, and results arrive
     * only through onResponse or onFailure. The proxy port is not applied here.
     */
    fun searchNovel(
        word: String,
        sort: String = "date_desc",
        searchTarget: String = "exact_match_for_tags",
        startDate: String? = null,
        endDate: String? = null,
        bookmarkNumber: Int? = null,
        callback: NovelListCallback
    ): Call {
        val httpUrlBuilder = HttpUrl.Builder().scheme(PixivHelperService.getInstance().scheme())
            .host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("v1/search/novel")
            .addQueryParameter("include_translated_tag_results", "true")
            .addQueryParameter("sort", sort)
            .addQueryParameter("merge_plain_keyword_results", "true")
            .addQueryParameter("search_target", searchTarget)
            .addQueryParameter("search_ai_type", "0")
            .addQueryParameter("word", word)

        // The date range is added only when both ends are given. Passing just one of startDate or
        // endDate sends neither.
        if (startDate != null && endDate != null) {
            httpUrlBuilder.addQueryParameter("start_date", startDate)
                .addQueryParameter("end_date", endDate)
        }
        // A null bookmarkNumber leaves the bookmark_num parameter out of the query entirely.
        if (bookmarkNumber != null) {
            httpUrlBuilder.addQueryParameter("bookmark_num", bookmarkNumber.toString())
        }
        val url = httpUrlBuilder.toString()
        return authorizedRequest(url, "GET", null, SearchNovelCallback(callback, this))
    }

    /**
     * Network-only counterpart of RankingCallback. It parses and delivers but writes no cache
     * entry, since it is never given a URL to key on.
     */
    private class SearchNovelCallback(
        private val callback: NovelListCallback,
        private val manager: NovelManager
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            callback.onFailure(manager, e)
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            if (!response.isSuccessful) {
                response.close()
                callback.onFailure(manager, IOException(response.message))
                return
            }
            try {
                val novelList = Gson().fromJson(response.body.string(), NovelList::class.java)
                callback.onResponse(manager, novelList)
            } catch (e: Exception) {
                callback.onFailure(manager, e)
            }
        }
    }

    /**
     * Fetches a list at a caller-supplied URL. The request goes to the address returned by
     * Hostname.changeHostWithIp, and the !! throws NullPointerException before any request if that
     * returns null. No cache lookup is made here.
     */
    fun nextUrl(url: String, callback: NovelListCallback): Call {
        val realUrl = Hostname.changeHostWithIp(url)!!
        return authorizedRequest(realUrl, "GET", null, NextUrlCallback(callback, this, url))
    }

    /**
     * Caches under the URL as passed to nextUrl, not the rewritten one, so the entry is keyed by
     * the address the caller holds.
     */
    private class NextUrlCallback(
        private val callback: NovelListCallback,
        private val manager: NovelManager,
        private val url: String
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            callback.onFailure(manager, e)
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            if (!response.isSuccessful) {
                response.close()
                callback.onFailure(manager, IOException(response.message))
                return
            }
            try {
                val jsonString = response.body.string()
                val novelList = Gson().fromJson(jsonString, NovelList::class.java)
                
                // 缓存NextUrl数据
                manager.novelListCache.cacheString(url, jsonString)
                
                callback.onResponse(manager, novelList)
            } catch (e: Exception) {
                callback.onFailure(manager, e)
            }
        }
    }

    /**
     * Suspend form of nextUrl, with the same host rewriting but no cache read or write. It throws
     * IOException on a non-2xx status, and NullPointerException through !! when Gson parses the
     * body to null.
     */
    suspend fun nextUrl(url: String): NovelList {
        val realUrl = Hostname.changeHostWithIp(url)!!
        val response = authorizedRequest(realUrl, "GET")
        if (!response.isSuccessful) {
            response.close()
            throw IOException(response.message)
        }
        
        val jsonString = response.body.string()
        return Gson().fromJson(jsonString, NovelList::class.java)!!
    }

    /**
     * A novel's text, delivered cache-first. Unlike ranking and userNovel, a cached value is used
     * whenever it parses to non-null, with no content check.
     */
    fun novelText(id: Int, callback: NovelTextCallback): Call {
        val httpUrlBuilder = HttpUrl.Builder().scheme(PixivHelperService.getInstance().scheme())
            .host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("v1/novel/text").addQueryParameter("novel_id", id.toString())

        if (PixivHelperService.getInstance().isUseProxy) {
            httpUrlBuilder.port(8091)
        }

        val url = httpUrlBuilder.toString()
        
        // 检查是否有缓存数据
        val cachedData = novelListCache.getFromCache(url)
        if (cachedData != null) {
            val cachedNovelText = Gson().fromJson(cachedData, NovelText::class.java)
            if (cachedNovelText != null) {
                callback.onCacheResponse(this, cachedNovelText)
            }
        }
        
        return authorizedRequest(url, "GET", null, TextCallback(callback, this, url))
    }

    /**
     * Same flow as RankingCallback, but the body is parsed as NovelText before being cached.
     */
    private class TextCallback(
        private val callback: NovelTextCallback,
        private val manager: NovelManager,
        private val url: String
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            callback.onFailure(manager, e)
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            if (!response.isSuccessful) {
                response.close()
                callback.onFailure(manager, IOException(response.message))
                return
            }
            try {
                val jsonString = response.body.string()
                val novelText = Gson().fromJson(jsonString, NovelText::class.java)
                
                // 缓存数据
                manager.novelListCache.cacheString(url, jsonString)
                
                callback.onResponse(manager, novelText)
            } catch (e: Exception) {
                callback.onFailure(manager, e)
            }
        }
    }

    /**
     * Follow feed for one restrict value, cache-first. A cached list is delivered whenever it
     * parses to non-null, even with an empty novels list, unlike ranking and userNovel.
     */
    fun novelFollow(restrict: Restrict, callback: NovelListCallback): Call {
        val httpUrlBuilder = HttpUrl.Builder().scheme(PixivHelperService.getInstance().scheme())
            .host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("/v1/novel/follow").addQueryParameter("restrict", restrict.rawValue)

        if (PixivHelperService.getInstance().isUseProxy) {
            httpUrlBuilder.port(8091)
        }

        val url = httpUrlBuilder.toString()
        
        // 检查是否有缓存数据
        val cachedData = novelListCache.getFromCache(url)
        if (cachedData != null) {
            val cachedNovelList = Gson().fromJson(cachedData, NovelList::class.java)
            if (cachedNovelList != null) {
                callback.onCacheResponse(this, cachedNovelList)
            }
        }
        
        return authorizedRequest(url, "GET", null, NovelFollowCallback(callback, this, url))
    }

    /**
     * Same flow as RankingCallback, keyed by the novelFollow URL.
     */
    private class NovelFollowCallback(
        private val callback: NovelListCallback,
        private val manager: NovelManager,
        private val url: String
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            callback.onFailure(manager, e)
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            if (!response.isSuccessful) {
                response.close()
                callback.onFailure(manager, IOException(response.message))
                return
            }
            try {
                val jsonString = response.body.string()
                val novelList = Gson().fromJson(jsonString, NovelList::class.java)
                
                // 缓存数据
                manager.novelListCache.cacheString(url, jsonString)
                
                callback.onResponse(manager, novelList)
            } catch (e: Exception) {
                callback.onFailure(manager, e)
            }
        }
    }

    /**
     * The cache check here parses the "novel" field of the stored response. The entry is used only
     * when it has an id above 0 and a non-empty title. Otherwise nothing is sent to
     * onCacheResponse, and the network result is the only delivery.
     */
    fun novelDetail(id: Int, callback: NovelDetailCallback): Call {
        // No proxy port is set for detail requests. The callback and suspend forms build the same
        // URL, so for the same numeric id they share one cache entry.
        val httpUrlBuilder = HttpUrl.Builder().scheme(PixivHelperService.getInstance().scheme())
            .host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("v2/novel/detail").addQueryParameter("novel_id", id.toString())
            
        val url = httpUrlBuilder.build().toString()
        
        // 检查是否有缓存数据
        val cachedData = novelListCache.getFromCache(url)
        if (cachedData != null) {
            // parseNovelDetailResponse already maps bad JSON to null, so this catch mainly covers
            // an exception thrown by the caller's onCacheResponse. That exception is only printed,
            // and the network request still goes out.
            try {
                val cachedNovel = parseNovelDetailResponse(cachedData, Gson())
                // 缓存数据有效性检查
                if (cachedNovel != null && cachedNovel.id > 0 && !cachedNovel.title.isNullOrEmpty()) {
                    println("✓ 使用有效缓存数据，Novel ID: ${cachedNovel.id}, Title: ${cachedNovel.title}")
                    callback.onCacheResponse(this, cachedNovel)
                } else {
                    println("✗ 缓存数据无效，将从网络获取。Novel ID: ${cachedNovel?.id}, Title: ${cachedNovel?.title}")
                }
            } catch (e: Exception) {
                println("✗ 解析缓存数据失败: ${e.message}")
                // 缓存解析失败，继续从网络获取
            }
        }
        
        return authorizedRequest(url, "GET", null, DetailCallback(callback, this, url))
    }

    /**
     * The raw body is cached before parsing, so a reply without a usable 'novel' object is still
     * stored. novelDetail's id and title check then keeps that entry from reaching
     * onCacheResponse. A missing 'novel' is reported through onFailure rather than as a null
     * onResponse.
     */
    private class DetailCallback(
        private val callback: NovelDetailCallback,
        private val manager: NovelManager,
        private val url: String
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            callback.onFailure(manager, e)
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            if (!response.isSuccessful) {
                response.close()
                callback.onFailure(manager, IOException(response.message))
                return
            }
            try {
                val jsonString = response.body.string()
                
                // 缓存数据
                manager.novelListCache.cacheString(url, jsonString)
                
                // parseNovelDetailResponse is private to the outer class and is reached from this
                // nested class through the manager reference.
                val novel = manager.parseNovelDetailResponse(jsonString, Gson())
                if (novel == null) {
                    callback.onFailure(manager, IOException("API response missing or invalid 'novel' field"))
                    return
                }
                callback.onResponse(manager, novel)
            } catch (e: Exception) {
                callback.onFailure(manager, e)
            }
        }
    }

    /**
     * Returns a cached Novel with no network call whenever the stored body yields a non-null
     * Novel. It skips the id and title check of the callback form, so an entry that form rejects
     * can still be returned here.
     */
    suspend fun novelDetail(id: String): Novel {
        val httpUrlBuilder = HttpUrl.Builder().scheme(PixivHelperService.getInstance().scheme())
            .host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("v2/novel/detail").addQueryParameter("novel_id", id)
            
        val url = httpUrlBuilder.build().toString()
        // One Gson instance serves both the cache parse and the network parse.
        val gson = Gson()

        // 检查是否有缓存数据
        val cachedData = novelListCache.getFromCache(url)
        if (cachedData != null) {
            val cachedNovel = parseNovelDetailResponse(cachedData, gson)
            if (cachedNovel != null) {
                return cachedNovel
            }
        }

        val response = authorizedRequest(url, "GET")
        if (!response.isSuccessful) {
            response.close()
            throw IOException(response.message)
        }
        
        val jsonString = response.body.string()
        // Stored before parsing, as in DetailCallback, so a reply without 'novel' is cached while
        // the IOException below is still thrown.
        novelListCache.cacheString(url, jsonString)

        return parseNovelDetailResponse(jsonString, gson)
            ?: throw IOException("API response missing or invalid 'novel' field")
    }

    /**
     * Pulls the nested "novel" object out of a detail reply. It returns null when the root is not
     * a JSON object, has no "novel" key, or any step throws. For example, {"novel":{...}} yields a
     * Novel and {"error":{...}} yields null.
     */
    private fun parseNovelDetailResponse(json: String, gson: Gson): Novel? {
        return try {
            val root = JsonParser.parseString(json).asJsonObject
            if (root.has("novel")) {
                gson.fromJson(root.get("novel"), Novel::class.java)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Fetches the reader page for a novel as an HTML string, with fixed font, color, margin and
     * theme settings sent as query parameters. Nothing is cached.
     */
    suspend fun novelHtml(id: String): String {
        val httpUrl = HttpUrl.Builder().scheme(PixivHelperService.getInstance().scheme())
            .host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("webview/v2/novel")
            .addQueryParameter("id", id)
            .addQueryParameter("font", "mincho")
            .addQueryParameter("font_size", "1.0")
            .addQueryParameter("line_height", "1.8")
            .addQueryParameter("color", "#B7B7B7")
            .addQueryParameter("background_color", "#1F1F1F")
            .addQueryParameter("mode", "horizontal")
            .addQueryParameter("margin_top", "60px")
            .addQueryParameter("theme", "dark")
            .addQueryParameter("margin_bottom", "50px")
            .addQueryParameter("viewer_version", "20221031_ai")
            .build()
            .toString()

        return authorizedRequest(httpUrl, "GET").body.string()
    }

    /**
     * First page of a series. seriesId is trimmed so surrounding whitespace never reaches the
     * query. There is no cache and no proxy port. A non-2xx status throws IOException, and a null
     * parse throws through !!.
     */
    suspend fun novelSeries(seriesId: String): NovelSeriesResponse {
        val url = HttpUrl.Builder()
            .scheme(PixivHelperService.getInstance().scheme())
            .host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("v2/novel/series")
            .addQueryParameter("series_id", seriesId.trim())
            .build()
            .toUrl()

        val response = authorizedRequest(url.toString(), "GET")
        if (!response.isSuccessful) {
            response.close()
            throw IOException(response.message)
        }
        
        return Gson().fromJson(response.body.string(), NovelSeriesResponse::class.java)!!
    }

    /**
     * Follow-up series page at a caller-supplied URL, rewritten through Hostname.changeHostWithIp
     * like nextUrl. Error handling matches novelSeries.
     */
    suspend fun nextNovelSeries(url: String): NovelSeriesResponse {
        val realUrl = Hostname.changeHostWithIp(url)!!
        val response = authorizedRequest(realUrl, "GET")
        if (!response.isSuccessful) {
            response.close()
            throw IOException(response.message)
        }
        
        return Gson().fromJson(response.body.string(), NovelSeriesResponse::class.java)!!
    }

    /**
     * Adds a series to the watch list by POSTing series_id as a form field. It returns the raw
     * reply text unparsed and throws IOException on a non-2xx status.
     */
    suspend fun watchListNovelAdd(seriesId: String): String {
        val url = HttpUrl.Builder()
            .scheme(PixivHelperService.getInstance().scheme())
            .host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("v1/watchlist/novel/add")
            .build()
            .toUrl()
        val body = FormBody.Builder()
            .add("series_id", seriesId.trim())
            .build()

        val response = authorizedRequest(url.toString(), "POST", body)
        if (!response.isSuccessful) {
            response.close()
            throw IOException(response.message)
        }
        
        return response.body.string()
    }

    /**
     * Mirror of watchListNovelAdd against the delete path, with the same trimming and error
     * handling.
     */
    suspend fun watchListNovelDelete(seriesId: String): String {
        val url = HttpUrl.Builder()
            .scheme(PixivHelperService.getInstance().scheme())
            .host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("v1/watchlist/novel/delete")
            .build()
            .toUrl()
        val body = FormBody.Builder()
            .add("series_id", seriesId.trim())
            .build()

        val response = authorizedRequest(url.toString(), "POST", body)
        if (!response.isSuccessful) {
            response.close()
            throw IOException(response.message)
        }
        
        return response.body.string()
    }

    /**
     * First page of watch-list series, parsed into NovelWatchListSeriesResponse. It throws
     * IOException on a non-2xx status and NullPointerException when the parse yields null.
     */
    suspend fun watchListNovelSeries(): NovelWatchListSeriesResponse {
        val url = HttpUrl.Builder()
            .scheme(PixivHelperService.getInstance().scheme())
            .host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("v1/watchlist/novel")
            .build()
            .toUrl()

        val response = authorizedRequest(url.toString(), "GET")
        if (!response.isSuccessful) {
            response.close()
            throw IOException(response.message)
        }
        
        return Gson().fromJson(response.body.string(), NovelWatchListSeriesResponse::class.java)!!
    }

    /**
     * Watch-list page at a caller-supplied URL, with the same host rewriting and error handling as
     * nextNovelSeries.
     */
    suspend fun nextWatchListNovelSeries(url: String): NovelWatchListSeriesResponse {
        val realUrl = Hostname.changeHostWithIp(url)!!
        val response = authorizedRequest(realUrl, "GET")
        if (!response.isSuccessful) {
            response.close()
            throw IOException(response.message)
        }
        
        return Gson().fromJson(response.body.string(), NovelWatchListSeriesResponse::class.java)!!
    }

    /**
     * Bookmarks a novel with novel_id (trimmed) and restrict (its rawValue) as form fields. The
     * raw reply is returned without parsing.
     */
    suspend fun addBookmark(novelId: String, restrict: Restrict): String {
        val url = HttpUrl.Builder()
            .scheme(PixivHelperService.getInstance().scheme())
            .host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("v2/novel/bookmark/add")
            .build()
            .toUrl()
        val body = FormBody.Builder()
            .add("novel_id", novelId.trim())
            .add("restrict", restrict.rawValue)
            .build()

        val response = authorizedRequest(url.toString(), "POST", body)
        if (!response.isSuccessful) {
            response.close()
            throw IOException(response.message)
        }
        
        return response.body.string()
    }

    /**
     * Removes a bookmark. Only novel_id is sent, so no restrict value is involved.
     */
    suspend fun deleteBookmark(novelId: String): String {
        val url = HttpUrl.Builder()
            .scheme(PixivHelperService.getInstance().scheme())
            .host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("v1/novel/bookmark/delete")
            .build()
            .toUrl()
        val body = FormBody.Builder()
            .add("novel_id", novelId.trim())
            .build()

        val response = authorizedRequest(url.toString(), "POST", body)
        if (!response.isSuccessful) {
            response.close()
            throw IOException(response.message)
        }
        
        return response.body.string()
    }

    /**
     * A user's bookmarked novels for one restrict value. userId goes into the query untrimmed,
     * unlike the IDs in the form-body methods. No cache is read or written.
     */
    suspend fun bookmarkedNovels(userId: String, restrict: Restrict): NovelList {
        val url = HttpUrl.Builder()
            .scheme(PixivHelperService.getInstance().scheme())
            .host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("v1/user/bookmarks/novel")
            .addQueryParameter("user_id", userId)
            .addQueryParameter("restrict", restrict.rawValue)
            .build()
            .toUrl()

        val response = authorizedRequest(url.toString(), "GET")
        if (!response.isSuccessful) {
            response.close()
            throw IOException(response.message)
        }
        
        return Gson().fromJson(response.body.string(), NovelList::class.java)!!
    }
}
