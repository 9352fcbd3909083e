/*
 * Keeps the signed-in account's OAuth token both in memory and in private SharedPreferences, and
 * wraps the token endpoint, the app API, the accounts site and a separate device-record server in
 * callback-style methods. Token grants post a form through requestToken. That method parses the
 * reply with the adapter-backed Gson, fills in a missing refresh token or user from the token
 * being refreshed, then saves and reports the result. Every other call goes through enqueue: send
 * builds the request with buildRequest (host rewriting and an optional address override) and
 * newCall (native curl routing), and the reply is either parsed to the wanted type or turned into
 * an exception by errorOf. authorizeIfNeeded reloads the stored token and refreshes it once it is
 * due, and the suspend variants turn these callbacks into coroutine results.
 */
package com.welmelio.pixivhelper

import android.content.Context
import android.os.Build
import android.util.Base64
import android.util.Log

import com.welmelio.pixivhelper.curl.AccountsEchConfig
import com.welmelio.pixivhelper.curl.ApiTransportConfig
import com.welmelio.pixivhelper.curl.NativeCurlBackedOkHttpCall
import com.welmelio.pixivhelper.curl.NativeCurlClient
import com.welmelio.pixivhelper.curl.OauthEchConfig
import com.welmelio.pixivhelper.domain.ConfigManager
import com.welmelio.pixivhelper.user.Oauth
import com.welmelio.pixivhelper.user.PixivLiteDeviceResponse
import com.welmelio.pixivhelper.user.ProvisionalAccountsResponse
import com.welmelio.pixivhelper.user.UserPreviews
import com.welmelio.pixivhelper.user.UserProfile
import com.welmelio.pixivhelper.utils.APIErrorWrapper
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.io.IOException
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Locale

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * The signed-in account: the OAuth token (kept in SharedPreferences, so the login survives
 * restarts; refreshed with the refresh token when it runs out) and the account calls of the app
 * API, the accounts site and the maker's device records. Callbacks arrive on OkHttp's threads.
 */
class Authorize(val context: Context) {

    /** The current token; reloaded from storage by authorizeIfNeeded. */
    @JvmField
    var oauth: Oauth? = getCurrentOauth(context)

    /** Client for the site's API: the domain-fronting one while the network proxy is on. */
    var client: OkHttpClient = clientFor(PixivHelperService.getInstance().isUseNetworkProxy)

    /**
     * Both ECH configurations are set up at construction because newCall consults them for every
     * request this instance builds.
     */
    init {
        OauthEchConfig.init(context)
        AccountsEchConfig.init(context)
    }

    fun getOauth(): Oauth? = oauth

    interface AuthorizeCallback {
        fun onResponse(authorize: Authorize, oauth: Oauth)
        fun onFailure(authorize: Authorize, exception: Exception)
    }

    interface DefaultCallback {
        fun onResponse(authorize: Authorize, response: String)
        fun onFailure(authorize: Authorize, exception: Exception)
    }

    interface UserProfileCallback {
        fun onResponse(authorize: Authorize, userProfile: UserProfile)
        fun onFailure(authorize: Authorize, exception: Exception)
    }

    interface UserPreviewsCallback {
        fun onResponse(authorize: Authorize, userPreviews: UserPreviews)
        fun onFailure(authorize: Authorize, exception: Exception)
    }

    interface ProvisionalAccountCallback {
        fun onResponse(authorize: Authorize, response: ProvisionalAccountsResponse)
        fun onFailure(authorize: Authorize, exception: Exception)
    }

    interface UserStatusResponseCallback {
        fun onResponse(authorize: Authorize, response: UserStatusResponseWrapper)
        fun onFailure(authorize: Authorize, exception: Exception)
    }

    interface AccountEditResponseCallback {
        fun onResponse(authorize: Authorize, response: AccountEditResponse)
        fun onFailure(authorize: Authorize, exception: Exception)
    }

    interface PixivLiteDeviceResponseCallback {
        fun onResponse(authorize: Authorize, response: PixivLiteDeviceResponse)
        fun onFailure(authorize: Authorize, exception: Exception)
    }

    interface AISettingCallback {
        fun onResponse(authorize: Authorize, setting: AISetting)
        fun onFailure(authorize: Authorize, exception: Exception)
    }

