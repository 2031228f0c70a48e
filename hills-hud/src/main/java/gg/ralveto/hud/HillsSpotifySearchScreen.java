/*
 * Modal screen that searches tracks through HillsSpotify and lets the user play or queue a result.
 * Typed characters and backspace edit the query and stamp an edit time; each frame the render pass
 * fires a debounced search, while Enter searches at once. Results come back through a callback
 * posted to the client thread, which swaps the list, resets scrolling and recomputes the scroll
 * limit from the layout built at init. Drawing and click handling place rows the same way (listTop
 * minus scroll, plus ROW per row), so the buttons a user sees are the ones hit-tested. A per-frame
 * time step drives exponential easing of the hover highlights.
 */
package gg.ralveto.hud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

public class HillsSpotifySearchScreen extends class_437 {
    private final class_437 parent;
    /**
     * Searches started by the debounce need at least two non-blank characters; Enter searches with
     * any query, even an empty one.
     */
    private String query = "";
    private int scroll = 0;
    /**
     * Pixels the list can scroll; 0 when every row fits, which also hides the scrollbar and
     * disables wheel scrolling.
     */
    private int maxScroll = 0;

    private int px, py, pw, ph;
    private int listTop, listBottom;
    /**
     * Rects are {x, y, width, height}, the layout that in() tests; they stay null until the init
     * method runs, so drawing and clicks rely on it running first.
     */
    private int[] searchBox, closeBtn;

    /**
     * The screen only ever replaces this reference, never adds to the list.
     */
    private volatile List<HillsSpotify.TrackResult> results = new ArrayList<>();
    private String toast = null;
    private long toastAt = 0;
    /**
     * lastEdit and dirty together form the debounce: edits set both, and a search clears dirty.
     */
    private long lastEdit = 0;
    private boolean dirty = false;

    /**
     * Row pitch in pixels; each row's hover and click band covers only its first 24 pixels, so the
     * last 2 are a gap.
     */
    private static final int ROW = 26;
    private static final int SPOT = 0xFF1DB954;

    public HillsSpotifySearchScreen(class_437 parent) {
        super(class_2561.method_43470("Spotify Search"));
        this.parent = parent;
    }

    public HillsSpotifySearchScreen() {
        this(null);
    }

    @Override
    protected void method_25426() {
        // Panel size is clamped to 380–560 by 280–430 and centred; for a 640x360 window: pw=560,
        // ph=320, px=40, py=20, giving a list from y=106 to y=318.
        pw = Math.max(380, Math.min(this.field_22789 - 40, 560));
        ph = Math.max(280, Math.min(this.field_22790 - 40, 430));
        px = (this.field_22789 - pw) / 2;
        py = (this.field_22790 - ph) / 2;
        searchBox = new int[]{px + 16, py + 50, pw - 32, 24};
        closeBtn = new int[]{px + pw - 38, py + 12, 26, 26};
        listTop = py + 86;
        listBottom = py + ph - 22;
        // Re-run on resize so the scroll limit matches the new list height with any results
        // already held.
        recompute();
    }

    private void recompute() {
        // Example: 10 results take 260 px in a 212 px list, so maxScroll=48.
        maxScroll = Math.max(0, results.size() * ROW - (listBottom - listTop));
        scroll = Math.min(scroll, maxScroll);
    }

    private void runSearch() {
        // The callback may arrive off the client thread, so the result swap and scroll reset are
        // posted to the client through execute().
        HillsSpotify.search(query, list -> class_310.method_1551().execute(() -> {
            results = list;
            scroll = 0;
            recompute();
        }));
    }

    @Override
    public void method_25420(class_332 c, int mx, int my, float d) {
        // background drawn in render()
    }

    private void edited() {
        lastEdit = System.currentTimeMillis();
        dirty = true;
        // Auto-search is handled by the render debounce.
    }

