/*
 * Draws the now-playing card and the on-screen lyric overlay for HillsSpotify.current, taking
 * colours, toggles and scale from HillsHud.config and text styling from HillsHud.hudText. render
 * lays out the card: an optional square album-art tile on the left, trimmed title and artist rows,
 * a progress bar, and elapsed and total times. lyricLine draws a three-line karaoke block when
 * multiline lyrics return a full window, and otherwise a wrapped single lyric; both fade in over
 * 200 ms from the shared fadeLine/fadeStart pair and sit on the same pill. All state, including
 * the trim and wrap caches, is static and unsynchronized.
 */
package gg.ralveto.hud;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

public class HillsSpotifyHud {

    /** Now-playing card size in GUI pixels. */
    private static final int CARD_WIDTH = 158;
    private static final int CARD_HEIGHT = 38;

    public static int width() { return CARD_WIDTH; }
    public static int height() { return CARD_HEIGHT; }

    /**
     * Reads c.spotifyColor with no null check, so config must already be loaded, unlike lyricLine,
     * which returns when config is null.
     */
    public static void render(class_332 ctx, class_310 mc, int x, int y) {
        HillsConfig c = HillsHud.config;
        class_327 tr = mc.field_1772;
        HillsSpotify.Track t = HillsSpotify.current;
        int w = CARD_WIDTH, h = CARD_HEIGHT, accent = c.spotifyColor;
        boolean hasArt = HillsHud.albumArtReady(t);
        int art = h;            // square art, flush to the card's top and bottom
        // With art, the text column starts past the 38 px tile plus a 6 px gap, so it begins at x
        // + 44 and is 158 - 44 = 114 px wide; without art it spans the full 158.
        int tx = hasArt ? x + art + 6 : x;
        int tw = hasArt ? w - art - 6 : w;
        // The box reaches 3 px beyond the card on every side, and a 2 px accent strip marks its
        // left edge; it is skipped when the shared HUD box is drawn instead.
        if (c.spotifyBg && !HillsConfig.SHARED_HUD_BOX) {
            fillRound(ctx, x - 3, y - 3, x + w + 3, y + h + 3, 0xB00B0B10);
            ctx.method_25294(x - 3, y - 3, x - 1, y + h + 3, accent);
        }
        if (hasArt) {
            // Right at top-left, flush to the card's top and bottom, square.
            HillsHud.drawAlbumArt(ctx, t, x, y, art);
            drawFrame(ctx, x, y, x + art, y + art, withA(accent, 150));
        }

        // With no track, the card shows a fixed placeholder title and puts HillsSpotify.status in
        // the artist row.
        String title = t == null ? "Nothing playing" : t.title;
        String artist = t == null ? HillsSpotify.status : t.artist;
        // Text is trimmed to 2 px under the column width; the two calls alternate title and
        // artist, which exactly fills trimCached's two slots, so unchanged text hits the cache
        // every frame.
        ctx.method_27535(tr, HillsHud.hudText(trimCached(tr, title, tw - 2)), tx, y + 1, accent);
        ctx.method_27535(tr, HillsHud.hudText(trimCached(tr, artist, tw - 2)), tx, y + 12, 0xFFB8C2DA);

        long dur = t == null ? 0 : t.durationMs;
        long pos = t == null ? 0 : t.progressNow();
        int barY = y + 24;
        fillRound(ctx, tx, barY, tx + tw, barY + 3, 0x55FFFFFF);
        if (dur > 0) {
            // The fill is the played fraction of the column, never under 2 px; e.g. tw 114, pos
            // 30000, dur 120000 gives 28 px.
            fillRound(ctx, tx, barY, tx + Math.max(2, (int) (tw * (pos / (double) dur))), barY + 3, accent);
        }
        // Elapsed and total time under the bar, left and right.
        int timeY = y + 29;
        ctx.method_27535(tr, HillsHud.hudText(fmtTime(pos)), tx, timeY, 0xFF9AA6BE);
        class_2561 total = HillsHud.hudText(fmtTime(dur));
        // The total time is right-aligned by subtracting its rendered width from the column's
        // right edge.
        ctx.method_27535(tr, total, tx + tw - tr.method_27525(total), timeY, 0xFF9AA6BE);
    }

