// Starts the stand-ins for the mod's outside services (Spotify, lrclib, ip-api, Mojang profiles and the
// profile sites, head images, Google translate) on one loopback port, logs each request, prints the
// -Dhills.url.* settings for the game and, with --run <dir>, writes the files the Hills launcher would.
// Usage: java standin.services.Services [--port N] [--run DIR]   (data: stubs/data here or above, or -Dstandin.data=DIR)
package standin.services;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class Services {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Path DATA = System.getProperty("standin.data") != null ? Path.of(System.getProperty("standin.data")) : data();
    private static final SecureRandom RND = new SecureRandom();
    private static final Set<String> NAMES = new LinkedHashSet<>();

    record Reply(int code, String type, byte[] body) {}
    interface Route { Reply serve(HttpExchange ex) throws Exception; }

    public static void main(String[] args) throws Exception {
        int port = 8750; Path run = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
            if (args[i].equals("--run")) run = Path.of(args[i + 1]);
        }
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Spotify sp = new Spotify(); Profiles pr = new Profiles();
        on(s, "spotifyAccounts", sp::accounts, "/authorize", "/api/token");
        on(s, "spotifyApi", sp::api, "/v1/", "/art/");
        on(s, "lrclib", new Lyrics()::serve, "/api/get", "/api/search");
        on(s, "ipApi", new Geo()::serve, "/json/");
        on(s, "mojangApi", pr::mojang, "/users/profiles/minecraft/");
        on(s, "sessionServer", pr::session, "/session/minecraft/profile/");
        on(s, "textures", pr::session, "/skins/");
        on(s, "ashcon", pr::ashcon, "/mojang/v2/user/");
        on(s, "playerdb", pr::playerdb, "/api/player/minecraft/");
        on(s, "laby", pr::laby, "/api/user/");
        on(s, "namemc", pr::namemc, "/profile/");
        on(s, "mcHeads", pr::head, "/avatar/");
        on(s, "crafatar", pr::head, "/avatars/");
        on(s, "minotar", pr::head, "/helm/");
        on(s, "translate", new Translate()::serve, "/translate_a/single");
        s.setExecutor(Executors.newCachedThreadPool());
        s.start();
        port = s.getAddress().getPort();
        System.out.println("Stand-in services on 127.0.0.1:" + port + ", data " + DATA.toAbsolutePath() + ". Game settings:");
        StringBuilder d = new StringBuilder();
        for (String n : NAMES) {
            d.append(" -Dhills.url.").append(n).append("=http://127.0.0.1:").append(port);
            // Started inside the game's JVM (tests), the game reads these settings directly.
            System.setProperty("hills.url." + n, "http://127.0.0.1:" + port);
        }
        System.out.println(d.substring(1));
        if (run != null) launcherFiles(run, sp, pr);
    }

    /** Serves the paths with one handler and logs each request: service, method, path+query, status. */
    static void on(HttpServer s, String name, Route r, String... paths) {
        NAMES.add(name);
        for (String p : paths) s.createContext(p, ex -> {
            Reply re;
            try { re = r.serve(ex); } catch (Exception e) { re = new Reply(500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8)); }
            // Logged before the reply goes out, so whatever the reply brings about comes after its log line.
            System.out.println(name + " " + ex.getRequestMethod() + " " + ex.getRequestURI() + " " + re.code());
            if (re.type() != null) ex.getResponseHeaders().set("Content-Type", re.type());
            ex.sendResponseHeaders(re.code(), re.body().length == 0 ? -1 : re.body().length);
            ex.getResponseBody().write(re.body());
            ex.close();
        });
    }

    /** The launcher's files: hills-spotify.json (config folder) and hills-accounts.json (game folder) in
     *  the run folder, HillsClient/peers.json under $APPDATA, else under <run>/appdata. */
    static void launcherFiles(Path run, Spotify sp, Profiles pr) throws Exception {
        JsonArray accounts = new JsonArray(), peers = new JsonArray();
        for (JsonObject p : pr.players) {
            if (p.has("peer")) peers.add(p.get("name"));
            if (!p.has("account")) continue;
            JsonObject a = new JsonObject();
            a.add("type", p.get("account")); a.add("name", p.get("name")); a.add("uuid", p.get("uuid"));
            a.addProperty("accessToken", token());
            a.addProperty("xuid", p.has("xuid") ? p.get("xuid").getAsString() : "");
            accounts.add(a);
        }
        String app = System.getenv("APPDATA");
        Path peerFile = (app == null || app.isEmpty() ? run.resolve("appdata") : Path.of(app)).resolve("HillsClient/peers.json");
        write(run.resolve("hills-spotify.json"), sp.launcherFile());
        write(run.resolve("hills-accounts.json"), obj("accounts", accounts));
        write(peerFile, obj("players", peers));
    }

    static void write(Path f, JsonElement o) throws Exception {
        Files.createDirectories(f.toAbsolutePath().getParent());
        Files.writeString(f, GSON.toJson(o));
        System.out.println("wrote " + f);
    }

    /** stubs/data in the working folder or the nearest folder above it (tests run in hills-hud/target/runs). */
    private static Path data() {
        for (Path p = Path.of("").toAbsolutePath(); p != null; p = p.getParent())
            if (Files.isDirectory(p.resolve("stubs/data"))) return p.resolve("stubs/data");
        return Path.of("data");
    }

    // ── helpers shared by the stand-ins ──
    static JsonElement load(String file) throws Exception { return JsonParser.parseString(Files.readString(DATA.resolve(file))); }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static Reply json(int code, JsonElement o) { return new Reply(code, "application/json", GSON.toJson(o).getBytes(StandardCharsets.UTF_8)); }
    static Reply text(int code, String type, String s) { return new Reply(code, type, s.getBytes(StandardCharsets.UTF_8)); }

    static Reply png(BufferedImage img) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    /** A size x size image in the "#rrggbb" colour. */
    static BufferedImage fill(int size, String color) {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        int argb = 0xFF000000 | Integer.parseInt(color.substring(1), 16);
        for (int y = 0; y < size; y++) for (int x = 0; x < size; x++) img.setRGB(x, y, argb);
        return img;
    }

    /** Decoded name=value pairs of a query string or form body. */
    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) for (String p : s.split("&")) {
            int i = p.indexOf('=');
            m.put(dec(i < 0 ? p : p.substring(0, i)), i < 0 ? "" : dec(p.substring(i + 1)));
        }
        return m;
    }

    static Map<String, String> query(HttpExchange ex) { return form(ex.getRequestURI().getRawQuery()); }
    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }
    /** The request path after the context's prefix. */
    static String tail(HttpExchange ex) { return ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length()); }
    static String base(HttpExchange ex) { return "http://" + ex.getRequestHeaders().getFirst("Host"); }

    static String token() {
        byte[] b = new byte[24]; RND.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }
}