    @Override
    public void method_25394(class_332 c, int mx, int my, float delta) {
        // Debounced auto-search: fire ~350ms after the user stops typing.
        if (dirty && System.currentTimeMillis() - lastEdit > 350 && query.trim().length() >= 2) {
            dirty = false;
            runSearch();
        }
        stepAnim();
        HillsMenuScreen.backdrop(c, this.field_22789, this.field_22790);
        HillsMenuScreen.shadow(c, px, py, pw, ph);
        HillsMenuScreen.drawPanel(c, px, py, pw, ph);
        c.method_25294(px + 16, py + 2, px + pw - 16, py + 4, SPOT);

        c.method_51439(field_22793, HillsMenuScreen.font("SPOTIFY SEARCH"), px + 16, py + 16, HillsUI.TEXT, false);
        // Read once so the null check and the title and artist reads use the same object.
        HillsSpotify.Track np = HillsSpotify.current;
        c.method_51439(field_22793,
                class_2561.method_43470(np != null ? "Now: " + np.title + " - " + np.artist : HillsSpotify.status),
                px + 16, py + 30, HillsUI.TEXT_SUB, false);

        // close
        boolean chx = in(closeBtn, mx, my);
        closeAnim = ease(closeAnim, chx);
        HillsMenuScreen.sliceFill(c, closeBtn[0], closeBtn[1], closeBtn[2], closeBtn[3], false, false);
        // Hover overlay alpha reaches at most 34 of 255, a faint green tint.
        if (closeAnim > 0.01f)
            c.method_25294(closeBtn[0] + 2, closeBtn[1] + 2, closeBtn[0] + closeBtn[2] - 2, closeBtn[1] + closeBtn[3] - 2,
                    ((int) (closeAnim * 34) << 24) | (SPOT & 0xFFFFFF));
        HillsMenuScreen.tex(c, HillsMenuScreen.X_ICON, closeBtn[0] + (closeBtn[2] - 16) / 2,
                closeBtn[1] + (closeBtn[3] - 15) / 2, 16, 15, 12, 11);

        // search box
        HillsMenuScreen.sliceFill(c, searchBox[0], searchBox[1], searchBox[2], searchBox[3], false, false);
        c.method_25294(searchBox[0] + 3, searchBox[1] + 1, searchBox[0] + searchBox[2] - 3, searchBox[1] + 2, 0x33000000);
        HillsMenuScreen.rborder(c, searchBox[0], searchBox[1], searchBox[2], searchBox[3], SPOT);
        HillsMenuScreen.tex(c, HillsMenuScreen.SEARCH_ICON, searchBox[0] + 9,
                searchBox[1] + (searchBox[3] - 12) / 2 - 1, 14, 12, 14, 12);
        // A trailing underscore stands in for a text cursor.
        String shown = query.isEmpty() ? "Search songs… (Enter)" : query + "_";
        c.method_51439(field_22793, HillsMenuScreen.font(shown), searchBox[0] + 28, searchBox[1] + (searchBox[3] - 8) / 2,
                query.isEmpty() ? HillsUI.TEXT_SUB : HillsUI.TEXT, false);

        // results
        c.method_44379(px + 1, listTop, px + pw - 1, listBottom);
        // Rows start scroll pixels above listTop; the clip region set just before hides the parts
        // outside the list.
        int y = listTop - scroll;
        for (HillsSpotify.TrackResult t : results) {
            // Rows wholly outside the list are skipped but still advance y, keeping positions
            // aligned with the click handler.
            if (y + ROW >= listTop && y <= listBottom)
                row(c, t, y, mx, my);
            y += ROW;
        }
        c.method_44380();

        if (results.isEmpty()) {
            String si = HillsSpotify.searchInfo;
            // A message from HillsSpotify takes priority; otherwise the hint depends on whether
            // the query is long enough to have been searched.
            String msg = (si != null && !si.isEmpty()) ? si
                    : (query.trim().length() >= 2 ? "No results" : "Type a song to search");
            c.method_27534(field_22793, class_2561.method_43470(msg), px + pw / 2, listTop + 20, HillsUI.TEXT_SUB);
        }

        // scrollbar (animated)
        if (maxScroll > 0) {
            int trackH = listBottom - listTop;
            // Thumb size is proportional to the visible share, at least 20 px; with trackH=212 and
            // maxScroll=48: 212*212/260 = 172.
            int barH = Math.max(20, trackH * trackH / (trackH + maxScroll));
            // The thumb slides over trackH minus barH; at scroll=48 of 48 it sits 40 px below
            // listTop.
            int barY = listTop + (trackH - barH) * scroll / Math.max(1, maxScroll);
            int trackX = px + pw - 6;
            c.method_25294(trackX, listTop, trackX + 4, listBottom, 0x18000000);
            // The hover zone is 1 px wider on each side than the 4 px track.
            boolean scHov = mx >= trackX - 1 && mx <= trackX + 5 && my >= listTop && my <= listBottom;
            scrollAnim = ease(scrollAnim, scHov);
            HillsMenuScreen.rrect(c, trackX, barY, 4, barH,
                    HillsMenuScreen.lerpColor(0xFF128A3E, SPOT, scrollAnim), 0xFF128A3E);
        }

        // footer
        boolean t = toast != null && System.currentTimeMillis() - toastAt < 1500;
        // A flash message replaces the key hint for 1.5 seconds.
        c.method_51439(field_22793,
                class_2561.method_43470(t ? toast : "Play = instant  ·  + = add to queue  ·  Esc to close"),
                px + 16, py + ph - 16, t ? HillsUI.GOLD : HillsUI.TEXT_SUB, false);

        super.method_25394(c, mx, my, delta);
    }

