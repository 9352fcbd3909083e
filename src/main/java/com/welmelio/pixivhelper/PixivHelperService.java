/*
 * Builds and caches the OkHttp clients used for API calls, plain requests and image downloads,
 * choosing their transport from static switches. The API client goes through systemProxy when one
 * is set, or uses default DNS and TLS in ECH test mode; otherwise it does domain fronting:
 * PixivDNS resolves names, RubySSLSocketFactory opens TLS, and an interceptor swaps API hosts for
 * a configured address while keeping the original Host header. For app-api requests that
 * interceptor peeks at the reply, and on a recognised invalid-request error it turns on a global
 * fallback flag and replays the request over plain HTTP to the proxy host. Each client is built
 * once into a static field and rebuilt only after resetAllClients or resetImageDownloadClient
 * clears it, so switches such as systemProxy take effect only on the next build.
 */
package com.welmelio.pixivhelper;

import android.util.Log;

import com.welmelio.pixivhelper.curl.ApiTransportConfig;
import com.welmelio.pixivhelper.domain.ConfigManager;
import com.welmelio.pixivhelper.domain.PixivDNS;
import com.welmelio.pixivhelper.utils.ImageProxyUrlConverter;

import java.net.Proxy;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

public class PixivHelperService {
    private static final String TAG = "PixivHelperService";
    /**
     * Upstream app-api host name, taken from Hostname; the API interceptor uses it to recognise
     * app-api requests and sends it as the Host header whenever a request is routed to the proxy
     * host.
     */
    private static final String APP_API_UPSTREAM_HOST = Hostname.app_api_pixiv_net.rawAddress();
    /**
     * The interceptor sets this marker on the proxy retry it sends; a request that already carries
     * it skips the invalid-body detection.
     */
    private static final String APP_API_FALLBACK_RETRY_HEADER = "X-AppApi-Fallback-Retry";
    /**
     * 是否启用调试模式
     */
    public static boolean isDebugMode = false;
    public static boolean isUseImageProxy;
    /**
     * 系统代理配置 - 用于支持VPN环境
     *
     * VPN兼容模式说明:
     * - 使用系统DNS解析
     * - 使用标准SSL验证，不做证书伪装
     * - 不添加域名前置拦截器，直接使用系统代理
     */
    public static Proxy systemProxy = null;
    /**
     * Read by scheme(): when true, and the app-api fallback is off, scheme() reports http.
     */
    public boolean isUseProxy = false;
    public boolean isUseNetworkProxy = true;
    public int clientLevel = 0;
    public boolean isInJapan = false;
    /**
     * Ensures the "detection passed" info line is logged once per built API client; client()
     * clears it whenever it builds a new client.
     */
    private static volatile boolean appApiDetectionResultLogged = false;

    /**
     * Returns true only when the body holds one of three text forms of the invalid-request message
     * and also a JSON error marker (user_message or a quoted "error"); null or empty text gives
     * false. The second test stops ordinary content that merely contains the phrase from switching
     * to the proxy.
     */
    private static boolean isAppApiInvalidRequestBody(String bodyText) {
        if (bodyText == null || bodyText.isEmpty()) {
            return false;
        }
        return (bodyText.contains("不正确的请求")
                || bodyText.contains("不正确的请求。")
                || bodyText.contains("\\u4e0d\\u6b63\\u786e\\u7684\\u8bf7\\u6c42"))
                && (bodyText.contains("user_message") || bodyText.contains("\"error\""));
    }

