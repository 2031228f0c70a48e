/*
 * Links a Spotify account through the PKCE authorization-code flow, then polls and controls
 * playback through the Spotify Web API for the HUD. link() queues doLink on the single worker
 * POOL. doLink serves a one-shot local callback, exchanges the returned code for tokens and saves
 * them, while start() loads saved tokens and launches a daemon poll thread. Tokens, expiry, status
 * and the current Track are static volatiles shared by the poll thread, the worker and HUD
 * callers. Every authed call goes through api(), which runs refreshIfNeeded() first. Search and
 * playback commands run one at a time on POOL in submission order, and most of them re-poll
 * afterwards so current reflects the change.
 */
package gg.ralveto.hud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_156;

/**
 * Spotify integration. PKCE auth — the refresh token never touches
 * Mojang; tokens live in a local file only on the user's machine.
 *
 * Linking opens the browser to the Spotify login once; a tiny local HTTP
 * listener on 127.0.0.1:7531 catches the redirect with the auth code.
 */
public class HillsSpotify {

    public static final String CLIENT_ID = "";

    private static final int    PORT     = 7531;
    /**
     * The redirect must be byte-identical in the authorize URL and the token form, and its port
     * must match the port the callback server binds.
     */
    private static final String REDIRECT = "http://127.0.0.1:" + PORT + "/callback";
    /**
     * Space-separated scopes; the modify scope is what lets the pause, play, next, previous,
     * volume and queue calls below succeed.
     */
    private static final String SCOPES =
            "user-read-currently-playing user-read-playback-state user-modify-playback-state";

