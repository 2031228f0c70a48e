/*
 * Popup screen where the user types a track query, searches through HillsSpotify and picks results
 * with Play or + Queue buttons. Typing and Backspace update the query and mark it dirty; the
 * render method fires a search once 350 ms pass without edits and the query has at least two
 * characters, while Enter searches at once. Each result list is handed back through the client's
 * execute, which replaces the list, resets scroll and reruns recompute so the scroll limit matches
 * the list height. Click handling rebuilds row positions from listTop minus scroll exactly as
 * rendering does, so hit-testing lines up with what is drawn.
 */
package gg.ralveto.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Hills-styled Spotify track search popup (theme-matched, no vanilla UI).
 * Type a song, live results update as you type, then Play now or + Queue.
 */
public class HillsSpotifySearchScreen extends class_437 {

    /**
     * Row height in pixels, shared by drawing, click hit-testing and the scroll limit so all three
     * stay aligned.
     */
    private static final int ROW = 26;
    private final class_437 parent;
    private String query = "";
    private int scroll = 0, maxScroll = 0;
    private int px, py, pw, ph, listTop, listBottom;
    private int[] searchBox, closeBtn;

    /**
     * Replaced wholesale by runSearch rather than mutated, so render and click loops iterate a
     * list that is not changed under them.
     */
    private volatile List<HillsSpotify.TrackResult> results = new ArrayList<>();
    private String toast = null; private long toastAt = 0;

    /** Debounce: re-search only after the user pauses typing for a moment. */
    private long lastEdit = 0; private boolean dirty = false;

    public HillsSpotifySearchScreen(class_437 parent) {
        super(class_2561.method_43470("Spotify Search")); this.parent = parent;
    }
    public HillsSpotifySearchScreen() { this(null); }

    @Override protected void method_25426() {
        // Width is the screen width minus a 40 px margin, capped at 560 and floored at 380; a
        // 480-wide screen gives 440, while a 300-wide screen still gets 380.
        pw = Math.max(380, Math.min(this.field_22789 - 40, 560));
        ph = Math.max(280, Math.min(this.field_22790 - 40, 430));
        px = (this.field_22789 - pw) / 2; py = (this.field_22790 - ph) / 2;
        searchBox = new int[]{ px + 16, py + 50, pw - 32, 24 };
        closeBtn  = new int[]{ px + pw - 38, py + 12, 26, 26 };
        // The list band sits below the search box and above the hint line, so its height is ph -
        // 108.
        listTop = py + 86; listBottom = py + ph - 22;
        // Must run after listTop and listBottom are set, and runs again on every resize so the
        // scroll limit follows the new panel size.
        recompute();
    }

    private void recompute() {
        // Scroll limit is content height minus visible height, never negative: 20 results are 520
        // px, so a 300 px band allows 220 px of scroll.
        maxScroll = Math.max(0, results.size() * ROW - (listBottom - listTop));
        // Clamps the offset when a shorter result list or a taller band lowers the limit.
        scroll = Math.min(scroll, maxScroll);
    }

    /** Live search: fetch results for the current query (async). */
    private void runSearch() {
        // Fields are touched only inside the execute callback; scroll returns to the top for each
        // new result set.
        HillsSpotify.search(query, list -> class_310.method_1551().execute(() -> {
            results = list; scroll = 0; recompute();
        }));
    }

    /** No vanilla background; the panel draws its own dimming overlay. */
    @Override public void method_25420(class_332 c, int mx, int my, float d) {}