    /**
     * Negative input clamps to 0, and minutes are never rolled into hours; e.g. 125000 ms gives
     * "2:05".
     */
    private static String fmtTime(long ms) {
        long s = Math.max(0, ms) / 1000;
        return (s / 60) + ":" + String.format("%02d", s % 60);
    }

    /** Lyric render — called every frame from HillsHud. Multiline shows the
     *  previous line, the current line in accent, and the next line, with a
     *  progress underline on the current one. */
    public static void lyricLine(class_332 ctx, class_310 mc) {
        HillsConfig c = HillsHud.config;
        // Draws nothing unless config exists and both the module and its lyrics are switched on.
        if (c == null || !c.spotify || !c.spotifyLyrics) { return; }
        HillsSpotify.Track t = HillsSpotify.current; if (t == null) { return; }

        if (c.lyricsMultiline) {
            List<String> win = HillsLyrics.window(t, 1, 1);
            // Karaoke is used only when the window has exactly three entries and the middle
            // (current) one has text; the previous and next entries may be blank.
            if (win.size() == 3 && !win.get(1).isBlank()) {
                drawKaraoke(ctx, mc, win.get(0), win.get(1), win.get(2),
                    HillsLyrics.lineProgress(t));
                return;
            }
        }
        String line = HillsLyrics.currentLine(t);
        if (line == null || line.isBlank()) { return; }
        drawCentered(ctx, mc, line);   // single-line / instrumental / untimed
    }

    /** Three-line karaoke lyric: prev + next muted, current in accent with an
     *  accent underline filling in as the line is sung. */
    private static void drawKaraoke(class_332 ctx, class_310 mc, String prev, String cur,
                                    String next, float progress) {
        HillsConfig c = HillsHud.config;
        class_327 tr = mc.field_1772;
        int sw = mc.method_22683().method_4486(), sh = mc.method_22683().method_4502();
        // With lyricsCenter the anchor sits 62 px above the window's bottom edge; otherwise the
        // dragged lyricsY value is used.
        int cx = sw / 2, anchorY = c.lyricsCenter ? (sh - 62) : c.lyricsY;
        int maxW = (int) (sw * 0.72);
        // Each line is cut to its first wrapped line at 72% of the window width, so the karaoke
        // block never wraps.
        String p = firstLine(tr, prev, maxW), n = firstLine(tr, next, maxW), m = firstLine(tr, cur, maxW);
        // The fade restarts only when the visible current line changes; alpha ramps linearly over
        // 200 ms, e.g. 100 ms after a change gives 127. fadeLine is shared with drawCentered.
        if (!m.equals(fadeLine)) { fadeLine = m; fadeStart = System.currentTimeMillis(); }
        int alpha = (int) (Math.min(1f, (System.currentTimeMillis() - fadeStart) / 200f) * 255);
        double sc = c.getScale("lyrics");
        // Scaling is centred on (cx, anchorY), so the block grows about its anchor instead of
        // drifting.
        HillsHud.scaled(ctx, sc, cx, anchorY,
            () -> drawKaraokeBlock(ctx, tr, cx, anchorY, p, m, n, c.spotifyColor, alpha, progress));
    }

    private static String firstLine(class_327 tr, String s, int maxW) {
        // An empty result tells drawKaraokeBlock that there is no previous or next line to draw.
        if (s == null || s.isBlank()) { return ""; }
        List<String> w = wrapCached(tr, s, maxW, 1);
        return w.isEmpty() ? "" : w.get(0);
    }

