package gg.ralveto.hud;

import com.google.gson.Gson;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Resolves a server's hosting provider + country code from its IP via ip-api.com's free JSON
 * endpoint. Results are cached per host so repeated calls never re-query, and lookups run on a
 * single background thread — first appearance of a host kicks off a request and the data
 * fills in once it arrives. Nothing here can throw into the caller; a failed lookup just
 * leaves the provider blank and is never retried.
 */
public class HillsGeo {

    public static class Geo {
        public String countryCode = "";   // "US", "DE", ...
        public String country = "";       // "United States"
        public String isp = "";
        public String org = "";
        public volatile boolean resolved = false;  // got a successful response
        public volatile boolean failed = false;    // tried and didn't get useable data (no retry)
    }

    private static final Gson GSON = new Gson();
    private static final Map<String, Geo> CACHE = new ConcurrentHashMap<>();
    /**
     * One thread runs the lookups one at a time, in the order they were submitted.
     */
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Hills-Geo");
        t.setDaemon(true);
        return t;
    });

    /**
     * The cached record for a host (IP or name). Kicks off a background lookup the first time
     * this host is seen and returns a placeholder with resolved=false until data arrives.
     */
    public static Geo get(String address) {
        String host = hostOf(address);
        // A blank host returns null rather than a placeholder.
        if (host.isEmpty()) return null;
        Geo existing = CACHE.get(host);
        if (existing != null) return existing;
        Geo pending = new Geo();
        // The placeholder is cached before the lookup is queued, so later calls get this same
        // object. Failed entries stay cached and are never queried again.
        CACHE.put(host, pending);
        POOL.submit(HillsSafe.thread("geo/lookup", () -> lookup(host, pending)));
        return pending;
    }

    /** A display string for the provider column: the org if known, else the ISP, else blank. */
    public static String provider(Geo g) {
        if (g == null || !g.resolved) return "";
        if (!g.org.isEmpty()) return g.org;
        return g.isp;
    }

    /** Strips any path and port off the address so the same server on two ports shares one lookup. */
    private static String hostOf(String address) {
        if (address == null) return "";
        String h = address.trim();
        int slash = h.indexOf('/');
        if (slash >= 0) h = h.substring(0, slash);
        // Cutting at the first colon turns "host:25565" and "host:25566" into the same key.
        int colon = h.indexOf(':');
        if (colon >= 0) h = h.substring(0, colon);
        return h;
    }

    private static void lookup(String host, Geo out) {
        try {
            URI uri = URI.create(
                    System.getProperty("hills.url.ipApi", "http://ip-api.com") + "/json/" + host + "?fields=status,country,countryCode,isp,org");
            HttpURLConnection conn = (HttpURLConnection) uri.toURL().openConnection();
            // Each lookup is capped at 5 s to connect and 5 s to read, so a slow response only
            // stalls the queue behind it.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestProperty("User-Agent", "HillsClient");
            try (InputStream in = conn.getInputStream()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                @SuppressWarnings("unchecked")
                Map<Object, Object> map = GSON.fromJson(body, Map.class);
                // A response whose status is not "success" marks the entry failed, and provider()
                // then returns blank.
                if (map == null || !"success".equals(map.get("status"))) {
                    out.failed = true;
                    return;
                }
                out.countryCode = str(map.get("countryCode"));
                out.country = str(map.get("country"));
                out.isp = str(map.get("isp"));
                out.org = str(map.get("org"));
                // This is set only after every field is filled, because provider() checks it
                // before reading them.
                out.resolved = true;
            }
        } catch (Throwable t) {
            out.failed = true;
        }
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }
}
