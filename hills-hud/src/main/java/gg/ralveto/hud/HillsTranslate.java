package gg.ralveto.hud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Keyless incoming-chat translator using Google's public translate endpoint.
 *
 * The request is kept isolated behind {@link #translate} so the provider can
 * be swapped without touching the chat hooks.
 *
 * Uses Java's HttpClient + Gson.
 */
public class HillsTranslate {

    /** Language codes offered in the cycle menus. "auto" = detect source. */
    public static final String[][] LANGS = {
        {"auto", "Auto"}, {"en", "English"}, {"es", "Spanish"}, {"fr", "French"},
        {"de", "German"}, {"pt", "Portuguese"}, {"it", "Italian"}, {"nl", "Dutch"},
        {"ru", "Russian"}, {"pl", "Polish"}, {"tr", "Turkish"}, {"ar", "Arabic"},
        {"zh-CN", "Chinese"}, {"ja", "Japanese"}, {"ko", "Korean"}, {"hi", "Hindi"}
    };

    /**
     * Marks injected lines. Any message starting with it is skipped, so translations are never
     * translated again.
     */
    private static final String PREFIX = "[TR]";
    /**
     * The 6 s connect timeout is separate from the 8 s per-request timeout set below.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(6)).build();

    /** Re-entrancy guard so our own injected line isn't re-translated or re-stamped. */
    public static volatile boolean injecting = false;

    public static String displayName(String code) {
        for (String[] l : LANGS) if (l[0].equalsIgnoreCase(code)) return l[1];
        return code;
    }

    /** Cycle to the next language code in {@link #LANGS}. */
    public static String nextCode(String current, boolean includeAuto) {
        int idx = 0;
        for (int i = 0; i < LANGS.length; i++) if (LANGS[i][0].equalsIgnoreCase(current)) { idx = i; break; }
        // Always advances at least one step. An unknown code starts from index 0, and "hi" wraps
        // to "auto", or to "en" when includeAuto is false.
        do { idx = (idx + 1) % LANGS.length; }
        while (!includeAuto && LANGS[idx][0].equals("auto"));
        return LANGS[idx][0];
    }

    /** Called for every incoming chat message. */
    public static void onMessage(String raw) {
        // Never translate when the chat module or translation is off.
        HillsConfig c = HillsHud.config;
        if (c == null || !c.chat || !c.chatTranslate) return; // off — leave chat untouched
        // Lines that arrive while the translation is being added to chat are ignored.
        if (injecting || raw == null) return;
        String s = raw.trim();
        if (s.isEmpty() || s.startsWith(PREFIX)) return;          // don't loop on our own output
        // Messages are capped at 256 characters, so longer ones are translated only in part.
        if (s.length() > 256) s = s.substring(0, 256);             // keep the request small

        final String src = s;
        translate(src, c.translateFrom, c.translateTo, out -> {
            if (out == null || out.isBlank()) return;
            // Compared with the trimmed, capped source, so text that comes back unchanged is not
            // posted.
            if (out.trim().equalsIgnoreCase(src)) return;          // already that language
            class_310 mc = class_310.method_1551();
            if (mc == null) return;
            // The HTTP callback is not on the client thread, so the chat is changed through
            // execute.
            mc.execute(() -> {
                injecting = true;
                try {
                    // §8 greys the prefix and §r resets the formatting before the translated text.
                    mc.field_1705.method_1743().method_1812(class_2561.method_43470("\u00A78" + PREFIX + " \u00A7r" + out));
                } catch (Throwable ignored) {
                } finally {
                    injecting = false;
                }
            });
        });
    }

    /** Translate {@code text} from {@code from} (or "auto") to {@code to}, off-thread. */
    public static void translate(String text, String from, String to, Consumer<String> callback) {
        // Errors while building the request are swallowed, and the callback is then never called.
        try {
            if (from == null || from.isEmpty()) from = "auto";
            if (to == null || to.isEmpty()) to = "en";
            // Only the text is URL-encoded. Language codes go in as given, so they must already be
            // URL-safe, like those in LANGS.
            String url = System.getProperty("hills.url.translate", "https://translate.googleapis.com") + "/translate_a/single?client=gtx"
                    + "&sl=" + from + "&tl=" + to + "&dt=t"
                    + "&q=" + URLEncoder.encode(text, StandardCharsets.UTF_8);
            HttpRequest req = HttpRequest.newBuilder(URI.create(url))
                    .timeout(Duration.ofSeconds(8))
                    .header("User-Agent", "Mozilla/5.0 HillsClient")
                    .GET().build();
            HTTP.sendAsync(req, HttpResponse.BodyHandlers.ofString())
                .thenAccept(resp -> {
                    // A non-2xx reply, a timeout or an offline failure never reaches the callback.
                    if (resp.statusCode() / 100 != 2) return;          // rate-limited / failed -> silent
                    String out = parse(resp.body());
                    callback.accept(out);
                })
                .exceptionally(e -> null); // offline / timeout -> silent, never crash the client
        } catch (Throwable ignored) {
        }
    }

    /**
     * Parse the gtx response: [[["translated","original",...],...], ...].
     * Concatenate the translated segment [0] of every sentence.
     */
    private static String parse(String body) {
        try {
            JsonArray root = JsonParser.parseString(body).getAsJsonArray();
            JsonArray segs = root.get(0).getAsJsonArray();
            StringBuilder sb = new StringBuilder();
            for (JsonElement seg : segs) {
                JsonArray pair = seg.getAsJsonArray();
                // Null segments are skipped. Any other shape mismatch falls into the catch and
                // yields null, which onMessage ignores.
                if (pair.size() > 0 && !pair.get(0).isJsonNull()) sb.append(pair.get(0).getAsString());
            }
            return sb.toString();
        } catch (Throwable t) {
            return null;
        }
    }
}
