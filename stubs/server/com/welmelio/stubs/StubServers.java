// Stand-in servers for tests on loopback: entry point, HTTP plumbing and the app maker's own servers (config, update, search, translation, billing).
package com.welmelio.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.*;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Instant;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves canned answers for tests on loopback: HTTP, optional HTTPS with a keytool-made
 * self-signed certificate, and an optional forward proxy that passes plain requests to HTTP and
 * CONNECT tunnels to HTTPS. Each request is parsed into a Req, offered to Site.route and then to
 * maker, and a 200 answer is cut to one byte range when one is asked for. Static maps hold all
 * state and are shared by requests and test setters; stop closes the listeners but keeps the maps,
 * and startProxy needs start first for its thread pool. Novel translation only tags lines, and
 * payments complete only through completePayment or markPremiumOrderPaid.
 */
public final class StubServers {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create(), GN = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static HttpServer http, https;
    private static ServerSocket proxy;
    private static ExecutorService pool;
    private static String trustStore;
    static final Map<String, String> bases = new ConcurrentHashMap<>();
    static volatile int pageSize = 8;
    static volatile long tokenLifetime = 3600;
    static volatile String latestVersion = "0.0.0", updateNotes = "Bug fixes|Faster loading";
    static volatile boolean forceUpdate;
    static volatile CountDownLatch rangeHold;
    static final Map<Long, BigDecimal> balances = new ConcurrentHashMap<>();
    static final Map<Long, Integer> proxyDays = new ConcurrentHashMap<>();
    static final Map<Long, Map<String, Object>> payments = new ConcurrentHashMap<>(), orders = new ConcurrentHashMap<>(), tasks = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> licences = new ConcurrentHashMap<>(), devices = new ConcurrentHashMap<>();
    static final AtomicLong seq = new AtomicLong(100);
    static final int INSUFFICIENT_BALANCE = 101; // the app's InsufficientBalanceExceptionCode
    static final BigDecimal PER_CHAR = new BigDecimal("0.0001"), PER_PAGE = new BigDecimal("0.10");
    static final int[] PACK_PRICES = {0, 600, 3000, 9800}; // cents, by commodity id