    /**
     * The flags arrive nested under a user_state object. Because every field has a default, each
     * flag stays false when the reply leaves it out.
     */
    class UserStatusResponseWrapper {
        @JvmField
        var user_state: UserStatusResponse = UserStatusResponse()
    }

    class UserStatusResponse {
        @JvmField
        var is_mail_authorized: Boolean = false
        @JvmField
        var has_password: Boolean = false
        @JvmField
        var can_change_pixiv_id: Boolean = false
    }

    /**
     * Reply of the accounts edit endpoint. enqueue parses it for error statuses too, so error and
     * message carry a refusal while body holds the success flag and the per-field messages.
     */
    class AccountEditResponse {
        @JvmField
        var error: Boolean = false
        @JvmField
        var message: String? = null
        @JvmField
        var body: Body = Body()

        class Body {
            @JvmField
            var is_succeed: Boolean = false
            @JvmField
            var validation_errors: ValidationErrors = ValidationErrors()
        }

        class ValidationErrors {
            @JvmField
            var pixiv_id: String? = null
            @JvmField
            var mail_address: String? = null
            @JvmField
            var old_password: String? = null
            @JvmField
            var password: String? = null

            /** The field messages there are, one a line. */
            fun errorMessage(): String =
                listOfNotNull(pixiv_id, mail_address, old_password, password).filter { it.isNotBlank() }.joinToString("\n")
        }
    }

    class AISetting {
        var show_ai: Boolean = false
    }

    companion object {
        private const val TAG = ApiTransportConfig.OAUTH_LOG_TAG
        private const val PREFERENCES = "com.welmelio.pixivhelper.authorize"
        private const val OAUTH_KEY = "oauth"
        private const val PROFILE_KEY = "profile"
        private const val CODE_VERIFIER_KEY = "code_verifier"
        private const val NETWORK_PROXY_KEY = "network_proxy"

        /** The client name the login pages are opened with (LoginActivity: client=pixiv-android). */
        private const val CLIENT_ID = "pixiv-android"
        /**
         * Sent only with the authorization-code exchange in authorize(code, …).
         */
        private const val REDIRECT_URI = "https://app-api.pixiv.net/web/v1/users/auth/pixiv/callback"

        private fun preferences(context: Context) =
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

        /**
         * Returns null when there is no context, nothing stored, or JSON that fails to parse, so a
         * damaged entry reads as signed out instead of throwing. Stored tokens are read with plain
         * Gson, while token replies use oauthGson.
         */
        @JvmStatic
        fun getCurrentOauth(context: Context?): Oauth? {
            val json = context?.let { preferences(it).getString(OAUTH_KEY, null) } ?: return null
            return try {
                Gson().fromJson(json, Oauth::class.java)
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Reads storage on every call, not this instance's field, and counts any stored access
         * token regardless of its expiry.
         */
        @JvmStatic
        fun isLogin(context: Context?): Boolean = getCurrentOauth(context)?.access_token != null

        /**
         * False both when no one is signed in and when the stored token carries no user.
         */
        @JvmStatic
        fun canShowR18Content(context: Context?): Boolean {
            val oauth = getCurrentOauth(context) ?: return false
            return oauth.user != null && oauth.canShowR18Content()
        }

        @JvmStatic
        fun getCachedProfile(context: Context?): UserProfile? {
            val json = context?.let { preferences(it).getString(PROFILE_KEY, null) } ?: return null
            return try {
                Gson().fromJson(json, UserProfile::class.java)
            } catch (e: Exception) {
                null
            }
        }

        @JvmStatic
        fun cacheProfile(context: Context, profile: UserProfile) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            preferences(context).edit().putString(PROFILE_KEY, Gson().toJson(profile)).apply()
        }

        /**
         * URL-safe alphabet ('-' and '_'), no '=' padding and no line breaks, as PKCE values must
         * be.
         */
        private fun base64Url(bytes: ByteArray): String =
            Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

        /** PKCE verifier: 32 random bytes, base64url (43 characters). */
        @JvmStatic
        fun generateCodeVerifier(): String {
            val bytes = ByteArray(32)
            SecureRandom().nextBytes(bytes)
            return base64Url(bytes)
        }

        /** Kept until the code from the login page is exchanged. */
        @JvmStatic
        fun updateCodeVerifier(context: Context, codeVerifier: String) {
            // Must run before the login page is opened, because authorize(code, …) reads this
            // value back to send with the code.
            preferences(context).edit().putString(CODE_VERIFIER_KEY, codeVerifier).apply()
        }

        /** PKCE S256: base64url of the SHA-256 of the verifier. */
        @JvmStatic
        fun generateChallengeCode(codeVerifier: String): String =
            base64Url(MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(Charsets.US_ASCII)))

        /** On unless the user turned it off. */
        @JvmStatic
        fun isUseNetworkProxy(context: Context): Boolean =
            preferences(context).getBoolean(NETWORK_PROXY_KEY, true)

        /**
         * Only the stored preference is written here; the client field of an Authorize that
         * already exists keeps its value.
         */
        @JvmStatic
        fun updateNetworkProxy(context: Context, isUseNetworkProxy: Boolean) {
            preferences(context).edit().putBoolean(NETWORK_PROXY_KEY, isUseNetworkProxy).apply()
        }

        /**
         * App-OS-Version falls back to an empty value when the release string is null.
         * Accept-Language follows the default locale, for example en-US. No Authorization header
         * is set here; authorizeHeaders adds one.
         */
        @JvmStatic
        fun defaultHeaders(): Headers = Headers.Builder()
            .add("App-OS", "android")
            .add("App-OS-Version", Build.VERSION.RELEASE ?: "")
            .add("Accept-Language", Locale.getDefault().toLanguageTag())
            .add("User-Agent", "PixivAndroidApp (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})")
            .build()

        private fun clientFor(isUseNetworkProxy: Boolean): OkHttpClient =
            if (isUseNetworkProxy) PixivHelperService.client() else PixivHelperService.normalClient()

        /**
         * Token replies are parsed with Oauth.OauthAdapter registered.
         */
        private val oauthGson: Gson = GsonBuilder().registerTypeAdapter(Oauth::class.java, Oauth.OauthAdapter()).create()
    }