    @Override public void method_25394(class_332 c, int mx, int my, float d) {
        // Pause-free debounce: search ~350ms after the last keystroke.
        if (dirty && System.currentTimeMillis() - lastEdit > 350 && query.trim().length() >= 2) {
            // Clearing dirty first stops the next frame from searching again; a query under two
            // characters leaves dirty set, so typing more later still triggers it.
            dirty = false; runSearch();
        }

        // Full-screen dimming, needed because the background method draws nothing.
        c.method_25294(0, 0, this.field_22789, this.field_22790, 0xE6070A12);
        HillsMenuScreen.shadow(c, px, py, pw, ph);
        HillsMenuScreen.rrect(c, px, py, pw, ph, 0xFF141B2E, 0xFF0B1020);
        HillsMenuScreen.rborder(c, px, py, pw, ph, 0xFF20283F);
        c.method_25294(px + 3, py, px + pw - 3, py + 2, 0xFF1DB954);

        // Header
        c.method_51439(field_22793, class_2561.method_43470("SPOTIFY SEARCH"), px + 16, py + 16, 0xFFEAF0FF, false);
        HillsSpotify.Track np = HillsSpotify.current;
        // Falls back to HillsSpotify.status when no track is current.
        c.method_51439(field_22793, class_2561.method_43470(np != null ? "Now: " + np.title + " - " + np.artist : HillsSpotify.status),
                px + 16, py + 30, 0xFF8B95AE, false);

        // Close X
        boolean chx = in(closeBtn, mx, my);
        HillsMenuScreen.rrect(c, closeBtn[0], closeBtn[1], closeBtn[2], closeBtn[3],
                chx ? 0xFFE0452A : 0xFF161E33, chx ? 0xFFB8341A : 0xFF0B1020);
        HillsMenuScreen.rborder(c, closeBtn[0], closeBtn[1], closeBtn[2], closeBtn[3], chx ? 0xFFFF6A4A : 0xFF283251);
        c.method_27534(field_22793, class_2561.method_43470("X"), closeBtn[0] + closeBtn[2] / 2, closeBtn[1] + 9, 0xFFEAF0FF);

        // Search input
        HillsMenuScreen.rrect(c, searchBox[0], searchBox[1], searchBox[2], searchBox[3], 0xFF161E33, 0xFF0B1020);
        HillsMenuScreen.rborder(c, searchBox[0], searchBox[1], searchBox[2], searchBox[3], 0xFF1DB954);
        // The trailing underscore acts as a text caret.
        String shown = query.isEmpty() ? "Search songs\u2026 (Enter)" : query + "_";
        c.method_51439(field_22793, class_2561.method_43470(shown), searchBox[0] + 10, searchBox[1] + 8,
                query.isEmpty() ? 0xFF8B95AE : 0xFFEAF0FF, false);

        // Results list
        c.method_44379(px + 1, listTop, px + pw - 1, listBottom);
        // The first row starts scroll pixels above the band, so scrolled rows move up out of view.
        int y = listTop - scroll;
        for (HillsSpotify.TrackResult t : results) {
            // Rows that do not overlap the visible band are skipped but still advance y.
            if (y + ROW >= listTop && y <= listBottom) row(c, t, y, mx, my);
            y += ROW;
        }
        c.method_44380();

        if (results.isEmpty()) {
            String si = HillsSpotify.searchInfo;
            // A message from HillsSpotify.searchInfo takes precedence over the generic empty-list
            // text.
            String msg = (si != null && !si.isEmpty()) ? si
                    : (query.trim().length() >= 2 ? "No results" : "Type a song to search");
            c.method_27534(field_22793, class_2561.method_43470(msg),
                    px + pw / 2, listTop + 20, 0xFF8B95AE);
        }
        if (maxScroll > 0) {
            int trackH = listBottom - listTop;
            // Thumb size is proportional to the visible share: a 300 px track with 220 px of
            // scroll gives 300*300/520 = 173 px, floored at 20.
            int barH = Math.max(20, trackH * trackH / (trackH + maxScroll));
            // Thumb offset scales scroll into the free track space: scroll 110 of 220 gives
            // (300-173)*110/220 = 63 px below listTop.
            int barY = listTop + (trackH - barH) * scroll / Math.max(1, maxScroll);
            HillsMenuScreen.rrect(c, px + pw - 6, barY, 3, barH, 0xFF1DB954, 0xFF128A3E);
        }

        // Hint / toast
        boolean t = toast != null && System.currentTimeMillis() - toastAt < 1500;
        // A toast from flash replaces the hint for 1.5 seconds, then the hint returns.
        c.method_51439(field_22793, class_2561.method_43470(t ? toast : "Play = instant  \u00b7  + = add to queue  \u00b7  Esc to close"),
                px + 16, py + ph - 16, t ? 0xFF4ADE80 : 0xFF8B95AE, false);

        super.method_25394(c, mx, my, d);
    }

    private void row(class_332 c, HillsSpotify.TrackResult t, int y, int mx, int my) {
        // Hover also requires the cursor inside the list band, so partly scrolled-out rows don't
        // highlight above or below it.
        boolean hov = mx >= px + 14 && mx <= px + pw - 14 && my >= y && my <= y + ROW - 2 && my >= listTop && my <= listBottom;
        if (hov) c.method_25294(px + 14, y, px + pw - 14, y + ROW - 2, 0x22FFFFFF);

        // Text width is limited to pw - 150 so titles end before the Play button, which starts at
        // pw - 116.
        c.method_51439(field_22793, class_2561.method_43470(trim(t.title, pw - 150)), px + 18, y + 2, 0xFFEAF0FF, false);
        c.method_51439(field_22793, class_2561.method_43470(trim(t.artist, pw - 150)), px + 18, y + 13, 0xFF8B95AE, false);

        int[] play = playRect(y);
        btn(c, play, "Play", mx, my, true);
        int[] q = queueRect(y);
        btn(c, q, "+ Queue", mx, my, false);
    }