    private static void drawKaraokeBlock(class_332 ctx, class_327 tr, int cx, int anchorY,
                                         String prev, String cur, String next, int accent, int alpha,
                                         float progress) {
        int wPrev = prev.isEmpty() ? 0 : tr.method_27525(HillsHud.hudText(prev));
        int wCur = tr.method_27525(HillsHud.hudText(cur));
        int wNext = next.isEmpty() ? 0 : tr.method_27525(HillsHud.hudText(next));
        int widest = Math.max(wCur, Math.max(wPrev, wNext));
        int padX = 14, padY = 6, row = 13;
        // The pill is 14 px wider than the widest line on each side; e.g. a widest line of 100 px
        // gives a 128 px pill.
        int half = widest / 2 + padX;
        // Rows are 13 px apart, growing upward from anchorY. The pill always spans all three rows,
        // so its height stays fixed even when prev or next is empty.
        int yPrev = anchorY - row * 2, yCur = anchorY - row, yNext = anchorY;
        drawPill(ctx, cx - half, yPrev - padY, cx + half, yNext + 9 + padY, accent, alpha);
        // Neighbouring lines use 55% of the fade alpha, so they fade in with the current line but
        // stay dimmer.
        int muted = withA(0xFFB9C0BC, (int) (alpha * 0.55f));
        if (!prev.isEmpty()) { ctx.method_27535(tr, HillsHud.hudText(prev), cx - wPrev / 2, yPrev, muted); }
        if (!next.isEmpty()) { ctx.method_27535(tr, HillsHud.hudText(next), cx - wNext / 2, yNext, muted); }
        // Current line, then a dim underline with the accent fill up to the progress point.
        ctx.method_27535(tr, HillsHud.hudText(cur), cx - wCur / 2, yCur, withA(accent, alpha));
        int ux = cx - wCur / 2, uy = yCur + 10;
        ctx.method_25294(ux, uy, ux + wCur, uy + 1, withA(accent, (int) (alpha * 0.30f)));
        // Progress is clamped to 0..1 before scaling; e.g. an 80 px line at 0.5 fills 40 px.
        int done = Math.round(wCur * Math.max(0f, Math.min(1f, progress)));
        if (done > 0) { ctx.method_25294(ux, uy, ux + done, uy + 1, withA(accent, alpha)); }
    }

    /**
     * Holds the text whose fade-in is running and when it began; both lyric modes read and reset
     * this pair.
     */
    private static String fadeLine = "";
    private static long fadeStart;

    /** Centred, word-wrapped, fading-in lyric block on a soft pill. */
    private static void drawCentered(class_332 ctx, class_310 mc, String text) {
        HillsConfig c = HillsHud.config;
        class_327 tr = mc.field_1772;
        int sw = mc.method_22683().method_4486(), sh = mc.method_22683().method_4502();
        int cx = sw / 2, anchorY = c.lyricsCenter ? (sh - 62) : c.lyricsY;
        // Wraps to at most three lines at 72% of the window width, and the last line gets an
        // ellipsis when text is cut.
        List<String> lines = wrapCached(tr, text, (int) (sw * 0.72), 3);
        if (!text.equals(fadeLine)) { fadeLine = text; fadeStart = System.currentTimeMillis(); }
        float p = Math.min(1f, (System.currentTimeMillis() - fadeStart) / 200f);
        int alpha = (int) (p * 255);
        double s = c.getScale("lyrics");
        HillsHud.scaled(ctx, s, cx, anchorY, () -> drawLyricBlock(ctx, tr, cx, anchorY, lines, c.spotifyColor, alpha));
    }

    /** Notification-style lyric block: a rounded dark pill with a highlight and
     *  an accent bottom edge, white text, and two music notes flanking it. */
    private static void drawLyricBlock(class_332 ctx, class_327 tr, int cx, int anchorY,
                                       List<String> lines, int accent, int alpha) {
        // Lines are stacked 11 px apart with the last one at anchorY; e.g. three lines put the
        // pill top at anchorY - 22 - 4 - 1. The pill is widened on each side by a note's width
        // plus a gap to leave room for the notes.
        int n = lines.size(), widest = 0;
        for (String l : lines) { widest = Math.max(widest, tr.method_27525(HillsHud.hudText(l))); }
        int noteW = tr.method_1727("\u266a");
        int padX = 9, padY = 4, noteGap = 7;
        int half = widest / 2 + noteW + noteGap + padX;
        int top = anchorY - (n - 1) * 11 - padY - 1;
        int bot = anchorY + 9 + padY;
        drawPill(ctx, cx - half, top, cx + half, bot, accent, alpha);
        // Crisp white text on top of the pill.
        for (int i = 0; i < n; i++) {
            class_2561 l = HillsHud.hudText(lines.get(i)); int lw = tr.method_27525(l);
            int x = cx - lw / 2, y = anchorY - (n - 1 - i) * 11;
            ctx.method_27535(tr, l, x, y, withA(0xFFFFFFFF, alpha));
        }
        // Two music notes flanking the block, level with the last line.
        int noteCol = withA(accent, (int) (alpha * 0.9f));
        // The notes sit inside the horizontal padding at each end of the pill, on the last line's
        // baseline.
        ctx.method_27535(tr, class_2561.method_43470("\u266a"), cx - half + padX, anchorY, noteCol);
        ctx.method_27535(tr, class_2561.method_43470("\u266a"), cx + half - padX - noteW, anchorY, noteCol);
    }

