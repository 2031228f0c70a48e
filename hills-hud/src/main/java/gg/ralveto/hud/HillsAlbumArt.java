package gg.ralveto.hud;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.lwjgl.stb.STBImage;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fetches and caches Spotify album-art thumbnails as Minecraft textures.
 *
 * <p>Networking + image decode runs on a background thread; texture registration
 * runs on the client thread.
 */
public class HillsAlbumArt {
    private static final Logger LOG = LoggerFactory.getLogger("HillsArt");
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(6)).followRedirects(HttpClient.Redirect.NORMAL).build();

    /**
     * ART maps a URL to its registered texture id. PENDING holds URLs with a fetch in flight, so
     * each URL gets one thread. BAD holds URLs that failed, so they are not retried.
     */
    private static final ConcurrentHashMap<String, class_2960> ART = new ConcurrentHashMap<>();
    private static final Set<String> PENDING = ConcurrentHashMap.newKeySet();
    private static final Set<String> BAD = ConcurrentHashMap.newKeySet();
    // Single shared asset: only ever the CURRENT track's cover.
    private static volatile class_2960 lastId;
    private static volatile String lastUrl = "";
    /**
     * A draw failure would repeat every frame, so only the first one is logged.
     */
    private static volatile boolean loggedDrawError = false;

    /** Kick off a fetch (if needed) and reports whether the texture is now ready. */
    public static boolean ready(HillsSpotify.Track t) {
        // Meant to be polled. The first call for a URL starts the fetch and returns false until it
        // registers.
        if (t == null || t.artUrl == null || t.artUrl.isEmpty()) return false;
        if (ART.containsKey(t.artUrl)) return true;
        fetch(t.artUrl);
        return false;
    }

    public static void draw(class_332 ctx, HillsSpotify.Track t, int x, int y, int size) {
        if (t == null || t.artUrl == null) return;
        class_2960 id = ART.get(t.artUrl);
        if (id == null) return;  // not ready yet
        try {
            ctx.method_70845(id, x, y, x + size, y + size, 0f, 1f, 0f, 1f);
        } catch (Throwable ex) {
            if (!loggedDrawError) { loggedDrawError = true; LOG.warn("[HillsArt] draw failed", ex); }
        }
    }

    private static void fetch(String url) {
        // Set.add returns false when the URL is already pending, which skips duplicate fetches.
        if (BAD.contains(url) || !PENDING.add(url)) return;
        Thread th = new Thread(() -> {
            try {
                HttpResponse<byte[]> r = HTTP.send(HttpRequest.newBuilder(URI.create(url))
                        .timeout(Duration.ofSeconds(8)).GET().build(), HttpResponse.BodyHandlers.ofByteArray());
                // A non-200 status, or a body under 16 bytes, counts as failure. The URL is marked
                // BAD and is never fetched again.
                if (r.statusCode() != 200 || r.body() == null || r.body().length < 16) {
                    LOG.warn("[HillsArt] fetch failed HTTP {} for {}", r.statusCode(), url);
                    BAD.add(url); PENDING.remove(url); return;
                }
                // Decode off-thread (native buffers via MemoryStack / MemoryUtil.memAlloc).
                class_1011 img = decode(r.body());
                // Register with the TextureManager on the client thread.
                class_310.method_1551().execute(() -> register(url, img));
            } catch (Throwable e) {
                LOG.warn("[HillsArt] load error for {}", url, e);
                BAD.add(url); PENDING.remove(url);
            }
        }, "Hills-AlbumArt");
        // Daemon, so a slow download never keeps the game process alive at exit.
        th.setDaemon(true);
        th.start();
    }

    /**
     * Decodes image bytes to an RGBA {@code class_1011}. Uses STB directly and builds
     * each pixel as explicit ARGB, so channel order is deterministic.
     */
    private static class_1011 decode(byte[] bytes) throws Exception {
        // STB reads from a native buffer. It is freed in the outer finally, even when decoding
        // throws.
        ByteBuffer buf = MemoryUtil.memAlloc(bytes.length);
        try {
            buf.put(bytes).flip();
            try (MemoryStack stack = MemoryStack.stackPush()) {
                IntBuffer w = stack.mallocInt(1), h = stack.mallocInt(1), ch = stack.mallocInt(1);
                // Requesting 4 channels makes every output pixel 4 bytes of RGBA, whatever the
                // source's channel count.
                ByteBuffer px = STBImage.stbi_load_from_memory(buf, w, h, ch, 4);
                if (px == null) throw new IOException("stb decode failed: " + STBImage.stbi_failure_reason());
                try {
                    int iw = w.get(0), ih = h.get(0);
                    class_1011 img = new class_1011(iw, ih, true);
                    // setColorArgb takes 0xAARRGGBB; it converts to the texture's format
                    // internally, so we pass real ARGB (no manual nativeImage packing).
                    for (int y = 0; y < ih; y++) for (int x = 0; x < iw; x++) {
                        // Byte offset of the pixel. For example, x=3, y=2 at width 10 gives
                        // (2*10+3)*4 = 92.
                        int i = (y * iw + x) * 4;
                        int r = px.get(i) & 0xFF, g = px.get(i + 1) & 0xFF, b = px.get(i + 2) & 0xFF, a = px.get(i + 3) & 0xFF;
                        img.method_61941(x, y, (a << 24) | (r << 16) | (g << 8) | b);
                    }
                    return img;
                } finally { STBImage.stbi_image_free(px); }
            }
        } finally { MemoryUtil.memFree(buf); }
    }

    /** Registers the decoded image on the client thread and installs the live texture id. */
    private static void register(String url, class_1011 img) {
        try {
            // The id comes from the URL's hash, masked non-negative. Two URLs with the same hash
            // share one id.
            class_2960 id = class_2960.method_60655("hills-hud", "albumart/" + Integer.toHexString(url.hashCode() & 0x7fffffff));
            class_1043 tex = new class_1043(() -> "hills-albumart", img);
            class_310.method_1551().method_1531().method_4616(id, tex);
            try {
                LOG.info("[HillsArt] registered {}x{} centerPx=0x{} view={}",
                        img.method_4307(), img.method_4323(),
                        String.format("%08X", img.method_61940(img.method_4307() / 2, img.method_4323() / 2)),
                        tex.method_71659() != null);
            } catch (Throwable ignored) {}
            // Swap to the latest cover; unregister the previous one (single shared asset).
            class_2960 prev = lastId; String prevUrl = lastUrl;
            // Skip unregistering when the id is unchanged, or the texture just registered would be
            // destroyed. Dropping the old URL from ART and BAD lets it be fetched again later.
            if (prev != null && !prev.equals(id)) {
                try { class_310.method_1551().method_1531().method_4615(prev); } catch (Throwable ignored) {}
                ART.remove(prevUrl); BAD.remove(prevUrl);
            }
            ART.put(url, id); lastId = id; lastUrl = url;
        } catch (Throwable e) {
            LOG.warn("[HillsArt] register failed for {}", url, e);
            // Only on failure is the image closed here. On success the registered texture holds
            // it.
            try { img.close(); } catch (Throwable ignored) {}
            BAD.add(url);
        } finally { PENDING.remove(url); }
    }
}
