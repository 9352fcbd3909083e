// Stand-in for the image site: app API, OAuth token endpoint, accounts API, web login pages, article pages and image hosts.
package com.welmelio.stubs;

import static com.welmelio.stubs.Data.*;
import static com.welmelio.stubs.StubServers.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import javax.imageio.ImageIO;

/**
 * Answers the app's requests from Data's in-memory set. route first hands image paths to image,
 * then turns the bearer token into the caller, refuses versioned and webview paths without a valid
 * one, and dispatches on the path. Paths it does not handle fall through to novelRoute and then to
 * article pages, and a null result means the path is not handled here. Lists pass through list,
 * which sorts, cuts one page and adds next_url. Tokens, login codes, upload keys, mail codes and
 * device records live only in static maps, so they vanish when the process stops, unlike the real
 * service's accounts.
 */
final class Site {
    static final Map<String, long[]> access = new ConcurrentHashMap<>(); // token -> {user id, expiry ms}
    static final Map<String, Integer> refresh = new ConcurrentHashMap<>(), uploads = new ConcurrentHashMap<>();
    static final Map<String, Object[]> codes = new ConcurrentHashMap<>(); // code -> {challenge, user id, issued ms}
    static final Map<Integer, String> mailCodes = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> liteDevices = new ConcurrentHashMap<>();
    static final SecureRandom RND = new SecureRandom();
    // Profile addresses, id = position + 1 (47 prefectures, then 48 overseas).
    static final List<String> ADDRESSES = List.of("Hokkaido", "Aomori", "Iwate", "Miyagi", "Akita", "Yamagata", "Fukushima", "Ibaraki", "Tochigi",
            "Gunma", "Saitama", "Chiba", "Tokyo", "Kanagawa", "Niigata", "Toyama", "Ishikawa", "Fukui", "Yamanashi", "Nagano", "Gifu", "Shizuoka",
            "Aichi", "Mie", "Shiga", "Kyoto", "Osaka", "Hyogo", "Nara", "Wakayama", "Tottori", "Shimane", "Okayama", "Hiroshima", "Yamaguchi",
            "Tokushima", "Kagawa", "Ehime", "Kochi", "Fukuoka", "Saga", "Nagasaki", "Kumamoto", "Oita", "Miyazaki", "Kagoshima", "Okinawa", "Overseas");

