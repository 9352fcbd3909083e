/*
 * Turns a stored app-api transport mode string into flags on ApiTransportConfig and the
 * proxy-fallback switch on Hostname, then resets every PixivHelperService client.
 * applyFromSettings re-applies the saved choice, and applyAndPersist saves a new choice before
 * applying it. A mode that no branch recognises is overwritten in settings with "domain_fronting".
 */
package com.welmelio.home.network

import com.welmelio.home.client.setting.Settings
import com.welmelio.pixivhelper.Hostname
import com.welmelio.pixivhelper.PixivHelperService
import com.welmelio.pixivhelper.curl.ApiTransportConfig
import com.welmelio.pixivhelper.curl.AppApiEchConfig

/**
 * Applies app-api transport mode (domain fronting / app-api proxy / ECH) and resets [PixivHelperService].
 */
object ApiRequestTransportController {

    fun applyFromSettings() {
        applyMode(Settings.getApiRequestTransport())
    }

    fun applyAndPersist(mode: String) {
        Settings.putApiRequestTransport(mode)
        applyMode(mode)
    }

    /**
     * Only "ech" turns on native curl and ECH test mode, and only "app_api_proxy" turns on the
     * proxy fallback. "domain_fronting" and "auto" are handled identically, and verbose curl
     * logging is off in every mode.
     */
    private fun applyMode(mode: String) {
        when (mode) {
            "app_api_proxy" -> {
                ApiTransportConfig.useNativeCurlForApi = false
                ApiTransportConfig.echTestMode = false
                ApiTransportConfig.nativeCurlVerbose = false
                Hostname.setAppApiUseProxyFallback(true)
            }
            "ech" -> {
                ApiTransportConfig.useNativeCurlForApi = true
                ApiTransportConfig.echTestMode = true
                ApiTransportConfig.nativeCurlVerbose = false
                Hostname.setAppApiUseProxyFallback(false)
                AppApiEchConfig.clearProcessEchFallbackForUserPreference()
            }
            "domain_fronting",
            "auto" -> applyDomainFronting()
            else -> {
                // An unrecognised value, such as a misspelled mode, is replaced in storage so
                // later reads get a known mode.
                Settings.putApiRequestTransport("domain_fronting")
                applyDomainFronting()
            }
        }
        // This runs after every branch, including the fallback, so clients are rebuilt after the
        // flags change.
        PixivHelperService.resetAllClients()
    }

    private fun applyDomainFronting() {
        ApiTransportConfig.useNativeCurlForApi = false
        ApiTransportConfig.echTestMode = false
        ApiTransportConfig.nativeCurlVerbose = false
        Hostname.setAppApiUseProxyFallback(false)
    }
}