    // Dark notification pill: a solid rounded fill, a thin highlight line near
    // the top, and an accent line along the bottom edge.
    private static void drawPill(class_332 ctx, int x1, int y1, int x2, int y2, int accent, int alpha) {
        // Every layer's alpha is derived from the fade alpha, so the whole pill fades in together.
        fillRound(ctx, x1, y1, x2, y2, withA(0xFF000000, (int) (alpha * 0.85f)));               // glass fill
        ctx.method_25294(x1 + 3, y1 + 1, x2 - 3, y1 + 2, withA(0xFFFFFFFF, (int) (alpha * 0.14f)));   // gloss
        ctx.method_25294(x1 + 6, y2 - 2, x2 - 6, y2 - 1, withA(accent, alpha));                         // accent bottom
    }

    /**
     * Gives a rounded look by drawing a centre rectangle inset 2 px horizontally plus two side
     * strips inset 2 px vertically, which leaves each 2x2 corner unfilled.
     */
    private static void fillRound(class_332 ctx, int x1, int y1, int x2, int y2, int argb) {
        ctx.method_25294(x1 + 2, y1, x2 - 2, y2, argb);
        ctx.method_25294(x1, y1 + 2, x1 + 2, y2 - 2, argb);
        ctx.method_25294(x2 - 2, y1 + 2, x2, y2 - 2, argb);
    }

    /**
     * Top and bottom edges span the full width, and the side edges skip the corner pixels those
     * rows already cover.
     */
    private static void drawFrame(class_332 ctx, int x1, int y1, int x2, int y2, int argb) {
        ctx.method_25294(x1, y1, x2, y1 + 1, argb);
        ctx.method_25294(x1, y2 - 1, x2, y2, argb);
        ctx.method_25294(x1, y1 + 1, x1 + 1, y2 - 1, argb);
        ctx.method_25294(x2 - 1, y1 + 1, x2, y2 - 1, argb);
    }

    /**
     * Clamps a to 0..255 and swaps it into the top byte, keeping the RGB; e.g. (0xFF112233, 128)
     * gives 0x80112233 and a = 300 keeps 0xFF.
     */
    private static int withA(int argb, int a) {
        return ((Math.max(0, Math.min(255, a)) & 0xFF) << 24) | (argb & 0xFFFFFF);
    }

    // Trimmed-text cache holding the last two results.
    private static String tS0, tR0, tS1, tR1; private static int tW0, tW1;
    /**
     * A two-entry most-recent cache: slot 0 is the latest result, and a miss shifts slot 0 into
     * slot 1. A third distinct string or width in a row evicts the oldest. Null is treated as an
     * empty string.
     */
    private static String trimCached(class_327 tr, String s, int maxW) {
        if (s == null) { s = ""; }
        if (s.equals(tS0) && maxW == tW0) { return tR0; }
        if (s.equals(tS1) && maxW == tW1) { return tR1; }
        String r = trim(tr, s, maxW); tS1 = tS0; tR1 = tR0; tW1 = tW0; tS0 = s; tR0 = r; tW0 = maxW; return r;
    }