    /** Arguments: HTTP port (default 8765), then optionally the HTTPS port and the proxy port. */
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765, args.length > 1 ? Integer.parseInt(args[1]) : -1);
        System.out.println("stub servers: http 127.0.0.1:" + httpPort() + (https != null ? ", https 127.0.0.1:" + httpsPort() : "")
                + (args.length > 2 ? ", proxy 127.0.0.1:" + startProxy(Integer.parseInt(args[2])) : ""));
    }

    /** Plain HTTP on 127.0.0.1:port (0 picks a free port); returns the bound port. */
    public static synchronized int start(int port) { return start(port, -1); }

    /** As start(port), plus HTTPS with a self-signed certificate (made with the JDK's keytool) on tlsPort when tlsPort >= 0. */
    public static synchronized int start(int port, int tlsPort) {
        // Called again on running servers, this adds the HTTPS listener if it is asked for and not there yet.
        if (http != null && (tlsPort < 0 || https != null)) return httpPort();
        System.setProperty("java.awt.headless", "true");
        try {
            if (http == null) {
                Data.load();
                pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
                http = serve(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64));
            }
            if (tlsPort >= 0) {
                HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), tlsPort), 64);
                s.setHttpsConfigurator(new HttpsConfigurator(tls()));
                https = serve(s);
            }
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stub servers failed to start", e);
        }
        return httpPort();
    }

    private static HttpServer serve(HttpServer s) {
        s.createContext("/", StubServers::handle);
        s.setExecutor(pool);
        s.start();
        return s;
    }

    /**
     * A forward proxy on 127.0.0.1:port for clients that keep the real URLs (e.g. a ProxySelector set by a test):
     * plain requests in absolute form go to the HTTP server, CONNECT tunnels to the HTTPS server. Returns the bound port.
     */
    public static synchronized int startProxy(int port) throws IOException {
        if (proxy == null) {
            proxy = new ServerSocket(port, 64, InetAddress.getLoopbackAddress());
            pool.execute(() -> {
                while (!proxy.isClosed()) try { Socket c = proxy.accept(); pool.execute(() -> tunnel(c)); } catch (IOException ignored) { }
            });
        }
        return proxy.getLocalPort();
    }

    private static void tunnel(Socket c) {
        try (c) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b, last = 0; last != 0x0D0A0D0A && (b = in.read()) >= 0; last = last << 8 | b) head.write(b);
            boolean connect = head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ");
            if (connect && https == null) { c.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1)); return; }
            try (Socket up = new Socket(InetAddress.getLoopbackAddress(), connect ? httpsPort() : httpPort())) {
                if (connect) c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                else up.getOutputStream().write(head.toByteArray());
                pool.execute(() -> pipe(up, c));
                pipe(c, up);
            }
        } catch (IOException ignored) { }
    }

    private static void pipe(Socket from, Socket to) {
        try { from.getInputStream().transferTo(to.getOutputStream()); to.shutdownOutput(); } catch (IOException ignored) { }
    }

    /** Path of a PKCS12 trust store (password "stubpass") holding the HTTPS certificate, for clients that check certificates. */
    public static String trustStore() { return trustStore; }

    public static synchronized void stop() {
        try { if (proxy != null) proxy.close(); } catch (IOException ignored) { }
        proxy = null;
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (pool != null) pool.shutdownNow();
        http = https = null;
        pool = null;
    }

    public static int httpPort() { return http == null ? -1 : http.getAddress().getPort(); }
    public static int httpsPort() { return https == null ? -1 : https.getAddress().getPort(); }

    // ---- test setters ----
    /** Version answered by the update check and /config; "0.0.0" (default) is never newer. */
    public static void setLatestVersion(String version) { latestVersion = version; }
    public static void setLatestVersion(String version, boolean force, String notes) { latestVersion = version; forceUpdate = force; updateNotes = notes; }
    /** Base written into absolute URLs for a site host (default "https://" + host), e.g. ("i.pximg.net", "http://127.0.0.1:8765"). */
    public static void setPublicBase(String host, String base) { if (base == null) bases.remove(host); else bases.put(host, base); }
    public static void setPageSize(int n) { pageSize = n; }
    /** A stalled network for ranged downloads: each 206 answer sends its first half, then waits for releaseRanges(). */
    public static void holdRanges() { rangeHold = new CountDownLatch(1); }
    public static void releaseRanges() { CountDownLatch hold = rangeHold; rangeHold = null; if (hold != null) hold.countDown(); }
    /** Lifetime of new access tokens in seconds (default 3600). */
    public static void setTokenLifetime(long seconds) { tokenLifetime = seconds; }
    /** Translation balance (CNY) of a user id of the maker's servers; every user starts at 0. */
    public static void setBalance(long userId, String amount) { balances.put(userId, new BigDecimal(amount)); }
    public static BigDecimal balance(long userId) { return balances.getOrDefault(userId, BigDecimal.ZERO); }
    /** Marks a recharge payment paid and credits its pack; payments are otherwise never made. */
    public static synchronized void completePayment(long paymentId) {
        Map<String, Object> p = payments.get(paymentId);
        if (p == null || p.put("paymentStatus", "Successful").equals("Successful")) return;
        balances.merge((Long) p.get("userId"), new BigDecimal(PACK_PRICES[(Integer) p.get("commodity")]).movePointLeft(2), BigDecimal::add);
    }
    public static void setImageProxySubscription(long userId, int days) { if (days <= 0) proxyDays.remove(userId); else proxyDays.put(userId, days); }
    /** Marks a premium order paid: its device is bound to a new registration code for up to maxDevices devices; returns the code. */
    public static String markPremiumOrderPaid(long orderId, int maxDevices) {
        Map<String, Object> o = orders.get(orderId);
        if (o == null) return null;
        String code = "RC" + Long.toString(orderId * 7919 + 77, 36).toUpperCase(Locale.ROOT);
        licences.put(code, m("email", o.get("email"), "max", maxDevices));
        o.putAll(m("status", 1, "registrationCode", code, "payTime", Data.date(Instant.now()), "message", "paid"));
        devices.put((String) o.get("serial_number"), o);
        return code;
    }
    /** The code last "mailed" to a user by /v1/mail-authentication/send. */
    public static String mailCode(int userId) { return Site.mailCodes.get(userId); }
    /** An authorization code for a PKCE challenge, as if the user had signed in on the web login page. */
    public static String issueAuthCode(String codeChallenge, int userId) { return Site.newCode(codeChallenge, userId); }

    // ---- HTTP plumbing ----
    static final class Part { String name, filename; byte[] data; }

    static final class Req {
        String method, path; Headers headers; Data.User user;
        final Map<String, String> q = new LinkedHashMap<>(), f = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();
        String p(String k) { String v = f.get(k); return v != null ? v : q.get(k); }
        String s(String k) { String v = p(k); return v == null ? "" : v; }
        int i(String k, int d) { try { return Integer.parseInt(p(k).trim()); } catch (Exception e) { return d; } }
    }

    interface Body { void write(OutputStream o) throws IOException; }

    static final class Res {
        int status; String type, location; byte[] body; Body stream;
        Res(int s, String t, byte[] b) { status = s; type = t; body = b; }
    }

    static Res json(Object o) { return json(200, o); }
    static Res json(int s, Object o) { return new Res(s, "application/json; charset=utf-8", (o instanceof String ? (String) o : G.toJson(o)).getBytes(StandardCharsets.UTF_8)); }
    static Res html(int s, String h) { return new Res(s, "text/html; charset=utf-8", h.getBytes(StandardCharsets.UTF_8)); }
    static Res bytes(String type, byte[] b) { return new Res(200, type, b); }
    static Res redirect(String loc) { Res r = new Res(302, "text/plain", new byte[0]); r.location = loc; return r; }
    static Res notFound() { return json(404, apiError("Page not found")); }
    static Res bad(String msg) { return json(400, apiError(msg)); }
    static Map<String, Object> apiError(String msg) { return m("error", m("user_message", msg, "message", msg, "reason", "", "user_message_details", m("description", msg))); }

    /** A JSON object from key/value pairs; null values are left out. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static String base(String host) { return bases.getOrDefault(host, "https://" + host); }
    static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    static void handle(HttpExchange ex) {
        Res res;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.headers = ex.getRequestHeaders();
            String path = ex.getRequestURI().getRawPath();
            int s = path.indexOf('/', 1);
            if (s > 0 && path.substring(1, s).contains(".")) path = path.substring(s); // "/<host>/..." prefix form
            r.path = URLDecoder.decode(path, StandardCharsets.UTF_8);
            if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery(), r.q);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(r.headers.getFirst("Content-Type"));
            if (ct.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8), r.f);
            else if (ct.startsWith("multipart/form-data")) multipart(r, body, ct.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            res = Site.route(r);
            if (res == null) res = maker(r);
        } catch (Throwable t) {
            res = json(500, apiError("stub server error: " + t));
        }
        // A byte range of a whole answer (the download queue fetches files in ranges): 206 with the slice, 416 past the end.
        Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (res.status == 200 && res.stream == null && range.matches()) {
            int from = Integer.parseInt(range.group(1)), to = range.group(2).isEmpty() ? res.body.length - 1 : Math.min(res.body.length - 1, Integer.parseInt(range.group(2)));
            ex.getResponseHeaders().set("Content-Range", from > to ? "bytes */" + res.body.length : "bytes " + from + "-" + to + "/" + res.body.length);
            res = new Res(from > to ? 416 : 206, res.type, from > to ? new byte[0] : Arrays.copyOfRange(res.body, from, to + 1));
        }
        try (OutputStream o = ex.getResponseBody()) {
            if (res.location != null) ex.getResponseHeaders().set("Location", res.location);
            ex.getResponseHeaders().set("Content-Type", res.type);
            ex.sendResponseHeaders(res.status, res.stream != null ? 0 : res.body.length == 0 || ex.getRequestMethod().equals("HEAD") ? -1 : res.body.length);
            CountDownLatch hold = rangeHold;
            if (res.stream != null) res.stream.write(o);
            else if (res.status == 206 && hold != null) {
                o.write(res.body, 0, res.body.length / 2);
                o.flush();
                hold.await();
                o.write(res.body, res.body.length / 2, res.body.length - res.body.length / 2);
            } else if (!ex.getRequestMethod().equals("HEAD")) o.write(res.body);
        } catch (IOException | InterruptedException ignored) {
        } finally {
            ex.close();
        }
    }

    static void form(String s, Map<String, String> into) {
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (!kv.isEmpty()) into.putIfAbsent(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
    }

    static void multipart(Req r, byte[] b, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), gap = {13, 10, 13, 10};
        for (int at = indexOf(b, delim, 0), h, next; at >= 0; at = next) {
            int start = at + delim.length;
            if ((h = indexOf(b, gap, start)) < 0 || (next = indexOf(b, delim, h)) < 0) break;
            String head = new String(b, start, h - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.data = Arrays.copyOfRange(b, h + 4, Math.max(h + 4, next - 2));
            p.name = attr(head, "name");
            p.filename = attr(head, "filename");
            if (p.name == null) continue;
            if (p.filename != null) r.files.put(p.name, p); else r.f.put(p.name, new String(p.data, StandardCharsets.UTF_8));
        }
    }

    static String attr(String head, String name) {
        Matcher mm = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return mm.find() ? mm.group(1) : null;
    }

    static int indexOf(byte[] h, byte[] n, int from) {
        outer:
        for (int i = Math.max(0, from); i <= h.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (h[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }

    static SSLContext tls() throws Exception {
        File ks = File.createTempFile("stub-tls", ".p12");
        ks.delete();
        String san = "SAN=dns:localhost,ip:127.0.0.1,dns:*.pixiv.net,dns:*.secure.pixiv.net,dns:*.pximg.net,dns:i.pixiv.cat,dns:i.pixiv.re,dns:i.pixiv.nl,"
                + "dns:www.pixivision.net,dns:api.pixivlite.com,dns:saucenao.com,dns:api.appserver.example,dns:api.novel-service.example,dns:api.payments.example,"
                + "dns:search-server.example,dns:files.appsite.example,dns:cdn.proxy-mirror.example";
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-validity", "3650",
                "-dname", "CN=localhost", "-ext", san, "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", "stubpass").redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore k = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) { k.load(in, "stubpass".toCharArray()); }
        ks.delete();
        KeyStore ts = KeyStore.getInstance("PKCS12");
        ts.load(null, null);
        ts.setCertificateEntry("stub", k.getCertificate("stub"));
        File tf = File.createTempFile("stub-trust", ".p12");
        tf.deleteOnExit();
        try (OutputStream o = new FileOutputStream(tf)) { ts.store(o, "stubpass".toCharArray()); }
        trustStore = tf.getPath();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(k, "stubpass".toCharArray());
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        return c;
    }

    // ---- the maker's own servers ----
    static Res maker(Req r) {
        String p = r.path;
        long uid = r.i("userId", -1);
        switch (p) {
            case "/version/latest":
                return json(m("id", 1, "version", latestVersion, "description", updateNotes, "downloadUrl", base("files.appsite.example") + "/android/app-release.apk",
                        "isForce", forceUpdate, "createTime", System.currentTimeMillis()));
            case "/config": return json(m("lastVersion", latestVersion, "debugMode", false, "clientLevel", 0, "httpPort", httpPort(), "httpsPort", httpsPort()));
            case "/config/dns": return json(dns());
            case "/ech/config": return json(m("host", r.p("host"), "ipv4hint", List.of("127.0.0.1"), "ttl", 300, "source", "stub", "error", "the stand-in offers no ECH config"));
            case "/image/search": {
                int rgb = -1;
                try { rgb = average(ImageIO.read(new ByteArrayInputStream(r.files.get("file").data))); } catch (Exception ignored) { }
                return json(imageSearch(rgb));
            }
            case "/translate/novel": return json(translate(r));
            case "/translate/novel-stream": {
                Map<String, Object> t = translate(r);
                Res res = new Res(200, "text/event-stream", null);
                res.stream = o -> {
                    // Text chunks first; usage and cost come once, on an empty last event (the client reads them as the end).
                    String all = (String) t.remove("translatedText");
                    int n = all.length();
                    for (int i = 0; i <= n; i = i < n ? Math.min(n, i + 40) : n + 1) {
                        t.putAll(i < n ? m("chunk", all.substring(i, Math.min(n, i + 40)), "isLast", false) : m("chunk", "", "isLast", true,
                                "tokenUsage", m("total", n, "promptCacheHit", 0, "promptCacheMiss", n, "completion", n),
                                "costEstimate", m("currency", "CNY", "amount", PER_CHAR.multiply(BigDecimal.valueOf(n)))));
                        o.write(("data: " + G.toJson(t) + "\n\n").getBytes(StandardCharsets.UTF_8));
                        o.flush();
                    }
                };
                return res;
            }
            case "/translate/comic/async": {
                Part img = r.files.get("image");
                if (img == null) return json(400, m("success", false, "errorCode", 1, "errorMessage", "image is required"));
                if (charge(uid, PER_PAGE) != 0) return json(m("success", false, "errorCode", INSUFFICIENT_BALANCE, "errorMessage", "insufficient balance"));
                long id = seq.incrementAndGet();
                Map<String, Object> t = new ConcurrentHashMap<>(m("taskId", id, "userId", uid, "pageIndex", r.i("pageIndex", 0), "sourceLang", r.s("sourceLang"), "targetLang",
                        r.s("targetLang"), "image", img.data, "at", System.currentTimeMillis(), "createdAt", Data.date(Instant.now()), "cost", PER_PAGE.doubleValue()));
                for (String k : new String[]{"sourcePlatform", "sourceId", "sourceUrl"}) if (r.p(k) != null) t.put(k, r.p(k));
                tasks.put(id, t);
                return json(m("success", true, "data", task(t)));
            }
            case "/translate/comic/tasks": {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> t : tasks.values()) if (t.get("userId").equals(uid)) l.add(task(t));
                return json(m("success", true, "data", l));
            }
            case "/api/commodities":
                return json(List.of(m("id", 1, "name", "Small pack", "shortDescription", "6 CNY of translation", "description", "About 60,000 characters.", "price", 600, "discount", 0),
                        m("id", 2, "name", "Medium pack", "shortDescription", "30 CNY of translation", "description", "About 300,000 characters.", "price", 3000, "discount", 5),
                        m("id", 3, "name", "Large pack", "shortDescription", "98 CNY of translation", "description", "About 980,000 characters.", "price", 9800, "discount", 10)));
            case "/purchase/purchase": {
                int c = r.i("commodity_id", 0);
                if (c < 1 || c > 3) return json(400, m("message", "unknown commodity"));
                long id = seq.incrementAndGet();
                payments.put(id, new ConcurrentHashMap<>(m("paymentStatus", "JustCreated", "userId", uid, "commodity", c)));
                return json(m("paymentId", id, "paymentStatus", "JustCreated", "payMethod", r.s("payMethod"), "orderResult", m(), "alipayOrder", ""));
            }
            case "/purchase/check": {
                Map<String, Object> pay = payments.get((long) r.i("payment_id", -1));
                return pay == null ? json(404, "\"Invalid\"") : json("\"" + pay.get("paymentStatus") + "\"");
            }
            case "/api/subscriptions/image-proxy/check": {
                Integer d = proxyDays.get(uid);
                return json(m("code", 0, "msg", "ok", "data", m("hasSubscription", d != null, "isActive", d != null, "daysRemaining", d == null ? 0 : d,
                        "expiryDate", d == null ? null : java.time.LocalDate.now().plusDays(d).toString(), "message", d == null ? "No image-proxy subscription" : "Active")));
            }
            case "/premium/order/create": {
                String email = r.s("email"), sn = r.s("serial_number");
                if (email.isBlank() || sn.isBlank()) return json(400, m("success", false, "message", "email and serial_number are required"));
                Map<String, Object> o = devices.get(sn);
                if (o == null || !email.equalsIgnoreCase((String) o.get("email"))) {
                    long id = seq.incrementAndGet();
                    o = new ConcurrentHashMap<>(m("id", id, "email", email, "serial_number", sn, "price", Float.parseFloat(r.p("price") == null ? "0" : r.p("price")), "aoid", "AO" + id,
                            "create_time", Data.date(Instant.now()), "status", 0, "registrationCode", "", "success", true, "message", "order created, not paid"));
                    for (String k : new String[]{"sn_type", "brand", "manufacturer", "device", "model"}) if (r.p(k) != null) o.put(k, r.p(k));
                    orders.put(id, o);
                }
                return json(m("premiumOrder", o, "payMethod", r.s("pay_method").equals("alipay") ? "alipay" : "wechatpay", "orderResult", m(), "alipayOrder", ""));
            }
            case "/premium/order/check": {
                Map<String, Object> o = orders.get((long) r.i("id", -1));
                return o == null ? json(404, m("success", false, "message", "order not found")) : json(o);
            }
            case "/premium/check": {
                Map<String, Object> d = devices.get(r.s("serial_number"));
                return json(d != null ? d : m("status", 0, "success", false, "message", "This device holds no premium licence"));
            }
            case "/premium/pay":
                return json(m("status", "refused", "aoid", r.s("order_id"), "info", m("qr", ""), "updateTime", System.currentTimeMillis(), "message", "the stand-in makes no payments"));
            case "/premium/devices": case "/premium/device/register": case "/premium/device/unbind": return licence(r);
            case "/device": case "/device/update": return Site.device(r);
        }
        Matcher mm;
        if ((mm = Pattern.compile("/api/user/balance/(\\d+)").matcher(p)).matches()) return json(balance(Long.parseLong(mm.group(1))));
        if ((mm = Pattern.compile("/translate/comic/task/(\\d+)(/retry)?").matcher(p)).matches()) {
            Map<String, Object> t = tasks.get(Long.parseLong(mm.group(1)));
            if (t == null) return json(404, m("success", false, "errorCode", 404, "errorMessage", "task not found"));
            if (mm.group(2) != null) {
                if (charge((Long) t.get("userId"), PER_PAGE) != 0) return json(m("success", false, "errorCode", INSUFFICIENT_BALANCE, "errorMessage", "insufficient balance"));
                if (r.files.get("image") != null) t.put("image", r.files.get("image").data);
                t.put("at", System.currentTimeMillis());
            }
            return json(m("success", true, "data", task(t)));
        }
        if ((mm = Pattern.compile("/translate/comic/(source|result)/(\\d+)\\.png").matcher(p)).matches()) {
            Map<String, Object> t = tasks.get(Long.parseLong(mm.group(2)));
            if (t == null) return notFound();
            byte[] src = (byte[]) t.get("image");
            return mm.group(1).equals("source") ? bytes(Site.sniff(src), src) : bytes("image/png", marked(src, (String) t.get("targetLang")));
        }
        if ((mm = Pattern.compile("/image/search/(color|feature)/(\\d+)").matcher(p)).matches()) return html(200, imageSearchPage(imageSearch(Integer.parseInt(mm.group(2)))));
        return notFound();
    }

    static Map<String, Object> dns() {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String h : new String[]{"i.pximg.net", "s.pximg.net", "app-api.pixiv.net", "oauth.secure.pixiv.net", "accounts.pixiv.net", "doh"}) d.put(h, "127.0.0.1");
        return d;
    }

    /** The works nearest in colour to the average colour rgb of the searched image (none when it could not be read). */
    static Map<String, Object> imageSearch(int rgb) {
        List<Object> items = new ArrayList<>();
        if (rgb >= 0) {
            List<Data.Work> ws = Site.filter(null, w -> true);
            ws.sort(Comparator.comparingDouble(w -> dist(w.color, new Color(rgb))));
            for (Data.Work w : ws.subList(0, Math.min(5, ws.size()))) {
                long sim = Math.round(Math.max(0, 100 - dist(w.color, new Color(rgb)) / 4.42));
                if (sim < 50 && !items.isEmpty()) break;
                Data.User u = Data.users.get(w.userId);
                items.add(m("imageUrl", Site.img(w, 0, "square"), "title", w.title, "url", base("www.pixiv.net") + "/artworks/" + w.id, "userUrl", base("www.pixiv.net") + "/users/" + u.id,
                        "authorName", u.name, "meta", w.w + "x" + w.h + " PNG " + sim + "%", "imageSize", w.w + "x" + w.h, "imageType", "PNG", "imageCapability", sim + "%",
                        "source", "pixiv", "width", w.w, "height", w.h, "illustId", String.valueOf(w.id)));
            }
        }
        String s = base("search-server.example") + "/image/search/";
        return m("colorUrl", rgb < 0 ? "" : s + "color/" + rgb, "featureUrl", rgb < 0 ? "" : s + "feature/" + rgb, "items", items);
    }

    /** A result page of the colour/feature search as the app's result screen reads it: one .item-box per hit, after the searched image's own box. */
    @SuppressWarnings("unchecked")
    static String imageSearchPage(Map<String, Object> result) {
        StringBuilder h = new StringBuilder("<html><body><div class=\"item-box\"><div class=\"image-box\"></div></div>");
        for (Object o : (List<Object>) result.get("items")) {
            Map<String, Object> i = (Map<String, Object>) o;
            h.append("<div class=\"item-box\"><div class=\"image-box\"><img src=\"").append(Site.esc((String) i.get("imageUrl"))).append("\" width=\"").append(i.get("width"))
                    .append("\" height=\"").append(i.get("height")).append("\"></div><div class=\"info-box\"><small class=\"text-muted\">").append(Site.esc((String) i.get("meta")))
                    .append("</small><div class=\"detail-box\"><h6><small>").append(i.get("source")).append("</small> <a href=\"").append(Site.esc((String) i.get("url"))).append("\">")
                    .append(Site.esc((String) i.get("title"))).append("</a> <a href=\"").append(Site.esc((String) i.get("userUrl"))).append("\">")
                    .append(Site.esc((String) i.get("authorName"))).append("</a></h6></div></div></div>");
        }
        return h.append("</body></html>").toString();
    }

    static double dist(Color a, Color b) { return Math.hypot(Math.hypot(a.getRed() - b.getRed(), a.getGreen() - b.getGreen()), a.getBlue() - b.getBlue()); }

    static int average(BufferedImage b) {
        long r = 0, g = 0, bl = 0, n = 0;
        for (int y = 0; y < b.getHeight(); y += Math.max(1, b.getHeight() / 32))
            for (int x = 0; x < b.getWidth(); x += Math.max(1, b.getWidth() / 32), n++) {
                int c = b.getRGB(x, y);
                r += c >> 16 & 255; g += c >> 8 & 255; bl += c & 255;
            }
        return (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (bl / n);
    }

    /** Takes cost from the user's balance; 0 when paid, else the insufficient-balance code. */
    static synchronized int charge(long userId, BigDecimal cost) {
        if (balance(userId).compareTo(cost) < 0) return INSUFFICIENT_BALANCE;
        balances.put(userId, balance(userId).subtract(cost));
        return 0;
    }

    /** Novel "translation": nothing is translated; each non-blank line is marked "[xx] " with the target language. */
    static Map<String, Object> translate(Req r) {
        String text = r.s("text"), lang = r.s("targetLang");
        long uid = r.i("userId", -1), n = text.length();
        BigDecimal cost = PER_CHAR.multiply(BigDecimal.valueOf(n));
        int err = charge(uid, cost);
        return m("translatedText", err != 0 ? "" : text.replaceAll("(?m)^(?=.*\\S)", "[" + lang + "] "), "sourceLang", r.p("sourceLang"), "targetLang", lang, "tokenCost", n,
                "promptCacheHitTokens", 0, "promptCacheMissTokens", n, "completionTokens", err == 0 ? n : 0, "cost", m("currency", "CNY", "amount", err == 0 ? cost : BigDecimal.ZERO),
                "balance", balance(uid), "errorCode", err, "errorMessage", err == 0 ? null : "insufficient balance");
    }

    /** A comic task is pending for 0.3 s, processing until 0.8 s, then completed (it was paid for when created). */
    static Map<String, Object> task(Map<String, Object> t) {
        long age = System.currentTimeMillis() - (Long) t.get("at"), id = (Long) t.get("taskId");
        String st = age < 300 ? "PENDING" : age < 800 ? "PROCESSING" : "COMPLETED", u = base("api.novel-service.example") + "/translate/comic/";
        boolean done = st.equals("COMPLETED");
        Map<String, Object> v = new LinkedHashMap<>(t);
        v.remove("image");
        v.remove("at");
        v.putAll(m("status", st, "progress", done ? 100 : age < 300 ? 0 : 50, "currentStage", st.toLowerCase(Locale.ROOT), "sourceImageUrl", u + "source/" + id + ".png",
                "translatedImageUrl", done ? u + "result/" + id + ".png" : null, "queuePosition", age < 300 ? 1L : null, "currency", "CNY",
                "translationData", done ? G.toJson(m("note", "stand-in: the page is framed and labelled, its text is not translated", "targetLang", t.get("targetLang"))) : null,
                "balance", balance((Long) t.get("userId")).doubleValue(), "updatedAt", Data.date(Instant.now())));
        return v;
    }

    /** The "translated" page: the source image with a yellow frame and a band naming the target language. */
    static byte[] marked(byte[] src, String lang) {
        BufferedImage in = null;
        try { in = ImageIO.read(new ByteArrayInputStream(src)); } catch (Exception ignored) { }
        if (in == null) in = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(in, 0, 0, null);
        int band = Math.max(16, in.getHeight() / 8);
        g.setColor(new Color(255, 230, 0));
        g.fillRect(0, 0, in.getWidth(), band);
        g.setStroke(new java.awt.BasicStroke(4));
        g.drawRect(2, 2, in.getWidth() - 4, in.getHeight() - 4);
        try { g.setColor(Color.BLACK); g.drawString("[" + lang + "] stand-in, not translated", 6, band - 5); } catch (Throwable ignored) { } // no fonts: band only
        g.dispose();
        return Data.encode(out);
    }

    /** Device licences: list (/premium/devices), register or unbind a serial_number under email + registration_code. */
    static Res licence(Req r) {
        String code = r.s("registration_code"), sn = r.s("serial_number");
        Map<String, Object> lic = licences.get(code), d = devices.get(sn);
        if (lic == null || !r.s("email").equalsIgnoreCase((String) lic.get("email"))) return json(400, m("success", false, "message", "No licence for this email and registration code"));
        List<Map<String, Object>> bound = new ArrayList<>();
        for (Map<String, Object> x : devices.values()) if (code.equals(x.get("registrationCode"))) bound.add(x);
        if (r.path.endsWith("register") && d == null) {
            if (sn.isBlank() || bound.size() >= (Integer) lic.get("max")) return json(400, m("success", false, "message", "No free device slot on this licence"));
            d = new ConcurrentHashMap<>(m("id", seq.incrementAndGet(), "email", lic.get("email"), "serial_number", sn, "registrationCode", code, "status", 1, "success", true,
                    "create_time", Data.date(Instant.now())));
            for (String k : new String[]{"sn_type", "brand", "manufacturer", "device", "model"}) if (r.p(k) != null) d.put(k, r.p(k));
            devices.put(sn, d);
            bound.add(d);
        } else if (r.path.endsWith("unbind")) {
            if (d == null || !code.equals(d.get("registrationCode"))) return json(400, m("success", false, "message", "This device is not bound to the licence"));
            devices.remove(sn);
            bound.remove(d);
        }
        return json(bound);
    }
}
