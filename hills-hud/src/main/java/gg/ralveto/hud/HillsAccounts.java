package gg.ralveto.hud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.UserApiService;
import com.mojang.authlib.yggdrasil.ProfileResult;
import com.mojang.authlib.yggdrasil.YggdrasilAuthenticationService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_500;
import net.minecraft.class_7853;

/** Reads the Hills launcher's saved account list ({@code hills-accounts.json} in
 *  the game directory) so the mod can show — and switch between — those accounts.
 *
 *  <p>File shape:<pre>
 *  { "accounts": [ { "type":"microsoft", "name":"…", "uuid":"…", "accessToken":"…", "xuid":"…" }, … ] }
 *  </pre>
 *  Switching swaps the live session at runtime: we build a fresh {@link class_320}
 *  for the picked account and write it into the game's session field by reflection. */
public class HillsAccounts {

    /**
     * Defaults apply to any field missing from the file. Any type other than "offline"
     * (case-insensitive), including a missing one, counts as Microsoft.
     */
    public static class Acct {
        public String type = "microsoft";
        public String name = "Player";
        public String uuid = "";
        public String accessToken = "";
        public String xuid = "";
        public boolean microsoft() { return !"offline".equalsIgnoreCase(type); }
    }

    /**
     * This one list is returned directly by list(), and reload() clears and refills it in place.
     */
    private static final List<Acct> ACCOUNTS = new ArrayList<>();
    private static boolean loaded = false;

    // ── Screen button: a "<name> ▾" picker that opens the account screen ─────
    // Placed left of the centred title; its label shows the current account name.
    public static void initScreens() {
        try {
            // AFTER_INIT fires once the screen has initialised (and again on resize, each time
            // re-adding our button).
            ScreenEvents.AFTER_INIT.register((client, screen, sw, sh) -> {
                // Only screens of type class_500 get the picker button.
                if (!(screen instanceof class_500)) return;
                if (HillsHud.config == null || !HillsHud.config.accountSwitcher) return;
                load();
                // Our own button is tracked so a resize re-init replaces, not stacks.
                List<class_339> buttons = Screens.getButtons(screen);
                // AFTER_INIT runs again on resize. The previous button is dropped first, and any
                // other button labelled with the " ▾" suffix is removed as well, so only one ever
                // remains.
                class_4185 prev = OURS.remove(screen);
                if (prev != null) buttons.remove(prev);
                buttons.removeIf(b -> b instanceof class_4185 bb
                        && bb.method_25369() != null && bb.method_25369().getString().endsWith(" ▾"));

                int bw = btnWidth();
                int titleW = 0;
                // If the title cannot be measured, its width is taken as 0.
                try { titleW = client.field_1772.method_27525(screen.method_25440()); } catch (Throwable t) {}
                // For example, sw=400, titleW=100, bw=80 gives 200 - 50 - 12 - 80 = 58. It is
                // never less than 4px from the left edge.
                int bx = Math.max(4, sw / 2 - titleW / 2 - 12 - bw);   // just left of the centred title
                class_4185 btn = class_4185.method_46430(class_2561.method_43470(btnLabel()),
                        b -> client.method_1507(new HillsAccountScreen(screen)))
                    .method_46434(bx, 3, bw, 20).method_46431();

                // Add straight to the screen's live button list.
                try { buttons.add(btn); OURS.put(screen, btn); } catch (Throwable g) {}
            });
        } catch (Throwable ignored) {}
    }

    /**
     * Weak keys let closed screens be collected without removing them by hand. The map is
     * synchronized for access from more than one thread.
     */
    private static final Map<class_437, class_4185> OURS =
            Collections.synchronizedMap(new WeakHashMap<>());

    private static String btnLabel() { return currentName() + "  ▾"; }
    private static int btnWidth() {
        // The width is the label plus 30px. It falls back to 120 if the font is not available yet.
        try { return class_310.method_1551().field_1772.method_1727(btnLabel()) + 30; }
        catch (Throwable t) { return 120; }
    }

