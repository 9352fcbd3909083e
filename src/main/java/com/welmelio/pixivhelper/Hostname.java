package com.welmelio.pixivhelper;

import com.welmelio.pixivhelper.domain.ConfigManager;

import okhttp3.HttpUrl;

/**
 * The site's hosts. rawHost is the real name; ConfigManager holds the address (host[:port]) each
 * one is reached at when the network proxy is on.
 */
public enum Hostname {
    app_api_pixiv_net("app-api.pixiv.net"),
    accounts_pixiv_net("accounts.pixiv.net"),
    oauth_secure_pixiv_net("oauth.secure.pixiv.net"),
    i_pximg_net("i.pximg.net"),
    s_pximg_net("s.pximg.net"),
    i_pixiv_cat("i.pixiv.cat"),
    api_pixivlite_com("api.pixivlite.com");

    private static final int PROXY_PORT = 8091;

    /**
     * Set when app-api refuses domain fronting (or the user picks the app-api proxy): API requests
     * then go over plain HTTP to the configured address.
     */
    private static volatile boolean appApiUseProxyFallback = false;

    private final String rawHost;

    Hostname(String rawHost) {
        this.rawHost = rawHost;
    }

    public String getRawHost() {
        return rawHost;
    }

    public String rawAddress() {
        return rawHost;
    }

    /**
     * The host to put in built URLs; BaseManager swaps it for the configured address.
     */
    public String getHost() {
        return rawHost;
    }

    /**
     * Base URL: scheme://host. In proxy fallback a host with a configured address is reached at
     * http://address directly, port included.
     */
    public String getRawValue() {
        String address = ConfigManager.getInstance().authority(this);
        if (appApiUseProxyFallback && address != null) {
            return "http://" + address;
        }
        return PixivHelperService.getInstance().scheme() + "://" + rawHost;
    }

    public String v1() {
        return getRawValue() + "/v1";
    }

    public String v2() {
        return getRawValue() + "/v2";
    }

    public static Hostname[] all() {
        return values();
    }

    /**
     * Hosts BaseManager and the API client swap for the configured app-api address.
     */
    public static String[] apiHosts() {
        return new String[]{app_api_pixiv_net.rawHost};
    }

    /**
     * Host of the configured app-api address, which serves plain HTTP in proxy fallback.
     */
    public static String appApiProxyHost() {
        return ConfigManager.getInstance().address(app_api_pixiv_net);
    }

    public static boolean isAppApiUseProxyFallback() {
        return appApiUseProxyFallback;
    }

    public static void setAppApiUseProxyFallback(boolean useProxyFallback) {
        appApiUseProxyFallback = useProxyFallback;
    }

    /**
     * Moves a URL the server sent (next_url and the like) onto the current base of its host:
     * scheme, and the configured address in proxy fallback; the proxy port when the proxy is on.
     * Returns null for a null or unparseable URL.
     */
    public static String changeHostWithIp(String url) {
        if (url == null) return null;
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) return null;
        for (Hostname hostname : values()) {
            if (!hostname.rawHost.equalsIgnoreCase(httpUrl.host())) continue;
            HttpUrl base = HttpUrl.parse(hostname.getRawValue());
            if (base == null) return url;
            HttpUrl.Builder builder = httpUrl.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port());
            if (PixivHelperService.getInstance().isUseProxy && !appApiUseProxyFallback) {
                builder.port(PROXY_PORT);
            }
            return builder.build().toString();
        }
        return url;
    }
}
