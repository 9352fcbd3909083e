// Stand-in data set for the image-site stub: users, works, novels, comments, articles and the images it serves.
package com.welmelio.stubs;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/**
 * Holds the whole data set in static collections that load fills once with fixed users, works,
 * novels, comments and articles. Their dates are counted back from the moment of loading, so the
 * data stays recent on any day. Every image is made when loading as a single-colour PNG and stored
 * under keys that Site's image handler looks up. The animated work's zip holds one plain frame per
 * FRAMES entry. Site reads and changes these maps, including each user's bookmark, follow and
 * watchlist maps, directly.
 */
final class Data {
    static final ZoneOffset ZONE = ZoneOffset.ofHours(9);
    // The app parses dates with "yyyy-MM-dd'T'HH:mm:ssZ", which takes an offset such as +0900.
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx").withZone(ZONE);
    static final DateTimeFormatter PATH = DateTimeFormatter.ofPattern("yyyy/MM/dd/HH/mm/ss").withZone(ZONE);

    static final class User {
        int id, xRestrict, addressId = 13, jobId; String name, account, password = "password1", mail, comment = "", gender = "", region = "Tokyo", birth = "", webpage = "",
                twitter = "", job = "", country = "JP";
        boolean premium, mailAuthorized = true, hasPassword = true, idChanged, showAi = true, rookie, customAvatar;
        Color color; byte[] avatar;
        final Map<Integer, String> bookmarks = new LinkedHashMap<>(), follows = new LinkedHashMap<>(), novelBookmarks = new LinkedHashMap<>(); // id -> restrict
        final Set<Integer> watchlist = new LinkedHashSet<>();
    }

    static final class Work {
        int id, userId, pages, w, h, views, bookmarks, xRestrict, ai, audience; // audience: 0 all, 1 male, 2 female
        String title, caption, type; List<String> tags; Instant created; Color color; boolean deleted;
        List<byte[]> uploaded; // the files as uploaded, served for every size
    }

    static final class Novel { int id, userId, seriesId, views, bookmarks, xRestrict; String title, caption, text; List<String> tags; Instant created; }

    static final class Comment { int id, workId, userId; Integer parent; String text; Instant date; }

    static final class Article { int id; String title, tag, intro; Instant date; }

    static final Map<Integer, User> users = new ConcurrentHashMap<>();
    static final Map<Integer, Work> works = new ConcurrentHashMap<>();
    static final Map<Integer, Novel> novels = new ConcurrentHashMap<>();
    static final Map<Integer, String[]> series = Map.of(4001, new String[]{"The Lantern Road", "Two lanterns, one road.", "1001"}); // title, caption, user
    static final List<Comment> comments = Collections.synchronizedList(new ArrayList<>());
    static final List<Article> articles = new ArrayList<>();
    static final Map<String, byte[]> images = new ConcurrentHashMap<>();
    static final AtomicInteger ids = new AtomicInteger(9000);
    static byte[] ugoiraZip;
    static final int UGOIRA_ID = 2012;
    static final int[][] FRAMES = {{0xE05050, 150}, {0x50A0E0, 150}, {0x60C060, 300}}; // colour, delay ms
    static final String[] EMOJI = {"normal", "surprise", "serious", "heaven", "happy", "excited", "sing", "cry", "normal2", "shame"};
    static final Map<String, String> TAG_EN = Map.of("風景", "landscape", "海", "sea", "猫", "cat", "オリジナル", "original",
            "少女", "girl", "ロボット", "robot", "夜景", "night view", "花", "flower", "漫画", "manga", "ドラゴン", "dragon");

    static String date(Instant t) { return ISO.format(t); }

