/*
 * Resolves a player name or UUID into a Result holding the current name, dashed and plain UUID, a
 * skin texture URL and a name history, by chaining several public web APIs. lookup is the entry
 * point: it answers from an LRU cache when it can, otherwise runs doLookup on a two-thread daemon
 * pool and reports back through the shared volatile status string and a callback. doLookup queries
 * Mojang, ashcon, playerdb, the Mojang session server and laby.net in turn, each through readBody
 * and its JSON wrappers, which turn any failure into null. Successful results are also kept in a
 * short recent list that screens read through recent().
 */
package gg.ralveto.hud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import net.minecraft.class_156;
import net.minecraft.class_310;

/** Player Lookup — Mojang username history, UUID and skin */
public class HillsPlayerLookup {

    /**
     * One row of name history; when holds the change time text from the source, or an empty string
     * when none was given.
     */
    public static final class NameEntry {
        public final String name;
        public final String when; // change date or ""
        public NameEntry(String name, String when) { this.name = name; this.when = when; }
    }

    /**
     * Output of one lookup; ok becomes true only after a UUID was found and the history filled,
     * otherwise error holds the message that also goes to status. The same instance can be shared
     * by the cache and the recent list.
     */
    public static final class Result {
        public final String query;
        public boolean ok;
        public String error = "";
        public String name;             // current display name
        public String uuid;             // dashed
        public String uuidPlain;        // undashed
        public String skinUrl;          // skin texture url
        public final List<NameEntry> history = new ArrayList<>();
        public Result(String q) { this.query = q; }
    }

    /**
     * One status line shared by all lookups; volatile because pool threads write it while other
     * threads read it.
     */
    public static volatile String status = "Type a username";

    /**
     * Two daemon threads, so up to two lookups run at once and queued ones do not keep the JVM
     * alive.
     */
    private static final ExecutorService POOL =
            Executors.newFixedThreadPool(2, r -> { Thread t = new Thread(r, "Hills-Lookup"); t.setDaemon(true); return t; });
    /**
     * Up to 12 successful results, newest first, one per plain UUID; every access locks on the
     * list itself.
     */
    private static final List<Result> RECENT = new ArrayList<>();
    /** LRU cache: username(lowercase) or uuid -> result */
    private static final Map<String, Result> CACHE =
            Collections.synchronizedMap(new LinkedHashMap<String, Result>(16, 0.75f, true) {
                // With access order enabled, this check evicts the least recently used entry as
                // soon as a 41st is added, so at most 40 stay.
                @Override protected boolean removeEldestEntry(Map.Entry<String, Result> e) { return size() > 40; }
            });
    /**
     * Raised by each uncached lookup so that only the most recently submitted one reports back.
     */
    private static volatile long token = 0; // ignore stale lookups

    /**
     * Returns a copy taken under the lock, so callers can iterate while pool threads change the
     * list.
     */
    public static List<Result> recent() { synchronized (RECENT) { return new ArrayList<>(RECENT); } }

    /**
     * Null or blank input only resets status. A cache hit sets status and calls cb at once on the
     * calling thread; otherwise the work runs on POOL and cb is called from a pool thread.
     */
    public static void lookup(String raw, Consumer<Result> cb) {
        final String q = raw == null ? "" : raw.trim();
        if (q.isEmpty()) { status = "Type a username"; return; }
        // Keys are the trimmed query lowercased, so "Steve" and " steve " share one entry, while a
        // UUID typed with and without dashes gets two.
        Result cached = CACHE.get(q.toLowerCase());
        if (cached != null) { status = cached.ok ? "Found " + cached.name : cached.error; cb.accept(cached); return; }
        // Captures this lookup's number; any later call raises token, so this task's result is
        // still cached but not reported.
        final long my = ++token;
        status = "Looking up " + q + "…";
        POOL.submit(() -> {
            Result r = doLookup(q);
            // Failed results are cached too, so a "Player not found" answer is reused until it is
            // evicted.
            CACHE.put(q.toLowerCase(), r);
            if (r.ok) { synchronized (RECENT) {
                // Drops any older entry for the same UUID before inserting at the front, e.g. a
                // player found under a new name replaces the entry found under the old one.
                RECENT.removeIf(x -> x.uuidPlain != null && x.uuidPlain.equalsIgnoreCase(r.uuidPlain));
                RECENT.add(0, r); while (RECENT.size() > 12) RECENT.remove(RECENT.size()-1);
            } }
            if (my == token) { status = r.ok ? "Found " + r.name : r.error; cb.accept(r); }
        });
    }