    /** The platform's default trust manager, for OkHttp to clean certificate chains with. */
    public static X509TrustManager systemTrustManager() {
        try {
            // A factory for the default algorithm, initialised with a null KeyStore, loads the
            // platform's default CA set; its first manager is cast to X509TrustManager. Security
            // exceptions become IllegalStateException, so building a client fails at once instead
            // of going on with no trust manager.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            return (X509TrustManager) tmf.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the peer certificate names one of hosts; RubySSLSocketFactory has already verified the chain. */
    public static boolean peerMatchesHost(SSLSession session, String... hosts) {
        // Checks hosts in order and stops at the first one the peer certificate matches; an empty
        // list returns false.
        for (String host : hosts) {
            if (OkHostnameVerifier.INSTANCE.verify(host, session)) {
                return true;
            }
        }
        return false;
    }

    /** True when the peer certificate names host or one of the API hosts, which fronted API requests may answer for. */
    public static boolean peerMatchesApiHost(String host, SSLSession session) {
        // Serves as the fronted API client's hostname verifier. The requested host may be the
        // configured replacement address, so a certificate for any API host is also accepted.
        return peerMatchesHost(session, host) || peerMatchesHost(session, Hostname.apiHosts());
    }

    public String scheme() {
        // The fallback flag wins over isUseProxy: once app-api has switched to the proxy, the
        // scheme is http regardless.
        if (Hostname.isAppApiUseProxyFallback()) {
            return "http";
        }
        return !isUseProxy ? "https" : "http";
    }

    /**
     * Holder idiom: the instance is created when Holder is first used, and JVM class
     * initialisation creates it once.
     */
    public static class Holder {
        private static final PixivHelperService instance = new PixivHelperService();
    }

    public static final PixivHelperService getInstance() {
        return Holder.instance;
    }

    public static OkHttpClient client() {
        // Built lazily on first call; later calls return the cached client until resetAllClients
        // sets the field back to null.
        if (httpClient == null) {
            // 重置 app-api 检测结果的日志标志
            appApiDetectionResultLogged = false;
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Read 100 s, connect 60 s, write 3600 s, and a pool that keeps up to 32 idle
            // connections for 5 minutes; clientBuilder and both image builders repeat these
            // values.
            builder.readTimeout(100, TimeUnit.SECONDS);
            builder.connectTimeout(60, TimeUnit.SECONDS);
            builder.writeTimeout(3600, TimeUnit.SECONDS);
            builder.connectionPool(new ConnectionPool(32, 5, TimeUnit.MINUTES));

            // VPN 兼容模式：使用系统代理 + 系统 DNS + 系统 SSL
            if (systemProxy != null) {
                Log.d(TAG, "client() 使用系统DNS和标准SSL (VPN兼容模式)");
                // Only the proxy is set; DNS, socket factory and verifier stay at OkHttp defaults,
                // and no interceptor is added.
                builder.proxy(systemProxy);
                Log.d(TAG, "client() 设置系统代理: " + systemProxy);
                // 不设置自定义 DNS 和 SSL Socket Factory，使用系统默认行为
            } else if (ApiTransportConfig.echTestMode) {
                // ECH 测试模式：系统 DNS + 默认 TLS，无域名前置拦截器
                Log.d(TAG, "client() ECH 测试模式：系统 DNS + 默认 TLS，无域名前置拦截器");
            } else {
                // 域名前置模式：自定义 DNS + SSL + 拦截器
                Log.d(TAG, "client() 使用自定义DNS和SSL (域名前置模式)");
                // Domain-fronting branch: only this branch installs the API interceptor.
                PixivDNS pixivDNS = new PixivDNS();
                builder.dns(pixivDNS);
                // RubySSLSocketFactory opens the TLS sockets, while the system trust manager lets
                // OkHttp clean certificate chains.
                builder.sslSocketFactory(new RubySSLSocketFactory(), systemTrustManager())
                        .hostnameVerifier(PixivHelperService::peerMatchesApiHost);

                // Cases are tried in order: app-api with fallback on, proxy host with fallback on,
                // non-API host passed through, otherwise fronting with invalid-body detection.
                builder.addInterceptor(chain -> {
                    Request request = chain.request();
                    String sourceHost = request.url().host();

                    // Both host tests ignore case, unlike the apiHosts list check below.
                    boolean isAppApiSource = APP_API_UPSTREAM_HOST.equalsIgnoreCase(sourceHost);
                    boolean isAppApiProxy = Hostname.appApiProxyHost().equalsIgnoreCase(sourceHost);

                    // 已切换代理模式时，app-api 请求直接改走代理
                    if (isAppApiSource && Hostname.isAppApiUseProxyFallback()) {
                        HttpUrl proxyUrl = request.url().newBuilder()
                                .scheme("http")
                                .host(Hostname.appApiProxyHost())
                                .build();
                        Request proxyRequest = request.newBuilder()
                                .url(proxyUrl)
                                .header("Host", APP_API_UPSTREAM_HOST)
                                .build();
                        Log.w(TAG, "[API拦截器] app-api 已切换代理，直接走: " + proxyUrl);
                        return chain.proceed(proxyRequest);
                    }

                    // 如果请求已经是代理且已切换代理模式
                    // 直接走代理，不再做域名前置
                    if (isAppApiProxy && Hostname.isAppApiUseProxyFallback()) {
                        // Here the URL already points at the proxy, so only the Host header is set
                        // to the upstream host.
                        Request proxyRequest = request.newBuilder()
                                .header("Host", APP_API_UPSTREAM_HOST)
                                .build();
                        Log.d(TAG, "[API拦截器] 代理边缘域名请求，Host 设为 upstream: " + APP_API_UPSTREAM_HOST
                                + " url=" + request.url());
                        return chain.proceed(proxyRequest);
                    }

                    List<String> hosts = Arrays.asList(Hostname.apiHosts());
                    // Hosts outside apiHosts, such as image hosts, go through unchanged, compared
                    // case-sensitively.
                    if (!hosts.contains(sourceHost)) {
                        return chain.proceed(request);
                    }

                    // Every API host is replaced by the same configured address, not only app-api.
                    String replacedHost = ConfigManager.getInstance().getApp_api_pixiv_net();
                    // Detection runs only for the app-api upstream; other API hosts are fronted
                    // without checking the reply.
                    boolean shouldDetectAppApi = isAppApiSource;

                    String replacedUrl = request.url().toString().replace(sourceHost, replacedHost);

                    Log.d(TAG, "[API拦截器] 域名替换: " + sourceHost + " -> " + replacedHost);

                    // URL 使用映射 IP（域名前置），Host 头保持原始域名
                    Request newRequest = request.newBuilder()
                            .url(replacedUrl)
                            .header("Host", sourceHost)
                            .build();
                    Response response = chain.proceed(newRequest);

                    // Skipped when the incoming request already carries the retry marker.
                    if (shouldDetectAppApi && request.header(APP_API_FALLBACK_RETRY_HEADER) == null) {
                        // peekBody copies up to 64 KiB without consuming the body, so a response
                        // returned unchanged can still be read in full by the caller.
                        String bodyText = response.peekBody(64L * 1024).string();
                        boolean invalidRequest = isAppApiInvalidRequestBody(bodyText);

                        if (invalidRequest) {
                            // Turned on before the retry, so every later app-api request takes the
                            // first branch and goes straight to the proxy.
                            Hostname.setAppApiUseProxyFallback(true);
                            HttpUrl proxyUrl = request.url().newBuilder()
                                    .scheme("http")
                                    .host(Hostname.appApiProxyHost())
                                    .build();
                            Request retryRequest = request.newBuilder()
                                    .url(proxyUrl)
                                    .header("Host", APP_API_UPSTREAM_HOST)
                                    .header(APP_API_FALLBACK_RETRY_HEADER, "1")
                                    .build();
                            Log.w(TAG, "[API拦截器] 检测到 app-api 返回“不正确的请求”，切换代理并重试。"
                                    + "original=" + request.url()
                                    + ", retry=" + proxyUrl
                                    + ", code=" + response.code());
                            // The original response is closed before the retry so its connection
                            // is released.
                            response.close();
                            return chain.proceed(retryRequest);
                        } else if (!appApiDetectionResultLogged) {
                            appApiDetectionResultLogged = true;
                            Log.i(TAG, "[API拦截器] app-api 前置检测通过，保持域名前置。"
                                    + "code=" + response.code()
                                    + ", url=" + request.url());
                        }
                    }
                    return response;
                });
            }

            // The result is stored in the static field; later calls return it until a reset.
            httpClient = builder.build();
        }
        return httpClient;
    }

    public static OkHttpClient.Builder clientBuilder() {
        // Returns a fresh builder with the shared timeouts and pool but no proxy, DNS, TLS or
        // interceptor; callers add their own and build it.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(100, TimeUnit.SECONDS);
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(3600, TimeUnit.SECONDS);
        builder.connectionPool(new ConnectionPool(32, 5, TimeUnit.MINUTES));
        return builder;
    }

    public static OkHttpClient normalClient() {
        // Built with OkHttp defaults only; systemProxy and the fronting setup are not applied.
        if (normalClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            normalClient = builder.build();
        }
        return normalClient;
    }

    
    /**
     * 重置图片下载客户端（强制重新创建）
     */
    public static void resetImageDownloadClient() {
        Log.w(TAG, "========== 重置图片下载客户端 ==========");
        Log.w(TAG, "重置前 imageDownloadClient: " + (imageDownloadClient != null ? imageDownloadClient.hashCode() : "null"));
        Log.w(TAG, "重置前 normalImageDownloadClient: " + (normalImageDownloadClient != null ? normalImageDownloadClient.hashCode() : "null"));
        // Clears only the two image clients; httpClient and normalClient are kept. The next
        // accessor call rebuilds with the current switches.
        imageDownloadClient = null;
        normalImageDownloadClient = null;
        Log.w(TAG, "已设置为null");
        Log.w(TAG, "========================================");
    }

    /**
     * 重置所有网络客户端
     */
    public static void resetAllClients() {
        Log.w(TAG, "========== 重置所有网络客户端 ==========");
        Log.w(TAG, "systemProxy: " + systemProxy);
        // Clears all four cached clients, so each is rebuilt on its next accessor call, e.g. after
        // systemProxy changes.
        httpClient = null;
        imageDownloadClient = null;
        normalClient = null;
        normalImageDownloadClient = null;
        Log.w(TAG, "所有客户端已重置");
        Log.w(TAG, "========================================");
    }

    public static OkHttpClient imageDownloadClient() {
        // Lazily built from imageDownloadClientBuilder and cached until a reset.
        if (imageDownloadClient == null) {
            Log.w(TAG, ">>> 创建新的imageDownloadClient, isUseImageProxy=" + isUseImageProxy + " <<<");
            // 不从httpClient复制，而是独立创建
            OkHttpClient.Builder builder = imageDownloadClientBuilder();
            imageDownloadClient = builder.build();
            Log.w(TAG, ">>> 新imageDownloadClient创建完成, hashCode=" + imageDownloadClient.hashCode() + " <<<");
        } else {
            Log.d(TAG, "使用已缓存的imageDownloadClient, hashCode=" + imageDownloadClient.hashCode());
        }
        return imageDownloadClient;
    }

    public static OkHttpClient normalImageDownloadClient() {
        // Lazily built from normalImageDownloadClientBuilder and cached until a reset.
        if (normalImageDownloadClient == null) {
            Log.w(TAG, ">>> 创建新的normalImageDownloadClient, isUseImageProxy=" + isUseImageProxy + " <<<");
            // 不从imageDownloadClient复制，而是独立创建
            OkHttpClient.Builder builder = normalImageDownloadClientBuilder();
            normalImageDownloadClient = builder.build();
            Log.w(TAG, ">>> 新normalImageDownloadClient创建完成, hashCode=" + normalImageDownloadClient.hashCode() + " <<<");
        } else {
            Log.d(TAG, "使用已缓存的normalImageDownloadClient, hashCode=" + normalImageDownloadClient.hashCode());
        }
        return normalImageDownloadClient;
    }

    /**
     * 返回共享的 imageDownloadClient 实例
     */
    public static OkHttpClient createImageDownloadClientClone() {
        // 直接返回单例，不重新创建
        // 注意：每次配置改变时需要调用 resetImageDownloadClient() 来强制重新创建
        return imageDownloadClient();
    }

    public static OkHttpClient.Builder imageDownloadClientBuilder() {
        // Same transport choice as client(), but without an ECH branch; the fronting verifier
        // accepts only the requested host, not the other API hosts.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(100, TimeUnit.SECONDS);
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(3600, TimeUnit.SECONDS);
        builder.connectionPool(new ConnectionPool(32, 5, TimeUnit.MINUTES));


        // VPN 兼容模式：使用系统代理 + 系统 DNS + 系统 SSL
        if (systemProxy != null) {
            Log.w(TAG, "imageDownloadClientBuilder 使用系统DNS和标准SSL (VPN兼容模式)");
            builder.proxy(systemProxy);
            Log.w(TAG, "imageDownloadClientBuilder 设置系统代理: " + systemProxy);
            // 不设置自定义 DNS 和 SSL Socket Factory，使用系统默认行为
        } else {
            // 域名前置模式：自定义 DNS + SSL
            Log.w(TAG, "imageDownloadClientBuilder 使用自定义DNS和SSL (域名前置模式)");
            PixivDNS pixivDNS = new PixivDNS();
            builder.dns(pixivDNS);
            // The verifier passes the requested host alone to peerMatchesHost.
            builder.sslSocketFactory(new RubySSLSocketFactory(), systemTrustManager())
                    .hostnameVerifier((s, sslSession) -> peerMatchesHost(sslSession, s));
        }

        Log.w(TAG, "!!! imageDownloadClientBuilder 配置完成 !!!");
        Log.w(TAG, "!!! 最终 isUseImageProxy = " + isUseImageProxy + " !!!");
        Log.w(TAG, "!!! 最终 systemProxy = " + systemProxy + " !!!");

        // 图片下载客户端拦截器：添加 Referer 请求头
        builder.addInterceptor(chain -> {
            // Runs for every image request on this client, whichever transport branch was chosen.
            Log.d(TAG, "=== imageDownloadClient拦截器 ===");
            Log.d(TAG, "是否使用图片代理: " + isUseImageProxy);
            Log.d(TAG, "系统代理: " + systemProxy);

            try {
                Request originalRequest = chain.request();
                String sourceHost = originalRequest.url().host();

                Log.d(TAG, "[域名前置] URL: " + chain.request().url().toString());
                Log.d(TAG, "[域名前置] Host: " + sourceHost);

                // addHeader appends rather than replaces, so any Referer, User-Agent or Host the
                // caller set is kept alongside these; Host is set to the URL's own host.
                Request request = chain.request().newBuilder()
                        .addHeader("Referer", "https://app-api.pixiv.net/")
                        .addHeader("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.4 (KHTML, like Gecko) Ubuntu/12.10 Chromium/22.0.1229.94 Chrome/22.0.1229.94 Safari/537.4")
                        .addHeader("Host", sourceHost)
                        .build();

                // Wall-clock time around proceed is logged with the response code.
                long startTime = System.currentTimeMillis();
                Response response = chain.proceed(request);
                long endTime = System.currentTimeMillis();

                Log.d(TAG, "[域名前置] 响应码: " + response.code() + " 耗时: " + (endTime - startTime) + "ms");

                return response;
            } catch (Exception e) {
                // The exception is logged and rethrown unchanged, so the caller sees the original
                // failure.
                Log.e(TAG, "请求异常: " + e.getMessage(), e);
                throw e;
            }
        });

        return builder;
    }

    /**
     * normalImageDownloadClientBuilder:
     * 创建图片下载客户端构建器，包含代理URL转换拦截器
     *
     * @return OkHttpClient.Builder
     */
    public static OkHttpClient.Builder normalImageDownloadClientBuilder() {
        // No proxy, custom DNS or TLS: requests leave through default networking, and only the URL
        // rewrite below changes where they go.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(100, TimeUnit.SECONDS);
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(3600, TimeUnit.SECONDS);
        builder.connectionPool(new ConnectionPool(32, 5, TimeUnit.MINUTES));


        // ✅ 核心拦截器：将原始URL转换为代理URL
        builder.addInterceptor(chain -> {
            Log.d(TAG, "=== normalImageDownloadClient拦截器 ===");
            Log.d(TAG, "是否使用图片代理: " + isUseImageProxy);

            try {
                okhttp3.Request originalRequest = chain.request();
                // The full original URL is passed to ImageProxyUrlConverter, and the returned
                // string becomes the request URL.
                String originalUrl = originalRequest.url().toString();
                Log.d(TAG, "[代理模式] 原始URL: " + originalUrl);

                // 使用工具类转换URL
                String requestUrl = ImageProxyUrlConverter.INSTANCE.convertToProxyUrl(originalUrl);
                Log.d(TAG, "[代理模式] 代理URL: " + requestUrl);

                // 转换为代理URL，并添加User-Agent和Referer
                okhttp3.Request request = originalRequest.newBuilder()
                        .url(requestUrl)
                        .addHeader("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.4 (KHTML, like Gecko) Ubuntu/12.10 Chromium/22.0.1229.94 Chrome/22.0.1229.94 Safari/537.4")
                        .addHeader("Referer", "https://www.pixiv.net/")
                        .build();

                long startTime = System.currentTimeMillis();
                okhttp3.Response response = chain.proceed(request);
                long endTime = System.currentTimeMillis();

                Log.d(TAG, "[代理模式] 响应码: " + response.code() + " 耗时: " + (endTime - startTime) + "ms");

                // A non-2xx reply is only logged; the response is still returned to the caller.
                if (!response.isSuccessful()) {
                    Log.w(TAG, "[代理模式] 请求失败: " + response.code() + " " + response.message());
                }

                return response;
            } catch (Exception e) {
                Log.e(TAG, "请求异常: " + e.getMessage(), e);
                throw e;
            }
        });

        return builder;
    }

    /**
     * Cached clients: null until their accessor first runs, and set back to null by the reset
     * methods.
     */
    private static OkHttpClient httpClient;
    private static OkHttpClient imageDownloadClient;
    private static OkHttpClient normalClient;
    private static OkHttpClient normalImageDownloadClient;
}
