package gg.ralveto.hud;

import com.mojang.authlib.GameProfile;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5481;
import net.minecraft.class_634;
import net.minecraft.class_640;

/**
 * Draws a small player-head "face" before a chat sender's name. Pure rendering:
 * it caches the face's pixels once per player, then repaints a 8x8 grid of rects
 * — no GPU texture binding. Every step is guarded so a failing head is just
 * skipped, never a broken line.
 */
public class HillsChatHeads {

    private static final int SZ = 8; // drawn head size (px)

    /**
     * Keyed by keyOf. A key in FAILED is never retried while the game runs, and PENDING stops a
     * second download of a head that is still loading.
     */
    private static final Map<String, int[]> READY = new ConcurrentHashMap<>();
    private static final Set<String> PENDING = ConcurrentHashMap.newKeySet();
    private static final Set<String> FAILED = ConcurrentHashMap.newKeySet();
    /**
     * Two daemon workers, so downloads never keep the JVM alive at exit; extra requests wait in
     * the queue.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "Hills-Heads"); t.setDaemon(true); return t;
    });

    /** Draws the sender's head before a chat line and returns the x where the text should start. */
    public static int applyHead(class_332 ctx, class_5481 ot, int x, int y) {
        try {
            // When any switch is off, x comes back unchanged, so the text starts where it would
            // without heads.
            if (HillsHud.config == null || !HillsHud.config.chat || !HillsHud.config.chatHeads) return x;
            class_640 e = match(ot);
            if (e == null) return x;
            // chatHeadsOffset moves only the head; the returned text start below does not include
            // it.
            drawHead(ctx, e, x + HillsHud.config.chatHeadsOffset, y);
            // reserve the head plus a two-pixel gap before the name
            return x + 10;
        } catch (Throwable t) { return x; }
    }

    /** Paints the cached face if ready, a placeholder square otherwise. */
    static void drawHead(class_332 ctx, class_640 e, int x, int y) {
        GameProfile profile = e.method_2966();
        if (profile == null) return;
        int[] px = headFor(profile);
        if (px == null) { // not loaded yet — placeholder keeps the layout stable
            ctx.method_25294(x, y, x + SZ, y + SZ, 0x553A3A3A);
            return;
        }
        // paint a row at a time, merging equal neighbours to cut the rect count
        for (int yy = 0; yy < SZ; yy++) {
            int xx = 0;
            while (xx < SZ) {
                int c = px[yy * SZ + xx];
                // Fully transparent pixels are skipped, so whatever is behind the line shows
                // through.
                if ((c >>> 24) == 0) { xx++; continue; }
                // Runs are merged only within a row. For example, 3 equal pixels followed by 5
                // equal pixels become 2 rects instead of 8.
                int run = 1;
                while (xx + run < SZ && px[yy * SZ + xx + run] == c) run++;
                ctx.method_25294(x + xx, y + yy, x + xx + run, y + yy + 1, c);
                xx += run;
            }
        }
    }

