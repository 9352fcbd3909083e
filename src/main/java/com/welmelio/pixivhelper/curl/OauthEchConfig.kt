/*
 * Keeps a cached ECH option and a curl resolve line for the OAuth host, and uses them to decide
 * whether OAuth token requests go through native curl and to decorate those requests. init loads
 * the last saved pair from SharedPreferences once; prefetch and the test refresh run
 * fetchAndCacheLocked on a background thread, which queries the config server up to three times,
 * updates the volatile fields and persists them only when they changed. decorateForNativeCurl only
 * reads the cached fields, so it never waits for the network; when no fetch has succeeded yet,
 * requests pass through unchanged.
 */
package com.welmelio.pixivhelper.curl

import android.content.Context
import android.util.Base64
import android.util.Log
import com.welmelio.pixivhelper.Hostname
import com.welmelio.pixivhelper.PixivHelperService
import com.welmelio.pixivhelper.domain.ConfigManager
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches the ECH config for oauth.secure.pixiv.net, caches it on disk and attaches the ECH
 * option and a curl `--resolve` hint to OAuth requests sent through native curl.
 *
 * Sources:
 * 1. **Network**: fetch `ecl:` + ipv4hint from the ECH server.
 * 2. **Disk**: last saved `(ech, resolve)` pair, loaded on [init].
 *
 * Rewritten requests target `Hostname.oauth_secure_pixiv_net.rawAddress()`; the original URL is
 * kept in the `X-PixivLite-ECH-Original-URL` header.
 */
internal object OauthEchConfig {
    private const val TAG = "OauthEchRoute"
    private const val PREF_NAME = "pixivhelper_oauth_ech"
    /**
     * Holds the JSON form of PersistedEch; one key stores the whole pair, so each save replaces
     * the previous one.
     */
    private const val PREF_KEY_PAYLOAD = "OauthEchTransport.persisted.v1"

    private const val SERVER_URL = "http://203.0.113.10:8092/ech/config?host=oauth.secure.pixiv.net"
    /**
     * curl resolve entries have the form host:port:addr[,addr...]; buildResolveLine appends the
     * comma-joined hints to this prefix.
     */
    private const val RESOLVE_HOST_PORT_PREFIX = "oauth.secure.pixiv.net:443"

    /**
     * Connect, read and write each get 12 s, while the whole call is capped at 17 s.
     */
    private const val PREFETCH_TIMEOUT_SEC = 12L
    private const val PREFETCH_MAX_ATTEMPTS = 3
    private const val PREFETCH_RETRY_DELAY_MS = 200L

    /**
     * Gson target for the server reply; fetchEchConfigOnce reads only echConfig, ipv4hint, ttl and
     * error.
     */
    private data class EchConfigResponse(
        val host: String? = null,
        val echConfig: String? = null,
        val ipv4hint: List<String>? = null,
        val ttl: Long? = null,
        val source: String? = null,
        val error: String? = null,
    )

    /**
     * Saved form of the cache; storedAt is epoch seconds as a Double, and loadDiskLocked restores
     * only ech and resolve.
     */
    private data class PersistedEch(
        val ech: String,
        val resolve: String? = null,
        val ttlSeconds: Long? = null,
        val storedAt: Double = 0.0,
    )

    private val gson = Gson()

    /**
     * Set once by init; prefetch does nothing while it is still null.
     */
    @Volatile
    private var appContext: Context? = null

    @Volatile
    private var echOption: String? = null

    /**
     * A full curl resolve entry or null; it can be present while echOption is null when the server
     * gave only address hints.
     */
    @Volatile
    private var resolveLine: String? = null

    /**
     * initLock guards the one-time context capture and disk load; fetchLock serializes network
     * refreshes so two threads never interleave writes to the pair.
     */
    private val initLock = Object()
    private val fetchLock = Object()

