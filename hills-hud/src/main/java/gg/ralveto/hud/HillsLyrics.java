package gg.ralveto.hud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class HillsLyrics {

    /**
     * Parallel arrays of equal length. When synced, times are ascending milliseconds; for plain
     * lyrics every time is 0.
     */
    public static final class Lyric { long[] times = new long[0]; String[] texts = new String[0]; boolean synced; }

    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(6)).build();
    /** Found lyrics are cached for good; a failed lookup is never cached and
     *  is retried after a short backoff. */
    private static final Map<String, Lyric> CACHE = new ConcurrentHashMap<>();
    /**
     * Maps track id to the wall-clock time of its last failed lookup. An entry is only removed by
     * a later successful load.
     */
    private static final Map<String, Long> NEG = new ConcurrentHashMap<>();
    private static final long NEG_TTL_MS = 30_000;
    /**
     * Holds ids with a load queued or running. load() removes the id in finally, so a failure
     * cannot block later retries.
     */
    private static final Set<String> PENDING = ConcurrentHashMap.newKeySet();
    private static final ExecutorService POOL =
            Executors.newFixedThreadPool(2, daemon("Hills-Lyrics"));
    /** Separate pool for the parallel lrclib network calls of each fetch, so
     *  they never queue behind the load() dispatcher threads. */
    private static final ExecutorService NET =
            Executors.newFixedThreadPool(4, daemon("Hills-Lyrics-Net"));

    private static ThreadFactory daemon(String name) {
        return r -> { Thread t = new Thread(r, name); t.setDaemon(true); return t; };
    }

    // ---------------------------------------------------------------- public
    private static Lyric forTrack(HillsSpotify.Track t) {
        // Null means "nothing to show yet" to every public caller, the same as loading or
        // unavailable.
        if (t == null || t.id.isEmpty()) return null;
        Lyric l = CACHE.get(t.id);
        if (l != null) return l;                 // only FOUND lyrics are cached
        if (PENDING.contains(t.id)) return null; // already fetching
        Long failedAt = NEG.get(t.id);           // recent miss -> back off briefly
        // A miss 10 s ago returns null with no new request; 30 s after the miss a fresh load is
        // queued.
        if (failedAt != null && System.currentTimeMillis() - failedAt < NEG_TTL_MS) return null;
        PENDING.add(t.id);
        POOL.submit(() -> load(t));
        return null;
    }

    /** The exact synced line for the current playback position (may be "" if no
     *  line has started yet). Returns null while still loading or when no synced
     *  lyrics are available. */
    public static String currentLine(HillsSpotify.Track t) {
        Lyric l = forTrack(t);
        if (l == null) return null;
        if (!l.synced || l.times.length == 0) return null; // no synced data -> fallback
        // idx -1 means the position is before the first timestamp. It returns "" instead of null
        // so callers do not switch to their no-lyrics fallback.
        int idx = indexAt(l, smoothed(t));
        return idx >= 0 ? l.texts[idx] : "";
    }

    // ---- smooth interpolated lyric timing ----
    // Spotify's progress is only fresh once per poll, so reading it raw makes the
    // synced line jump in coarse steps. We instead run our OWN interpolated clock
    // (reset on track change, advanced by real elapsed time while playing) and
    // only gently pull it toward Spotify's value to correct drift.
    private static String smoothTrackId = ""; private static long smoothMs = 0; private static long lastNano = 0;
    private static synchronized long smoothed(HillsSpotify.Track t) {
        long real = t.progressNow();
        long now = System.nanoTime();
        if (!t.id.equals(smoothTrackId)) { smoothTrackId = t.id; smoothMs = real; lastNano = now; return smoothMs; }
        long dtMs = (lastNano == 0) ? 0 : (now - lastNano) / 1_000_000L;
        lastNano = now;
        // A gap over 1 s adds nothing here; the drift correction below catches up instead.
        if (dtMs < 0 || dtMs > 1000) dtMs = 0; // guard against pauses / first frame
        if (!t.playing) { smoothMs = real; return smoothMs; } // frozen while paused, snap to position
        smoothMs += dtMs;
        long drift = real - smoothMs;
        // With smoothMs 10 000 and real 10 400, drift is 400, so smoothMs becomes 10 050. With
        // real 12 000, drift is 2 000 and the clock jumps to 12 000.
        if (Math.abs(drift) > 1500) smoothMs = real; // seek / huge desync -> hard resync
        else smoothMs += drift / 8;                  // small drift -> glide toward real
        return smoothMs;
    }

    /** Up to `before` past lines + current + `after` upcoming (blank lines
     *  pad the ends). Empty list while loading / unavailable. */
    public static List<String> window(HillsSpotify.Track t, int before, int after) {
        List<String> out = new ArrayList<>();
        Lyric l = forTrack(t);
        if (l == null || l.times.length == 0) return out;
        // Plain lyrics have no timing, so the window stays pinned at the first line.
        int idx = l.synced ? indexAt(l, smoothed(t)) : 0;
        if (idx < 0) idx = 0;
        // With idx 0, before 2 and after 2, this covers indices -2..2: two blanks, then lines
        // 0..2. The list always has before + after + 1 entries.
        for (int i = idx - before; i <= idx + after; i++)
            out.add(i >= 0 && i < l.texts.length ? l.texts[i] : "");
        return out;
    }

    /** 0..1 progress through the CURRENT synced line (for the karaoke sweep).
     *  End time = next line's start, else start + 4s. 0 if unsynced/none. */
    public static float lineProgress(HillsSpotify.Track t) {
        Lyric l = forTrack(t);
        if (l == null || !l.synced || l.times.length == 0) return 0f;
        long ms = smoothed(t);
        int idx = indexAt(l, ms);
        if (idx < 0) return 0f;
        long start = l.times[idx];
        // The last line has no successor, so its sweep runs over a fixed 4 s.
        long end = idx + 1 < l.times.length ? l.times[idx + 1] : start + 4000;
        // Equal timestamps give a zero span; treating that as fully swept avoids dividing by zero.
        if (end <= start) return 1f;
        // With start 10 000, end 14 000 and ms 11 000, p is 0.25.
        float p = (float) (ms - start) / (end - start);
        return p < 0 ? 0 : (p > 1 ? 1 : p);
    }

    /** True only on the window row holding the line that is playing NOW (the row
     *  at index {@code before}); only the current row gets the color sweep. */
    public static boolean isCurrent(HillsSpotify.Track t, int windowIndex, int before) {
        return windowIndex == before;
    }

    /** Index of the last line whose timestamp is <= the current position, or -1
     *  before the first line. */
    private static int indexAt(Lyric l, long ms) {
        int idx = -1;
        // Relies on times being ascending (parseLrc sorts them); the loop stops at the first later
        // stamp.
        for (int i = 0; i < l.times.length && l.times[i] <= ms; i++) idx = i;
        return idx;
    }

    // ---------------------------------------------------------------- fetch
    private static void load(HillsSpotify.Track t) {
        try {
            Lyric l = fetch(t);
            // The empty Lyric that fetch returns on total failure (unsynced, no texts) counts as a
            // miss.
            boolean found = l != null && (l.synced || l.texts.length > 0);
            if (found) { CACHE.put(t.id, l); NEG.remove(t.id); }
            else NEG.put(t.id, System.currentTimeMillis()); // miss: back off briefly
        } catch (Throwable e) {
            NEG.put(t.id, System.currentTimeMillis());
        } finally {
            PENDING.remove(t.id);
        }
    }

    /** Layered lookup: the exact /get chain (full meta, then without album, then
     *  with the cleaned title) and a cleaned-title /search run in PARALLEL. An
     *  exact /get hit always wins — search can return the wrong song on a partial
     *  match, so it is only used when /get finds nothing. Last resort is a
     *  search by title alone. */
    private static Lyric fetch(HillsSpotify.Track t) {
        // Only the first of comma-separated artists is sent.
        String artist = t.artist.isEmpty() ? "" : t.artist.split(",")[0].trim();
        // Duration is sent in whole seconds, e.g. 215 499 ms becomes 215.
        long dur = Math.round(t.durationMs / 1000.0);
        String clean = cleanTitle(t.title);

        CompletableFuture<Lyric> getF =
                CompletableFuture.supplyAsync(() -> {
                    // exact /get: full meta -> without album -> cleaned title, one after another
                    Lyric l = parse(httpGet(getUrl(t.title, artist, t.album, dur)));
                    if (l == null) l = parse(httpGet(getUrl(t.title, artist, "", dur)));
                    // Skips the third request when cleaning left the title unchanged, ignoring
                    // case.
                    if (l == null && !clean.equalsIgnoreCase(t.title))
                        l = parse(httpGet(getUrl(clean, artist, "", dur)));
                    return l;
                }, NET);
        CompletableFuture<Lyric> searchF =
                CompletableFuture.supplyAsync(() -> search(clean, artist, dur), NET);

        // join waits at most 7 s; a timeout counts as no result, just like a miss.
        Lyric got = join(getF);
        if (got != null) return got;                 // exact hit — lift it even unsynced
        Lyric s = join(searchF);
        if (s != null) return s;                     // fuzzy best-effort
        // Runs on the load thread, only after both parallel lookups gave nothing.
        Lyric trackOnly = search(clean, "", dur);    // last resort: search by title alone
        // Never returns null; the empty Lyric makes load() record a miss.
        return trackOnly != null ? trackOnly : new Lyric(); // empty result -> treated as a miss
    }

    private static Lyric join(CompletableFuture<Lyric> f) {
        // Timeout, interruption and a failed future all become null.
        try { return f.get(7, TimeUnit.SECONDS); } catch (Throwable t) { return null; }
    }

    private static String getUrl(String title, String artist, String album, long dur) {
        return System.getProperty("hills.url.lrclib", "https://lrclib.net") + "/api/get?track_name=" + enc(title) + "&artist_name=" + enc(artist)
                + (album == null || album.isEmpty() ? "" : "&album_name=" + enc(album))
                + "&duration=" + dur;
    }

    /** GET a URL; return the body on 2xx, else null (404 / timeout / error). */
    private static String httpGet(String url) {
        try {
            HttpRequest req = HttpRequest.newBuilder(URI.create(url))
                    .header("User-Agent", "HillsClient (minecraft mod; lrclib)")
                    .GET().timeout(Duration.ofSeconds(6)).build();
            HttpResponse<String> r = HTTP.send(req, HttpResponse.BodyHandlers.ofString());
            // Any non-2xx status, including 404 for no match, becomes null.
            return r.statusCode() / 100 == 2 ? r.body() : null;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Lyric parse(String body) {
        if (body == null || body.isBlank()) return null;
        try { return parseObj(JsonParser.parseString(body).getAsJsonObject()); }
        catch (Throwable t) { return null; }
    }

    private static Lyric parseObj(JsonObject o) {
        Lyric l = new Lyric();
        String synced = o.has("syncedLyrics") && !o.get("syncedLyrics").isJsonNull()
                ? o.get("syncedLyrics").getAsString() : null;
        String plain = o.has("plainLyrics") && !o.get("plainLyrics").isJsonNull()
                ? o.get("plainLyrics").getAsString() : null;
        // Synced text with no usable timestamps returns null; it does not fall back to the plain
        // lyrics in the same object.
        if (synced != null && !synced.isBlank()) { parseLrc(synced, l); return l.times.length > 0 ? l : null; }
        if (plain != null && !plain.isBlank()) {
            // Times stay all zero and synced is false, so currentLine and lineProgress ignore
            // these lyrics and window shows them from the top.
            l.texts = plain.split("\n"); l.times = new long[l.texts.length]; l.synced = false; return l;
        }
        return null;
    }

    /** Last-resort /search: prefer a SYNCED candidate whose duration is closest to
     *  `dur`; otherwise fall back to the first candidate that has plain lyrics. */
    private static Lyric search(String title, String artist, long dur) {
        String body = httpGet(System.getProperty("hills.url.lrclib", "https://lrclib.net") + "/api/search?track_name=" + enc(title)
                + (artist.isEmpty() ? "" : "&artist_name=" + enc(artist)));
        if (body == null || body.isBlank()) return null;
        JsonArray arr;
        try { arr = JsonParser.parseString(body).getAsJsonArray(); } catch (Throwable t) { return null; }
        JsonObject bestSynced = null; JsonObject firstPlain = null; long bestDelta = Long.MAX_VALUE;
        for (JsonElement el : arr) {
            JsonObject o; try { o = el.getAsJsonObject(); } catch (Throwable t) { continue; }
            boolean hasSynced = o.has("syncedLyrics") && !o.get("syncedLyrics").isJsonNull()
                    && !o.get("syncedLyrics").getAsString().isBlank();
            boolean hasPlain = o.has("plainLyrics") && !o.get("plainLyrics").isJsonNull()
                    && !o.get("plainLyrics").getAsString().isBlank();
            long d = o.has("duration") && !o.get("duration").isJsonNull()
                    ? (long) o.get("duration").getAsDouble() : -1;
            // A candidate with no duration gets a 9 999 s penalty, so any synced candidate with a
            // known duration closer than that wins.
            long delta = d < 0 ? 9999 : Math.abs(d - dur);
            // Strict < keeps the earliest candidate when deltas are equal.
            if (hasSynced && delta < bestDelta) { bestDelta = delta; bestSynced = o; }
            if (firstPlain == null && hasPlain) firstPlain = o;
        }
        JsonObject pick = bestSynced != null ? bestSynced : firstPlain;
        return pick != null ? parseObj(pick) : null;
    }

    /** Strip common suffix noise that stops exact lrclib /get matches. */
    private static String cleanTitle(String s) {
        if (s == null) return "";
        String out = s;
        // Runs first, so a "(feat. X)" is gone before the suffix rules below apply.
        out = out.replaceAll("(?i)\\s*[\\(\\[](feat|ft|with)\\.?[^\\)\\]]*[\\)\\]]", "");       // (feat. X) (ft X) (with X)
        // "Song - 2011 Remaster" becomes "Song". Everything after the dash is dropped.
        out = out.replaceAll("(?i)\\s*-\\s*(\\d{4}\\s*)?remaster(ed)?.*$", "");                                // - Remastered [2011]
        // "Song (Album Version)" becomes "Song".
        out = out.replaceAll("(?i)\\s*[\\(\\[][^\\)\\]]*(remaster|version|edit|mix)[^\\)\\]]*[\\)\\]]", ""); // (Remastered) (Album Version)
        // Drops everything from " - Live", " - Radio Edit" and similar to the end.
        out = out.replaceAll("(?i)\\s*-\\s*(live|radio edit|single version|single|mono|stereo|bonus track).*$", "");
        return out.trim();
    }

    // --- LRC parser with MULTI-TIMESTAMP support and SORTED output ----------

    /** lrclib `synced` LRC: lines like `[mm:ss.xx]text`, plus instrumental skips
     *  like `[mm:ss.xx]`. A line may carry SEVERAL leading timestamps (chorus
     *  repeats) — each produces its own entry with the shared text. Empty text
     *  (instrumental gap) renders as a blank line in the window. Output entries
     *  are SORTED by timestamp; tags without a parsable timestamp (e.g. [ar:..],
     *  [ti:..]) are ignored. */
    private static void parseLrc(String lrc, Lyric out) {
        List<long[]> times = new ArrayList<>(); List<String> texts = new ArrayList<>();
        for (String line : lrc.split("\n")) {
            String rest = line;
            List<Long> stamps = new ArrayList<>();
            // consume every leading [ts] tag (multi-timestamp lines)
            while (rest.startsWith("[")) {
                // A '[' with no ']' after it ends tag scanning, and the rest stays as text.
                int close = rest.indexOf(']'); if (close <= 0) break;
                String tag = rest.substring(1, close); rest = rest.substring(close + 1);
                // Metadata such as [ar:...] fails parseStamp; a line holding only such tags adds
                // no entry.
                Long ms = parseStamp(tag); if (ms != null) stamps.add(ms); // ignore non-ts tags
            }
            String text = rest.trim(); // may be "" for instrumental
            // A line without a timestamp adds nothing. A line with three stamps adds three entries
            // sharing the text.
            for (long ms : stamps) { times.add(new long[]{ms}); texts.add(text); }
        }
        // sort by timestamp (multi-stamp lines re-order correctly)
        Integer[] order = new Integer[times.size()];
        for (int i = 0; i < order.length; i++) order[i] = i;
        // Arrays.sort on objects is stable, so lines with equal stamps keep their file order.
        Arrays.sort(order, (a, b) -> Long.compare(times.get(a)[0], times.get(b)[0]));
        out.times = new long[order.length]; out.texts = new String[order.length];
        for (int i = 0; i < order.length; i++) { out.times[i] = times.get(order[i])[0]; out.texts[i] = texts.get(order[i]); }
        out.synced = out.times.length > 0;
    }

    private static Long parseStamp(String tag) { // mm:ss.xx or mm:ss
        try {
            int colon = tag.indexOf(':'); if (colon < 0) return null;
            int min = Integer.parseInt(tag.substring(0, colon));
            double sec = Double.parseDouble(tag.substring(colon + 1));
            // "01:23.45" gives (60 + 23.45) * 1000 = 83 450 ms. Sub-millisecond digits are
            // truncated.
            return (long) ((min * 60 + sec) * 1000);
        } catch (Throwable t) { return null; }
    }

    /**
     * Uses form encoding, so spaces become '+'.
     */
    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }
}
