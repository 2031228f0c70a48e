// Stand-in for Spotify's accounts service (/authorize, which approves at once and redirects with a code,
// and /api/token: authorization_code with PKCE, refresh_token) and Web API (currently-playing, play, pause,
// next, previous, queue, search?type=track) over the catalogue in data/spotify.json, plus the album-art
// images (PNGs of each track's colour) that its JSON links to. One player; its position runs with the clock.
package standin.services;

import static standin.services.Services.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class Spotify {
    private final String clientId;
    private final List<JsonObject> tracks = new ArrayList<>();
    private final Map<String, Long> access = new ConcurrentHashMap<>();     // access token -> expiry (ms)
    private final Set<String> refresh = ConcurrentHashMap.newKeySet();
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();  // code -> {challenge, redirect_uri}
    private final ArrayDeque<Integer> queue = new ArrayDeque<>();
    private int cur;
    private long pos, at = System.currentTimeMillis();
    private boolean playing = true;

    Spotify() throws Exception {
        JsonObject cat = load("spotify.json").getAsJsonObject();
        clientId = cat.get("clientId").getAsString();
        for (JsonElement t : cat.getAsJsonArray("tracks")) tracks.add(t.getAsJsonObject());
    }

    Reply accounts(HttpExchange ex) throws Exception {
        if (ex.getHttpContext().getPath().equals("/authorize")) {
            Map<String, String> q = query(ex);
            if (!clientId.equals(q.get("client_id"))) return text(400, "text/plain", "INVALID_CLIENT: Invalid client");
            String code = token();
            codes.put(code, new String[] { q.get("code_challenge"), q.get("redirect_uri") });
            ex.getResponseHeaders().set("Location", q.get("redirect_uri") + "?code=" + code
                    + "&state=" + URLEncoder.encode(q.getOrDefault("state", ""), StandardCharsets.UTF_8));
            return new Reply(302, null, new byte[0]);
        }
        Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!clientId.equals(f.get("client_id"))) return json(400, obj("error", "invalid_client", "error_description", "Invalid client"));
        String rt = f.get("refresh_token");
        if ("authorization_code".equals(f.get("grant_type"))) {
            String[] c = codes.remove(f.getOrDefault("code", ""));
            // Only the code_challenge is checked, always as S256; code_challenge_method is never
            // read, and Spotify accepts only S256 there.
            if (c == null || !c[1].equals(f.get("redirect_uri")) || !c[0].equals(s256(f.getOrDefault("code_verifier", ""))))
                return json(400, obj("error", "invalid_grant", "error_description", "Invalid authorization code"));
            refresh.add(rt = token());
        } else if (!"refresh_token".equals(f.get("grant_type")) || rt == null || !refresh.contains(rt))
            return json(400, obj("error", "invalid_grant", "error_description", "Invalid refresh token"));
        String tok = token();
        access.put(tok, System.currentTimeMillis() + 3600_000);
        // The scope is fixed whatever the /authorize request asked for, unlike Spotify, which
        // returns the scopes that were actually granted.
        return json(200, obj("access_token", tok, "token_type", "Bearer", "expires_in", 3600, "refresh_token", rt,
                "scope", "user-read-currently-playing user-read-playback-state user-modify-playback-state"));
    }

    /** The launcher's hills-spotify.json: an expired access token and a live refresh token. */
    JsonObject launcherFile() {
        String rt = token(), tok = token();
        long now = System.currentTimeMillis();
        refresh.add(rt); access.put(tok, now - 60_000);
        return obj("refresh", rt, "access", tok, "expires", now - 60_000, "clientId", clientId);
    }

    Reply api(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex);
        if (path.startsWith("/art/")) {
            JsonObject t = find("spotify:track:" + tail(ex));
            return t == null ? text(404, "text/plain", "Not found") : png(fill(Integer.parseInt(q.getOrDefault("size", "64")), t.get("color").getAsString()));
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Long exp = auth == null || !auth.startsWith("Bearer ") ? null : access.get(auth.substring(7));
        if (exp == null || exp < System.currentTimeMillis())
            return json(401, obj("error", obj("status", 401, "message", exp == null ? "Invalid access token" : "The access token expired")));
        synchronized (this) {
            position();
            switch (ex.getRequestMethod() + " " + path) {
                case "GET /v1/me/player/currently-playing":
                    // There is always a current track, so this never gives the 204 that Spotify
                    // sends when nothing is playing.
                    return json(200, obj("timestamp", System.currentTimeMillis(), "progress_ms", pos, "is_playing", playing,
                            "currently_playing_type", "track", "item", track(base(ex), tracks.get(cur))));
                case "PUT /v1/me/player/play":
                    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    if (!body.isBlank()) {
                        // Only the first entry of uris is read; context_uri, offset and
                        // position_ms are ignored, and playback always starts at 0, while Spotify
                        // honours them.
                        String uri = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("uris").get(0).getAsString();
                        JsonObject t = find(uri);
                        if (t == null) return bad("Invalid track uri: " + uri);
                        cur = tracks.indexOf(t); pos = 0;
                    }
                    playing = true; return new Reply(204, null, new byte[0]);
                case "PUT /v1/me/player/pause": playing = false; return new Reply(204, null, new byte[0]);
                case "POST /v1/me/player/next": skip(1); pos = 0; return new Reply(204, null, new byte[0]);
                case "POST /v1/me/player/previous": skip(-1); pos = 0; return new Reply(204, null, new byte[0]);
                case "POST /v1/me/player/queue":
                    JsonObject qt = find(q.getOrDefault("uri", ""));
                    if (qt == null) return bad("Invalid track uri: " + q.get("uri"));
                    queue.add(tracks.indexOf(qt)); return new Reply(204, null, new byte[0]);
                case "GET /v1/search":
                    // Every matching track comes back in one reply; limit and offset are ignored,
                    // unlike Spotify, which pages results 20 at a time by default.
                    if (!"track".equals(q.get("type")) || q.get("q") == null) return bad("Bad search type field");
                    JsonArray items = new JsonArray();
                    for (JsonObject tr : tracks) {
                        String hay = (tr.get("name").getAsString() + " " + tr.get("artists") + " " + tr.get("album").getAsString()).toLowerCase();
                        boolean all = true;
                        for (String w : q.get("q").toLowerCase().split("\\s+")) all &= hay.contains(w);
                        if (all) items.add(track(base(ex), tr));
                    }
                    return json(200, obj("tracks", obj("items", items, "total", items.size())));
                default: return json(404, obj("error", obj("status", 404, "message", "Service not found")));
            }
        }
    }

    /** Moves the position on by the time since the last call, rolling into the next tracks at each end. */
    private void position() {
        long now = System.currentTimeMillis();
        if (playing) pos += now - at;
        at = now;
        while (pos >= tracks.get(cur).get("duration_ms").getAsLong()) { pos -= tracks.get(cur).get("duration_ms").getAsLong(); skip(1); }
    }

    /** Forward takes the queue first, then the catalogue order; back steps through the catalogue. */
    private void skip(int d) { cur = d > 0 && !queue.isEmpty() ? queue.poll() : Math.floorMod(cur + d, tracks.size()); }

    private JsonObject find(String uri) {
        for (JsonObject t : tracks) if (uri.equals("spotify:track:" + t.get("id").getAsString())) return t;
        return null;
    }

    private static JsonObject track(String base, JsonObject t) {
        String id = t.get("id").getAsString();
        JsonArray artists = new JsonArray(), images = new JsonArray();
        for (JsonElement a : t.getAsJsonArray("artists")) artists.add(obj("name", a));
        for (int s : new int[] { 300, 64 }) images.add(obj("url", base + "/art/" + id + "?size=" + s, "width", s, "height", s));
        return obj("id", id, "name", t.get("name"), "uri", "spotify:track:" + id, "duration_ms", t.get("duration_ms"),
                "artists", artists, "album", obj("name", t.get("album"), "images", images));
    }

    private static Reply bad(String msg) { return json(400, obj("error", obj("status", 400, "message", msg))); }

    private static String s256(String verifier) throws Exception {
        byte[] h = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(h);
    }
}