    private void row(class_332 c, HillsSpotify.TrackResult t, int y, int mx, int my) {
        // The extra listTop/listBottom check stops rows partly clipped off the list from lighting
        // up.
        boolean hov = mx >= px + 14 && mx <= px + pw - 14 && my >= y && my <= y + ROW - 2
                && my >= listTop && my <= listBottom;
        // Each track keeps its own eased hover value between frames, keyed by the result object.
        float ra = ease(rowAnim.getOrDefault(t, 0f), hov);
        rowAnim.put(t, ra);
        if (ra > 0.01f) {
            c.method_25294(px + 14, y, px + pw - 14, y + ROW - 2, ((int) (ra * 34) << 24) | 0xFFFFFF);
            c.method_25294(px + 14, y + 2, px + 16, y + ROW - 4, ((int) (ra * 255) << 24) | (SPOT & 0xFFFFFF));
        }
        // Leaves 150 px on the right for the Play and Queue buttons.
        c.method_51439(field_22793, class_2561.method_43470(trim(t.title, pw - 150)), px + 18, y + 2,
                HillsUI.TEXT, false);
        c.method_51439(field_22793, class_2561.method_43470(trim(t.artist, pw - 150)), px + 18, y + 13,
                HillsUI.TEXT_SUB, false);
        // The same rect builders are used by the click handler, so drawn buttons and hit areas
        // match.
        int[] play = playRect(y), q = queueRect(y);
        btn(c, play, "Play", mx, my, true);
        btn(c, q, "+ Queue", mx, my, false);
    }

    private int[] playRect(int y) {
        return new int[]{px + pw - 116, y + 4, 48, 17};
    }

    private int[] queueRect(int y) {
        return new int[]{px + pw - 64, y + 4, 50, 17};
    }

    private void btn(class_332 c, int[] r, String label, int mx, int my, boolean primary) {
        boolean h = in(r, mx, my);
        HillsMenuScreen.rrect(c, r[0], r[1], r[2], r[3],
                primary ? (h ? 0xFF24E066 : SPOT) : (h ? HillsUI.CARD_HOVER : HillsUI.CARD),
                primary ? 0xFF128A3E : 0xFF0C0D0F);
        HillsMenuScreen.rborder(c, r[0], r[1], r[2], r[3], primary ? 0xFF24E066 : HillsUI.BORDER);
        c.method_27534(field_22793, class_2561.method_43470(label), r[0] + r[2] / 2, r[1] + (r[3] - 8) / 2, 0xFFFFFFFF);
    }