    static synchronized void load() {
        // Fills only once, and later calls return at once, so changes made through Site last until
        // the process ends; nothing is written to disk, unlike a real site's accounts and works.
        if (!users.isEmpty()) return;
        Instant now = Instant.now();
        for (String s : new String[]{ // id|name|account|comment|xRestrict|rookie (every password is "password1")
                "1001|Aoi Sato|aoi_sato|I paint harbours and quiet mornings.|0|0", "1002|Kenji Mori|kenji_m|Robots, mostly.|0|0",
                "1003|Lina Park|lina_p|Flowers and cats.|0|0", "1004|Marco Rossi|marco_r|Comics in the evening.|2|0", "1005|Yuki Tanaka|yuki_t|New here, hello!|0|1",
                "1006|Test User|tester|Account for tests.|0|0", "1007|Second Tester|tester2|Second account for tests.|2|0"}) {
            String[] f = s.split("\\|");
            User u = new User();
            u.id = Integer.parseInt(f[0]); u.name = f[1]; u.account = f[2]; u.comment = f[3]; u.xRestrict = Integer.parseInt(f[4]); u.rookie = f[5].equals("1");
            u.mail = u.account + "@example.com"; u.gender = u.id % 2 == 0 ? "male" : "female";
            u.color = Color.getHSBColor((u.id * 0.37f) % 1, 0.45f, 0.75f);
            u.avatar = png(170, 170, u.color);
            users.put(u.id, u);
        }
        String[] ws = { // title|user|type|pages|tags|audience|ai|xRestrict|width|height
                "Morning Harbor|1001|illust|1|風景,海,オリジナル|0|0|0|480|320", "Tin Friend|1002|illust|1|ロボット,オリジナル|1|0|0|320|480",
                "Sleeping Cat|1003|illust|1|猫,花|2|0|0|400|400", "Night Bridge|1001|illust|3|夜景,風景|0|0|0|480|320",
                "Robot Diary|1002|manga|4|ロボット,漫画|1|0|0|320|460", "Garden Path|1003|illust|1|花,風景,オリジナル|2|0|0|320|480",
                "Dragon Cloud|1004|illust|1|ドラゴン,オリジナル|1|0|0|480|320", "Long Scroll|1004|manga|2|漫画,ドラゴン|0|0|0|300|1200",
                "First Sketch|1005|illust|1|少女,オリジナル|0|0|0|320|480", "Blue Wave|1001|illust|1|海|0|0|0|480|320",
                "Generated Sea|1005|illust|1|海,AI|0|2|0|400|400", "Spinning Top|1002|ugoira|1|ロボット,オリジナル|0|0|0|240|240",
                "Cat Parade|1003|manga|3|猫,漫画|2|0|0|320|460", "Midnight Drake|1004|illust|1|ドラゴン|1|0|1|320|480",
                "Harbor Lights|1001|illust|2|夜景,海|0|0|0|480|320", "Bolt and Nut|1002|illust|1|ロボット|1|0|0|400|400",
                "Rose Study|1003|illust|1|花|2|0|0|320|480", "Sky Serpent|1004|manga|2|ドラゴン,漫画|0|0|0|320|460",
                "Girl with Kite|1005|illust|1|少女,風景|0|0|0|480|320", "Evening Tide|1001|illust|1|海,風景,オリジナル|0|0|0|480|320"};
        for (int i = 0; i < ws.length; i++) {
            String[] f = ws[i].split("\\|");
            Work w = new Work();
            w.id = 2001 + i; w.title = f[0]; w.userId = Integer.parseInt(f[1]); w.type = f[2]; w.pages = Integer.parseInt(f[3]);
            w.tags = new ArrayList<>(Arrays.asList(f[4].split(","))); w.audience = Integer.parseInt(f[5]); w.ai = Integer.parseInt(f[6]);
            w.xRestrict = Integer.parseInt(f[7]); w.w = Integer.parseInt(f[8]); w.h = Integer.parseInt(f[9]);
            w.created = now.minusSeconds(5L * 3600 * i + 600);
            w.views = 500 + w.id * 37 % 90 * 10; w.bookmarks = 20 + w.id * 53 % 400;
            w.color = Color.getHSBColor((w.id * 0.618f) % 1, 0.55f, 0.85f);
            w.caption = "\"" + w.title + "\" by " + users.get(w.userId).name + ", " + w.pages + " page(s) in solid colour #" + Integer.toHexString(w.color.getRGB() & 0xFFFFFF) + ".";
            works.put(w.id, w);
            for (int p = 0; p < w.pages; p++) { // each page a little darker
                float[] hsb = Color.RGBtoHSB(w.color.getRed(), w.color.getGreen(), w.color.getBlue(), null);
                Color c = Color.getHSBColor(hsb[0], 0.55f, 0.85f - 0.15f * Math.min(p, 3));
                String k = w.id + "_p" + p + "_";
                images.put(k + "square", png(120, 120, c));
                for (int[] s : new int[][]{{180, 0}, {360, 1}, {Math.max(w.w, w.h), 2}}) {
                    double f2 = Math.min(1.0, (double) s[0] / Math.max(w.w, w.h));
                    images.put(k + new String[]{"medium", "large", "original"}[s[1]], png((int) (w.w * f2), (int) (w.h * f2), c));
                }
            }
        }
        ugoiraZip = zip();
        String[] ns = { // title|user|series|tags|text ("[newpage]" breaks pages)
                "The Lantern Road, Part 1|1001|4001|オリジナル,旅|Mira lit the first lantern at dusk.\n\nThe road ahead was long, and the wind smelled of rain.[newpage]"
                        + "She counted the stones under her feet until the village lights vanished behind her.",
                "The Lantern Road, Part 2|1001|4001|オリジナル,旅|At the ford a stranger waited with a second lantern.\n\n\"You are late,\" he said, and handed it over.[newpage]"
                        + "Two lights now, and the river sang between them.",
                "Gears in Spring|1002|0|ロボット|The old robot oiled its knees every morning and watched the cherry trees for signs of change.",
                "A Cat Named Thursday|1003|0|猫|Thursday arrived on a Tuesday and refused to explain.\n\nShe took the warmest chair and the house rearranged itself around her.",
                "Dragon Tax|1004|0|ドラゴン,ファンタジー|Every spring the dragon came down the mountain to collect one song from each house.[newpage]"
                        + "This year the village had forgotten how to sing."};
        for (int i = 0; i < ns.length; i++) {
            String[] f = ns[i].split("\\|");
            Novel n = new Novel();
            n.id = 3001 + i; n.title = f[0]; n.userId = Integer.parseInt(f[1]); n.seriesId = Integer.parseInt(f[2]); n.tags = Arrays.asList(f[3].split(","));
            n.text = f[4]; n.created = now.minusSeconds(9L * 3600 * (ns.length - i)); n.views = 300 + n.id % 50 * 7; n.bookmarks = 10 + n.id * 13 % 90;
            n.caption = "A short story by " + users.get(n.userId).name + ".";
            novels.put(n.id, n);
            images.put("novel_" + n.id, png(240, 340, Color.getHSBColor((n.id * 0.29f) % 1, 0.35f, 0.7f)));
        }
        String[] says = {"Lovely colours!", "(happy)", "Great composition.", "This made my day.", "The light here is perfect.", "(surprise) Wow",
                "Following for more!", "Nice work.", "I like the mood.", "So calm.", "(heart) beautiful", "More please!"};
        int cid = 7001;
        for (int id = 2001; id <= 2020; id++)
            for (int k = 0; k < (id == 2001 ? 12 : id % 4); k++) {
                Comment c = new Comment();
                c.id = cid++; c.workId = id; c.userId = 1001 + (id + k) % 5; c.text = says[(id + k) % says.length];
                c.date = works.get(id).created.plusSeconds(60L * (k + 1));
                comments.add(c);
            }
        String[][] as = {{"Seaside Scenes", "海", "Waves, harbours and evening tides from this week's works."},
                {"Cats of the Week", "猫", "Sleeping, parading and judging: cats in every form."}, {"Robots and Machines", "ロボット", "Friendly machines drawn by our artists."}};
        for (int i = 0; i < as.length; i++) {
            Article a = new Article();
            a.id = 5001 + i; a.title = as[i][0]; a.tag = as[i][1]; a.intro = as[i][2]; a.date = now.minusSeconds(86400L * i + 3600);
            articles.add(a);
        }
        User t = users.get(1006), k = users.get(1002);
        t.follows.put(1001, "public"); t.follows.put(1003, "private"); t.bookmarks.put(2003, "public"); t.bookmarks.put(2007, "private");
        k.bookmarks.put(2001, "public"); k.bookmarks.put(2005, "public"); k.novelBookmarks.put(3001, "public"); k.follows.put(1001, "public");
        for (int i = 0; i < EMOJI.length; i++) images.put("emoji_" + (101 + i), png(48, 48, Color.getHSBColor(i / 10f, 0.6f, 0.9f)));
    }

