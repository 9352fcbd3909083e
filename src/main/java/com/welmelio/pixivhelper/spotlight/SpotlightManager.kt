/*
 * Fetches Spotlight articles in two ways: article lists as JSON from the app API host, and the
 * works of one article by scraping its web page with Jsoup. requestSpotlightArticles and next both
 * hand a URL to authorizedRequest with the same articlesCallback, so a first page and its
 * following pages reach one SpotlightCallback. requestSpotlightArticle instead enqueues a plain
 * request on client and passes the page to parseArticle. Every reply goes through readResponse,
 * and its result is folded into an onResponse or an onFailure call.
 */
package com.welmelio.pixivhelper.spotlight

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
import okhttp3.Request
import okhttp3.Response
import org.jsoup.Jsoup

/**
 * Spotlight articles: the list comes from the app API, the works of one article from its web page
 * (article_url). Listeners are called on OkHttp's thread.
 */
class SpotlightManager(authorize: Authorize) : BaseManager(authorize) {

    interface SpotlightCallback {
        fun onFailure(manager: SpotlightManager, exception: Exception)
        fun onResponse(manager: SpotlightManager, spotlightArticle: SpotlightArticle)
    }

    interface SpotlightIllustCallback {
        fun onFailure(manager: SpotlightManager, exception: Exception)
        fun onResponse(manager: SpotlightManager, spotlight: Spotlight, spotlightIllusts: ArrayList<SpotlightIllust>)
    }

    fun requestSpotlightArticles(callback: SpotlightCallback): Call {
        val urlBuilder = HttpUrl.Builder()
        urlBuilder.scheme(PixivHelperService.getInstance().scheme()).host(Hostname.app_api_pixiv_net.host)
            .addPathSegments("v1/spotlight/articles")
            .addQueryParameter("filter", "for_ios")
            .addQueryParameter("category", "all")
        // Without the proxy no port is set, so HttpUrl uses the scheme's default (443 for https,
        // 80 for http). With the proxy, the same host is reached on PROXY_PORT.
        if (PixivHelperService.getInstance().isUseProxy) {
            urlBuilder.port(PROXY_PORT)
        }
        return authorizedRequest(urlBuilder.toString(), "GET", null, articlesCallback(callback))
    }

    /**
     * url is the next_url of the previous page; a null url throws, as in IllustManager.nextpage.
     */
    fun next(url: String?, callback: SpotlightCallback): Call {
        // Whatever changeHostWithIp returns is forced non-null with !!, so a null from it throws a
        // NullPointerException here, on the caller's thread, before any request is made.
        val validUrl = Hostname.changeHostWithIp(url)!!
        return authorizedRequest(validUrl, "GET", null, articlesCallback(callback))
    }

    /**
     * Loads the article page and reads its introduction (as HTML, into content of a copy of the
     * spotlight) and one SpotlightIllust per ".am__work" block.
     */
    fun requestSpotlightArticle(spotlight: Spotlight, callback: SpotlightIllustCallback): Call {
        // The article page is fetched straight through client, not through authorizedRequest as
        // the list requests are.
        val request = Request.Builder().url(spotlight.article_url).get().build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onFailure(this@SpotlightManager, e)
            }

            override fun onResponse(call: Call, response: Response) {
                // Parsing runs inside readResponse on the OkHttp thread. The Pair's first is the
                // spotlight and its second is the list of works.
                readResponse(response) { html -> parseArticle(spotlight, html) }
                    .fold({ callback.onResponse(this@SpotlightManager, it.first, it.second) },
                        { callback.onFailure(this@SpotlightManager, it as Exception) })
            }
        })
        return call
    }

    private fun parseArticle(spotlight: Spotlight, html: String): Pair<Spotlight, ArrayList<SpotlightIllust>> {
        val document = Jsoup.parse(html, spotlight.article_url)
        val description = document.selectFirst(".am__description")?.html()
        // apply changes the given spotlight itself and returns that same object. Content is
        // replaced only when the description block exists and has non-empty HTML; otherwise the
        // old content stays.
        val article = spotlight.apply { if (!description.isNullOrEmpty()) content = description }
        val illusts = ArrayList<SpotlightIllust>()
        for (work in document.select(".am__work")) {
            // A work without a title link is skipped. Every other missing piece falls back to an
            // empty string or 0.
            val title = work.selectFirst(".am__work__title a") ?: continue
            val user = work.selectFirst(".am__work__user-name a")
            val image = work.selectFirst("img.am__work__illust")
            // Width and height come from the img attributes, and a missing or non-numeric value
            // such as "auto" gives 0.
            val illust = SpotlightIllust(
                title = title.text(),
                illustLink = title.absUrl("href"),
                userName = user?.text() ?: "",
                userLink = user?.absUrl("href") ?: "",
                userImage = work.selectFirst("img.am__work__user-icon")?.absUrl("src") ?: "",
                imageUrl = image?.absUrl("src") ?: "",
                width = image?.attr("width")?.toIntOrNull() ?: 0,
                height = image?.attr("height")?.toIntOrNull() ?: 0
            )
            // illustId() is parsed as an Int, and a null or non-numeric result leaves id at 0.
            illust.id = illust.illustId()?.toIntOrNull() ?: 0
            illusts.add(illust)
        }
        return Pair(article, illusts)
    }

    /**
     * Shared by the first page and every next page, this callback parses the body into a
     * SpotlightArticle with a new Gson.
     */
    private fun articlesCallback(callback: SpotlightCallback): Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            callback.onFailure(this@SpotlightManager, e)
        }

        override fun onResponse(call: Call, response: Response) {
            readResponse(response) { Gson().fromJson(it, SpotlightArticle::class.java) }
                .fold({ callback.onResponse(this@SpotlightManager, it) },
                    { callback.onFailure(this@SpotlightManager, it as Exception) })
        }
    }

    companion object {
        // Port used when requests go through the proxy, as in IllustManager
        private const val PROXY_PORT = 8091
    }
}
