/*
 * Fetches and caches the per-host settings that route sign-in requests through the native libcurl
 * transport: an encrypted-hello config string and a fixed-address RESOLVE line. init restores the
 * last saved pair from SharedPreferences. prefetch or blockingRefreshForEchTest then runs
 * fetchAndCacheLocked on a worker thread, which retries fetchEchConfigOnce and overwrites the two
 * volatile fields. decorateForNativeCurl reads those fields on every request to decide whether to
 * rewrite the URL and which headers to add. Fetches are serialized by fetchLock, while readers see
 * the fields without locking.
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
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 认证链路（accounts）专用的 ECH / RESOLVE 配置：
 * - 以 GET 从 [SERVER_URL] 拉取 JSON（[EchConfigResponse]，Gson 解析），最多尝试 [PREFETCH_MAX_ATTEMPTS] 次
 * - 非空且通过长度自检的 `echConfig`：`X-PixivLite-ECH: ecl:` + 该值
 * - `ipv4hint`：`X-PixivLite-cURL-RESOLVE: accounts.pixiv.net:443:` + 逗号分隔的 IPv4
 * - `echConfig` 缺失、为空或自检失败但有 `ipv4hint` 时，仅使用 RESOLVE
 * - 结果保存在内存与 SharedPreferences 中；多次尝试均失败时保留此前的缓存
 */
object AccountsEchConfig {
    /**
     * Log tag shared by the disk and fetch messages; the decorate messages use a different tag.
     */
    private const val TAG = "AccountsEchRoute"
    /**
     * Endpoint queried by every fetch attempt; the host to look up is fixed in its query string.
     */
    private const val SERVER_URL = "http://203.0.113.10:8092/ech/config?host=accounts.pixiv.net"

    /** 拉取请求的连接/读/写超时（秒）；整次调用超时再多 5 秒。 */
    private const val PREFETCH_TIMEOUT_SEC = 12L

    /** 单次 [fetchAndCacheLocked] 内对 [fetchEchConfigOnce] 的最大尝试次数。 */
    private const val PREFETCH_MAX_ATTEMPTS = 3

    /** 两次尝试之间的固定等待时间。 */
    private const val PREFETCH_RETRY_DELAY_MS = 200L

    /**
     * Renaming either preference name or key makes loadDiskLocked find nothing, so cached settings
     * are lost until the next successful fetch.
     */
    private const val PREF_NAME = "pixivhelper_accounts_ech"
    private const val PREF_KEY_PAYLOAD = "AccountsEchTransport.persisted.v1"
    /** RESOLVE 行的 host:port 前缀，后接 `:` 与逗号分隔的 IPv4。 */
    private const val RESOLVE_HOST_PORT_PREFIX = "accounts.pixiv.net:443"

    /**
     * One Gson instance parses server replies and also reads and writes the persisted payload.
     */
    private val gson = Gson()

