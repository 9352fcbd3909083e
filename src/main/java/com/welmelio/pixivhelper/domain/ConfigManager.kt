package com.welmelio.pixivhelper.domain

import android.util.Log
import com.welmelio.pixivhelper.Hostname
import com.welmelio.pixivhelper.PixivHelperService
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Request

/**
 * Addresses the site's hosts are reached at (DNSConfig: an IP, or host:port), and the remote config
 * the maker's server gives (last version, debug mode, client level, addresses).
 */
class ConfigManager private constructor() {

    companion object {
        private const val TAG = "ConfigManager"

        @JvmField
        val instance = ConfigManager()

        @JvmStatic
        fun getInstance(): ConfigManager = instance
    }

    @Volatile
    private var dnsConfig = DNSConfig()

    var i_pximg_net: String
        get() = dnsConfig.i_pximg_net
        set(value) { dnsConfig.i_pximg_net = value }
    var s_pximg_net: String
        get() = dnsConfig.s_pximg_net
        set(value) { dnsConfig.s_pximg_net = value }
    var app_api_pixiv_net: String
        get() = dnsConfig.app_api_pixiv_net
        set(value) { dnsConfig.app_api_pixiv_net = value }
    var oauth_secure_pixiv_net: String
        get() = dnsConfig.oauth_secure_pixiv_net
        set(value) { dnsConfig.oauth_secure_pixiv_net = value }
    var accounts_pixiv_net: String
        get() = dnsConfig.accounts_pixiv_net
        set(value) { dnsConfig.accounts_pixiv_net = value }
    val account_pixiv_net: String
        get() = dnsConfig.accounts_pixiv_net

    /**
     * Base URL (scheme://host[:port]) of the maker's server: config, device records, premium.
     */
    @Volatile
    var premiumServer: String = "https://" + Hostname.api_pixivlite_com.rawHost

    /**
     * The configured address (host or host:port) of a site host, or null for hosts without one.
     */
    fun authority(hostname: Hostname): String? = when (hostname) {
        Hostname.app_api_pixiv_net -> app_api_pixiv_net
        Hostname.oauth_secure_pixiv_net -> oauth_secure_pixiv_net
        Hostname.accounts_pixiv_net -> accounts_pixiv_net
        Hostname.i_pximg_net -> i_pximg_net
        Hostname.s_pximg_net -> s_pximg_net
        else -> null
    }

    /**
     * The address to resolve for a host: the configured one without its port, else the host itself.
     */
    fun address(hostname: Hostname): String =
        authority(hostname)?.substringBefore(':') ?: hostname.rawHost

    /** The addresses as a hostname-keyed JSON object (for the local proxy). */
    fun createJsonValue(): String = Gson().toJson(dnsConfig)

    private data class RemoteConfig(
        val lastVersion: String? = null,
        val debugMode: Boolean = false,
        val clientLevel: Int = 0,
        val dns: DNSConfig? = null
    )

    /** GET {premiumServer}/config; null when unreachable or unreadable. */
    private suspend fun fetchConfig(): RemoteConfig? = try {
        val request = Request.Builder().url(premiumServer.trimEnd('/') + "/config").build()
        PixivHelperService.normalClient().newCall(request).await().use { response ->
            if (response.isSuccessful) Gson().fromJson(response.body?.string(), RemoteConfig::class.java) else null
        }
    } catch (e: Exception) {
        Log.w(TAG, "config fetch failed: ${e.message}")
        null
    }

    suspend fun fetchLastVersion(): String? = fetchConfig()?.lastVersion

    suspend fun fetchDebugMode(): Boolean = fetchConfig()?.debugMode ?: false

    suspend fun fetchClientLevel(): Int = fetchConfig()?.clientLevel ?: 0

    /** Takes the addresses from the remote config in the background; a failure keeps the current ones. */
    fun update() {
        CoroutineScope(Dispatchers.IO).launch {
            fetchConfig()?.dns?.let { dnsConfig = it }
        }
    }
}
