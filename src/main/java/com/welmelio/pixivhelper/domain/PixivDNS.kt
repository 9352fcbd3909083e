/*
 * Resolves hostnames for OkHttp by sending known hosts to addresses from ConfigManager or to fixed
 * literals, and passing every other host to the system resolver. Each branch hands a string to
 * InetAddress.getAllByName. When that string is an IP literal, it is parsed without a network
 * query.
 */
package com.welmelio.pixivhelper.domain

import android.util.Log
import com.welmelio.pixivhelper.Hostname
import okhttp3.Dns
import java.net.InetAddress

class PixivDNS:Dns {
    companion object {
        private const val TAG = "PixivDNS"
    }

    override fun lookup(hostname: String): List<InetAddress> {
        Log.d(TAG, "DNS查询: $hostname")
        // Branches are tested top to bottom. The explicit cases above the else branch therefore
        // win over the generic Hostname.all() search, even if those hosts also appear in that
        // list.
        return when {
            hostname == Hostname.i_pximg_net.rawAddress() -> {
                val config = ConfigManager.getInstance().address(Hostname.i_pximg_net)
                Log.d(TAG, "i.pximg.net 解析为: $config")
                InetAddress.getAllByName(config).toList()
            }
            hostname == Hostname.s_pximg_net.rawAddress() -> {
                val config = ConfigManager.getInstance().address(Hostname.s_pximg_net)
                Log.d(TAG, "s.pximg.net 解析为: $config")
                InetAddress.getAllByName(config).toList()
            }
            hostname == Hostname.i_pixiv_cat.rawAddress() -> {
                InetAddress.getAllByName(ConfigManager.getInstance().address(Hostname.i_pixiv_cat)).toList()
            }
            hostname == Hostname.api_pixivlite_com.rawAddress() -> {
                InetAddress.getAllByName("203.0.113.10").toList()
            }
            hostname == "saucenao.com" -> {
                InetAddress.getAllByName("45.32.0.237").toList()
            }
            else -> {
                // 其他已知域名使用配置中的地址，否则交给系统DNS
                val matchedHost = Hostname.all().find { it.rawAddress() == hostname }
                // An unmatched host goes to Dns.SYSTEM, which throws UnknownHostException if it
                // cannot resolve the name. getAllByName does the same on an unusable configured
                // address.
                if (matchedHost != null) {
                    InetAddress.getAllByName(ConfigManager.getInstance().address(matchedHost)).toList()
                } else {
                    Dns.SYSTEM.lookup(hostname)
                }
            }
        }
    }
}