    /**
     * Tries each source in order and fills only fields still null, so earlier sources win except
     * for the skin, which the session server overrides. Any exception that escapes a step gives ok
     * false with "Lookup failed".
     */
    private static Result doLookup(String q) {
        Result r = new Result(q);
        try {
            // Dashes are ignored for the test, so 32 hex digits with or without dashes skip the
            // username endpoint; anything else is treated as a name.
            boolean looksUuid = q.replace("-", "").matches("[0-9a-fA-F]{32}");
            if (!looksUuid) {
                // 1. username -> current name + uuid (Mojang)
                JsonObject mojang = getJson(System.getProperty("hills.url.mojangApi", "https://api.mojang.com") + "/users/profiles/minecraft/" + enc(q));
                if (mojang != null && mojang.has("id")) { r.uuidPlain = mojang.get("id").getAsString(); r.name = mojang.get("name").getAsString(); }
            } else { r.uuidPlain = q.replace("-", ""); }

            // 2. Mojang profile via ashcon (name + uuid + history + skin)
            String who = r.uuidPlain != null ? r.uuidPlain : q;
            // Asked with the UUID when one is known, otherwise with the raw query; each base URL
            // can be replaced through a hills.url.* system property.
            JsonObject ash = getJson(System.getProperty("hills.url.ashcon", "https://api.ashcon.app") + "/mojang/v2/user/" + enc(who));
            if (ash != null && ash.has("uuid")) {
                // The uuid from this source is dashed, so it is stripped to the plain form used
                // everywhere else.
                if (r.uuidPlain == null) r.uuidPlain = ash.get("uuid").getAsString().replace("-", "");
                if (r.name == null && ash.has("username")) r.name = ash.get("username").getAsString();
                try {
                    JsonObject tex = ash.has("textures") ? ash.getAsJsonObject("textures") : null;
                    if (tex != null && tex.has("skin")) {
                        JsonObject sk = tex.getAsJsonObject("skin");
                        if (sk.has("url") && !sk.get("url").isJsonNull()) r.skinUrl = sk.get("url").getAsString();
                    }
                } catch (Throwable ignored) {}
            }
            // fallback uuid from playerdb if still missing
            if (r.uuidPlain == null) {
                // Reached only if neither earlier source gave a UUID; a response with data but no
                // player or raw_id throws and ends the lookup as failed.
                JsonObject pdb = getJson(System.getProperty("hills.url.playerdb", "https://playerdb.co") + "/api/player/minecraft/" + enc(q));
                if (pdb != null && pdb.has("data")) {
                    JsonObject p = pdb.getAsJsonObject("data").getAsJsonObject("player");
                    r.uuidPlain = p.get("raw_id").getAsString();
                    if (r.name == null) r.name = p.get("username").getAsString();
                    if (r.skinUrl == null && p.has("skin_texture") && !p.get("skin_texture").isJsonNull())
                        r.skinUrl = p.get("skin_texture").getAsString();
                }
            }
            if (r.uuidPlain == null) { r.ok = false; r.error = "Player not found"; return r; }

            // Normalises whichever source supplied the UUID before it is dashed and placed into
            // later URLs.
            r.uuidPlain = r.uuidPlain.replace("-", "");
            r.uuid = dash(r.uuidPlain);
            // Falls back to the query exactly as typed when no source returned a name.
            if (r.name == null) r.name = q;
            // 3. skin from Mojang session server, preferred over the others
            String fresh = sessionSkin(r.uuidPlain);
            // A session-server skin replaces any earlier one; when that call fails, the ashcon or
            // playerdb URL stays.
            if (fresh != null) r.skinUrl = fresh;

            // 4. name history from laby.net
            JsonArray laby = getArray(System.getProperty("hills.url.laby", "https://laby.net") + "/api/user/" + r.uuidPlain + "/get-names");
            // Each entry may carry its name as name or username; entries with neither or an empty
            // value are skipped, and a missing or null changed_at becomes an empty string.
            if (laby != null) {
                for (JsonElement el : laby) {
                    JsonObject o = el.getAsJsonObject();
                    String nm = strOr(o, "name", strOr(o, "username", null));
                    if (nm != null && !nm.isEmpty())
                        r.history.add(new NameEntry(nm, o.has("changed_at") && !o.get("changed_at").isJsonNull() ? o.get("changed_at").getAsString() : ""));
                }
                Collections.reverse(r.history); // newest first
            }
            // 5. fallbacks (only used when laby yielded nothing)
            if (r.history.isEmpty() && ash != null && ash.has("username_history") && ash.get("username_history").isJsonArray()) {
                // Same parsing as the laby branch but reading only username, then reversed the
                // same way.
                for (JsonElement el : ash.getAsJsonArray("username_history")) {
                    JsonObject o = el.getAsJsonObject();
                    if (o.has("username")) r.history.add(new NameEntry(o.get("username").getAsString(),
                            o.has("changed_at") && !o.get("changed_at").isJsonNull() ? o.get("changed_at").getAsString() : ""));
                }
                Collections.reverse(r.history);
            }
            // Guarantees at least one history row: the current name with no date.
            if (r.history.isEmpty()) r.history.add(new NameEntry(r.name, ""));
            r.ok = true;
        } catch (Throwable t) {
            // Fields set before the failure stay on the result, but ok false makes callers show
            // only error.
            r.ok = false; r.error = "Lookup failed";
        }
        return r;
    }