    fun authorizeHeaders(): Headers {
        // Without an access token only the default headers go out, so the request is sent
        // unauthenticated rather than failing here.
        val token = oauth?.access_token ?: return defaultHeaders()
        return defaultHeaders().newBuilder().add("Authorization", "Bearer $token").build()
    }

    // ---- token ----

    /** Exchanges the code the login page redirected with, together with the stored PKCE verifier. */
    fun authorize(code: String, isUseNetworkProxy: Boolean, callback: AuthorizeCallback): Call? {
        // When no verifier was stored, the code_verifier field is still sent, empty.
        val codeVerifier = preferences(context).getString(CODE_VERIFIER_KEY, null).orEmpty()
        val form = FormBody.Builder()
            .add("client_id", CLIENT_ID)
            .add("grant_type", "authorization_code")
            .add("code", code)
            .add("code_verifier", codeVerifier)
            .add("redirect_uri", REDIRECT_URI)
            .add("include_policy", "true")
            .build()
        return requestToken(form, isUseNetworkProxy, callback)
    }

    /** Signs in with an account's id and password (a quick-registered account). */
    fun authorize(username: String, password: String, deviceToken: String, callback: AuthorizeCallback): Call? {
        val form = FormBody.Builder()
            .add("client_id", CLIENT_ID)
            .add("grant_type", "password")
            .add("username", username)
            .add("password", password)
            .add("device_token", deviceToken)
            .add("include_policy", "true")
            .build()
        // The password grant follows the service's current proxy flag, while the code exchange
        // takes the flag from its caller.
        return requestToken(form, PixivHelperService.getInstance().isUseNetworkProxy, callback)
    }

    private fun refresh(current: Oauth, refreshToken: String, callback: AuthorizeCallback): Call? {
        val form = FormBody.Builder()
            .add("client_id", CLIENT_ID)
            .add("grant_type", "refresh_token")
            .add("refresh_token", refreshToken)
            .add("include_policy", "true")
            .build()
        // The current token is passed along so requestToken can keep its refresh token and user.
        return requestToken(form, PixivHelperService.getInstance().isUseNetworkProxy, callback, current)
    }

