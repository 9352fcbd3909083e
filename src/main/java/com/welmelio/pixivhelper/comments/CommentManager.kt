/*
 * Builds app-API URLs for comments and emoji and sends them through BaseManager's
 * authorizedRequest. The comment-list and emoji responses are parsed from JSON with Gson into
 * Comments or EmojiDefinitions, and the result of readResponse is folded into a single listener
 * call, either success or failure. The emoji request also stores the definitions and downloads
 * missing images on the response thread before its listener fires. Posting a comment hands the
 * caller's raw OkHttp Callback through unchanged.
 */
package com.welmelio.pixivhelper.comments

import android.content.Context
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.BaseManager
import com.welmelio.pixivhelper.Hostname
import com.welmelio.pixivhelper.PixivHelperService
import com.welmelio.pixivhelper.illust.readResponse
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response

/**
 * Comment and emoji endpoints of the app API. Listeners are called on OkHttp's thread.
 */
class CommentManager(authorize: Authorize) : BaseManager(authorize) {

    interface CommentsCallback {
        fun onFailure(manager: CommentManager, exception: Exception)
        fun onResponse(manager: CommentManager, comments: Comments)
    }

    interface EmojiCallback {
        fun onFailure(commentManager: CommentManager, exception: Exception)
        fun onResponse(commentManager: CommentManager, emojiDefinitions: EmojiDefinitions)
    }

    private fun apiUrl(path: String): HttpUrl.Builder {
        val urlBuilder = HttpUrl.Builder()
        urlBuilder.scheme(PixivHelperService.getInstance().scheme()).host(Hostname.app_api_pixiv_net.host)
            .addPathSegments(path)
        if (PixivHelperService.getInstance().isUseProxy) {
            urlBuilder.port(PROXY_PORT)
        }
        return urlBuilder
    }

    fun requestComments(illustId: Int, callback: CommentsCallback): Call {
        val url = apiUrl("v3/illust/comments").addQueryParameter("illust_id", illustId.toString()).toString()
        return authorizedRequest(url, "GET", null, commentsCallback(callback))
    }

    /**
     * url is the next_url of the previous page; a null url throws, as in IllustManager.nextpage.
     */
    fun requestNextComments(url: String?, callback: CommentsCallback): Call {
        // The !! throws NullPointerException both for a null url and for one that changeHostWithIp
        // cannot parse, since both return null.
        val validUrl = Hostname.changeHostWithIp(url)!!
        return authorizedRequest(validUrl, "GET", null, commentsCallback(callback))
    }

    /**
     * A null parentCommentId posts at top level; otherwise the comment replies to that one.
     */
    fun addComment(illustId: Int, comment: String, parentCommentId: String?, callback: Callback): Call {
        val body = FormBody.Builder().add("illust_id", illustId.toString()).add("comment", comment)
        // The parent id is added to the form only when present, so a top-level post carries just
        // illust_id and comment.
        if (parentCommentId != null) {
            body.add("parent_comment_id", parentCommentId)
        }
        return authorizedRequest(apiUrl("v1/illust/comment/add").toString(), "POST", body.build(), callback)
    }

    /**
     * Stores the definitions and fetches each emoji image not yet saved into app-private storage
     * under its slug, where Emoji.medium reads it. A failed image is skipped and tried next time.
     */
    fun requestEmojiDefinitions(callback: EmojiCallback): Call {
        val url = apiUrl("v1/emoji").toString()
        return authorizedRequest(url, "GET", null, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onFailure(this@CommentManager, e)
            }

            override fun onResponse(call: Call, response: Response) {
                // Saving and downloading finish before callback.onResponse runs. If Gson returns
                // null, the also block is skipped and nothing is stored.
                readResponse(response) { body ->
                    Gson().fromJson(body, EmojiDefinitions::class.java)?.also {
                        it.save(authorize.context)
                        downloadEmojiImages(authorize.context, it)
                    }
                }.fold({ callback.onResponse(this@CommentManager, it) },
                    { callback.onFailure(this@CommentManager, it as Exception) })
            }
        })
    }

    private fun downloadEmojiImages(context: Context, definitions: EmojiDefinitions) {
        // With the network proxy on, images go through the service's proxy-aware image client;
        // otherwise they go through the normal one.
        val imageClient = if (PixivHelperService.getInstance().isUseNetworkProxy) {
            PixivHelperService.imageDownloadClient()
        } else {
            PixivHelperService.normalImageDownloadClient()
        }
        for (emoji in definitions.emojiDefinitions) {
            // An emoji is skipped when it has a blank slug or blank URL, or when its file already
            // exists. A refetch therefore downloads only new emoji, and a saved file is never
            // refreshed.
            if (emoji.slug.isEmpty() || emoji.imageUrlMedium.isEmpty() || context.getFileStreamPath(emoji.slug).exists()) {
                continue
            }
            try {
                imageClient.newCall(Request.Builder().url(emoji.imageUrlMedium).build()).execute().use { response ->
                    if (response.isSuccessful) {
                        // The whole body is read before the file is opened, so the file is created
                        // only after the full image arrives. A non-success response writes
                        // nothing.
                        val bytes = response.body!!.bytes()
                        context.openFileOutput(emoji.slug, Context.MODE_PRIVATE).use { it.write(bytes) }
                    }
                }
            } catch (e: Exception) {
                // A failure for one emoji is printed and the loop goes on, so the remaining images
                // and the listener call still happen.
                e.printStackTrace()
            }
        }
    }

    private fun commentsCallback(callback: CommentsCallback): Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            callback.onFailure(this@CommentManager, e)
        }

        override fun onResponse(call: Call, response: Response) {
            // A new Gson instance parses each page, and the result goes to the same listener pair
            // used for first and next pages.
            readResponse(response) { Gson().fromJson(it, Comments::class.java) }
                .fold({ callback.onResponse(this@CommentManager, it) },
                    { callback.onFailure(this@CommentManager, it as Exception) })
        }
    }

    companion object {
        // Port used when requests go through the proxy, as in IllustManager
        private const val PROXY_PORT = 8091
    }
}