    /**
     * Returns def when the key is absent, JSON null, or not readable as a string, such as a nested
     * object.
     */
    private static String strOr(JsonObject o, String key, String def) {
        try { return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def; } catch (Throwable t) { return def; }
    }

    /** Current skin from Mojang session server */
    private static String sessionSkin(String uuidPlain) {
        // Reads the first entry of properties, Base64-decodes its value into JSON and returns
        // textures.SKIN.url; any missing piece or exception gives null.
        try {
            JsonObject o = getJson(System.getProperty("hills.url.sessionServer", "https://sessionserver.mojang.com") + "/session/minecraft/profile/" + uuidPlain);
            if (o == null || !o.has("properties")) return null;
            JsonArray props = o.getAsJsonArray("properties");
            if (props.size() <= 0) return null;
            String b64 = props.get(0).getAsJsonObject().get("value").getAsString();
            String json = new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
            JsonObject tex = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("textures");
            if (tex == null || !tex.has("SKIN")) return null;
            JsonObject skin = tex.getAsJsonObject("SKIN");
            return (skin.has("url") && !skin.get("url").isJsonNull()) ? skin.get("url").getAsString() : null;
        } catch (Throwable t) { return null; }
    }

    /**
     * Without a result or UUID the link ends in "/profile/" with nothing after it.
     */
    public static String nameMcUrl(Result r) {
        return System.getProperty("hills.url.namemc", "https://namemc.com") + "/profile/" + (r != null && r.uuidPlain != null ? r.uuidPlain : "");
    }
    /**
     * Does nothing without a UUID; errors from the open call are swallowed.
     */
    public static void openNameMc(Result r) {
        if (r == null || r.uuidPlain == null) return;
        try { class_156.method_668().method_673(URI.create(nameMcUrl(r))); } catch (Throwable ignored) {}
    }
    /**
     * Passes non-null text to class_310.method_1551().field_1774.method_1455 and swallows any
     * error.
     */
    public static void copy(String s) { try { if (s != null) class_310.method_1551().field_1774.method_1455(s); } catch (Throwable ignored) {} }

    // ---- http ----
    private static String readBody(String url) {
        // Returns the body as UTF-8 only for status 200; any other status, timeout or exception
        // gives null, so callers handle every failure the same way.
        try {
            HttpURLConnection conn = (HttpURLConnection) URI.create(url).toURL().openConnection();
            // Connecting and reading each get an 8 second limit, bounding how long one
            // unresponsive service can stall a lookup.
            conn.setConnectTimeout(8000); conn.setReadTimeout(8000); conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) HillsClient/1.0");
            conn.setRequestProperty("Accept", "application/json");
            if (conn.getResponseCode() != 200) { conn.disconnect(); return null; }
            try (InputStream in = conn.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
        } catch (Throwable t) { return null; }
    }
    /**
     * Null unless the body parses and its top level is an object; getArray below does the same for
     * arrays.
     */
    private static JsonObject getJson(String url) {
        try { String b = readBody(url); if (b == null) return null; JsonElement e = JsonParser.parseString(b); return e.isJsonObject() ? e.getAsJsonObject() : null; } catch (Throwable t) { return null; }
    }
    private static JsonArray getArray(String url) {
        try { String b = readBody(url); if (b == null) return null; JsonElement e = JsonParser.parseString(b); return e.isJsonArray() ? e.getAsJsonArray() : null; } catch (Throwable t) { return null; }
    }
    /**
     * Form-style encoding, so spaces become + and symbols are percent-escaped before the text goes
     * into a URL path.
     */
    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }
    /**
     * Inserts dashes in the 8-4-4-4-12 layout, e.g. "0123456789abcdef0123456789abcdef" becomes
     * "01234567-89ab-cdef-0123-456789abcdef"; input that is not 32 characters once dashes are
     * removed comes back unchanged.
     */
    private static String dash(String plain) {
        String s = plain.replace("-", "");
        if (s.length() != 32) return plain;
        return s.replaceFirst("(.{8})(.{4})(.{4})(.{4})(.{12})", "$1-$2-$3-$4-$5");
    }
}
