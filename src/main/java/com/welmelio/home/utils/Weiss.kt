package com.welmelio.home.utils

import android.util.Log

import androidx.webkit.ProxyConfig
import androidx.webkit.ProxyController
import androidx.webkit.WebViewFeature

import com.welmelio.pixivhelper.domain.ConfigManager

/**
 * Starts and stops a local weiss service on port, passing it JSON built by ConfigManager, and
 * points WebView traffic at that service. Exceptions from start and stop are printed instead of
 * thrown.
 */
object Weiss {
    /**
     * Both start and proxy read port, so set it before calling either one to keep them on the same
     * address.
     */
    var port = "7891"

    fun start() {
        try {
            val jsonValue = ConfigManager.instance.createJsonValue()
            println("jsonValue: $jsonValue")
            weiss.Weiss.start(port, jsonValue)
        } catch (e: Throwable) {
            print(e.localizedMessage)
        }
    }

    fun stop() {
        try {
            weiss.Weiss.close()
        } catch (e: Throwable) {
            print(e.localizedMessage)
        }
    }

    fun proxy() {
        if (WebViewFeature.isFeatureSupported(WebViewFeature.PROXY_OVERRIDE)) {
            // Rules apply in the order they are added, so the local proxy comes first and a direct
            // connection follows it.
            val proxyConfig = ProxyConfig.Builder().addProxyRule("127.0.0.1:$port")
                .addDirect().build()
            ProxyController.getInstance()
                .setProxyOverride(proxyConfig, { it?.run() }) {
                    Log.w("d", "WebView proxy")
                }
        } else {
            print("not support")
        }
    }
}