    /**
     * Edges are inclusive, so a rect of width w accepts w+1 pixel columns.
     */
    private boolean in(int[] r, double mx, double my) {
        return mx >= r[0] && mx <= r[0] + r[2] && my >= r[1] && my <= r[1] + r[3];
    }

    // ---- animation engine ----
    private long lastNano = 0;
    /**
     * Seconds since the previous frame, set once per frame before any ease() call.
     */
    private float dt = 0f;
    private float closeAnim, scrollAnim;
    private final Map<HillsSpotify.TrackResult, Float> rowAnim = new HashMap<>();

    private void stepAnim() {
        long now = System.nanoTime();
        if (lastNano == 0) lastNano = now;
        // The first frame gets dt=0, and long stalls are capped at 50 ms so highlights do not
        // jump.
        dt = Math.min(0.05f, (now - lastNano) / 1_000_000_000f);
        lastNano = now;
    }

    private float ease(float cur, boolean on) {
        // Frame-rate-independent approach: at 60 fps dt≈0.0167 gives f≈0.22 of the remaining gap
        // per frame; the 50 ms cap limits f to about 0.53.
        float f = 1f - (float) Math.exp(-15f * dt);
        return cur + ((on ? 1f : 0f) - cur) * f;
    }

    private String trim(String s, int maxW) {
        if (s == null) s = "";
        if (field_22793.method_1727(s) <= maxW) return s;
        while (s.length() > 1 && field_22793.method_1727(s + "…") > maxW) s = s.substring(0, s.length() - 1);
        return s + "…";
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mx = click.comp_4798(), my = click.comp_4799();
        if (in(closeBtn, mx, my)) {
            this.method_25419();
            return true;
        }
        // Only clicks inside the list area test rows; elsewhere the click goes to the base screen.
        if (my >= listTop && my <= listBottom) {
            int y = listTop - scroll;
            for (HillsSpotify.TrackResult t : results) {
                if (my >= y && my <= y + ROW - 2) {
                    if (in(playRect(y), mx, my)) {
                        HillsSpotify.playUri(t.uri);
                        flash("Playing " + t.title);
                        return true;
                    }
                    if (in(queueRect(y), mx, my)) {
                        HillsSpotify.queueUri(t.uri);
                        flash("Queued " + t.title);
                        return true;
                    }
                    // A click on a row outside its buttons is still consumed.
                    return true;
                }
                y += ROW;
            }
        }
        return super.method_25402(click, doubled);
    }

    private void flash(String m) {
        toast = m;
        toastAt = System.currentTimeMillis();
    }

    @Override
    public boolean method_25401(double mx, double my, double h, double v) {
        if (maxScroll > 0 && my >= listTop && my <= listBottom) {
            // Each wheel unit moves 24 px; positive values scroll up, and the result is clamped to
            // 0..maxScroll.
            scroll = Math.max(0, Math.min(maxScroll, scroll - (int) (v * 24)));
            return true;
        }
        return super.method_25401(mx, my, h, v);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        char chr = (char) input.comp_4793();
        // Control characters (below 32) are not added to the query.
        if (chr >= 32) {
            query += chr;
            edited();
            return true;
        }
        return super.method_25400(input);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        int k = input.comp_4795();
        if (k == GLFW.GLFW_KEY_BACKSPACE) {
            if (!query.isEmpty()) query = query.substring(0, query.length() - 1);
            // Marked edited even when the query was already empty; the two-character rule keeps
            // that from searching.
            edited();
            return true;
        }
        if (k == GLFW.GLFW_KEY_ENTER || k == GLFW.GLFW_KEY_KP_ENTER) {
            // Clearing dirty stops the debounce from firing a second, duplicate search.
            dirty = false;
            runSearch(); // Enter = immediate search, no debounce wait
            return true;
        }
        if (k == GLFW.GLFW_KEY_ESCAPE) {
            this.method_25419();
            return true;
        }
        return super.method_25404(input);
    }

    @Override
    public void method_25419() {
        // Returns to the screen that opened this one; without a client it falls back to the base
        // close.
        if (this.field_22787 != null)
            this.field_22787.method_1507(this.parent); // back to the parent screen
        else
            super.method_25419();
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }
}