    /** previous: the token being refreshed, whose refresh token and user stay when the reply leaves them out. */
    private fun requestToken(form: FormBody, isUseNetworkProxy: Boolean, callback: AuthorizeCallback, previous: Oauth? = null): Call? {
        // If building the request throws, send reports the error to the callback on the calling
        // thread and returns null, so nothing is enqueued.
        return send(clientFor(isUseNetworkProxy), { callback.onFailure(this, it) }) {
            buildRequest(Hostname.oauth_secure_pixiv_net.rawValue + "/auth/token", defaultHeaders(), "POST", form, isUseNetworkProxy)
        }.also { call ->
            call?.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    callback.onFailure(this@Authorize, e)
                }

                override fun onResponse(call: Call, response: Response) {
                    // use closes the response. A missing body becomes empty text, which parses to
                    // null and is treated as a refusal.
                    val text = response.use { it.body?.string().orEmpty() }
                    val result = try {
                        oauthGson.fromJson(text, Oauth::class.java)
                    } catch (e: Exception) {
                        null
                    }
                    // Three cases count as refused: a reply that does not parse, one flagged
                    // has_error, and one without an access token.
                    if (result == null || result.has_error || result.access_token == null) {
                        Log.w(TAG, "token request refused: HTTP ${response.code}")
                        // The error's system message is preferred; otherwise errorOf picks the
                        // server's message or the HTTP status.
                        val exception = result?.errors?.system?.message?.let { Exception(it) }
                            ?: errorOf(response, text)
                        callback.onFailure(this@Authorize, exception)
                        return
                    }
                    // For a refresh whose reply omits the refresh token, the old one is kept. For
                    // the code and password grants previous is null, so missing fields stay null.
                    if (result.refresh_token == null) result.refresh_token = previous?.refresh_token
                    if (result.user == null) result.user = previous?.user
                    // The token is saved before the callback runs, so authorizeHeaders already
                    // carries the new token inside onResponse.
                    save(result)
                    callback.onResponse(this@Authorize, result)
                }
            })
        }
    }

    private fun save(newOauth: Oauth) {
        oauth = newOauth
        // The string from toString is what getCurrentOauth later parses back.
        preferences(context).edit().putString(OAUTH_KEY, newOauth.toString()).apply()
    }

    /** Refreshed once 90% of its lifetime has passed. */
    private fun isExpired(oauth: Oauth): Boolean =
        System.currentTimeMillis() >= oauth.authorizeTime + oauth.expires_in * 900

    /**
     * Hands back the stored token, refreshing it first when it has run out; fails when no one is
     * signed in.
     */
    fun authorizeIfNeeded(callback: AuthorizeCallback) {
        // Reloading from storage picks up a token saved by another instance, and it also clears
        // the in-memory token when nothing is stored.
        val current = getCurrentOauth(context)
        oauth = current
        when {
            // Fails on the calling thread without any request.
            current?.access_token == null -> callback.onFailure(this, Exception("Not logged in"))
            // isExpired compares against expires_in × 900 ms. For expires_in 3600, that is
            // 3,240,000 ms (54 minutes) after authorizeTime, so the refresh happens 6 minutes
            // before the full hour.
            !isExpired(current) -> callback.onResponse(this, current)
            else -> updateCurrentLoginInfo(callback)
        }
    }

    /**
     * Resumes with this instance rather than the token; the token is then in oauth and in storage.
     */
    suspend fun authorizeIfNeeded(): Authorize = suspendCancellableCoroutine { continuation ->
        authorizeIfNeeded(object : AuthorizeCallback {
            override fun onResponse(authorize: Authorize, oauth: Oauth) {
                continuation.resume(authorize)
            }

            override fun onFailure(authorize: Authorize, exception: Exception) {
                continuation.resumeWithException(exception)
            }
        })
    }

    /** Refreshes the token now, whether or not it has run out. */
    fun updateCurrentLoginInfo(callback: AuthorizeCallback) {
        // Prefers the in-memory token and falls back to storage. No expiry check is made, so the
        // refresh always runs.
        val current = oauth ?: getCurrentOauth(context)
        val refreshToken = current?.refresh_token
        // Without a refresh token the failure is reported synchronously and no request is sent.
        if (refreshToken == null) {
            callback.onFailure(this, Exception("Not logged in"))
            return
        }
        refresh(current, refreshToken, callback)
    }

    fun logout() {
        oauth = null
        // The code verifier and the proxy preference stay stored.
        preferences(context).edit().remove(OAUTH_KEY).remove(PROFILE_KEY).apply()
    }

    // ---- requests ----

    private fun appApi(path: String, vararg query: Pair<String, String>): String {
        // The builder percent-encodes each query pair. A base URL that toHttpUrl rejects throws
        // IllegalArgumentException here.
        val builder = (Hostname.app_api_pixiv_net.rawValue + path).toHttpUrl().newBuilder()
        query.forEach { (name, value) -> builder.addQueryParameter(name, value) }
        return builder.build().toString()
    }

    /**
     * A request to url, moved onto its host's current base (Hostname.changeHostWithIp); with the
     * network proxy on, a site host with a configured address is reached at that address and keeps
     * its name in the Host header (as BaseManager does).
     */
    private fun buildRequest(
        rawUrl: String,
        headers: Headers,
        method: String = "GET",
        body: RequestBody? = null,
        isUseNetworkProxy: Boolean = PixivHelperService.getInstance().isUseNetworkProxy
    ): Request {
        // When the host cannot be changed, the URL is used as given.
        val url = Hostname.changeHostWithIp(rawUrl) ?: rawUrl
        val host = url.toHttpUrl().host
        // The URL's host is matched case-insensitively against each Hostname's raw host. Only a
        // match can have a configured address.
        val hostname = Hostname.all().firstOrNull { it.rawHost.equals(host, ignoreCase = true) }
        val address = hostname?.let { ConfigManager.getInstance().authority(it) }
        val builder = Request.Builder().headers(headers).method(method, body)
        if (isUseNetworkProxy && address != null) {
            builder.url(url.replaceFirst(host, address)).header("Host", host)
        } else {
            builder.url(url)
        }
        return builder.build()
    }

    /** OAuth and accounts requests go through native curl when their ECH route is ready. */
    private fun newCall(client: OkHttpClient, request: Request): Call {
        val decorated = when {
            // Token requests are checked first. Accounts requests need all four conditions;
            // everything else goes straight to OkHttp.
            OauthEchConfig.shouldUseNativeCurlForOauthTokenRequest(request) ->
                OauthEchConfig.decorateForNativeCurl(request, context)
            ApiTransportConfig.useNativeCurlForApi && NativeCurlClient.isAvailable() &&
                AccountsEchConfig.isAccountsNativeTransportReady() &&
                AccountsEchConfig.matchesAccountsUrl(request.url.toString()) ->
                AccountsEchConfig.decorateForNativeCurl(request, context)
            else -> return client.newCall(request)
        }
        // The wrapper keeps both the original request and the decorated one alongside the client.
        return NativeCurlBackedOkHttpCall(client, request, decorated)
    }

    /** Builds the call; a request that cannot be built is reported as a failure and gives null. */
    private fun send(client: OkHttpClient, fail: (Exception) -> Unit, request: () -> Request): Call? =
        try {
            // request() is called inside the try, so errors from building the request or its URL
            // reach fail instead of propagating.
            newCall(client, request())
        } catch (e: Exception) {
            fail(e)
            null
        }

    /** The server's message: the API error's user_message or message, else a top-level message. */
    private fun errorOf(response: Response, text: String): Exception {
        // Each parse step is guarded, so a body that is not JSON still yields an exception with a
        // message.
        val error = try {
            Gson().fromJson(text, APIErrorWrapper::class.java)?.error
        } catch (e: Exception) {
            null
        }
        // The first non-blank of user_message and message wins; a top-level message is used only
        // when it is a string.
        val message = listOfNotNull(error?.user_message, error?.message).firstOrNull { it.isNotBlank() }
            ?: try {
                Gson().fromJson(text, Map::class.java)?.get("message") as? String
            } catch (e: Exception) {
                null
            }
        // If no message is found, a 502 with an empty reason phrase becomes "HTTP 502", because
        // trim drops the trailing space.
        return Exception(message?.takeIf { it.isNotBlank() } ?: "HTTP ${response.code} ${response.message}".trim())
    }

    /**
     * Sends the request and parses a 2xx body as type; with parseErrorBody a non-2xx body of that
     * type (accounts replies carry error and message) is handed over too.
     */
    private fun <T> enqueue(
        client: OkHttpClient,
        type: Class<T>,
        fail: (Exception) -> Unit,
        parseErrorBody: Boolean = false,
        done: (T) -> Unit,
        request: () -> Request
    ): Call? = send(client, fail, request)?.apply {
        enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = fail(e)

            override fun onResponse(call: Call, response: Response) {
                val text = response.use { it.body?.string().orEmpty() }
                // Without parseErrorBody, a non-2xx body is never parsed as the type and goes to
                // errorOf instead.
                val result = if (response.isSuccessful || parseErrorBody) {
                    try {
                        // For String the text is passed unchanged, so even an empty 2xx body
                        // counts as success. For other types Gson returns null on empty text,
                        // which is reported as a failure.
                        if (type == String::class.java) type.cast(text) else Gson().fromJson(text, type)
                    } catch (e: Exception) {
                        null
                    }
                } else null
                // A null result, whether from a parse error, an empty body or an unparsed error
                // status, always ends in fail and never reaches done.
                if (result == null) fail(errorOf(response, text)) else done(result)
            }
        })
    }

    // ---- app API ----

    fun profile(userId: Int, callback: UserProfileCallback): Call? =
        enqueue(client, UserProfile::class.java, { callback.onFailure(this, it) },
            done = { callback.onResponse(this, it) }) {
            // Signed in via authorizeHeaders; without a token the request goes unauthenticated.
            buildRequest(appApi("/v1/user/detail", "user_id" to "$userId", "filter" to "for_android"), authorizeHeaders())
        }

    suspend fun profile(userId: Int): UserProfile = suspendCancellableCoroutine { continuation ->
        val call = profile(userId, object : UserProfileCallback {
            override fun onResponse(authorize: Authorize, userProfile: UserProfile) {
                continuation.resume(userProfile)
            }

            override fun onFailure(authorize: Authorize, exception: Exception) {
                continuation.resumeWithException(exception)
            }
        })
        // Cancelling the coroutine cancels the HTTP call. call is null only when building failed,
        // and that failure has already resumed the continuation.
        continuation.invokeOnCancellation { call?.cancel() }
    }

    fun users(url: String, callback: UserPreviewsCallback): Call? =
        enqueue(client, UserPreviews::class.java, { callback.onFailure(this, it) },
            done = { callback.onResponse(this, it) }) {
            // url is a full address such as a next-page link; buildRequest still rewrites its
            // host.
            buildRequest(url, authorizeHeaders())
        }

    fun nextpage(url: String?, callback: UserPreviewsCallback): Call? {
        // An unusable URL fails at once, and no request is built.
        val realUrl = Hostname.changeHostWithIp(url)
        if (realUrl == null) {
            callback.onFailure(this, Exception("Invalid next page URL: $url"))
            return null
        }
        return users(realUrl, callback)
    }

    fun following(userId: Int, restrict: Restrict, callback: UserPreviewsCallback): Call? =
        users(appApi("/v1/user/following", "user_id" to "$userId", "restrict" to restrict.rawValue), callback)

    fun userStatus(callback: UserStatusResponseCallback): Call? =
        enqueue(client, UserStatusResponseWrapper::class.java, { callback.onFailure(this, it) },
            done = { callback.onResponse(this, it) }) {
            buildRequest(appApi("/v1/user/me/state"), authorizeHeaders())
        }

    /** Asks the site to mail a verification code to the account's address. */
    fun mailAuthentication(callback: DefaultCallback): Call? =
        enqueue(client, String::class.java, { callback.onFailure(this, it) },
            done = { callback.onResponse(this, it) }) {
            // An empty form gives the POST a body.
            buildRequest(appApi("/v1/mail-authentication/send"), authorizeHeaders(), "POST", FormBody.Builder().build())
        }

    fun mailVerification(code: String, callback: DefaultCallback): Call? =
        enqueue(client, String::class.java, { callback.onFailure(this, it) },
            done = { callback.onResponse(this, it) }) {
            buildRequest(appApi("/v1/mail-authentication/verify"), authorizeHeaders(), "POST",
                FormBody.Builder().add("code", code).build())
        }

    fun getUserAiSetting(callback: AISettingCallback): Call? =
        enqueue(client, AISetting::class.java, { callback.onFailure(this, it) },
            done = { callback.onResponse(this, it) }) {
            buildRequest(appApi("/v1/user/ai-show-settings"), authorizeHeaders())
        }

    /** Stores the show-AI choice on the server; the outcome is only logged. */
    fun updateUserAISetting(showAi: Boolean): Call? =
        enqueue(client, String::class.java, { Log.w(TAG, "AI setting not saved: ${it.message}") },
            done = { }) {
            // show_ai is sent as "true" or "false".
            buildRequest(appApi("/v1/user/ai-show-settings/edit"), authorizeHeaders(), "POST",
                FormBody.Builder().add("show_ai", showAi.toString()).build())
        }

    // ---- accounts site ----

    /** Creates a provisional account for a nickname; its id, password and device token come back. */
    fun provisionalAccounts(nickname: String, callback: ProvisionalAccountCallback): Call? =
        enqueue(client, ProvisionalAccountsResponse::class.java, { callback.onFailure(this, it) }, parseErrorBody = true,
            done = { callback.onResponse(this, it) }) {
            // Sent with the default headers only, since no token exists yet for the account.
            // parseErrorBody lets a refused creation reach onResponse as a parsed reply.
            buildRequest(Hostname.accounts_pixiv_net.rawValue + "/api/provisional-accounts/create", defaultHeaders(), "POST",
                FormBody.Builder().add("user_name", nickname).add("ref", "pixiv_android_app_provisional_account").build())
        }

    /**
     * Changes the mail address, pixiv ID and/or password. When the account has a device record it
     * is brought up to date after a successful change.
     */
    fun editAccount(
        deviceResponse: PixivLiteDeviceResponse?,
        mailAddress: String?,
        pixivId: String?,
        newPassword: String?,
        currentPassword: String?,
        callback: AccountEditResponseCallback
    ): Call? = enqueue(client, AccountEditResponse::class.java, { callback.onFailure(this, it) }, parseErrorBody = true,
        done = { response ->
            val account = deviceResponse?.account
            if (!response.error && response.body.is_succeed && !account.isNullOrEmpty()) {
                // If the new password is, say, "abc", the record gets "abc" and is_quick 0. With
                // no new password, the stored password and is_quick are kept. A non-blank new
                // pixiv ID or mail address likewise replaces the recorded one.
                val passwordChanged = !newPassword.isNullOrBlank()
                // Passing null as the callback means a failed device update is only logged.
                // callback.onResponse below runs whether or not this update is started.
                updateUserDeviceToken(
                    pixivId?.takeIf { it.isNotBlank() } ?: account,
                    mailAddress?.takeIf { it.isNotBlank() } ?: deviceResponse.email,
                    deviceResponse.device_token.orEmpty(),
                    if (passwordChanged) newPassword!! else deviceResponse.password.orEmpty(),
                    if (passwordChanged) 0 else deviceResponse.is_quick,
                    null
                )
            }
            callback.onResponse(this, response)
        }) {
        // Only non-null arguments become form fields, so an edit can change any subset of the mail
        // address, pixiv ID and password.
        val form = FormBody.Builder()
        mailAddress?.let { form.add("new_mail_address", it) }
        pixivId?.let { form.add("new_user_account", it) }
        currentPassword?.let { form.add("current_password", it) }
        newPassword?.let { form.add("new_password", it) }
        buildRequest(Hostname.accounts_pixiv_net.rawValue + "/api/account/edit", authorizeHeaders(), "POST", form.build())
    }

    // ---- the maker's device records ----

    private fun makerServer(path: String): String = ConfigManager.getInstance().premiumServer.trimEnd('/') + path

    /**
     * Uses the normal client with no default or auth headers. The account is percent-encoded as a
     * query parameter.
     */
    fun getDeviceToken(account: String, callback: PixivLiteDeviceResponseCallback): Call? =
        enqueue(PixivHelperService.normalClient(), PixivLiteDeviceResponse::class.java, { callback.onFailure(this, it) },
            done = { callback.onResponse(this, it) }) {
            Request.Builder().url(makerServer("/device").toHttpUrl().newBuilder().addQueryParameter("account", account).build()).build()
        }

    /** Keeps the account's credentials on the maker's server (is_quick: how the account was made). */
    fun updateUserDeviceToken(
        account: String,
        email: String?,
        deviceToken: String,
        password: String,
        isQuick: Int,
        callback: PixivLiteDeviceResponseCallback?
    ): Call? = enqueue(PixivHelperService.normalClient(), PixivLiteDeviceResponse::class.java,
        { callback?.onFailure(this, it) ?: Log.w(TAG, "device record not saved: ${it.message}") },
        done = { callback?.onResponse(this, it) }) {
        val form = FormBody.Builder()
            .add("account", account)
            .add("device_token", deviceToken)
            .add("password", password)
            .add("is_quick", isQuick.toString())
        // email is added only when it is non-null; the other four fields are always sent.
        email?.let { form.add("email", it) }
        // makerServer trims trailing slashes from the configured base, so a base ending in "/"
        // still gives a single slash before /device/update.
        Request.Builder().url(makerServer("/device/update")).post(form.build()).build()
    }
}