    /**
     * Only the connect timeout is set here; each request adds its own overall timeout (10 s for
     * token calls, 8 s for API calls).
     */
    private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(8)).build();
    /**
     * A single thread serializes link, search and commands. doLink can hold it for up to 120 s
     * while waiting for the login, so anything queued meanwhile waits behind it. Daemon threads do
     * not keep the JVM alive.
     */
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Hills-Spotify"); t.setDaemon(true); return t;
    });

    /**
     * Written by the worker and the poll thread and read everywhere; volatile gives visibility per
     * field, but no lock ties the three fields together.
     */
    private static volatile String accessToken, refreshToken;
    /**
     * Absolute expiry in epoch milliseconds, compared against System.currentTimeMillis().
     */
    private static volatile long   expiresAt;
    /**
     * Assigned only by load() from the token file; save() writes it back only when non-empty.
     */
    private static volatile String fileClientId = "";

    /** The Client ID in use: the one stored in the token file, else the trimmed one from the HUD config. */
    private static String clientId() {
        if (fileClientId != null && !fileClientId.isEmpty()) return fileClientId;
        // Null config or null field both collapse to "", so callers only ever test isEmpty(); e.g.
        // no file ID and a config value of " abc " yields "abc".
        String fromCfg = HillsHud.config == null ? "" : (HillsHud.config.spotifyClientId == null ? "" : HillsHud.config.spotifyClientId.trim());
        if (!fromCfg.isEmpty()) return fromCfg;
        return "";
    }

    /**
     * Human-readable state that doLink, pollNowPlaying, unlink and load overwrite.
     */
    public static volatile String status = "Not linked";
    /**
     * Replaced as a whole object after all its fields are set, so readers of this volatile see a
     * complete snapshot. It is null when nothing is playing or after unlink.
     */
    public static volatile Track  current;

    public static final class Track {
        public String id = "", title = "", artist = "", album = "", artUrl = "";
        public long   progressMs, durationMs, fetchedAt; public boolean playing;
        /** Progress interpolated to right-now so the bar moves between polls (capped to duration). */
        public long progressNow() {
            // E.g. progressMs 60000 fetched 3000 ms ago gives 63000 while playing and stays 60000
            // while paused.
            long p = progressMs + (playing ? (System.currentTimeMillis() - fetchedAt) : 0);
            // With durationMs 200000, a raw 205000 clamps to 200000; when the duration is unknown
            // (0) the raw value is returned unclamped.
            return durationMs > 0 ? Math.max(0, Math.min(durationMs, p)) : p;
        }
    }

    /**
     * Linked means a refresh token exists, not that the current access token is still valid.
     */
    public static boolean isLinked() { return refreshToken != null && !refreshToken.isEmpty(); }

    /** True when a Client ID is available from the token file or the config. */
    public static boolean configured() {
        return !clientId().isEmpty();
    }

    public static void start() {
        // Loads tokens before the poll thread starts, so its first pass already sees a stored
        // session; each call starts another poll thread.
        load();
        Thread poll = new Thread(() -> {
            while (true) try {
                // Polls only when the HUD's "spotify" element is on and a session exists;
                // otherwise the loop just sleeps.
                if (HillsHud.config != null && HillsHud.config.isOn("spotify") && isLinked()) pollNowPlaying();
                // Polls every 2.5 s while a track plays and every 5 s otherwise. An interrupt ends
                // the loop, and any other throwable backs off 5 s and continues.
                Thread.sleep(current != null && current.playing ? 2500 : 5000);
            } catch (InterruptedException e) { break; } catch (Throwable t) { try { Thread.sleep(5000); } catch (InterruptedException e) { break; } }
        }, "Hills-Spotify-Poll");
        poll.setDaemon(true); poll.start();
    }

    /** Starts the browser login flow in the background. */
    public static void link() {
        // Checked on the caller thread so a missing Client ID is reported at once instead of after
        // queuing.
        if (!configured()) { status = "No Client ID set"; return; }
        POOL.submit(HillsSpotify::doLink);
    }

    private static void doLink() {
        try {
            status = "Opening browser…";
            // The verifier is 64 URL-safe characters, the challenge is its base64url SHA-256
            // (S256), and the 16-character state is echoed back and checked by the callback.
            String verifier = randomString(64);
            String challenge = sha256Base64(verifier);
            String state = randomString(16);
            // The accounts host can be overridden with the hills.url.spotifyAccounts system
            // property, the same one postToken reads.
            String url = System.getProperty("hills.url.spotifyAccounts", "https://accounts.spotify.com") + "/authorize?response_type=code"
                    + "&client_id=" + enc(clientId())
                    + "&scope=" + enc(SCOPES)
                    + "&redirect_uri=" + enc(REDIRECT)
                    + "&code_challenge_method=S256&code_challenge=" + enc(challenge)
                    + "&state=" + enc(state);

            // Binds loopback only; if the port is already taken, create throws and the outer catch
            // reports "Link error".
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            // One-element array so the handler lambda can write it. null means no callback yet, ""
            // means a callback without a matching code and state, and anything else is the code.
            final String[] code = { null };
            final Object lock = new Object();
            server.createContext("/callback", ex -> {
                String q = ex.getRequestURI().getRawQuery();
                String c = param(q, "code"), s = param(q, "state");
                // The browser gets a 200 response either way; only the page text differs.
                String body = (c != null && state.equals(s))
                        ? "<h2>Hills Client linked to Spotify.</h2>You can close this tab."
                        : "<h2>Spotify link failed.</h2>You can close this tab.";
                byte[] b = body.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
                ex.sendResponseHeaders(200, b.length); ex.getResponseBody().write(b); ex.getResponseBody().close();
                // Set after the response is written; notifyAll wakes the thread waiting below.
                synchronized (lock) { code[0] = (c != null && state.equals(s)) ? c : ""; lock.notifyAll(); }
            });
            server.start();
            // Any throwable from this call is swallowed, so the flow still waits for a redirect
            // that may never come and ends as cancelled after the timeout.
            try { class_156.method_668().method_673(URI.create(url)); } catch (Throwable ignored) {}
            status = "Waiting for Spotify login…";

            // Testing code[0] under the lock before waiting keeps a callback that arrived first
            // from being missed; the wait is capped at 120 s.
            synchronized (lock) { if (code[0] == null) lock.wait(120_000); }
            // Allows up to 1 s for an in-flight exchange to finish before the listener closes.
            server.stop(1);
            // null here means the wait timed out, and "" means the state did not match or no code
            // came back.
            if (code[0] == null || code[0].isEmpty()) { status = "Login cancelled"; return; }

            // The verifier stands in for a client secret, and the redirect must equal the one sent
            // to /authorize.
            String form = "grant_type=authorization_code&code=" + enc(code[0])
                    + "&redirect_uri=" + enc(REDIRECT) + "&client_id=" + enc(clientId())
                    + "&code_verifier=" + enc(verifier);
            JsonObject tok = postToken(form);
            if (tok == null || !tok.has("access_token")) { status = "Token exchange failed"; return; }
            accessToken = tok.get("access_token").getAsString();
            // Keeps the previous refresh token if the response omits one.
            refreshToken = tok.has("refresh_token") ? tok.get("refresh_token").getAsString() : refreshToken;
            // expires_in is in seconds, so 3600 becomes now + 3,600,000 ms.
            expiresAt = System.currentTimeMillis() + tok.get("expires_in").getAsLong() * 1000L;
            // Tokens are saved before the first poll, so a failing poll cannot lose them.
            save(); status = "Linked"; pollNowPlaying();
        } catch (Throwable t) {
            status = "Link error";
        }
    }

    /** Forget the session and delete stored tokens. */
    public static void unlink() {
        // fileClientId is kept in memory, so configured() stays true after unlinking.
        refreshToken = null; accessToken = null; expiresAt = 0L; current = null;
        status = "Not linked";
        try { Files.deleteIfExists(file()); } catch (Throwable ignored) {}
    }

    /**
     * Returns whether a usable access token exists, renewing it through the refresh_token grant
     * when needed; status is left unchanged on failure.
     */
    private static boolean refreshIfNeeded() {
        if (!isLinked()) return false;
        // The 5 s margin renews early: with expiresAt 100000, a call at 95000 already refreshes. A
        // null access token, such as from a file without one, forces a refresh.
        if (accessToken != null && System.currentTimeMillis() < expiresAt - 5000) return true;
        try {
            String form = "grant_type=refresh_token&refresh_token=" + enc(refreshToken)
                    + "&client_id=" + enc(clientId());
            JsonObject tok = postToken(form);
            if (tok == null || !tok.has("access_token")) return false;
            accessToken = tok.get("access_token").getAsString();
            // The stored refresh token is replaced only when the response carries a new one.
            if (tok.has("refresh_token")) refreshToken = tok.get("refresh_token").getAsString();
            expiresAt = System.currentTimeMillis() + tok.get("expires_in").getAsLong() * 1000L;
            save(); return true;
        } catch (Throwable t) { return false; }
    }

    private static JsonObject postToken(String form) throws Exception {
        HttpRequest req = HttpRequest.newBuilder(URI.create(System.getProperty("hills.url.spotifyAccounts", "https://accounts.spotify.com") + "/api/token"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).timeout(Duration.ofSeconds(10)).build();
        HttpResponse<String> r = HTTP.send(req, HttpResponse.BodyHandlers.ofString());
        // Any non-2xx response maps to null, which every caller treats as failure; a malformed
        // body throws instead.
        if (r.statusCode() / 100 != 2) return null;
        return JsonParser.parseString(r.body()).getAsJsonObject();
    }

    private static void pollNowPlaying() {
        if (!refreshIfNeeded()) return;
        try {
            HttpResponse<String> r = api("GET", "/v1/me/player/currently-playing", null);
            if (r == null) return;
            // A 204 or an empty body means nothing is playing, so the last track is cleared; this
            // is checked before the general status test.
            if (r.statusCode() == 204 || r.body() == null || r.body().isBlank()) { current = null; status = "Nothing playing"; return; }
            // Other error statuses keep the last track instead of clearing it.
            if (r.statusCode() / 100 != 2) return;
            JsonObject o = JsonParser.parseString(r.body()).getAsJsonObject();
            JsonObject item = o.has("item") && o.get("item").isJsonObject() ? o.getAsJsonObject("item") : null;
            // A response without an item object clears the track but leaves status as it was.
            if (item == null) { current = null; return; }
            Track t = new Track();
            // id may be JSON null, which getAsString would reject, hence the extra check.
            t.id = item.has("id") && !item.get("id").isJsonNull() ? item.get("id").getAsString() : "";
            t.title = item.has("name") ? item.get("name").getAsString() : "";
            t.durationMs = item.has("duration_ms") ? item.get("duration_ms").getAsLong() : 0;
            t.progressMs = o.has("progress_ms") && !o.get("progress_ms").isJsonNull() ? o.get("progress_ms").getAsLong() : 0;
            // A missing is_playing counts as paused.
            t.playing = o.has("is_playing") && o.get("is_playing").getAsBoolean();
            t.fetchedAt = System.currentTimeMillis();
            JsonArray artists = item.has("artists") ? item.getAsJsonArray("artists") : null;
            if (artists != null && artists.size() > 0) {
                StringBuilder a = new StringBuilder();
                for (int i = 0; i < artists.size(); i++) { if (i > 0) a.append(", "); a.append(artists.get(i).getAsJsonObject().get("name").getAsString()); }
                t.artist = a.toString();
            }
            if (item.has("album") && item.get("album").isJsonObject()) {
                JsonObject album = item.getAsJsonObject("album");
                t.album = album.has("name") ? album.get("name").getAsString() : "";
                JsonArray imgs = album.has("images") ? album.getAsJsonArray("images") : null;
                // The last entry of the images array is used as the art URL.
                if (imgs != null && imgs.size() > 0) t.artUrl = imgs.get(imgs.size() - 1).getAsJsonObject().get("url").getAsString();
            }
            current = t; status = t.playing ? "Playing" : "Paused";
        } catch (Throwable t) { /* keep last track on transient errors */ }
    }

    // ── search ─────────────────────────────────────────────────────────────
    public static final class TrackResult { public String uri = "", title = "", artist = ""; }

    /** Why the last search came back empty, so it's not just "nothing". */
    public static volatile String searchInfo = "";

    /** Track search → results delivered on the callback (worker thread). Diagnoses failures. */
    public static void search(String query, Consumer<List<TrackResult>> cb) {
        // Empty queries and unlinked sessions answer synchronously on the caller's thread; every
        // other path calls back on the POOL thread.
        if (query == null || query.isBlank()) { searchInfo = ""; cb.accept(new ArrayList<>()); return; }
        if (!isLinked()) { searchInfo = "Not linked — link Spotify first"; cb.accept(new ArrayList<>()); return; }
        searchInfo = "Searching…";
        POOL.submit(() -> {
            List<TrackResult> out = new ArrayList<>();
            try {
                // The query is form-encoded, so spaces become '+'.
                HttpResponse<String> r = api("GET", "/v1/search?type=track&q=" + enc(query), null);
                if (r == null) { searchInfo = "No response (token?)"; cb.accept(out); return; }
                if (r.statusCode() / 100 != 2) { searchInfo = "Spotify " + r.statusCode() + ": " + errMsg(r.body()); cb.accept(out); return; }
                JsonObject o = JsonParser.parseString(r.body()).getAsJsonObject();
                JsonArray items = o.getAsJsonObject("tracks").getAsJsonArray("items");
                for (int i = 0; i < items.size(); i++) {
                    JsonObject it = items.get(i).getAsJsonObject();
                    TrackResult tr = new TrackResult();
                    tr.uri = it.has("uri") ? it.get("uri").getAsString() : "";
                    tr.title = it.has("name") ? it.get("name").getAsString() : "";
                    JsonArray ar = it.has("artists") ? it.getAsJsonArray("artists") : null;
                    if (ar != null && ar.size() > 0) { StringBuilder a = new StringBuilder(); for (int j = 0; j < ar.size(); j++) { if (j > 0) a.append(", "); a.append(ar.get(j).getAsJsonObject().get("name").getAsString()); } tr.artist = a.toString(); }
                    // Results without a URI are dropped because playUri and queueUri need one.
                    if (!tr.uri.isEmpty()) out.add(tr);
                }
                searchInfo = out.isEmpty() ? "No results" : "";
            } catch (Throwable t) { searchInfo = "Search failed: " + t.getClass().getSimpleName(); }
            // Reached after success and after a caught failure, with whatever results were
            // collected.
            cb.accept(out);
        });
    }

    /** Pull a short human message out of a Spotify error body (handles both shapes). */
    private static String errMsg(String body) {
        try {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            if (o.has("error")) {
                // Handles {"error":{"message":...}} and {"error":"..."}; an object without a
                // message falls back to the raw body.
                if (o.get("error").isJsonObject()) { JsonObject e = o.getAsJsonObject("error"); return e.has("message") ? e.get("message").getAsString() : body; }
                return o.get("error").getAsString();
            }
        } catch (Throwable ignored) {}
        // Non-JSON bodies are cut to 80 characters, and a null body becomes "".
        return body == null ? "" : (body.length() > 80 ? body.substring(0, 80) : body);
    }

    /** Play one specific track. */
    public static void playUri(String uri) {
        POOL.submit(() -> {
            JsonArray uris = new JsonArray(); uris.add(uri);
            JsonObject payload = new JsonObject(); payload.add("uris", uris);
            // Waits 200 ms before re-polling so current can pick up the newly started track.
            api("PUT", "/v1/me/player/play", payload.toString()); sleep(200); pollNowPlaying();
        });
    }

    /** Append a track to the current queue. */
    public static void queueUri(String uri) {
        // Passing "" rather than null makes api() send a POST with an empty body and no JSON
        // content type.
        POOL.submit(() -> api("POST", "/v1/me/player/queue?uri=" + enc(uri), ""));
    }

    // ── playback controls (need user-modify-playback-state) ────────────────
    public static void playPause() { POOL.submit(() -> { Track c = current; boolean playing = c != null && c.playing;
        // Toggles from the last polled state; when current is null it sends play.
        api("PUT", playing ? "/v1/me/player/pause" : "/v1/me/player/play", ""); sleep(150); pollNowPlaying(); }); }
    public static void next() { POOL.submit(() -> { api("POST", "/v1/me/player/next", ""); sleep(300); pollNowPlaying(); }); }
    public static void previous() { POOL.submit(() -> { api("POST", "/v1/me/player/previous", ""); sleep(300); pollNowPlaying(); }); }
    /**
     * The percentage is clamped, so 150 becomes 100 and -5 becomes 0.
     */
    public static void volume(int percent) { POOL.submit(() -> api("PUT", "/v1/me/player/volume?volume_percent=" + Math.max(0, Math.min(100, percent)), "")); }

    /** One authed API call; returns null when no token is available or the request fails. */
    private static HttpResponse<String> api(String method, String path, String body) {
        try {
            // Returns null when no token can be obtained, so callers cannot tell that apart from a
            // network failure.
            if (!refreshIfNeeded()) return null;
            // The API host can be overridden with the hills.url.spotifyApi system property.
            HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(System.getProperty("hills.url.spotifyApi", "https://api.spotify.com") + path))
                    .header("Authorization", "Bearer " + accessToken)
                    .timeout(Duration.ofSeconds(8));
            if (body != null && !body.isEmpty()) b.header("Content-Type", "application/json");
            // A null body always sends GET whatever method is passed; "" sends the named method
            // with an empty body.
            if (body == null) b.GET();
            else if (method.equals("PUT")) b.PUT(HttpRequest.BodyPublishers.ofString(body));
            else if (method.equals("POST")) b.POST(HttpRequest.BodyPublishers.ofString(body));
            else b.method(method, HttpRequest.BodyPublishers.ofString(body));
            return HTTP.send(b.build(), HttpResponse.BodyHandlers.ofString());
        } catch (Throwable t) { return null; }
    }

    /**
     * Tokens are stored in the loader's config directory, next to the other config files.
     */
    private static Path file() { return FabricLoader.getInstance().getConfigDir().resolve("hills-spotify.json"); }

    private static void save() {
        try {
            JsonObject o = new JsonObject();
            if (refreshToken != null) o.addProperty("refresh", refreshToken);
            if (accessToken  != null) o.addProperty("access",  accessToken);
            o.addProperty("expires", expiresAt);
            if (fileClientId != null && !fileClientId.isEmpty()) o.addProperty("clientId", fileClientId);
            // Rewrites the whole file on each save; a null token is simply omitted.
            Files.writeString(file(), o.toString());
        } catch (Throwable ignored) {}
    }

    private static void load() {
        try {
            Path f = file(); if (!Files.exists(f)) return;
            JsonObject o = JsonParser.parseString(Files.readString(f)).getAsJsonObject();
            // Keys absent from the file leave the corresponding fields untouched.
            if (o.has("refresh")) refreshToken = o.get("refresh").getAsString();
            if (o.has("access"))  accessToken  = o.get("access").getAsString();
            if (o.has("expires")) expiresAt    = o.get("expires").getAsLong();
            if (o.has("clientId")) fileClientId = o.get("clientId").getAsString();
            // status moves to "Linked" only when a refresh token was read; parse or read errors
            // leave the defaults.
            if (isLinked()) status = "Linked";
        } catch (Throwable ignored) {}
    }

    // ── helpers ─────────────────────────────────────────────────────────────
    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }
    private static void sleep(long ms) { try { Thread.sleep(ms); } catch (InterruptedException ignored) {} }
    private static String randomString(int len) {
        // len random bytes encode to more than len base64url characters, so truncation yields
        // exactly len; 64 bytes give 86 characters cut to 64.
        byte[] b = new byte[len]; new SecureRandom().nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b).substring(0, len);
    }
    private static String sha256Base64(String s) throws Exception {
        // The verifier is hashed as ASCII, which is enough because base64url output is pure ASCII.
        byte[] h = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.US_ASCII));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(h);
    }
    private static String param(String query, String key) {
        if (query == null) return null;
        // Returns the first matching key. Only the value is URL-decoded and keys are compared raw;
        // i > 0 skips pairs with no key or no '='.
        for (String p : query.split("&")) { int i = p.indexOf('='); if (i > 0 && p.substring(0, i).equals(key)) return URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8); }
        return null;
    }
}
