package com.welmelio.pixivhelper.curl

import android.content.Context
import android.util.Log
import com.welmelio.pixivhelper.PixivHelperService
import java.io.IOException

/**
 * Process-wide ECH state of the API routes, shared by [AccountsEchConfig] and [OauthEchConfig]:
 * - once a native (libcurl/ECH) request fails, the process falls back to OkHttp domain fronting
 *   until the user picks ECH again ([clearProcessEchFallbackForUserPreference]);
 * - [libcurlEchRejected] tells the routes that libcurl refused the ECH option.
 */
object AppApiEchConfig {
    private const val TAG = "AppApiEchRoute"

    @Volatile
    var libcurlEchRejected: Boolean = false

    @Volatile
    private var fallenBackToDomainFronting = false

    @Volatile
    private var appContext: Context? = null

    fun init(context: Context) {
        if (appContext == null) {
            appContext = context.applicationContext
        }
    }

    fun hasFallenBackFromEchToDomainFronting(): Boolean = fallenBackToDomainFronting

    fun markEchTransportFailedUseDomainFronting(reason: String) {
        fallenBackToDomainFronting = true
        Log.w(TAG, "ECH transport failed, using domain fronting: $reason")
    }

    /**
     * After a fallback, makes [PixivHelperService.client] the domain-fronting client (ECH test mode
     * off, clients rebuilt) before a request is retried through OkHttp.
     */
    fun prepareOkHttpDomainFrontingIfEchUnavailable(url: String) {
        if (!fallenBackToDomainFronting && !libcurlEchRejected) return
        if (ApiTransportConfig.echTestMode) {
            ApiTransportConfig.echTestMode = false
            PixivHelperService.resetAllClients()
            Log.i(TAG, "switched OkHttp to domain fronting for $url")
        }
    }

    /**
     * True when this failure switched the process to domain fronting just now, so one more
     * attempt is worth making; false when it was already there.
     */
    fun tryFallbackToDomainFrontingAfterFailure(e: IOException): Boolean {
        if (!ApiTransportConfig.echTestMode) return false
        markEchTransportFailedUseDomainFronting("okhttp: ${e.message}")
        prepareOkHttpDomainFrontingIfEchUnavailable("retry")
        return true
    }

    /** The user chose ECH again: forget this process's fallback and rejection. */
    fun clearProcessEchFallbackForUserPreference() {
        fallenBackToDomainFronting = false
        libcurlEchRejected = false
    }
}