    private val prefetchClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(PREFETCH_TIMEOUT_SEC, TimeUnit.SECONDS)
            .readTimeout(PREFETCH_TIMEOUT_SEC, TimeUnit.SECONDS)
            .writeTimeout(PREFETCH_TIMEOUT_SEC, TimeUnit.SECONDS)
            .callTimeout(PREFETCH_TIMEOUT_SEC + 5, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Idempotent: only the first call captures the application context and reads the disk cache,
     * synchronously on the caller's thread.
     */
    fun init(context: Context) {
        synchronized(initLock) {
            if (appContext == null) {
                appContext = context.applicationContext
                loadDiskLocked(appContext!!)
            }
        }
    }

    fun isEchDispatchEnabled(): Boolean {
        // Falling back to domain fronting turns ECH dispatch off here even if a cached option
        // exists.
        if (AppApiEchConfig.hasFallenBackFromEchToDomainFronting()) return false
        // A null `echOption` means there is no encrypted leg.
        return echOption != null && !AppApiEchConfig.libcurlEchRejected
    }

    /** True when OAuth native transport has a resolve line or a usable ECH option. */
    fun isOauthNativeTransportReady(): Boolean {
        // A resolve line alone is enough, even when libcurl has rejected ECH, because the request
        // can still be pinned to the hinted addresses.
        if (AppApiEchConfig.hasFallenBackFromEchToDomainFronting()) return false
        return !resolveLine.isNullOrEmpty() || (!echOption.isNullOrEmpty() && !AppApiEchConfig.libcurlEchRejected)
    }

    /** TEST ONLY (echTestMode): synchronously refresh before a probe; preserves the old cache on failure. */
    fun blockingRefreshForEchTest(context: Context, joinTimeoutMs: Long = 20_000L) {
        // Outside test mode this returns at once without touching the cache.
        if (!ApiTransportConfig.echTestMode) return
        init(context)
        val ctx = context.applicationContext
        // Runs on its own thread so the join can time out; after a timeout the thread keeps
        // running and may still update the cache later, and an interrupted join is ignored.
        val t = Thread({ fetchAndCacheLocked(ctx, "ech_test_oauth_block") }, "oauth-ech-block-refresh")
        t.start()
        try {
            t.join(joinTimeoutMs)
        } catch (_: InterruptedException) {
        }
    }

    fun prefetch() {
        val ctx = appContext ?: return
        Thread({ fetchAndCacheLocked(ctx, "prefetch") }, "oauth-ech-prefetch").start()
    }

    /** Whether an OAuth token request should be sent through native curl. */
    fun shouldUseNativeCurlForOauthTokenRequest(request: Request): Boolean {
        // Checks run from cheapest global switches to per-request ones; any proxy in use, system
        // or app-level, keeps OAuth on the regular client.
        if (!ApiTransportConfig.useNativeCurlForApi) return false
        if (!NativeCurlClient.isAvailable()) return false
        if (PixivHelperService.systemProxy != null) return false
        if (Hostname.isAppApiUseProxyFallback()) return false
        if (PixivHelperService.getInstance().isUseProxy) return false
        if (!isOauthNativeTransportReady()) return false
        if (!request.url.scheme.equals("https", ignoreCase = true)) return false
        return isOauthUrlHost(request.url.host)
    }

    /** Attaches the cached ECH option and resolve line to an OAuth request. Never blocks on HTTP. */
    fun decorateForNativeCurl(request: Request, context: Context): Request {
        init(context)
        PixivHelperService.systemProxy?.let {
            Log.i("PixivApiTransport", "oauth decorate skip=system_proxy host=${request.url.host}")
            return request
        }
        if (Hostname.isAppApiUseProxyFallback()) {
            Log.i("PixivApiTransport", "oauth decorate skip=app_api_proxy_fallback host=${request.url.host}")
            return request
        }
        if (request.header("X-PixivLite-ECH-Avoid") != null) {
            Log.i("PixivApiTransport", "oauth decorate skip=ech_avoid_header host=${request.url.host}")
            return request
        }
        // ECH known but rejected with no resolve line means nothing usable would be attached, so
        // the request is left as is.
        if (AppApiEchConfig.libcurlEchRejected && !echOption.isNullOrEmpty() && resolveLine.isNullOrEmpty()) {
            Log.i("PixivApiTransport", "oauth decorate skip=libcurl_ech_rejected host=${request.url.host}")
            return request
        }
        if (echOption.isNullOrEmpty() && resolveLine.isNullOrEmpty()) {
            Log.i("PixivApiTransport", "oauth decorate skip=no_ech_and_no_resolve host=${request.url.host}")
            return request
        }
        if (!request.url.scheme.equals("https", ignoreCase = true)) {
            Log.i(
                "PixivApiTransport",
                "oauth decorate skip=not_https scheme=${request.url.scheme} host=${request.url.host}",
            )
            return request
        }
        if (!isOauthUrlHost(request.url.host)) {
            Log.i("PixivApiTransport", "oauth decorate skip=not_oauth_host host=${request.url.host}")
            return request
        }
        // The host rewrite happens first so the ECH and resolve headers land on the rewritten
        // request; header() replaces any value already present.
        var headers = rewriteOauthUrlForEchIfNeeded(request).newBuilder()
        echOption?.takeIf { it.isNotEmpty() && !AppApiEchConfig.libcurlEchRejected }?.let { headers = headers.header("X-PixivLite-ECH", it) }
        resolveLine?.takeIf { it.isNotEmpty() }?.let { headers = headers.header("X-PixivLite-cURL-RESOLVE", it) }
        val out = headers.build()
        Log.i(
            "PixivApiTransport",
            "oauth decorate ok outHost=${out.url.host} path=${out.url.encodedPath} resolve=${out.header("X-PixivLite-cURL-RESOLVE") != null} ech=${out.header("X-PixivLite-ECH") != null}",
        )
        return out
    }

    /**
     * Accepts the raw address, the remotely configured host and the raw host name, all
     * case-insensitively.
     */
    private fun isOauthUrlHost(host: String): Boolean {
        val expected = Hostname.oauth_secure_pixiv_net.rawAddress()
        val remote = ConfigManager.getInstance().oauth_secure_pixiv_net
        val rawHost = Hostname.oauth_secure_pixiv_net.rawHost
        return host.equals(expected, ignoreCase = true) ||
            host.equals(remote, ignoreCase = true) ||
            host.equals(rawHost, ignoreCase = true) ||
            (isIpv4(host) && host.equals(remote, ignoreCase = true))
    }

    /**
     * Rewrites known OAuth hosts to the raw address host, keeping the original URL in the
     * `X-PixivLite-ECH-Original-URL` header.
     */
    private fun rewriteOauthUrlForEchIfNeeded(request: Request): Request {
        // Requests already aimed at the raw address are returned untouched, so a request decorated
        // twice is not rewritten twice.
        val raw = Hostname.oauth_secure_pixiv_net.rawAddress()
        val original = request.url
        if (original.host.equals(raw, ignoreCase = true)) return request
        val remote = ConfigManager.getInstance().oauth_secure_pixiv_net.lowercase()
        val rawHost = Hostname.oauth_secure_pixiv_net.rawHost.lowercase()
        val oldHost = original.host.lowercase()
        val shouldRewrite =
            oldHost == rawHost ||
                oldHost == remote ||
                (isIpv4(oldHost) && oldHost == remote)
        if (!shouldRewrite) return request
        val originalUrl = original.toString()
        // Only the host and scheme change; path, query and port from the original URL are kept.
        val echUrl = original.newBuilder()
            .scheme("https")
            .host(raw)
            .build()
        return request.newBuilder()
            .url(echUrl)
            .header("Host", raw)
            .header("X-PixivLite-ECH-Original-URL", originalUrl)
            .build()
    }

    private fun isIpv4(host: String): Boolean {
        val parts = host.split('.')
        if (parts.size != 4) return false
        return parts.all { part ->
            val n = part.toIntOrNull() ?: return@all false
            n in 0..255 && (part == "0" || !part.startsWith('0') || part.length == 1)
        }
    }

    private fun loadDiskLocked(ctx: Context) {
        val raw = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getString(PREF_KEY_PAYLOAD, null) ?: return
        // A corrupt or unreadable payload is ignored and the cache stays empty until the next
        // successful fetch.
        val p = runCatching { gson.fromJson(raw, PersistedEch::class.java) }.getOrNull() ?: return
        if (p.ech.isEmpty() && p.resolve.isNullOrEmpty()) return
        // An empty ech string stands for an ipv4hint-only entry, so it is stored as a null option.
        echOption = p.ech.takeIf { it.isNotEmpty() }
        resolveLine = p.resolve
        Log.i(TAG, "OAuth ECH loaded from disk ech=${echOption != null} resolve=${if (p.resolve != null) "yes" else "no"}")
    }

    private fun persistToDiskLocked(ctx: Context, ech: String, resolve: String?, ttl: Long?) {
        val p = PersistedEch(
            ech = ech,
            resolve = resolve,
            ttlSeconds = ttl,
            storedAt = System.currentTimeMillis() / 1000.0,
        )
        // apply() writes asynchronously, so the in-memory fields are the source of truth right
        // after a fetch.
        ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(PREF_KEY_PAYLOAD, gson.toJson(p))
            .apply()
    }

    /**
     * Holds fetchLock for the whole retry loop, so a concurrent refresh waits rather than fetching
     * in parallel.
     */
    private fun fetchAndCacheLocked(ctx: Context, reason: String) {
        synchronized(fetchLock) {
            for (attempt in 1..PREFETCH_MAX_ATTEMPTS) {
                if (attempt > 1) {
                    try {
                        // With three attempts this adds at most two 200 ms pauses; an interrupt
                        // during a pause abandons the refresh and keeps the old cache.
                        Thread.sleep(PREFETCH_RETRY_DELAY_MS)
                    } catch (_: InterruptedException) {
                        return
                    }
                }
                // A null result means this attempt failed and the loop retries; the cache is only
                // overwritten by a successful result.
                val result = fetchEchConfigOnce(attempt) ?: continue
                val (ech, resolve, ttl) = result
                val prevEch = echOption
                val prevResolve = resolveLine
                // An ipv4hint-only result carries "" and becomes a null option, so an ECH option
                // from an earlier fetch is dropped.
                echOption = ech.takeIf { it.isNotEmpty() }
                resolveLine = resolve
                // When neither value changed the disk write is skipped; the comparison uses the
                // normalized option, not the raw triple.
                if (prevEch == echOption && prevResolve == resolve) {
                    Log.i(TAG, "OAuth ECH network refresh unchanged reason=$reason attempt=$attempt/$PREFETCH_MAX_ATTEMPTS")
                    return
                }
                persistToDiskLocked(ctx, ech, resolve, ttl)
                Log.i(
                    TAG,
                    "OAuth ECH cache saved reason=$reason attempt=$attempt/$PREFETCH_MAX_ATTEMPTS ipv4hint_resolve=${if (resolve != null) "yes" else "no"}",
                )
                return
            }
            // Reached only when every attempt returned null; the earlier cache stays in place.
            Log.w(TAG, "OAuth ECH fetch failed reason=$reason after $PREFETCH_MAX_ATTEMPTS attempts")
        }
    }

    /**
     * Returns (option, resolve, ttl) with option "ecl:<base64>" or "" for ipv4hint-only, or null
     * when neither usable ECH bytes nor hints came back.
     */
    private fun fetchEchConfigOnce(attempt: Int): Triple<String, String?, Long?>? {
        val request = Request.Builder().url(SERVER_URL).get().build()
        return try {
            // use closes the response even on the early returns inside the lambda.
            prefetchClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    Log.w(TAG, "OAuth prefetch attempt $attempt HTTP ${response.code}")
                    return null
                }
                val body = response.body.string()
                val parsed = runCatching { gson.fromJson(body, EchConfigResponse::class.java) }.getOrNull()
                    ?: run {
                        Log.w(TAG, "OAuth prefetch decode failed attempt=$attempt")
                        return null
                    }
                val resolve = buildResolveLine(parsed.ipv4hint)
                val echB64 = parsed.echConfig?.takeIf { it.isNotEmpty() }
                if (echB64 != null) {
                    // Malformed base64 throws here and is caught below, so that attempt counts as
                    // failed.
                    val decoded = Base64.decode(echB64, Base64.DEFAULT)
                    if (!isLikelyEchConfigList(decoded)) {
                        Log.w(
                            TAG,
                            "OAuth prefetch ECH bytes sanity check failed size=${decoded.size} attempt=$attempt",
                        )
                        // Bad ECH bytes without hints leave nothing to use, so the attempt fails
                        // instead of saving an empty pair.
                        if (resolve == null) {
                            parsed.error?.takeIf { it.isNotEmpty() }?.let {
                                Log.w(TAG, "OAuth prefetch no usable echConfig: $it attempt=$attempt")
                            }
                            return null
                        }
                        Log.i(TAG, "OAuth prefetch invalid ECH bytes; using ipv4hint-only")
                        return Triple("", resolve, parsed.ttl)
                    }
                    val option = "ecl:" + echB64
                    return Triple(option, resolve, parsed.ttl)
                }
                parsed.error?.takeIf { it.isNotEmpty() }?.let {
                    Log.w(TAG, "OAuth prefetch no echConfig: $it attempt=$attempt")
                }
                // No ECH and no hints: the attempt fails and fetchAndCacheLocked retries.
                if (resolve == null) return null
                Log.i(TAG, "OAuth prefetch echConfig absent; using ipv4hint-only (HK / server DNS)")
                Triple("", resolve, parsed.ttl)
            }
        } catch (e: Exception) {
            Log.w(TAG, "OAuth prefetch attempt $attempt failed: ${e.message}")
            null
        }
    }

    private fun buildResolveLine(ipv4hint: List<String>?): String? {
        // Blank hints are dropped after trimming; e.g. ["h1", " h2 ", ""] gives
        // "oauth.secure.pixiv.net:443:h1,h2".
        val ips = ipv4hint
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() }
            ?: return null
        if (ips.isEmpty()) return null
        return "$RESOLVE_HOST_PORT_PREFIX:${ips.joinToString(",")}"
    }

    /** Cheap sanity check: a 2-byte big-endian length prefix that matches the remaining bytes. */
    private fun isLikelyEchConfigList(bytes: ByteArray): Boolean {
        if (bytes.size < 2) return false
        // Reads the first two bytes as an unsigned big-endian length; e.g. 0x00 0x3E then 62 more
        // bytes gives 62 == 64 - 2, so the check passes.
        val listLen = ((bytes[0].toInt() and 0xFF) shl 8) or (bytes[1].toInt() and 0xFF)
        return listLen == bytes.size - 2
    }
}