    /**
     * Built lazily, so no client exists until the first fetch. Connect, read and write each allow
     * 12 s, and the whole call allows 17 s.
     */
    private val prefetchClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(PREFETCH_TIMEOUT_SEC, TimeUnit.SECONDS)
            .readTimeout(PREFETCH_TIMEOUT_SEC, TimeUnit.SECONDS)
            .writeTimeout(PREFETCH_TIMEOUT_SEC, TimeUnit.SECONDS)
            .callTimeout(PREFETCH_TIMEOUT_SEC + 5L, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Either null or a non-empty "ecl:"-prefixed value; an empty fetch result is stored as null.
     */
    @Volatile
    private var echOption: String? = null

    @Volatile
    private var resolveLine: String? = null

    /**
     * Set once by init; prefetch relies on it being non-null.
     */
    @Volatile
    private var appContext: Context? = null

    /**
     * Only makes the first-time check of appContext and the disk load atomic.
     */
    private val initLock = Any()
    /**
     * Serializes whole fetch-and-store runs, so overlapping prefetch threads run one after another
     * rather than racing on the cache.
     */
    private val fetchLock = Any()

    /**
     * 先初始化 [AppApiEchConfig]，再在首次调用时记录 applicationContext 并从磁盘恢复上次的 ECH 配置。
     */
    fun init(context: Context) {
        // Runs on every call, including each decorateForNativeCurl, and outside initLock, so
        // AppApiEchConfig.init must tolerate repeated calls.
        AppApiEchConfig.init(context)
        synchronized(initLock) {
            // Later calls skip the disk load, so values fetched since the first call are never
            // overwritten by older disk data.
            if (appContext == null) {
                appContext = context.applicationContext
                loadDiskLocked(context.applicationContext)
            }
        }
    }

    /**
     * 当前是否具备认证链路 libcurl 原生传输的静态条件：
     * 未从 ECH 回退到域前置，且内存中有 RESOLVE，或有 ECH 配置且 libcurl 未拒绝 ECH。
     * 不检测网络连通。
     */
    fun isAccountsNativeTransportReady(): Boolean {
        // Checked first: after a fallback to domain fronting, even a cached RESOLVE line does not
        // count as ready.
        if (AppApiEchConfig.hasFallenBackFromEchToDomainFronting()) return false
        // A RESOLVE line alone is enough, even when libcurl has rejected ECH.
        if (!resolveLine.isNullOrEmpty()) return true
        val e = echOption
        if (!e.isNullOrEmpty() && !AppApiEchConfig.libcurlEchRejected) return true
        return false
    }

    /**
     * 仅在 ECH 测试模式下：在后台线程拉取一次配置，并最多等待 [joinTimeoutMs]。
     */
    fun blockingRefreshForEchTest(context: Context, joinTimeoutMs: Long = 20_000L) {
        if (!ApiTransportConfig.echTestMode) return
        init(context)
        val ctx = context.applicationContext
        // Uses the application context so the thread does not hold the caller's context.
        val t = Thread({ fetchAndCacheLocked(ctx, "ech_test_accounts_block") }, "accounts-ech-block-refresh")
        t.start()
        try {
            // On timeout the worker keeps running and may still update the cache afterwards; an
            // interrupt of the caller is swallowed and the method simply returns.
            t.join(joinTimeoutMs)
        } catch (_: InterruptedException) {
        }
    }

    /**
     * 在后台线程执行 [fetchAndCacheLocked]；尚未 [init] 时不做任何事。
     */
    fun prefetch() {
        // Each call starts a new thread, but fetchLock makes the runs sequential.
        val ctx = appContext ?: return
        Thread({ fetchAndCacheLocked(ctx, "prefetch") }, "accounts-ech-prefetch").start()
    }

    /**
     * 判断 URL 的主机是否属于认证链路（见 [isAccountsUrlHost]）。
     */
    fun matchesAccountsUrl(urlString: String): Boolean {
        // Strings that OkHttp cannot parse as an http or https URL yield false rather than
        // throwing.
        val host = urlString.toHttpUrlOrNull()?.host ?: return false
        return isAccountsUrlHost(host)
    }

    /**
     * 为 libcurl 原生请求补充认证链路头（ECH / RESOLVE），并按需改写 URL。
     * 存在系统代理、APP_API 代理回退、请求带 X-PixivLite-ECH-Avoid 头，
     * 或既无 ECH 也无 RESOLVE 等情况下原样返回。
     */
    fun decorateForNativeCurl(request: Request, context: Context): Request {
        // Ensures the cache has been loaded from disk before the fields below are read.
        init(context)
        if (PixivHelperService.systemProxy != null) {
            Log.i("PixivApiTransport", "accounts decorate skip=system_proxy host=${request.url.host}")
            return request
        }
        if (Hostname.isAppApiUseProxyFallback()) {
            Log.i("PixivApiTransport", "accounts decorate skip=app_api_proxy_fallback host=${request.url.host}")
            return request
        }
        if (request.header("X-PixivLite-ECH-Avoid") != null) {
            Log.i("PixivApiTransport", "accounts decorate skip=ech_avoid_header host=${request.url.host}")
            return request
        }
        // libcurl 已拒绝 ECH 且本地持有 ECH 配置、又无 RESOLVE 时不盖章，原样返回。
        if (AppApiEchConfig.libcurlEchRejected && !echOption.isNullOrEmpty() && resolveLine.isNullOrEmpty()) {
            Log.i("PixivApiTransport", "accounts decorate skip=libcurl_ech_rejected host=${request.url.host}")
            return request
        }
        // The rejected-ECH case was handled just above, so reaching here with only an ECH value
        // means ECH is still allowed.
        val hasEcho = !echOption.isNullOrEmpty()
        val hasResolveOnly = !resolveLine.isNullOrEmpty()
        if (!hasEcho && !hasResolveOnly) {
            Log.i("PixivApiTransport", "accounts decorate skip=no_ech_and_no_resolve host=${request.url.host}")
            return request
        }
        // Checked after the cache checks, so the log line names the first condition that failed.
        if (!request.url.scheme.equals("https", ignoreCase = true)) {
            Log.i(
                "PixivApiTransport",
                "accounts decorate skip=not_https scheme=${request.url.scheme} host=${request.url.host}",
            )
            return request
        }
        // Non-accounts hosts pass through untouched even when a config is cached.
        if (!isAccountsUrlHost(request.url.host)) {
            Log.i("PixivApiTransport", "accounts decorate skip=not_accounts_host host=${request.url.host}")
            return request
        }

        // The URL is rewritten before the headers are added, so the added headers are carried onto
        // the rewritten request.
        val rewritten = rewriteAccountsUrlForEchIfNeeded(request)
        val builder = rewritten.newBuilder()
        // The ECH header is added only while libcurl has not rejected ECH. For example, with both
        // values cached and ECH rejected, only the RESOLVE header is sent.
        echOption?.takeIf { it.isNotEmpty() && !AppApiEchConfig.libcurlEchRejected }?.let { builder.header("X-PixivLite-ECH", it) }
        // Added regardless of the ECH state, so the request can still reach the hinted addresses.
        resolveLine?.takeIf { it.isNotEmpty() }?.let { builder.header("X-PixivLite-cURL-RESOLVE", it) }
        val out = builder.build()
        Log.i(
            "PixivApiTransport",
            "accounts decorate ok outHost=${out.url.host} path=${out.url.encodedPath} resolve=${out.header("X-PixivLite-cURL-RESOLVE") != null} ech=${out.header("X-PixivLite-ECH") != null}",
        )
        return out
    }

    /**
     * 主机（忽略大小写）是否为 rawAddress()、ConfigManager 中的 accounts/account 镜像主机或 raw host。
     */
    private fun isAccountsUrlHost(host: String): Boolean {
        // Mirror hosts come from ConfigManager on every call, so configuration changes take effect
        // on the next request.
        val accountsPixiv = ConfigManager.instance.accounts_pixiv_net
        val accountPixiv = ConfigManager.instance.account_pixiv_net
        val accountsPixivRaw = Hostname.accounts_pixiv_net.rawHost
        val accountsPixivAddress = Hostname.accounts_pixiv_net.rawAddress()
        return host.equals(accountsPixivAddress, ignoreCase = true) ||
            host.equals(accountsPixiv, ignoreCase = true) ||
            host.equals(accountPixiv, ignoreCase = true) ||
            host.equals(accountsPixivRaw, ignoreCase = true) ||
            (isIpv4(host) && (host.equals(accountsPixiv, ignoreCase = true) || host.equals(accountPixiv, ignoreCase = true)))
    }

    /**
     * 将 accounts 相关主机改写为 rawAddress() 并强制 https；
     * 同时设置 Host 头，并在 X-PixivLite-ECH-Original-URL 中保留原 URL。
     */
    private fun rewriteAccountsUrlForEchIfNeeded(request: Request): Request {
        // A URL already pointing at this address is left as is, and no Host or original-URL header
        // is added.
        val accountsPixivIp = Hostname.accounts_pixiv_net.rawAddress()
        val url = request.url
        if (url.host.equals(accountsPixivIp, ignoreCase = true)) {
            return request
        }

        val accountsPixiv = ConfigManager.instance.accounts_pixiv_net.lowercase()
        val accountPixiv = ConfigManager.instance.account_pixiv_net.lowercase()
        val accountsPixivRaw = Hostname.accounts_pixiv_net.rawHost.lowercase()
        val currentHost = url.host.lowercase()

        // raw host 与 ConfigManager 中的 accounts/account 镜像主机统一改写到 rawAddress()。
        return if (currentHost == accountsPixivRaw ||
            currentHost == accountsPixiv ||
            currentHost == accountPixiv ||
            (isIpv4(currentHost) && (currentHost == accountsPixiv || currentHost == accountPixiv))
        ) {
            // Captured before rewriting so the header keeps the original scheme and host.
            val urlString = url.toString()
            val rewrittenUrl = url.newBuilder()
                .scheme("https")
                .host(accountsPixivIp)
                .build()
            // The Host header is set to the address rather than the original name, and header()
            // replaces any existing value.
            request.newBuilder()
                .url(rewrittenUrl)
                .header("Host", accountsPixivIp)
                .header("X-PixivLite-ECH-Original-URL", urlString)
                .build()
        } else {
            request
        }
    }

    private fun isIpv4(host: String): Boolean {
        val parts = host.split('.')
        if (parts.size != 4) return false
        return parts.all { part ->
            val n = part.toIntOrNull() ?: return@all false
            // A part such as "0" is allowed, but "00" or "07" is rejected.
            n in 0..255 && (part == "0" || !part.startsWith('0') || part.length == 1)
        }
    }

    private fun loadDiskLocked(ctx: Context) {
        val prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // A missing key, unparsable JSON, or an empty pair all return silently and leave the
        // in-memory fields untouched.
        val raw = prefs.getString(PREF_KEY_PAYLOAD, null) ?: return
        val p = runCatching { gson.fromJson(raw, PersistedEch::class.java) }.getOrNull() ?: return
        if (p.ech.isEmpty() && p.resolve.isNullOrEmpty()) return
        // Storing an empty ech string as null keeps the same convention that fetchAndCacheLocked
        // uses.
        echOption = p.ech.takeIf { it.isNotEmpty() }
        resolveLine = p.resolve
        Log.i(TAG, "accounts ECH loaded from disk ech=${echOption != null} resolve=${if (p.resolve != null) "yes" else "no"}")
    }

    /** 将 ECH、RESOLVE、TTL 与写入时间（秒）以 JSON 存入 SharedPreferences。 */
    private fun persistToDiskLocked(ctx: Context, echOptionValue: String, resolveValue: String?, ttlSec: Long?) {
        // The stored ech value may be "" for a RESOLVE-only result, and storedAt is wall-clock
        // seconds as a fraction. For example, 1500 ms gives 1.5.
        val bodyString = gson.toJson(
            PersistedEch(
                ech = echOptionValue,
                resolve = resolveValue,
                ttlSeconds = ttlSec,
                storedAt = System.currentTimeMillis() / 1000.0,
            ),
        )
        // apply() writes asynchronously, so a crash right after may lose this write while memory
        // already holds the new values.
        ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(PREF_KEY_PAYLOAD, bodyString)
            .apply()
    }

    private fun fetchAndCacheLocked(ctx: Context, reason: String) {
        // The lock is held across network calls and sleeps, so a second caller waits up to roughly
        // three times 17 s plus the retry delays.
        synchronized(fetchLock) {
            for (attempt in 1..PREFETCH_MAX_ATTEMPTS) {
                // The 200 ms pause happens only before attempts 2 and 3, never before the first.
                if (attempt > 1) {
                    try {
                        Thread.sleep(PREFETCH_RETRY_DELAY_MS)
                    } catch (_: InterruptedException) {
                        // An interrupt ends the run without the failure log and keeps the previous
                        // cache.
                        return
                    }
                }
                // A null result means this attempt failed, so the loop moves on to the next
                // attempt.
                val fetched = fetchEchConfigOnce(attempt) ?: continue
                val (echVal, resolveVal, ttlSec) = fetched
                // Snapshots are taken so the comparison below can tell whether anything changed
                // and disk writes are skipped when it did not.
                val prevEcho = echOption
                val prevResolve = resolveLine
                echOption = echVal.takeIf { it.isNotEmpty() }
                resolveLine = resolveVal
                // The ECH value is compared after "" is mapped to null, so an empty result over a
                // null cache counts as unchanged.
                if (prevEcho != echOption || prevResolve != resolveVal) {
                    persistToDiskLocked(ctx, echVal, resolveVal, ttlSec)
                    Log.i(TAG, "accounts ECH cache saved reason=$reason attempt=$attempt/$PREFETCH_MAX_ATTEMPTS ipv4hint_resolve=${if (resolveVal != null) "yes" else "no"}")
                } else {
                    Log.i(TAG, "accounts ECH network refresh unchanged reason=$reason attempt=$attempt/$PREFETCH_MAX_ATTEMPTS")
                }
                // The first successful attempt ends the run; the remaining attempts are not made.
                return
            }
            // Reached only when all three attempts return null; the cached values stay as they
            // were.
            Log.w(TAG, "accounts ECH fetch failed reason=$reason after $PREFETCH_MAX_ATTEMPTS attempts")
        }
    }

    /**
     * 请求一次 ECH 配置并做基础校验。
     * 返回 null 表示本次尝试失败（网络、HTTP 非 2xx、JSON 解析失败、既无有效 ECH 又无 ipv4hint 等），由调用方决定是否重试。
     * 成功条件：
     * - `echConfig` 非空且 base64 解码后通过 ECH ConfigList 长度自检（返回 `ecl:` + 原值）；
     * - 或 `echConfig` 缺失/为空/自检失败，但 `ipv4hint` 可生成 RESOLVE 行（ECH 部分为空串）
     */
    @Suppress("ReturnCount")
    private fun fetchEchConfigOnce(attempt: Int): Triple<String, String?, Long?>? {
        return try {
            val request = Request.Builder().url(SERVER_URL).get().build()
            prefetchClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    Log.w(TAG, "accounts prefetch attempt $attempt HTTP ${response.code}")
                    return null
                }
                // A missing body becomes "", which Gson parses as null, so it is treated as a
                // decode failure.
                val body = response.body?.string().orEmpty()
                val parsed = runCatching { gson.fromJson(body, EchConfigResponse::class.java) }.getOrNull()
                if (parsed == null) {
                    Log.w(TAG, "accounts prefetch decode failed attempt=$attempt")
                    return null
                }
                // Built before the ECH check so that either branch can fall back to a RESOLVE-only
                // result.
                val resolve = buildResolveLine(parsed.ipv4hint)
                val echRaw = parsed.echConfig?.takeIf { it.isNotEmpty() }
                if (echRaw != null) {
                    // Base64.DEFAULT accepts standard base64 with or without line breaks.
                    val decoded = Base64.decode(echRaw, Base64.DEFAULT)
                    if (!isLikelyEchConfigList(decoded)) {
                        Log.w(
                            TAG,
                            "accounts prefetch ECH bytes sanity check failed size=${decoded.size} attempt=$attempt",
                        )
                        if (resolve != null) {
                            Log.i(TAG, "accounts prefetch invalid ECH bytes; using ipv4hint-only")
                            // An empty first element marks a RESOLVE-only result, which the caller
                            // stores as a null ECH value.
                            return Triple("", resolve, parsed.ttl)
                        }
                        if (!parsed.error.isNullOrEmpty()) {
                            Log.w(TAG, "accounts prefetch no usable echConfig: ${parsed.error} attempt=$attempt")
                        }
                        return null
                    }
                    // The config is passed on in its base64 form, not the decoded bytes; the
                    // "ecl:" prefix is part of the header value.
                    Triple("ecl:$echRaw", resolve, parsed.ttl)
                } else {
                    if (!parsed.error.isNullOrEmpty()) {
                        Log.w(TAG, "accounts prefetch no echConfig: ${parsed.error} attempt=$attempt")
                    }
                    if (resolve == null) {
                        return null
                    }
                    Log.i(TAG, "accounts prefetch echConfig absent; using ipv4hint-only (HK / server DNS)")
                    Triple("", resolve, parsed.ttl)
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "accounts prefetch attempt $attempt failed: ${e.message}")
            // Network errors, timeouts and any exception raised while reading the reply end up
            // here as a failed attempt.
            null
        }
    }