    // ── Load the launcher's account list ─────────────────────────────────────
    public static synchronized void load() { if (!loaded) reload(); }

    public static synchronized void reload() {
        // loaded is set before reading, so a missing or bad file is not retried by load(); only an
        // explicit reload() reads again.
        loaded = true; ACCOUNTS.clear(); HFAILED.clear();   // re-check heads for the (new) roster
        try {
            File f = new File(class_310.method_1551().field_1697, "hills-accounts.json");
            if (!f.exists()) return;
            // A parse error part-way through the array keeps the accounts added before it.
            JsonObject root = JsonParser.parseString(Files.readString(f.toPath())).getAsJsonObject();
            if (!root.has("accounts")) return;
            for (JsonElement el : root.getAsJsonArray("accounts")) {
                JsonObject o = el.getAsJsonObject();
                Acct a = new Acct();
                a.type = str(o, "type", "microsoft");
                a.name = str(o, "name", "Player");
                a.uuid = str(o, "uuid", "");
                a.accessToken = str(o, "accessToken", "");
                a.xuid = str(o, "xuid", "");
                // Entries without a uuid are skipped, because both switching and active-matching
                // depend on it.
                if (!a.uuid.isEmpty()) ACCOUNTS.add(a);
            }
        } catch (Throwable ignored) {}
    }

    private static String str(JsonObject o, String k, String d) {
        // A missing key, a JSON null, or a value that cannot be read as a string all yield the
        // default.
        try { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : d; }
        catch (Throwable t) { return d; }
    }

    public static List<Acct> list() { load(); return ACCOUNTS; }

    // ── Current session ──────────────────────────────────────────────────────
    public static UUID currentUuid() {
        try { return class_310.method_1551().method_1548().method_44717(); } catch (Throwable t) { return null; }
    }
    public static String currentName() {
        // A null or empty session name shows as "Player".
        try { String n = class_310.method_1551().method_1548().method_1676(); return n == null || n.isEmpty() ? "Player" : n; }
        catch (Throwable t) { return "Player"; }
    }
    /** The launcher account currently in use, if it's one of the saved accounts. */
    public static Acct current() {
        UUID u = currentUuid();
        // Both sides are normalised, so dashed and undashed, upper- and lower-case UUIDs still
        // match.
        if (u != null) for (Acct a : list()) if (norm(a.uuid).equals(norm(u.toString()))) return a;
        return null;
    }
    public static boolean isActive(Acct a) {
        UUID u = currentUuid();
        return u != null && a != null && norm(a.uuid).equals(norm(u.toString()));
    }