    /**
     * Where the real site serves artwork, every page, avatar, novel cover, emoji and ugoira frame
     * here is one such plain rectangle of a single colour. Sizes below 1 are raised to 1, so a
     * zero-width scaled page still encodes.
     */
    static byte[] png(int w, int h, Color c) {
        BufferedImage b = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = b.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return encode(b);
    }

    static byte[] encode(BufferedImage b) {
        try {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(b, "png", o);
            return o.toByteArray();
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    /**
     * Frames are named 000000.png, 000001.png and so on, matching the file names that the ugoira
     * metadata answer lists with each frame's delay.
     */
    static byte[] zip() {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(o)) {
            for (int i = 0; i < FRAMES.length; i++) {
                z.putNextEntry(new ZipEntry(String.format("%06d.png", i)));
                z.write(png(240, 240, new Color(FRAMES[i][0])));
            }
        } catch (Exception e) { throw new RuntimeException(e); }
        return o.toByteArray();
    }

    static int totalBookmarks(Work w) { return w.bookmarks + (int) users.values().stream().filter(u -> u.bookmarks.containsKey(w.id)).count(); }
    static int novelBookmarks(Novel n) { return n.bookmarks + (int) users.values().stream().filter(u -> u.novelBookmarks.containsKey(n.id)).count(); }

    static List<Comment> commentsOf(int workId) {
        synchronized (comments) { List<Comment> r = new ArrayList<>(); for (Comment c : comments) if (c.workId == workId) r.add(c); return r; }
    }

    static User byLogin(String login) {
        for (User u : users.values()) if (u.account.equalsIgnoreCase(login) || login.equalsIgnoreCase(u.mail)) return u;
        return null;
    }
}
