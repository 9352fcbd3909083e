/*
 * Rewrites Pixiv image URLs so that they load through a chosen mirror host instead of i.pximg.net
 * or s.pximg.net. convertToProxyUrl first asks shouldUseProxy whether the path is a kind of image
 * that should be proxied, then swaps both Pixiv hosts for the host of currentProxyDomain.
 * currentProxyDomain is shared mutable state, marked volatile so that a switch made on one thread
 * is seen by later conversions on other threads. Any exception makes the call return the input
 * unchanged.
 */
package com.welmelio.pixivhelper.utils

import android.util.Log

/**
 * Pixiv 图片URL到镜像代理域名的转换。
 */
object ImageProxyUrlConverter {
    private const val TAG = "ImageProxyUrlConverter"

    enum class ProxyDomain(val host: String, val description: String) {
        PIXIV_CAT("i.pixiv.cat", "pixiv.cat主站（可能被墙）"),
        PIXIV_RE("i.pixiv.re", "pixiv.re镜像（推荐）"),
        PIXIV_NL("i.pixiv.nl", "pixiv.nl镜像")
    }

    /**
     * 当前代理域名，默认为 pixiv.re。
     */
    @Volatile
    var currentProxyDomain: ProxyDomain = ProxyDomain.PIXIV_RE
        set(value) {
            field = value
            Log.i(TAG, "切换代理域名为: ${value.host} (${value.description})")
        }

    private const val PIXIV_IMAGE_HOST = "i.pximg.net"
    private const val PIXIV_SECURE_HOST = "s.pximg.net"

    /**
     * 判断URL是否包含Pixiv图片域名
     */
    fun isPixivImageUrl(url: String): Boolean {
        // This is a plain substring test, so it is also true when the host text appears in the
        // path or query.
        return url.contains(PIXIV_IMAGE_HOST) || url.contains(PIXIV_SECURE_HOST)
    }

    /**
     * 判断是否应该使用代理
     * 包含 /common/ 的公共资源不走代理
     *
     * 应该使用代理的URL类型：
     * 1. /img-original/ - 原图
     * 2. /img-master/ - 缩略图
     * 3. /c/ 路径
     * 4. /user-profile/ - 用户头像
     * 5. 包含日期路径的图片
     */
    private fun shouldUseProxy(url: String): Boolean {
        // 1. 公共资源不走代理
        if (url.contains("/common/")) {
            // The /common/ check runs first, so it wins even when the URL also contains
            // /img-master/ or a date path.
            return false
        }
        
        // 2. 原图，走代理
        if (url.contains("/img-original/")) {
            return true
        }
        
        // 3. 缩略图，走代理
        if (url.contains("/img-master/")) {
            return true
        }
        
        // 4. /c/ 路径，走代理
        if (url.contains("/c/")) {
            return true
        }
        
        // 5. 用户头像，走代理
        if (url.contains("/user-profile/")) {
            return true
        }
        
        // 6. 包含日期路径的图片，走代理
        // 格式: YYYY/MM/DD/（必须是完整的日期路径）
        // 例如: /2024/01/01/txt/xxx.jpg 或 /2024/01/01/mobile/xxx.jpg
        val datePattern = Regex(".*/\\d{4}/\\d{2}/\\d{2}/.*")
        if (datePattern.matches(url)) {
            return true
        }
        
        // 7. 其他情况不走代理
        return false
    }

    /**
     * 将原始Pixiv图片URL转换为代理URL
     * @param originalUrl 原始URL
     * @return 转换后的代理URL
     */
    fun convertToProxyUrl(originalUrl: String): String {
        try {
            // 检查是否应该使用代理
            if (!shouldUseProxy(originalUrl)) {
                Log.d(TAG, "[跳过代理] 公共资源不走代理: $originalUrl")
                return originalUrl
            }
            
            val proxyHost = currentProxyDomain.host

            // 替换i.pximg.net为代理域名
            var newUrl = originalUrl.replace(PIXIV_IMAGE_HOST, proxyHost)

            // 替换s.pximg.net为代理域名
            newUrl = newUrl.replace(PIXIV_SECURE_HOST, proxyHost)

            // A URL can pass shouldUseProxy yet contain neither Pixiv host, such as a foreign URL
            // with /c/ in it; it then comes back unchanged and nothing is logged.
            if (newUrl != originalUrl) {
                // 只在URL真正转换时输出日志
                Log.d(TAG, "=== 图片代理URL转换 ===")
                Log.d(TAG, "使用代理: $proxyHost (${currentProxyDomain.description})")
                Log.d(TAG, "原始URL: $originalUrl")
                Log.d(TAG, "代理URL: $newUrl")
                Log.d(TAG, "========================")
            }

            return newUrl
        } catch (e: Exception) {
            Log.e(TAG, "URL转换失败", e)
            e.printStackTrace()
            return originalUrl
        }
    }

}