    // Bounded wrap cache — text rarely changes, so the per-frame wrap is a
    // map lookup instead of splitting/measuring every frame.
    private static final java.util.Map<String, java.util.List<String>> WRAP_CACHE =
        new java.util.LinkedHashMap<String, java.util.List<String>>(16, 0.75f, true) {
            // The map is in access order and drops its eldest entry above 8 entries, which makes
            // it a least-recently-used cache of 8 wraps.
            @Override
            protected boolean removeEldestEntry(java.util.Map.Entry<String, java.util.List<String>> e) { return size() > 8; }
        };
    private static java.util.List<String> wrapCached(class_327 tr, String s, int maxW, int maxLines) {
        // The key includes the width and the line limit, so a window resize makes a new entry
        // instead of reusing stale wraps. Cached lists are returned shared.
        String key = maxW + "|" + maxLines + "|" + s;
        java.util.List<String> hit = WRAP_CACHE.get(key);
        if (hit != null) { return hit; }
        java.util.List<String> out = wrap(tr, s, maxW, maxLines);
        WRAP_CACHE.put(key, out); return out;
    }

    /**
     * Greedy wrap: words are added while the measured line fits maxW, and a single word wider than
     * maxW still gets its own unsplit line. maxLines must be at least 1 for the truncation step to
     * work.
     */
    private static java.util.List<String> wrap(class_327 tr, String s, int maxW, int maxLines) {
        java.util.List<String> all = new java.util.ArrayList<>();
        StringBuilder cur = new StringBuilder();
        for (String w : s.split("\\s+")) {
            if (w.isEmpty()) { continue; }
            String test = cur.length() == 0 ? w : cur + " " + w;
            if (cur.length() != 0 && tr.method_27525(HillsHud.hudText(test)) > maxW) {
                all.add(cur.toString()); cur.setLength(0); cur.append(w);
            } else { cur.setLength(0); cur.append(test); }
        }
        if (cur.length() > 0) { all.add(cur.toString()); }
        // Text with no words, such as an empty or all-whitespace string, comes back unchanged as a
        // single line.
        if (all.isEmpty()) { all.add(s); }
        if (all.size() <= maxLines) { return all; }
        java.util.List<String> out = new java.util.ArrayList<>(all.subList(0, maxLines));
        out.set(maxLines - 1, out.get(maxLines - 1) + "\u2026");
        return out;
    }

    /** Lyric-line position for the layout preview. */
    public static int[] lyricPos(class_310 mc, int textW) {
        // Returns the left x that centres a line of width textW, plus the same anchor y that live
        // lyric rendering uses.
        HillsConfig c = HillsHud.config;
        int sw = mc.method_22683().method_4486(), sh = mc.method_22683().method_4502();
        return new int[] { (sw - textW) / 2, c.lyricsCenter ? (sh - 62) : c.lyricsY };
    }

    /** Current lyric, or a placeholder, for the layout preview. */
    public static String sampleLyric(class_310 mc) {
        HillsSpotify.Track t = HillsSpotify.current;
        String line = t == null ? null : HillsLyrics.currentLine(t);
        // A blank or missing lyric falls back to a fixed placeholder so the preview always has
        // something to size.
        return line != null && !line.isBlank() ? line : "♪ Lyrics show here ♪";
    }

    /** Layout-preview render: draws the lyric pill with the sample text starting
     *  at (x,y), so it lines up with the drag rect. */
    public static void renderLyricPreview(class_332 ctx, class_310 mc, int x, int y) {
        class_327 tr = mc.field_1772;
        String s = sampleLyric(mc);
        // cx is set half the text width past x so the centred text starts at x; the preview always
        // draws one line at full alpha, with no fade and no scaling.
        int tw = tr.method_1727(s), cx = x + tw / 2;
        drawLyricBlock(ctx, tr, cx, y, List.of(s), HillsHud.config.spotifyColor, 255);
    }

    /**
     * If the text does not fit, characters are dropped from the end until text plus an ellipsis
     * fits, stopping at one character; so a very narrow maxW can still return text wider than
     * maxW.
     */
    private static String trim(class_327 tr, String s, int maxW) {
        if (s == null) { s = ""; }
        if (tr.method_27525(HillsHud.hudText(s)) <= maxW) { return s; }
        while (s.length() > 1 && tr.method_27525(HillsHud.hudText(s + "…")) > maxW) {
            s = s.substring(0, s.length() - 1);
        }
        return s + "…";
    }
}
