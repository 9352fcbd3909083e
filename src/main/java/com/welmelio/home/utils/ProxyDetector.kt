/*
 * Inspects the active network through ConnectivityManager to tell whether traffic may pass through
 * a VPN or a configured HTTP proxy, and builds a readable summary of that network. hasSystemProxy
 * checks the VPN transport first and only then asks getSystemProxy, which turns the link's HTTP
 * proxy settings into a java.net.Proxy. No state is kept: each call fetches the system service
 * again. Each method catches Exception and falls back to false, null or an error string instead of
 * throwing it.
 */
package com.welmelio.home.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import androidx.annotation.RequiresPermission
import java.net.InetSocketAddress
import java.net.Proxy

/**
 * 提供代理检测的工具类
 */
object ProxyDetector {
    private const val TAG = "ProxyDetector"

    /**
     * 检测系统是否正在使用代理
     * @param context 上下文
     * @return 是否检测到系统代理
     */
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    fun hasSystemProxy(context: Context): Boolean {
        // Exceptions from either check are logged and reported as false, so a failure looks the
        // same as having no proxy.
        try {
            // 方法1: 检查活动网络的传输类型
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                    ?: run {
                        Log.w(TAG, "无法获取ConnectivityManager")
                        // Because run is inline, this return leaves hasSystemProxy itself with
                        // false, not just the lambda.
                        return false
                    }
            val activeNetwork = connectivityManager.activeNetwork
            if (activeNetwork != null) {
                // A null capabilities object skips the VPN test and falls through to the HTTP
                // proxy check.
                val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                // 检查是否是VPN
                if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) {
                    Log.i(TAG, "检测到VPN连接")
                    return true
                }
            }

            // 方法2: 检查系统HTTP代理
            val proxy = getSystemProxy(context)
            // getSystemProxy only ever builds HTTP-type proxies, so any non-null result passes
            // this test.
            if (proxy != null && proxy.type() != Proxy.Type.DIRECT) {
                Log.i(TAG, "检测到系统HTTP代理: $proxy")
                return true
            }

            Log.d(TAG, "未检测到系统代理或VPN")
            return false
        } catch (e: Exception) {
            Log.e(TAG, "检测系统代理时出错: ${e.message}", e)
            return false
        }
    }

    /**
     * 获取系统代理信息
     * @param context 上下文
     * @return 代理对象，如果没有代理则返回null
     */
    fun getSystemProxy(context: Context): Proxy? {
        try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // A missing service or no active network leaves network null, and the method ends by
            // returning null.
            val network = connectivityManager?.activeNetwork
            if (network != null) {
                val linkProperties = connectivityManager.getLinkProperties(network)
                val proxyInfo = linkProperties?.httpProxy
                // A ProxyInfo whose host is null counts as no proxy configured, so the method
                // returns null.
                if (proxyInfo != null) {
                    // 检查代理是否已配置
                    if (proxyInfo.host != null) {
                        val proxyHost = proxyInfo.host
                        val proxyPort = proxyInfo.port
                        // A port outside 0..65535 makes InetSocketAddress throw
                        // IllegalArgumentException, which the catch below turns into a null
                        // result.
                        val proxyAddress = InetSocketAddress(proxyHost, proxyPort)
                        Log.d(TAG, "系统代理地址: $proxyHost:$proxyPort")
                        return Proxy(Proxy.Type.HTTP, proxyAddress)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "获取系统代理时出错: ${e.message}", e)
        }
        return null
    }

    /**
     * 获取网络详细信息
     * @param context 上下文
     * @return 格式化的网络信息字符串
     */
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    fun getNetworkInfo(context: Context): String {
        return try {
            val sb = StringBuilder()
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val activeNetwork = connectivityManager?.activeNetwork

            // With no service or no active network nothing is appended, so the result is an empty
            // string.
            if (activeNetwork != null) {
                val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                val linkProperties = connectivityManager.getLinkProperties(activeNetwork)

                // 网络类型信息
                sb.append("网络类型: ")
                if (capabilities != null) {
                    // VPN is tested first, so a VPN running over WiFi is labelled VPN; null
                    // capabilities leave the type label blank before the newline.
                    when {
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> sb.append("VPN ")
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> sb.append("WiFi ")
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> sb.append("移动数据 ")
                        else -> sb.append("其他 ")
                    }
                }
                sb.append("\n")

                // 代理信息
                if (linkProperties != null) {
                    val proxyInfo = linkProperties.httpProxy
                    if (proxyInfo != null) {
                        // For WiFi with a proxy the result has two lines: the type line, then this
                        // line with host and port joined by a colon.
                        sb.append("HTTP代理: ${proxyInfo.host}:${proxyInfo.port}\n")
                    }
                }
            }

            sb.toString()
        } catch (e: Exception) {
            "获取网络信息失败: ${e.message}"
        }
    }
}