    /**
     * Both rects are derived from the row's y, so row() and the click handler compute identical
     * button positions.
     */
    private int[] playRect(int y)  { return new int[]{ px + pw - 116, y + 4, 48, 17 }; }
    private int[] queueRect(int y) { return new int[]{ px + pw - 64,  y + 4, 50, 17 }; }

    private void btn(class_332 c, int[] r, String label, int mx, int my, boolean primary) {
        boolean h = in(r, mx, my);
        HillsMenuScreen.rrect(c, r[0], r[1], r[2], r[3],
                primary ? (h ? 0xFF24E066 : 0xFF1DB954) : (h ? 0xFF1E2842 : 0xFF161E33),
                primary ? 0xFF128A3E : 0xFF0B1020);
        HillsMenuScreen.rborder(c, r[0], r[1], r[2], r[3], primary ? 0xFF24E066 : 0xFF283251);
        c.method_27534(field_22793, class_2561.method_43470(label), r[0] + r[2] / 2, r[1] + (r[3] - 8) / 2, 0xFFFFFFFF);
    }

    private boolean in(int[] r, double mx, double my) {
        return mx >= r[0] && mx <= r[0] + r[2] && my >= r[1] && my <= r[1] + r[3];
    }

    private String trim(String s, int maxW) {
        if (s == null) s = "";
        if (field_22793.method_1727(s) <= maxW) return s;
        while (s.length() > 1 && field_22793.method_1727(s + "\u2026") > maxW) s = s.substring(0, s.length() - 1);
        return s + "\u2026";
    }

    // --- input ---
    @Override public boolean method_25402(double mx, double my, int button) {
        if (in(closeBtn, mx, my)) { method_25419(); return true; }
        // Clicks outside the list band skip row checks, so the header and search box fall through
        // to the default handling.
        if (my >= listTop && my <= listBottom) {
            int y = listTop - scroll;
            for (HillsSpotify.TrackResult t : results) {
                // Bounds are inclusive at both ends, so a click on the shared edge pixel resolves
                // to the earlier row.
                if (my >= y && my <= y + ROW) {
                    if (in(playRect(y), mx, my)) { HillsSpotify.playUri(t.uri); flash("Playing " + t.title); return true; }
                    if (in(queueRect(y), mx, my)) { HillsSpotify.queueUri(t.uri); flash("Queued " + t.title); return true; }
                    // A click on a row but outside its buttons is consumed without action.
                    return true;
                }
                y += ROW;
            }
        }
        return super.method_25402(mx, my, button);
    }

    private void flash(String m) { toast = m; toastAt = System.currentTimeMillis(); }

    @Override public boolean method_25401(double mx, double my, double h, double v) {
        // Each wheel unit moves 24 px, with positive v scrolling up, clamped to the range 0 to
        // maxScroll.
        if (maxScroll > 0 && my >= listTop && my <= listBottom) { scroll = Math.max(0, Math.min(maxScroll, scroll - (int)(v * 24))); return true; }
        return super.method_25401(mx, my, h, v);
    }
    @Override public boolean method_25400(char ch, int mods) {
        // Characters below space, i.e. control characters, are passed on rather than appended.
        if (ch >= ' ') { query += ch; edited(); return true; }
        return super.method_25400(ch, mods);
    }
    @Override public boolean method_25404(int keyCode, int scanCode, int mods) {
        // Marks edited even on an empty query; the two-character minimum in render keeps that from
        // searching.
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) { if (!query.isEmpty()) query = query.substring(0, query.length() - 1); edited(); return true; }
        // Enter bypasses both the debounce and the two-character minimum.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            // Enter: search immediately (no debounce wait).
            dirty = false; runSearch(); return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { method_25419(); return true; }
        return super.method_25404(keyCode, scanCode, mods);
    }

    /** Mark the query as edited so a search fires shortly after typing stops. */
    private void edited() { lastEdit = System.currentTimeMillis(); dirty = true; }
    @Override public void method_25419() {
        // Returns to the parent screen, which is null when built with the no-argument constructor.
        if (this.field_22787 != null) this.field_22787.method_1507(parent); else super.method_25419();
    }
    @Override public boolean method_25421() { return false; }
}