    // ── Switching — swap the live session in place (no restart) ──────────────
    public static boolean switchTo(Acct a) {
        if (a == null) return false;
        try {
            UUID uuid = parseUuid(a.uuid);
            if (uuid == null) return false;
            // An empty token is replaced with "0".
            String token = (a.accessToken == null || a.accessToken.isEmpty()) ? "0" : a.accessToken;
            boolean ms = a.microsoft();
            class_310 mc = class_310.method_1551();
            class_320 session = HillsSession.build(a.name, uuid, token, a.xuid, ms);

            // Core swap: replace the session field on class_310 in place.
            Field sf = sessionField();
            if (sf == null) return false;
            sf.setAccessible(true);
            sf.set(mc, session);

            // Best-effort refresh of the auth-dependent services, found by FIELD TYPE
            // so no field names are needed.
            try {
                // Offline accounts get the OFFLINE service, and no authentication service is
                // created for them.
                UserApiService usvc = ms
                        ? new YggdrasilAuthenticationService(Proxy.NO_PROXY).createUserApiService(token)
                        : UserApiService.OFFLINE;
                setByType(mc, UserApiService.class, usvc);
                // class_7853 is rebuilt from the new service and session. A failure here is
                // ignored.
                try { setByType(mc, class_7853.class,
                        class_7853.method_46532(usvc, session, mc.field_1697.toPath())); } catch (Throwable t) {}
            } catch (Throwable t) {}
            // Pre-resolve the profile for the new account.
            try {
                // An already-completed future means the new name and UUID are available at once.
                setProfileFuture(mc, CompletableFuture.completedFuture(
                        new ProfileResult(new GameProfile(uuid, session.method_1676()))));
            } catch (Throwable t) {}

            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    private static Field cachedSessionField;
    private static Field sessionField() {
        // Only a found field is cached; while none is found, every call scans again.
        if (cachedSessionField != null) return cachedSessionField;
        for (Field f : class_310.class.getDeclaredFields())
            if (f.getType() == class_320.class) { cachedSessionField = f; return f; }
        return null;
    }
    // Set the first declared field of the given type on the game instance — keyed on
    // the type, not the field name.
    private static void setByType(Object target, Class<?> type, Object value) {
        for (Field f : class_310.class.getDeclaredFields()) {
            if (f.getType() == type) {
                // Only the first field of that exact type is touched. The method returns after it
                // even if the write failed.
                try { f.setAccessible(true); f.set(target, value); } catch (Throwable t) {} return;
            }
        }
    }
    // The profile future is the first CompletableFuture<ProfileResult> field on the game.
    private static void setProfileFuture(Object target, Object value) {
        for (Field f : class_310.class.getDeclaredFields()) {
            // The raw type alone cannot tell futures apart, so the generic argument is checked to
            // pick the ProfileResult one.
            if (f.getType() == CompletableFuture.class) {
                Type g = f.getGenericType();
                if (g instanceof ParameterizedType pt
                        && pt.getActualTypeArguments().length == 1
                        && pt.getActualTypeArguments()[0] == ProfileResult.class) {
                    try { f.setAccessible(true); f.set(target, value); } catch (Throwable t) {} return;
                }
            }
        }
    }

    public static UUID parseUuid(String s) {
        if (s == null) return null;
        s = s.trim();
        try {
            // Undashed 32-hex input is split 8-4-4-4-12 before parsing. Any other length is parsed
            // as given, and an invalid value gives null.
            if (s.length() == 32) s = s.replaceFirst("(.{8})(.{4})(.{4})(.{4})(.{12})", "$1-$2-$3-$4-$5");
            return UUID.fromString(s);
        } catch (Throwable t) { return null; }
    }

    /**
     * Strips dashes and lower-cases, so UUIDs compare in one form; null becomes "".
     */
    private static String norm(String uuid) { return uuid == null ? "" : uuid.replace("-", "").toLowerCase(); }

    // ── Player heads (see a skin, not a generic square) ──────────────────────
    // A skin head is composited from the real texture: the base face (8,8 of the skin)
    // with the "hat" overlay (40,8) on top wherever it isn't transparent, sampled to a
    // 16×16 pixel buffer and drawn as filled rectangles. No GPU texturing needed.
    private static final int HN = 16;
    /**
     * Keys are the normalised UUID, or "n_" plus the lower-cased name. HPENDING stops duplicate
     * fetches, and HFAILED stops retries until reload().
     */
    private static final Map<String, int[]> HEADS    = new ConcurrentHashMap<>();   // blocky pixels (null = unresolved)
    private static final Set<String> HPENDING = ConcurrentHashMap.newKeySet();
    private static final Set<String> HFAILED  = ConcurrentHashMap.newKeySet();
    /**
     * Two daemon threads, so slow fetches never hold the game open on exit.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2, r -> { Thread t = new Thread(r, "Hills-AcctHeads"); t.setDaemon(true); return t; });

    /** Draw a player head from a roster {@link Acct}. Composites the live skin if we
     *  can resolve it, else falls back to an online avatar service. */
    public static void drawHead(class_332 ctx, Acct a, int x, int y, int size) {
        if (a == null) { blit(ctx, null, x, y, size); return; }
        blit(ctx, headPixels(a.uuid, a.name, null), x, y, size);
    }
    /** Draw a player head given ONLY a username or a UUID: a 32-hex string is treated as a
     *  UUID, anything else a username. Prefers the real-skin composite (cached, shared with
     *  the screen) and falls back to crafatar (UUIDs only) → minotar → mc-heads. */
    public static void drawHead(class_332 ctx, String idOrName, int x, int y, int size) {
        if (idOrName == null || idOrName.isEmpty()) { blit(ctx, null, x, y, size); return; }
        boolean isUuid = idOrName.replace("-", "").matches("[0-9a-fA-F]{32}");
        blit(ctx, isUuid ? headPixels(idOrName, null, null) : headPixels(null, idOrName, null), x, y, size);
    }
    /** Draw the head for a UUID, using the given skin URL when there is one. */
    public static void drawSkinHead(class_332 ctx, String uuid, String skinUrl, int x, int y, int size) {
        blit(ctx, headPixels(uuid, null, skinUrl), x, y, size);
    }

    private static void blit(class_332 ctx, int[] px, int x, int y, int size) {
        // A null buffer (unknown, fetching or failed) draws a translucent square.
        if (px == null) { ctx.method_25294(x, y, x + size, y + size, 0x553A3A3A); return; }   // quiet placeholder while fetching
        for (int yy = 0; yy < size; yy++) {
            // Nearest-neighbour scaling: with size 22, row 21 samples source row 21*16/22 = 15.
            int sy = yy * HN / size;
            int xx = 0;
            while (xx < size) {
                int col = px[sy * HN + (xx * HN / size)];
                int run = 1;
                while (xx + run < size && px[sy * HN + ((xx + run) * HN / size)] == col) run++;
                // Fully transparent pixels are not drawn.
                if ((col >>> 24) != 0) ctx.method_25294(x + xx, y + yy, x + xx + run, y + yy + 1, col);
                xx += run;
            }
        }
    }

    private static int[] headPixels(String uuid, String name, String skinUrlHint) {
        String id = norm(uuid);
        String key = !id.isEmpty() ? id : "n_" + (name == null ? "" : name.toLowerCase());
        // With neither a UUID nor a name there is nothing to fetch, so the placeholder stays.
        if (key.equals("n_")) return null;
        int[] px = HEADS.get(key);
        if (px != null) return px;                       // resolved (shared with the screen)
        if (HPENDING.contains(key) || HFAILED.contains(key)) return null;
        HPENDING.add(key);
        final boolean isUuid = !id.isEmpty();
        final String who = isUuid ? id : name;
        // Fetching runs off the render thread. This call returns null, and the head appears on a
        // later frame.
        POOL.submit(() -> {
            try {
                int[] out = null;
                String url = (skinUrlHint != null && !skinUrlHint.isEmpty()) ? skinUrlHint
                        : (isUuid ? resolveSkinUrl(id) : null);
                if (url != null) {
                    BufferedImage skin = readImage(url);
                    // Needs at least 64x32: the hat layer reads columns 40..47, and both layers
                    // read rows 8..15.
                    if (skin != null && skin.getWidth() >= 64 && skin.getHeight() >= 32) out = compositeFace(skin);
                }
                if (out == null) {
                    // crafatar is only tried for UUIDs. The other two services accept a UUID or a
                    // name.
                    BufferedImage bi = isUuid ? readImage(System.getProperty("hills.url.crafatar", "https://crafatar.com") + "/avatars/" + who + "?size=16&overlay&default=MHF_Steve") : null;
                    if (bi == null) bi = readImage(System.getProperty("hills.url.minotar", "https://minotar.net") + "/helm/" + who + "/16");
                    if (bi == null) bi = readImage(System.getProperty("hills.url.mcHeads", "https://mc-heads.net") + "/avatar/" + who + "/16");
                    if (bi != null) out = sample(bi);
                }
                // Recording a failure stops a new fetch from starting on every frame.
                if (out != null) HEADS.put(key, out); else HFAILED.add(key);
            } catch (Throwable t) { HFAILED.add(key); } finally { HPENDING.remove(key); }
        });
        return null;
    }

    // 16×16 face = base face sampled to the whole grid, with the hat layer laid on top
    // wherever it isn't transparent.
    private static int[] compositeFace(BufferedImage skin) {
        int[] out = new int[HN * HN];
        for (int yy = 0; yy < HN; yy++) {
            for (int xx = 0; xx < HN; xx++) {
                // 16 cells over 8 face pixels, so each skin pixel fills a 2x2 block.
                int sx = xx * 8 / HN, sy = yy * 8 / HN;       // 0..7 face px
                int face = skin.getRGB(8 + sx, 8 + sy);       // base face layer
                int hat  = skin.getRGB(40 + sx, 8 + sy);      // hat overlay
                // Any hat pixel with non-zero alpha replaces the face pixel.
                out[yy * HN + xx] = (hat >>> 24) != 0 ? hat : face;
            }
        }
        return out;
    }

    private static int[] sample(BufferedImage bi) {
        int[] out = new int[HN * HN];
        int w = bi.getWidth(), h = bi.getHeight();
        for (int yy = 0; yy < HN; yy++) for (int xx = 0; xx < HN; xx++)
            out[yy * HN + xx] = bi.getRGB(Math.min(w - 1, xx * w / HN), Math.min(h - 1, yy * h / HN));
        return out;
    }

    // Get the real skin URL: ask Mojang's session server for the profile's SKIN texture,
    // and keep ashcon as a fallback.
    private static String resolveSkinUrl(String uuidPlain) {
        // properties[0].value is base64 JSON. The SKIN url is read from its textures object.
        try {   // Mojang profile: properties[0].value is base64 JSON → textures.SKIN.url
            String body = httpGet(System.getProperty("hills.url.sessionServer", "https://sessionserver.mojang.com") + "/session/minecraft/profile/" + uuidPlain);
            if (body != null) {
                JsonObject o = JsonParser.parseString(body).getAsJsonObject();
                if (o.has("properties")) {
                    JsonArray props = o.getAsJsonArray("properties");
                    if (props.size() > 0) {
                        String b64 = props.get(0).getAsJsonObject().get("value").getAsString();
                        String json = new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
                        JsonObject t = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("textures");
                        if (t != null && t.has("SKIN")) { JsonObject skin = t.getAsJsonObject("SKIN"); if (skin.has("url")) return skin.get("url").getAsString(); }
                    }
                }
            }
        } catch (Throwable ignored) {}
        try {   // ashcon fallback
        String body = httpGet(System.getProperty("hills.url.ashcon", "https://api.ashcon.app") + "/mojang/v2/user/" + uuidPlain);
        if (body == null) return null;
        JsonObject o = JsonParser.parseString(body).getAsJsonObject();
        if (!o.has("textures")) return null;
        JsonObject tex = o.getAsJsonObject("textures");
        if (!tex.has("skin")) return null;
        JsonObject sk = tex.getAsJsonObject("skin");
        if (!sk.has("url") || sk.get("url").isJsonNull()) return null;
        return sk.get("url").getAsString();
        } catch (Throwable t) { return null; }
    }

    private static String httpGet(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) URI.create(url).toURL().openConnection();
            c.setConnectTimeout(8_000); c.setReadTimeout(8_000);
            c.setInstanceFollowRedirects(true);
            c.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) HillsClient/1.0");
            c.setRequestProperty("Accept", "application/json");
            // Any status other than 200 is treated as no data.
            if (c.getResponseCode() != 200) return null;
            try (InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
        } catch (Throwable t) { return null; }
    }

    private static BufferedImage readImage(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) URI.create(url).toURL().openConnection();
            conn.setConnectTimeout(6_000);
            conn.setReadTimeout(6_000);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("User-Agent", "HillsClient");
            // The status is not checked here; an error status makes getInputStream throw, and that
            // gives null.
            try (InputStream in = conn.getInputStream()) { return ImageIO.read(new ByteArrayInputStream(in.readAllBytes())); }
        } catch (Throwable t) { return null; }
    }
}