    private fun buildResolveLine(ipv4hint: List<String>?): String? {
        val ips = ipv4hint?.map { it.trim() }?.filter { it.isNotEmpty() } ?: return null
        if (ips.isEmpty()) return null
        return "$RESOLVE_HOST_PORT_PREFIX:${ips.joinToString(",")}"
    }

    /** ECH ConfigList 语义：前 2 字节为后续 ConfigList 长度（网络序）。 */
    private fun isLikelyEchConfigList(bytes: ByteArray): Boolean {
        if (bytes.size < 2) return false
        // Reads a big-endian 16-bit length and masks each byte so negative signed bytes do not
        // sign-extend.
        val declared = ((bytes[0].toInt() and 0xff) shl 8) or (bytes[1].toInt() and 0xff)
        // For example, bytes 00 03 followed by three more bytes give a declared length of 3, which
        // equals 5 − 2, so the check passes; any trailing or missing byte fails it.
        return declared == bytes.size - 2
    }

    /**
     * Gson fills these fields by their JSON names. Only echConfig, ipv4hint, ttl and error are
     * read here; the defaults cover fields the reply leaves out.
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
     * JSON shape of the persisted payload: ech holds the "ecl:" value or "", ttlSeconds is stored
     * as received, and storedAt is in seconds.
     */
    private data class PersistedEch(
        val ech: String,
        val resolve: String? = null,
        val ttlSeconds: Long? = null,
        val storedAt: Double = 0.0,
    )
}