    /**
     * Both caches have weak keys and look lines up by the line object's equals/hashCode. An entry
     * goes away once nothing else holds that line.
     */
    private static final java.util.Map<class_5481, class_640> HIT = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
    // Negative cache: lines that contain no known player name must NOT be
    // re-tested against every name each frame when chat heads are on.
    private static final java.util.Set<class_5481> MISS =
            java.util.Collections.newSetFromMap(java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>()));

    /** The online player a chat line is attributed to. Cached per line; null misses are remembered too. */
    public static class_640 match(class_5481 ot) {
        if (ot == null) return null;
        class_640 e = HIT.get(ot);
        if (e != null) return e;
        if (MISS.contains(ot)) return null;
        e = computeMatch(ot);
        // A miss is kept for that line object even if the sender joins later.
        if (e != null) HIT.put(ot, e); else MISS.add(ot);
        return e;
    }

    private static class_640 computeMatch(class_5481 ot) {
        try {
            if (ot == null) return null;
            class_310 mc = class_310.method_1551();
            class_634 nh = mc.method_1562();
            if (nh == null) return null;
            String s = toStr(ot);
            if (s.isEmpty()) return null;
            // the line's earliest-occurring name is the sender
            class_640 best = null; int bestIdx = Integer.MAX_VALUE;
            for (class_640 e : nh.method_2880()) {
                String name = nameOf(e.method_2966());
                // Names under 3 characters are ignored, since they would match inside most lines.
                if (name == null || name.length() < 3) continue;
                int idx = s.indexOf(name);
                // Strict < means that on a tie at the same index the player listed first wins,
                // such as a short name that is a prefix of a longer one.
                if (idx >= 0 && idx < bestIdx) { bestIdx = idx; best = e; }
            }
            return best;
        } catch (Throwable t) { return null; }
    }

    private static int[] headFor(GameProfile profile) {
        String key = keyOf(profile);
        if (key == null) return null;
        int[] px = READY.get(key);
        if (px != null) return px;
        // For a failed key this returns null on every frame, so the placeholder stays.
        if (PENDING.contains(key) || FAILED.contains(key)) return null;
        PENDING.add(key);
        // PENDING is set before submitting, so the next frame does not queue the same key again.
        POOL.submit(HillsSafe.thread("chat/heads", () -> load(profile, key)));
        return null;
    }

    private static void load(GameProfile profile, String key) {
        try {
            int[] argb = null;
            // pull the exact skin from the profile's signed texture property
            String url = skinUrl(profile);
            if (url != null) {
                java.awt.image.BufferedImage skin = readImage(url);
                // The face reads up to x 47 and y 15, so any texture of at least 64x32 has every
                // pixel it samples.
                if (skin != null && skin.getWidth() >= 64 && skin.getHeight() >= 32) {
                    argb = compositeFace(skin);
                }
            }
            // otherwise (or if that failed) ask the head CDN by uuid, then name
            if (argb == null) {
                UUID id = uuidOf(profile);
                // The UUID is preferred. The name is only a fallback when the profile has no id.
                String who = id != null ? id.toString() : nameOf(profile);
                if (who != null) {
                    java.awt.image.BufferedImage bi = readImage(System.getProperty("hills.url.mcHeads", "https://mc-heads.net") + "/avatar/" + who + "/" + SZ);
                    if (bi != null) argb = sample(bi);
                }
            }
            // READY or FAILED is written before finally clears PENDING, so headFor never finds the
            // key in none of the three and queues it again.
            if (argb != null) READY.put(key, argb); else FAILED.add(key);
        } catch (Throwable t) {
            FAILED.add(key);
        } finally { PENDING.remove(key); }
    }

    /** base face + hat overlay composited from a raw skin texture. */
    private static int[] compositeFace(java.awt.image.BufferedImage skin) {
        int[] out = new int[SZ * SZ];
        for (int yy = 0; yy < SZ; yy++) for (int xx = 0; xx < SZ; xx++) {
            // The base face sits at (8,8)-(15,15) and the hat layer at (40,8)-(47,15) in skin
            // texture coordinates.
            int face = skin.getRGB(8 + xx, 8 + yy); // base face
            int hat = skin.getRGB(40 + xx, 8 + yy); // hat layer
            // Any hat pixel with non-zero alpha fully replaces the face pixel, with no blending.
            out[yy * SZ + xx] = (hat >>> 24) != 0 ? hat : face; // hat over base
        }
        return out;
    }

    /** Scales an arbitrary image down to an SZxSZ ARGB grid by nearest sampling. */
    private static int[] sample(java.awt.image.BufferedImage bi) {
        int[] out = new int[SZ * SZ];
        int w = bi.getWidth(), h = bi.getHeight();
        for (int yy = 0; yy < SZ; yy++) for (int xx = 0; xx < SZ; xx++) {
            // Nearest sampling. For a 64-px-wide image, xx=3 reads source x 24 (3*64/8).
            out[yy * SZ + xx] = bi.getRGB(xx * w / SZ, yy * h / SZ);
        }
        return out;
    }

    // ── HTTP ──────────────────────────────────────────────────────────────────

    private static java.awt.image.BufferedImage readImage(String url) throws Exception {
        java.net.HttpURLConnection conn = (java.net.HttpURLConnection) java.net.URI.create(url).toURL().openConnection();
        // 6 s for each phase, so a stalled request frees its worker.
        conn.setConnectTimeout(6000); conn.setReadTimeout(6000);
        conn.setRequestProperty("User-Agent", "HillsClient");
        try (java.io.InputStream in = conn.getInputStream()) {
            // ImageIO.read gives null for an unrecognised format, and callers treat that as a
            // failed load.
            return javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(in.readAllBytes()));
        }
    }

    // ── GameProfile (signature varies by mapping) via reflection ───────────────

    private static String keyOf(GameProfile p) {
        UUID id = uuidOf(p);
        // Name keys are lowercased, so different casings of one name share an entry.
        return id != null ? id.toString() : (nameOf(p) == null ? null : nameOf(p).toLowerCase());
    }

    /** Decodes the profile's signed "textures" property and returns the SKIN url, if it is on the game's texture host. */
    private static String skinUrl(GameProfile p) {
        try {
            Object props = invoke(p, "getProperties", "properties");
            if (props == null) return null;
            // Only the first "textures" property is used.
            Object coll = props.getClass().getMethod("get", Object.class).invoke(props, "textures");
            if (!(coll instanceof java.util.Collection<?> c) || c.isEmpty()) return null;
            Object prop = c.iterator().next();
            Object val = invoke(prop, "value", "getValue");
            if (!(val instanceof String b64)) return null;
            // Missing JSON keys or bad Base64 throw into the catch and return null, which makes
            // load fall back to the avatar service.
            String json = new String(java.util.Base64.getDecoder().decode(b64),
                    java.nio.charset.StandardCharsets.UTF_8);
            com.google.gson.JsonObject root = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
            com.google.gson.JsonObject skin = root.getAsJsonObject("textures").getAsJsonObject("SKIN");
            String url = skin.get("url").getAsString();
            // A url on any other host is not fetched; load then asks the avatar service instead.
            String host = java.net.URI.create(System.getProperty("hills.url.textures", "http://textures.minecraft.net")).getHost();
            return host.equalsIgnoreCase(java.net.URI.create(url).getHost()) ? url : null;
        } catch (Throwable t) { return null; }
    }

    private static UUID uuidOf(GameProfile p) {
        Object o = invoke(p, "getId", "id");
        return o instanceof UUID u ? u : null;
    }
    private static java.lang.reflect.Method nameMethod; private static boolean nameResolved;
    private static String nameOf(GameProfile p) {
        if (p == null) return null;
        // Resolved only once. If neither "name" nor "getName" exists, every name is null from then
        // on.
        if (!nameResolved) { nameResolved = true;
            for (String m : new String[]{"name", "getName"}) {
                try { nameMethod = GameProfile.class.getMethod(m); break; } catch (Throwable ignored) {} }
        }
        if (nameMethod == null) return null;
        try { return (String) nameMethod.invoke(p); } catch (Throwable t) { return null; }
    }
    /**
     * Returns the result of the first method name that resolves. It returns null if none resolve
     * or if the call itself returns null.
     */
    private static Object invoke(Object o, String... methods) {
        if (o == null) return null;
        for (String m : methods) {
            try { return o.getClass().getMethod(m).invoke(o); } catch (Throwable ignored) {}
        }
        return null;
    }

    private static String toStr(class_5481 t) {
        StringBuilder sb = new StringBuilder();
        // Styles are dropped, and returning true keeps the visitor going to the end.
        t.accept((idx, style, cp) -> { sb.appendCodePoint(cp); return true; });
        return sb.toString();
    }
}