    static String token() {
        byte[] b = new byte[24];
        RND.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static String restrict(Req r) { return "private".equals(r.p("restrict")) ? "private" : "public"; }
    static Res ok() { return json("{}"); }
    static Res forbidden(String m) { return json(403, apiError(m)); }

    static synchronized Res route(Req r) throws Exception { // one request at a time: the data set is plain collections
        String p = r.path;
        if (p.contains("/img-") || p.startsWith("/c/") || p.contains("/user-profile/") || p.startsWith("/common/")) {
            Res x = image(p);
            if (x != null) return x;
        }
        String a = r.headers.getFirst("Authorization");
        // A token this process did not issue since it started counts as no token, because tokens
        // exist only in the access map; a restart therefore signs every client out.
        long[] t = a != null && a.startsWith("Bearer ") ? access.get(a.substring(7).trim()) : null;
        boolean expired = t != null && t[1] < System.currentTimeMillis();
        User v = r.user = t == null || expired ? null : users.get((int) t[0]);
        if (p.matches("/(v\\d|webview)/.*") && !p.equals("/v1/walkthrough/illusts") && !p.equals("/v1/emoji") && v == null)
            return json(400, m("error", m("user_message", "", "message", "Error occurred at the OAuth process. Please check your Access Token to fix this. Error Message: invalid_grant"
                    + (expired ? " (expired)" : ""), "reason", "", "user_message_details", m())));
        Work w = works.get(r.i("illust_id", -1));
        User u = users.get(r.i("user_id", -1));
        switch (p) {
            case "/auth/token": return token(r);
            case "/web/v1/login": case "/web/v1/provisional-accounts/create": return loginPage(r);
            case "/password/reminder":
                return html(200, page("Password reminder", r.method.equals("POST") ? "<p>If an account uses " + esc(r.s("mail_address"))
                        + ", a reset mail has been sent. (The stand-in sends no mail.)</p>" : "<form method=\"post\"><input name=\"mail_address\"><button>Send</button></form>"));
            case "/api/provisional-accounts/create": {
                if (r.s("user_name").isBlank()) return json(400, m("error", true, "message", "user_name is required", "body", m()));
                User n = provisional(r.s("user_name").trim());
                return json(m("error", false, "message", "", "body", m("user_account", n.account, "password", n.password, "device_token", token())));
            }
            case "/api/account/edit": return editAccount(r, v);
            case "/v1/walkthrough/illusts": return list(r, filter(v, x -> x.xRestrict == 0), Comparator.comparingInt((Work x) -> -x.views), "illusts", null);
            case "/v1/illust/ranking": return ranking(r, v);
            case "/v2/illust/follow": {
                String rs = r.s("restrict");
                return list(r, filter(v, x -> rs.equals(v.follows.get(x.userId)) || rs.equals("all") && v.follows.containsKey(x.userId)), newest(), "illusts", null);
            }
            case "/v1/illust/new": {
                boolean manga = "manga".equals(r.p("content_type"));
                return list(r, filter(v, x -> manga == x.type.equals("manga")), newest(), "illusts", null);
            }
            case "/v2/illust/related":
                if (w == null || !visible(w, v)) return notFound();
                return list(r, filter(v, x -> x != w && shared(x, w) > 0), Comparator.comparingInt((Work x) -> -shared(x, w)).thenComparing(popular()), "illusts", null);
            case "/v1/search/illust": case "/v1/search/popular-preview/illust": return search(r, v);
            case "/v1/illust/detail": return w == null || !visible(w, v) ? notFound() : json(m("illust", work(w, v)));
            case "/v1/illust/delete":
                if (w == null || w.deleted) return notFound();
                if (w.userId != v.id) return forbidden("You can only delete your own works");
                w.deleted = true;
                return ok();
            case "/v1/illust/recommended": {
                List<Work> top = filter(v, x -> x.userId != v.id);
                top.sort(Comparator.comparingInt((Work x) -> -x.views));
                return list(r, filter(v, x -> x.userId != v.id && !v.bookmarks.containsKey(x.id)), popular(), "illusts", m("ranking_illusts",
                        top.subList(0, Math.min(3, top.size())).stream().map(x -> work(x, v)).collect(Collectors.toList()), "contest_exists", false, "privacy_policy", m()));
            }
            case "/v1/user/bookmarks/illust": case "/v1/user/bookmarks/novel": {
                if (u == null) return notFound();
                String rs = restrict(r);
                if (rs.equals("private") && u != v) return forbidden("Private bookmarks are visible only to their owner");
                boolean nv = p.endsWith("novel");
                List<Object> l = new ArrayList<>();
                for (Map.Entry<Integer, String> e : (nv ? u.novelBookmarks : u.bookmarks).entrySet()) {
                    Object o = nv ? novels.get(e.getKey()) : works.get(e.getKey());
                    if (rs.equals(e.getValue()) && o != null && (nv || visible((Work) o, v))) l.add(0, o);
                }
                return list(r, l, null, nv ? "novels" : "illusts", null);
            }
            case "/v2/illust/bookmark/add":
                if (w == null || w.deleted) return notFound();
                v.bookmarks.remove(w.id);
                v.bookmarks.put(w.id, restrict(r));
                return ok();
            case "/v1/illust/bookmark/delete":
                if (w == null) return notFound();
                v.bookmarks.remove(w.id);
                return ok();
            case "/v1/user/follow/add":
                if (u == null) return notFound();
                if (u == v) return bad("You cannot follow yourself");
                v.follows.remove(u.id);
                v.follows.put(u.id, restrict(r));
                return ok();
            case "/v1/user/follow/delete": v.follows.remove(r.i("user_id", -1)); return ok();
            case "/v1/ugoira/metadata": {
                if (w == null || !w.type.equals("ugoira") || !visible(w, v)) return notFound();
                List<Object> fr = new ArrayList<>();
                for (int i = 0; i < FRAMES.length; i++) fr.add(m("file", String.format("%06d.png", i), "delay", FRAMES[i][1]));
                return json(m("ugoira_metadata", m("zip_urls", m("medium", base("i.pximg.net") + "/img-zip-ugoira/img/" + PATH.format(w.created) + "/" + w.id
                        + "_ugoira600x600.zip"), "frames", fr)));
            }
            case "/v1/user/illusts": {
                if (u == null) return notFound();
                boolean manga = "manga".equals(r.p("type"));
                return list(r, filter(v, x -> x.userId == u.id && manga == x.type.equals("manga")), newest(), "illusts", null);
            }
            case "/v1/user/detail": return u == null ? notFound() : json(detail(u, v));
            case "/v1/user/following": {
                if (u == null) return notFound();
                String rs = restrict(r);
                if (rs.equals("private") && u != v) return forbidden("Private follows are visible only to their owner");
                List<User> l = new ArrayList<>();
                u.follows.forEach((id, s) -> { if (s.equals(rs)) l.add(users.get(id)); });
                return list(r, l, null, "user_previews", null);
            }
            case "/v1/user/recommended": case "/v1/search/user": {
                String word = r.s("word").trim().toLowerCase(Locale.ROOT);
                boolean rec = p.endsWith("recommended");
                if (!rec && word.isEmpty()) return bad("word is required");
                List<User> l = new ArrayList<>();
                for (User o : users.values())
                    if (rec ? o != v && !v.follows.containsKey(o.id) && !filter(v, x -> x.userId == o.id).isEmpty()
                            : (o.name + " " + o.account).toLowerCase(Locale.ROOT).contains(word)) l.add(o);
                return list(r, l, Comparator.comparingInt(o -> o.id), "user_previews", null);
            }
            case "/v1/user/me/state":
                return json(m("user_state", m("is_mail_authorized", v.mailAuthorized, "has_mail_address", v.mail != null, "has_changed_pixiv_id", v.idChanged,
                        "can_change_pixiv_id", !v.idChanged, "has_password", v.hasPassword, "require_policy_agreement", false, "no_login_method", false)));
            case "/v1/user/ai-show-settings": return json(m("show_ai", v.showAi));
            case "/v1/user/ai-show-settings/edit": v.showAi = Boolean.parseBoolean(r.p("show_ai")); return ok();
            case "/v1/mail-authentication/send":
                if (v.mail == null) return bad("This account has no mail address");
                // Stores a six-digit code for the user but sends no mail, so the code can only be
                // read from mailCodes; verify compares the trimmed input against it and removes it
                // on success.
                mailCodes.put(v.id, String.format("%06d", RND.nextInt(1_000_000)));
                return ok();
            case "/v1/mail-authentication/verify":
                if (!r.s("code").trim().equals(mailCodes.get(v.id))) return bad("The verification code is not correct");
                mailCodes.remove(v.id);
                v.mailAuthorized = true;
                return ok();
            case "/v1/user/profile/presets":
                return json(m("profile_presets", m("addresses", IntStream.rangeClosed(1, ADDRESSES.size()).mapToObj(i -> m("id", i, "is_global", i == 48, "name", ADDRESSES.get(i - 1))).toList(),
                        "countries", List.of(m("code", "JP", "name", "Japan"), m("code", "US", "name", "United States")), "jobs", List.of(m("id", 1, "name", "Student"),
                        m("id", 2, "name", "Illustrator"), m("id", 3, "name", "Other")), "default_profile_image_urls", m("medium", base("s.pximg.net") + "/common/images/no_profile.png"))));
            case "/v1/user/profile/edit": return editProfile(r, v);
            case "/v2/upload/illust": return upload(r, v);
            case "/v1/upload/status": {
                Integer id = uploads.get(r.s("convert_key"));
                // Every known convert key reports COMPLETE at once, because upload stores the
                // finished work before it answers; there is no conversion step to wait for.
                return id == null ? bad("Unknown convert_key") : json(m("status", "COMPLETE", "illust_id", id));
            }
            case "/v3/illust/comments": {
                if (w == null || !visible(w, v)) return notFound();
                List<Comment> l = commentsOf(w.id);
                l.removeIf(c -> c.parent != null);
                return list(r, l, Comparator.comparing((Comment c) -> c.date).reversed(), "comments", m("total_comments", l.size()));
            }
            case "/v1/illust/comment/add": {
                if (w == null || !visible(w, v)) return notFound();
                String text = r.s("comment").trim();
                if (text.isEmpty() || text.length() > 140) return bad("A comment needs 1 to 140 characters");
                Comment c = new Comment();
                c.id = ids.incrementAndGet(); c.workId = w.id; c.userId = v.id; c.text = text; c.date = Instant.now();
                if (!r.s("parent_comment_id").isBlank()) c.parent = r.i("parent_comment_id", 0);
                comments.add(c);
                return json(m("comment", comment(c)));
            }
            case "/v1/emoji": {
                List<Object> l = new ArrayList<>();
                for (int i = 0; i < EMOJI.length; i++) l.add(m("id", 101 + i, "slug", EMOJI[i], "image_url_medium", base("s.pximg.net") + "/common/images/emoji/" + (101 + i) + ".png"));
                return json(m("emoji_definitions", l));
            }
            case "/v1/trending-tags/illust": case "/v1/trending-tags/novel": {
                boolean nv = p.endsWith("novel");
                Map<String, Integer> count = new HashMap<>();
                Map<String, Object> best = new HashMap<>();
                List<?> all = nv ? new ArrayList<>(novels.values()) : filter(v, x -> true);
                for (Object o : all) for (String tag : nv ? ((Novel) o).tags : ((Work) o).tags) {
                    count.merge(tag, 1, Integer::sum);
                    Object b = best.get(tag);
                    if (b == null || likes(o) > likes(b)) best.put(tag, o);
                }
                List<String> tags = new ArrayList<>(count.keySet());
                tags.sort(Comparator.comparingInt((String x) -> -count.get(x)).thenComparing(x -> x));
                List<Object> l = new ArrayList<>();
                for (String tag : tags.subList(0, Math.min(12, tags.size())))
                    l.add(m("tag", tag, "translated_name", TAG_EN.get(tag), nv ? "novel" : "illust", nv ? novel((Novel) best.get(tag), v) : work((Work) best.get(tag), v)));
                return json(m("trend_tags", l));
            }
            case "/v1/spotlight/articles": {
                List<Object> l = new ArrayList<>();
                for (Article ar : articles) {
                    List<Work> ws = filter(null, x -> x.tags.contains(ar.tag));
                    l.add(m("id", ar.id, "title", ar.title + ": " + ar.intro, "pure_title", ar.title, "thumbnail", ws.isEmpty() ? "" : img(ws.get(0), 0, "large"),
                            "article_url", base("www.pixivision.net") + "/en/a/" + ar.id, "publish_date", date(ar.date), "category", "spotlight", "subcategory_label", "Illustration"));
                }
                return list(r, l, null, "spotlight_articles", null);
            }
        }
        Res n = novelRoute(r, v);
        if (n != null) return n;
        Matcher mm = Pattern.compile("/[a-z-]+/a/(\\d+)").matcher(p);
        return mm.matches() ? article(Integer.parseInt(mm.group(1))) : null;
    }

    // ---- works ----
    static boolean visible(Work w, User v) {
        if (w.deleted) return false;
        return v != null && w.userId == v.id || w.xRestrict <= (v == null ? 0 : v.xRestrict) && (w.ai != 2 || v == null || v.showAi);
    }

    static List<Work> filter(User v, Predicate<Work> p) {
        List<Work> l = new ArrayList<>();
        for (Work w : works.values()) if (visible(w, v) && p.test(w)) l.add(w);
        l.sort(Comparator.comparingInt(w -> w.id));
        return l;
    }

    static int likes(Object o) { return o instanceof Work ? totalBookmarks((Work) o) : novelBookmarks((Novel) o); }
    static Comparator<Work> newest() { return Comparator.comparing((Work w) -> w.created).reversed(); }
    static Comparator<Work> popular() { return Comparator.comparingInt((Work w) -> -totalBookmarks(w)).thenComparingInt(w -> -w.views); }
    static int shared(Work a, Work b) { return (int) a.tags.stream().filter(b.tags::contains).count(); }

    static String img(Work w, int p, String size) {
        String s = base("i.pximg.net") + (size.equals("original") ? "/img-original" : size.equals("square") ? "/c/360x360_70/img-master"
                : size.equals("medium") ? "/c/540x540_70/img-master" : "/c/600x1200_90/img-master") + "/img/" + PATH.format(w.created) + "/" + w.id + "_p" + p;
        return s + (size.equals("original") ? "" : size.equals("square") ? "_square1200" : "_master1200") + ".png";
    }

    static Map<String, Object> urls(Work w, int p, boolean orig) {
        return m("square_medium", img(w, p, "square"), "medium", img(w, p, "medium"), "large", img(w, p, "large"), "original", orig ? img(w, p, "original") : null);
    }

    static Map<String, Object> avatar(User u) {
        // The date in this path is fixed; image reads only the user id from it, so whichever size
        // the name asks for, the one stored avatar is returned unscaled.
        String s = base("i.pximg.net") + "/user-profile/img/2020/01/01/00/00/00/" + u.id + "_" + Integer.toHexString(u.color.getRGB() & 0xFFFFFF) + "_";
        return m("px_16x16", s + "16.png", "px_50x50", s + "50.png", "px_170x170", s + "170.png", "medium", s + "170.png");
    }

    static Map<String, Object> user(User u, User v) {
        return m("id", u.id, "name", u.name, "account", u.account, "profile_image_urls", avatar(u), "comment", u.comment, "is_followed", v != null && v.follows.containsKey(u.id));
    }

    static Map<String, Object> work(Work w, User v) {
        List<Object> tags = new ArrayList<>(), pages = new ArrayList<>();
        for (String t : w.tags) tags.add(m("name", t, "translated_name", TAG_EN.get(t)));
        for (int i = 0; w.pages > 1 && i < w.pages; i++) pages.add(m("image_urls", urls(w, i, true)));
        return m("id", w.id, "title", w.title, "type", w.type, "image_urls", urls(w, 0, false), "caption", w.caption, "user", user(users.get(w.userId), v),
                "tags", tags, "create_date", date(w.created), "page_count", w.pages, "width", w.w, "height", w.h, "sanity_level", w.xRestrict > 0 ? 6 : 2,
                "x_restrict", w.xRestrict, "meta_single_page", w.pages == 1 ? m("original_image_url", img(w, 0, "original")) : m(), "meta_pages", pages,
                "total_view", w.views, "total_bookmarks", totalBookmarks(w), "is_bookmarked", v != null && v.bookmarks.containsKey(w.id), "visible", true,
                "total_comments", commentsOf(w.id).size(), "illust_ai_type", w.ai);
    }

    /** One page (offset, pageSize) of a list, with next_url on the app API host when more follow. */
    static <T> Res list(Req r, List<T> items, Comparator<T> cmp, String key, Map<String, Object> extra) {
        if (cmp != null) items.sort(cmp);
        int off = Math.max(0, r.i("offset", 0)), end = Math.min(items.size(), off + pageSize);
        List<Object> out = new ArrayList<>();
        for (T t : off < end ? items.subList(off, end) : List.<T>of())
            out.add(t instanceof Work ? work((Work) t, r.user) : t instanceof Novel ? novel((Novel) t, r.user) : t instanceof Comment ? comment((Comment) t)
                    : t instanceof User ? preview((User) t, r.user) : t);
        Map<String, Object> res = extra == null ? new LinkedHashMap<>() : extra;
        res.put(key, out);
        res.put("next_url", null);
        if (end < items.size()) {
            Map<String, String> q = new LinkedHashMap<>(r.q);
            q.putAll(r.f);
            q.put("offset", String.valueOf(end));
            res.put("next_url", base("app-api.pixiv.net") + r.path + "?" + q.entrySet().stream().map(e -> enc(e.getKey()) + "=" + enc(e.getValue())).collect(Collectors.joining("&")));
        }
        return json(GN.toJson(res));
    }

    static Instant end(Req r) { return r.p("date") == null ? Instant.now() : LocalDate.parse(r.p("date")).plusDays(1).atStartOfDay(ZONE).toInstant(); }

    static Res ranking(Req r, User v) {
        String mode = r.p("mode") == null ? "day" : r.p("mode");
        if (!mode.matches("(day|week|month)(_male|_female|_ai|_manga|_r18|_r18_ai|_male_r18|_female_r18|_original|_rookie|_rookie_manga|_r18g)?")) return bad("Invalid mode: " + mode);
        Instant end = end(r), start = end.minusSeconds(86400L * (mode.startsWith("day") ? 1 : mode.startsWith("week") ? 7 : 30));
        boolean manga = mode.contains("manga"), r18 = mode.contains("r18"), ai = mode.endsWith("_ai");
        int x = r18 ? mode.endsWith("r18g") ? 2 : 1 : 0;
        return list(r, filter(v, w -> !w.created.isBefore(start) && w.created.isBefore(end) && manga == w.type.equals("manga") && w.xRestrict == x && ai == (w.ai == 2)
                && !(mode.contains("_male") && w.audience == 2) && !(mode.contains("_female") && w.audience == 1)
                && (!mode.contains("rookie") || users.get(w.userId).rookie) && (!mode.contains("original") || w.tags.contains("オリジナル"))), popular(), "illusts", null);
    }

    static boolean tagMatch(List<String> tags, String term, boolean exact) {
        for (String t : tags) for (String s : new String[]{t.toLowerCase(Locale.ROOT), TAG_EN.getOrDefault(t, t).toLowerCase(Locale.ROOT)})
            if (exact ? s.equals(term) : s.contains(term)) return true;
        return false;
    }

    /** Search over works (search_target: partial/exact tag match or title_and_caption) or novels (also text, keyword). */
    static Res search(Req r, User v) {
        String word = r.s("word").trim().toLowerCase(Locale.ROOT), target = r.s("search_target"), sort = r.s("sort");
        if (word.isEmpty()) return bad("word is required");
        LocalDate from = day(r.p("start_date")), to = day(r.p("end_date"));
        int min = r.i("bookmark_num", r.i("bookmark_num_min", 0));
        boolean nv = r.path.endsWith("novel"), preview = r.path.contains("popular-preview");
        List<Object> l = new ArrayList<>(nv ? novels.values() : filter(v, x -> true));
        l.removeIf(o -> {
            List<String> tags = nv ? ((Novel) o).tags : ((Work) o).tags;
            String text = nv ? target.equals("text") ? ((Novel) o).text : ((Novel) o).title + " " + ((Novel) o).caption : ((Work) o).title + " " + ((Work) o).caption;
            for (String t : word.split("\\s+"))
                if (!(target.startsWith("partial") || target.startsWith("exact") ? tagMatch(tags, t, target.startsWith("exact"))
                        : text.toLowerCase(Locale.ROOT).contains(t) || target.equals("keyword") && tagMatch(tags, t, false))) return true;
            LocalDate d = (nv ? ((Novel) o).created : ((Work) o).created).atZone(ZONE).toLocalDate();
            return from != null && d.isBefore(from) || to != null && d.isAfter(to) || likes(o) < min;
        });
        Comparator<Object> c = preview || sort.startsWith("popular") ? Comparator.comparingInt(o -> -likes(o))
                : Comparator.comparing(o -> o instanceof Work ? ((Work) o).created : ((Novel) o).created);
        if (!preview && !sort.startsWith("popular") && !sort.equals("date_asc")) c = c.reversed();
        if (preview) { l.sort(c); l = new ArrayList<>(l.subList(0, Math.min(pageSize, l.size()))); }
        return list(r, l, c, nv ? "novels" : "illusts", m("search_span_limit", 31536000, "show_ai", v.showAi));
    }

    static LocalDate day(String s) { try { return s == null ? null : LocalDate.parse(s); } catch (Exception e) { return null; } }

    // ---- users and accounts ----
    static Map<String, Object> preview(User u, User v) {
        List<Work> ws = filter(v, w -> w.userId == u.id);
        ws.sort(newest());
        return m("user", user(u, v), "illusts", ws.subList(0, Math.min(3, ws.size())).stream().map(w -> work(w, v)).collect(Collectors.toList()), "novels", List.of(), "is_muted", false);
    }

    static Map<String, Object> detail(User u, User v) {
        int illusts = 0, manga = 0, followers = 0;
        for (Work w : works.values()) if (w.userId == u.id && !w.deleted) { if (w.type.equals("manga")) manga++; else illusts++; }
        for (User o : users.values()) if (o.follows.containsKey(u.id)) followers++;
        Map<String, Object> usr = user(u, v);
        if (u == v) usr.put("mail_address", u.mail);
        return m("user", usr, "profile", m("webpage", u.webpage, "gender", u.gender, "birth", u.birth, "region", u.region, "address_id", u.addressId,
                "country_code", u.country, "job", u.job, "job_id", u.jobId, "total_follow_users", u.follows.size(), "total_follower", followers, "total_illusts", illusts,
                "total_manga", manga, "total_novels", novels.values().stream().filter(n -> n.userId == u.id).count(), "total_illust_bookmarks_public",
                u.bookmarks.values().stream().filter("public"::equals).count(), "twitter_account", u.twitter, "is_premium", u.premium, "is_using_custom_profile_image", u.customAvatar));
    }

    static User provisional(String name) {
        User u = new User();
        u.id = ids.incrementAndGet(); u.name = name; u.account = "user_" + Integer.toString(RND.nextInt(1 << 30), 36) + u.id;
        u.password = token().substring(0, 12); u.mailAuthorized = false; u.hasPassword = false;
        u.color = Color.getHSBColor(RND.nextFloat(), 0.4f, 0.8f); u.avatar = png(170, 170, u.color);
        users.put(u.id, u);
        return u;
    }

    static Res editAccount(Req r, User v) {
        if (v == null) return json(401, m("error", true, "message", "Unauthorized", "body", m()));
        String mail = r.s("new_mail_address").trim(), acc = r.s("new_user_account").trim(), pw = r.s("new_password");
        boolean newMail = !mail.isEmpty() && !mail.equalsIgnoreCase(String.valueOf(v.mail)), newAcc = !acc.isEmpty() && !acc.equals(v.account);
        Map<String, Object> errs = new LinkedHashMap<>();
        if (!r.s("current_password").equals(v.password)) errs.put("old_password", "The current password is not correct");
        if (newAcc) errs.put("pixiv_id", v.idChanged ? "The ID can be changed only once" : !acc.matches("[a-z0-9_-]{3,32}") ? "Use 3 to 32 of a-z, 0-9, _ and -"
                : byLogin(acc) != null ? "This ID is already taken" : null);
        if (newMail) errs.put("mail_address", !mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "Not a mail address" : byLogin(mail) != null ? "This mail address is already in use" : null);
        if (!pw.isEmpty() && pw.length() < 6) errs.put("password", "A password needs at least 6 characters");
        errs.values().removeIf(Objects::isNull);
        if (errs.isEmpty()) {
            if (newAcc) { v.account = acc; v.idChanged = true; }
            if (newMail) { v.mail = mail; v.mailAuthorized = false; }
            if (!pw.isEmpty()) { v.password = pw; v.hasPassword = true; }
        }
        return json(m("error", false, "message", "", "body", m("is_succeed", errs.isEmpty(), "validation_errors", errs)));
    }

    // The app reads a non-"{}" body of a 200 answer as the error, so validation failures come that way.
    static Res editProfile(Req r, User v) {
        String name = r.f.get("user_name");
        if (name != null && (name.isBlank() || name.length() > 15))
            return json(m("error", m("user_message", "", "message", "", "reason", "", "user_message_details", m("description", "A nickname needs 1 to 15 characters"))));
        if (name != null) v.name = name.trim();
        Map<String, String> f = r.f;
        v.comment = f.getOrDefault("comment", v.comment); v.gender = f.getOrDefault("gender", v.gender); v.birth = f.getOrDefault("birthday", v.birth);
        v.webpage = f.getOrDefault("webpage", v.webpage); v.twitter = f.getOrDefault("twitter", v.twitter); v.country = f.getOrDefault("country", v.country);
        if (f.containsKey("address")) { v.addressId = r.i("address", 13); v.region = ADDRESSES.get(v.addressId - 1); }
        if (f.containsKey("job")) { v.jobId = r.i("job", 3); v.job = v.jobId == 1 ? "Student" : v.jobId == 2 ? "Illustrator" : "Other"; }
        Part img = r.files.get("profile_image");
        if (img != null && img.data.length > 0) { v.avatar = img.data; v.customAvatar = true; }
        else if ("true".equals(f.get("delete_profile_image"))) { v.avatar = png(170, 170, v.color); v.customAvatar = false; }
        return ok();
    }

    static Res upload(Req r, User v) {
        if (r.s("title").isBlank()) return json(400, apiError("Title is required"));
        List<byte[]> files = new ArrayList<>();
        for (int i = 0; r.files.containsKey("files[" + i + "]"); i++) files.add(r.files.get("files[" + i + "]").data);
        if (files.isEmpty()) return json(400, apiError("At least one image file is required"));
        Work w = new Work();
        w.id = ids.incrementAndGet(); w.userId = v.id; w.title = r.s("title").trim(); w.caption = r.s("caption"); w.created = Instant.now();
        w.type = "manga".equals(r.p("type")) ? "manga" : "illust"; w.pages = files.size(); w.uploaded = files; w.tags = new ArrayList<>();
        for (int i = 0; r.f.containsKey("tags[" + i + "]"); i++) w.tags.add(r.f.get("tags[" + i + "]"));
        w.xRestrict = r.s("x_restrict").equals("r18") ? 1 : r.s("x_restrict").equals("r18g") ? 2 : 0;
        w.ai = Math.max(0, Math.min(2, r.i("illust_ai_type", 0)));
        // Width, height and colour come from the first file when ImageIO can read it, otherwise
        // 400×400 grey; no thumbnails are made, and image serves the files as sent for every size.
        w.w = w.h = 400; w.color = Color.GRAY;
        try {
            BufferedImage b = ImageIO.read(new ByteArrayInputStream(files.get(0)));
            if (b != null) { w.w = b.getWidth(); w.h = b.getHeight(); w.color = new Color(average(b)); }
        } catch (Exception ignored) { }
        works.put(w.id, w);
        String key = "ck_" + token();
        uploads.put(key, w.id);
        return json(m("convert_key", key));
    }

    static Map<String, Object> comment(Comment c) {
        User u = users.get(c.userId);
        boolean replies;
        synchronized (comments) { replies = comments.stream().anyMatch(o -> o.parent != null && o.parent == c.id); }
        return m("id", c.id, "comment", c.text, "date", date(c.date), "user", m("id", u.id, "name", u.name, "account", u.account,
                "profile_image_urls", m("medium", avatar(u).get("medium"))), "has_replies", replies);
    }

    // ---- novels ----
    static String cover(Novel n) { return base("i.pximg.net") + "/c/240x480_80/novel-cover-master/img/" + PATH.format(n.created) + "/ci" + n.id + "_cover_master1200.png"; }

    static Map<String, Object> novel(Novel n, User v) {
        List<Object> tags = new ArrayList<>();
        for (String t : n.tags) tags.add(m("name", t, "translated_name", TAG_EN.get(t), "added_by_uploaded_user", true));
        String[] s = series.get(n.seriesId);
        return m("id", n.id, "title", n.title, "caption", n.caption, "x_restrict", n.xRestrict, "is_original", n.tags.contains("オリジナル"),
                "image_urls", m("square_medium", cover(n), "medium", cover(n), "large", cover(n)), "create_date", date(n.created), "tags", tags,
                "page_count", n.text.split("\\[newpage]").length, "text_length", n.text.length(), "user", user(users.get(n.userId), v),
                "series", s == null ? m() : m("id", n.seriesId, "title", s[0]), "is_bookmarked", v != null && v.novelBookmarks.containsKey(n.id),
                "total_bookmarks", novelBookmarks(n), "total_view", n.views, "visible", true, "novel_ai_type", 1);
    }

    static List<Novel> inSeries(int sid) {
        List<Novel> l = new ArrayList<>();
        for (Novel n : novels.values()) if (n.seriesId == sid && sid != 0) l.add(n);
        l.sort(Comparator.comparingInt(n -> n.id));
        return l;
    }

    static Novel neighbour(Novel n, int d) {
        List<Novel> l = inSeries(n.seriesId);
        int i = l.indexOf(n) + d;
        return i < 0 || i >= l.size() ? null : l.get(i);
    }

    static List<Novel> novelsWhere(Predicate<Novel> p) {
        List<Novel> l = novels.values().stream().filter(p).collect(Collectors.toList());
        l.sort(Comparator.comparing((Novel o) -> o.created).reversed());
        return l;
    }

    static Res novelRoute(Req r, User v) {
        String p = r.path;
        Novel n = novels.get(r.i("novel_id", r.i("id", -1)));
        int sid = r.i("series_id", -1);
        String[] s = series.get(sid);
        switch (p) {
            case "/v1/novel/ranking": {
                String mode = r.p("mode") == null ? "day" : r.p("mode");
                if (!mode.matches("(day|week)(_male|_female|_r18|_r18g)?|week_rookie")) return bad("Invalid mode: " + mode);
                Instant end = end(r), start = end.minusSeconds(86400L * (mode.startsWith("day") ? 1 : 7));
                boolean r18 = mode.contains("r18");
                return list(r, novelsWhere(o -> !o.created.isBefore(start) && o.created.isBefore(end) && (o.xRestrict > 0) == r18 && o.xRestrict <= v.xRestrict),
                        Comparator.comparingInt(o -> -novelBookmarks(o)), "novels", null);
            }
            case "/v1/user/novels": {
                int uid = r.i("user_id", -1);
                return users.containsKey(uid) ? list(r, novelsWhere(o -> o.userId == uid), null, "novels", null) : notFound();
            }
            case "/v1/novel/follow": {
                String rs = r.s("restrict");
                return list(r, novelsWhere(o -> rs.equals(v.follows.get(o.userId)) || rs.equals("all") && v.follows.containsKey(o.userId)), null, "novels", null);
            }
            case "/v1/search/novel": return search(r, v);
            case "/v1/novel/text": {
                if (n == null) return notFound();
                Novel pr = neighbour(n, -1), nx = neighbour(n, 1);
                return json(m("novel_marker", m(), "novel_text", n.text, "series_prev", pr == null ? null : novel(pr, v), "series_next", nx == null ? null : novel(nx, v)));
            }
            case "/v2/novel/detail": return n == null ? notFound() : json(m("novel", novel(n, v)));
            case "/webview/v2/novel": return n == null ? html(404, page("Not found", "")) : html(200, webview(n, v));
            case "/v2/novel/series": {
                if (s == null) return notFound();
                List<Novel> l = inSeries(sid);
                return list(r, l, null, "novels", m("novel_series_detail", m("id", sid, "title", s[0], "caption", s[1], "is_original", true, "is_concluded", false,
                        "content_count", l.size(), "total_character_count", l.stream().mapToInt(o -> o.text.length()).sum(), "user", user(users.get(Integer.parseInt(s[2])), v),
                        "display_text", l.size() + " episodes", "novel_ai_type", 1, "watchlist_added", v.watchlist.contains(sid)),
                        "novel_series_first_novel", novel(l.get(0), v), "novel_series_latest_novel", novel(l.get(l.size() - 1), v)));
            }
            case "/v1/watchlist/novel": {
                List<Object> l = new ArrayList<>();
                for (int id : v.watchlist) {
                    List<Novel> ns = inSeries(id);
                    User u = users.get(Integer.parseInt(series.get(id)[2]));
                    Novel last = ns.get(ns.size() - 1);
                    l.add(m("id", id, "title", series.get(id)[0], "url", base("www.pixiv.net") + "/novel/series/" + id, "published_content_count", ns.size(),
                            "last_published_content_datetime", date(last.created), "latest_content_id", last.id,
                            "user", m("id", u.id, "name", u.name, "account", u.account, "profile_image_urls", m("medium", avatar(u).get("medium")))));
                }
                return list(r, l, null, "series", null);
            }
            case "/v1/watchlist/novel/add": case "/v1/watchlist/novel/delete":
                if (s == null) return notFound();
                if (p.endsWith("add")) v.watchlist.add(sid); else v.watchlist.remove(sid);
                return ok();
            case "/v2/novel/bookmark/add":
                if (n == null) return notFound();
                v.novelBookmarks.remove(n.id);
                v.novelBookmarks.put(n.id, restrict(r));
                return ok();
            case "/v1/novel/bookmark/delete":
                if (n == null) return notFound();
                v.novelBookmarks.remove(n.id);
                return ok();
        }
        return null;
    }

    static Map<String, Object> link(Novel n, int order) {
        return n == null ? null : m("id", String.valueOf(n.id), "viewable", true, "contentOrder", String.valueOf(order), "title", n.title, "coverUrl", cover(n));
    }

    /** The reader page: its script sets window.pixiv = {novel, authorDetails}. */
    static String webview(Novel n, User v) {
        User u = users.get(n.userId);
        String[] s = series.get(n.seriesId);
        int i = inSeries(n.seriesId).indexOf(n);
        Map<String, Object> nov = m("id", String.valueOf(n.id), "title", n.title, "seriesId", s == null ? null : String.valueOf(n.seriesId), "seriesTitle", s == null ? null : s[0],
                "seriesIsWatched", s == null ? null : v.watchlist.contains(n.seriesId), "userId", String.valueOf(u.id), "coverUrl", cover(n), "tags", n.tags,
                "caption", n.caption, "cdate", date(n.created), "rating", m("like", novelBookmarks(n) / 2, "bookmark", novelBookmarks(n), "view", n.views),
                "text", n.text, "illusts", List.of(), "images", m(), "seriesNavigation", s == null ? null : m("nextNovel", link(neighbour(n, 1), i + 2), "prevNovel", link(neighbour(n, -1), i)),
                "glossaryItems", List.of(), "replaceableItemIds", List.of(), "aiType", 1, "isOriginal", n.tags.contains("オリジナル"));
        Map<String, Object> author = m("userId", u.id, "userName", u.name, "isFollowed", v.follows.containsKey(u.id), "isBlocked", false, "profileImg", m("url", avatar(u).get("medium")));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(n.title) + "</title></head><body><script>Object.defineProperty(window, 'pixiv', { value: "
                + G.toJson(m("novel", nov, "authorDetails", author)).replace("</", "<\\/") + " });</script></body></html>";
    }

    // ---- OAuth and web login ----
    static Map<String, Object> oauthBody(User u, String rt) {
        String at = token();
        access.put(at, new long[]{u.id, System.currentTimeMillis() + tokenLifetime * 1000});
        refresh.put(rt, u.id);
        Map<String, Object> a = avatar(u);
        a.remove("medium");
        Map<String, Object> b = m("access_token", at, "expires_in", tokenLifetime, "token_type", "bearer", "scope", "", "refresh_token", rt, "user", m("profile_image_urls", a,
                "id", u.id, "name", u.name, "account", u.account, "mail_address", u.mail, "is_premium", u.premium, "x_restrict", u.xRestrict,
                "is_mail_authorized", u.mailAuthorized, "require_policy_agreement", false));
        Map<String, Object> res = new LinkedHashMap<>(b);
        res.put("response", b);
        return res;
    }

    static Res oauthError(String msg) { return json(400, m("has_error", true, "errors", m("system", m("message", msg, "code", 1508)))); }

    static Res token(Req r) throws Exception {
        switch (r.s("grant_type")) {
            case "authorization_code": {
                Object[] c = codes.remove(r.s("code"));
                if (c == null || System.currentTimeMillis() - (Long) c[2] > 300_000) return oauthError("Invalid authorization code");
                if (!s256(r.s("code_verifier")).equals(c[0])) return oauthError("Invalid code_verifier: it does not match the code_challenge");
                return json(oauthBody(users.get((Integer) c[1]), token()));
            }
            case "refresh_token": {
                Integer uid = refresh.get(r.s("refresh_token"));
                return uid == null ? oauthError("Invalid refresh token") : json(oauthBody(users.get(uid), r.s("refresh_token")));
            }
            case "password": {
                User u = byLogin(r.s("username"));
                return u == null || !u.password.equals(r.p("password")) ? oauthError("Invalid username or password") : json(oauthBody(u, token()));
            }
        }
        return oauthError("Unsupported grant_type: " + r.s("grant_type"));
    }

    static String s256(String verifier) throws Exception {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.getBytes("US-ASCII")));
    }

    static String newCode(String challenge, int uid) {
        String c = token();
        codes.put(c, new Object[]{challenge, uid, System.currentTimeMillis()});
        return c;
    }

    /** Login (login_id, password) or provisional sign-up (user_name) page; a good POST redirects to pixiv://account/login?code=...&via=... */
    static Res loginPage(Req r) {
        String ch = r.p("code_challenge");
        boolean signUp = r.path.contains("provisional");
        if (ch == null || !"S256".equals(r.p("code_challenge_method"))) return html(400, page("Login", "<p>code_challenge with code_challenge_method=S256 is required.</p>"));
        String err = "", hidden = "<input type=\"hidden\" name=\"code_challenge\" value=\"" + esc(ch) + "\"><input type=\"hidden\" name=\"code_challenge_method\" value=\"S256\">";
        if (r.method.equals("POST")) {
            User u = signUp ? r.s("user_name").isBlank() ? null : provisional(r.s("user_name").trim()) : byLogin(r.s("login_id"));
            if (u != null && (signUp || u.password.equals(r.p("password")))) return redirect("pixiv://account/login?code=" + newCode(ch, u.id) + "&via=" + (signUp ? "provisional" : "login"));
            err = "<p class=\"error\">" + (signUp ? "A nickname is required." : "The login ID or password is not correct.") + "</p>";
        }
        return html(200, page(signUp ? "Sign up" : "Login", err + "<form method=\"post\">" + hidden + (signUp ? "<input name=\"user_name\">"
                : "<input name=\"login_id\"><input name=\"password\" type=\"password\">") + "<button>" + (signUp ? "Start" : "Login") + "</button></form>"));
    }

    // The maker's device record (api.pixivlite.com): GET /device?account=..., POST /device/update.
    static Res device(Req r) {
        Map<String, Object> d = liteDevices.get(r.s("account"));
        // An account with no record gets an empty one: the app then fills the fields from the signed-in user.
        if (r.path.equals("/device")) return json(d == null ? m() : d);
        if (r.s("account").isBlank()) return json(400, m("message", "account is required"));
        String now = date(Instant.now());
        d = liteDevices.computeIfAbsent(r.s("account"), k -> new ConcurrentHashMap<>(m("account", k, "create_time", now)));
        for (String k : new String[]{"email", "device_token", "password"}) if (r.p(k) != null) d.put(k, r.p(k));
        d.put("is_quick", r.i("is_quick", 0));
        d.put("update_time", now);
        return json(d);
    }

    // ---- pages and images ----
    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    /** Article page: div.am__description, then per work div.am__work[data-illust-id] with title link, user link and icon, and the image. */
    static Res article(int id) {
        Article a = articles.stream().filter(x -> x.id == id).findFirst().orElse(null);
        if (a == null) return html(404, page("Not found", ""));
        StringBuilder b = new StringBuilder("<article class=\"am__body\"><div class=\"am__description\"><p>" + esc(a.intro) + "</p></div>");
        String site = base("www.pixiv.net");
        for (Work w : filter(null, x -> x.tags.contains(a.tag))) {
            User u = users.get(w.userId);
            String link = "<a href=\"" + site + "/artworks/" + w.id + "\">";
            b.append("<div class=\"am__work\" data-illust-id=\"").append(w.id).append("\"><h3 class=\"am__work__title\">").append(link).append(esc(w.title))
                    .append("</a></h3><p class=\"am__work__user-name\"><a href=\"").append(site).append("/users/").append(u.id).append("\"><img class=\"am__work__user-icon\" src=\"")
                    .append(avatar(u).get("medium")).append("\">").append(esc(u.name)).append("</a></p>").append(link).append("<img class=\"am__work__illust\" src=\"")
                    .append(img(w, 0, "large")).append("\" width=\"").append(w.w).append("\" height=\"").append(w.h).append("\"></a></div>");
        }
        return html(200, page(a.title, b.append("</article>").toString()));
    }

    static String sniff(byte[] b) {
        return b.length > 3 && (b[0] & 255) == 0x89 ? "image/png" : b.length > 2 && (b[0] & 255) == 0xFF ? "image/jpeg" : b.length > 2 && b[0] == 'G' ? "image/gif" : "application/octet-stream";
    }

    static Res image(String p) {
        Matcher mm;
        if ((mm = Pattern.compile(".*/img-zip-ugoira/.*/(\\d+)_ugoira\\d+x\\d+\\.zip").matcher(p)).matches())
            return Integer.parseInt(mm.group(1)) == UGOIRA_ID && !works.get(UGOIRA_ID).deleted ? bytes("application/zip", ugoiraZip) : notFound();
        if ((mm = Pattern.compile(".*/user-profile/img/.*/(\\d+)_[0-9a-z]+_\\d+\\.(png|jpg)").matcher(p)).matches()) {
            User u = users.get(Integer.parseInt(mm.group(1)));
            return u == null ? notFound() : bytes(sniff(u.avatar), u.avatar);
        }
        if ((mm = Pattern.compile("/common/images/emoji/(\\d+)\\.png|.*/novel-cover-master/.*/ci(\\d+)_.*").matcher(p)).matches()) {
            byte[] e = images.get(mm.group(1) != null ? "emoji_" + mm.group(1) : "novel_" + mm.group(2));
            return e == null ? notFound() : bytes("image/png", e);
        }
        // Any other path under /common/images/ gets the same light-grey 170×170 PNG, made on first
        // request, whatever picture the name asks for.
        if (p.startsWith("/common/images/")) return bytes("image/png", images.computeIfAbsent("common", k -> png(170, 170, Color.LIGHT_GRAY)));
        if (!(mm = Pattern.compile(".*/(\\d+)_p(\\d+)(_square1200|_master1200)?\\.(png|jpg|jpeg|gif)").matcher(p)).matches()) return null;
        Work w = works.get(Integer.parseInt(mm.group(1)));
        int page = Integer.parseInt(mm.group(2)), cw = 0, ch = 0;
        Matcher c = Pattern.compile("/c/(\\d+)x(\\d+)").matcher(p);
        if (c.find()) { cw = Math.min(1200, Integer.parseInt(c.group(1))); ch = Math.min(1200, Integer.parseInt(c.group(2))); }
        if (w == null) { // an image of no work here: neutral grey, of the size the path asks for
            int sw = cw > 0 ? cw : 600, sh = ch > 0 ? ch : 600;
            return bytes("image/png", images.computeIfAbsent("grey_" + sw + "x" + sh, k -> png(sw, sh, Color.GRAY)));
        }
        if (w.deleted || page >= w.pages) return notFound();
        // Uploaded works return the stored file for the page as it was sent, with its type sniffed
        // from the first byte, ignoring any crop box or size suffix in the path.
        if (w.uploaded != null) return bytes(sniff(w.uploaded.get(page)), w.uploaded.get(page));
        // Generated works pick one of four pre-made sizes from the crop box instead of scaling to
        // it: no box means original, a square name or a longest side up to 250 means square, up to
        // 540 medium, else large. For example, /c/600x1200 gives large and /c/360x360 with
        // _square1200 gives square.
        String size = cw == 0 ? "original" : "_square1200".equals(mm.group(3)) || Math.max(cw, ch) <= 250 ? "square" : Math.max(cw, ch) <= 540 ? "medium" : "large";
        return bytes("image/png", images.get(w.id + "_p" + page + "_" + size));
    }
}
