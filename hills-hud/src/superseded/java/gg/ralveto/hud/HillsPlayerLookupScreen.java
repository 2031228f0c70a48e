/*
 * Draws a centred lookup panel with a typed search field, then either the found player's card with
 * a scrollable name history or, when no successful result is held, a clickable list of recent
 * lookups. Typing only marks the query dirty; each draw fires runLookup once 350 ms have passed
 * since the last edit and the trimmed query has at least two characters, while Enter fires at
 * once. Rectangles computed in method_25426 are shared by drawing and the click handler, so their
 * geometry must stay in step. Results arrive through a callback and are applied only if the query
 * still matches.
 */
package gg.ralveto.hud;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/** HILLS Player Lookup — search a username, see current name, UUID, skin and full history */
public class HillsPlayerLookupScreen extends class_437 {
    /**
     * Handed to field_22787.method_1507 on close; null when built with the no-argument
     * constructor.
     */
    private final class_437 parent;

    private int px, py, pw, ph;
    private int listTop, listBottom;
    private int cardTop;
    /**
     * Each rectangle is {x, y, width, height}, tested by in() and drawn with the same numbers.
     */
    private int[] searchBox, closeBtn, copyNameBtn, copyUuidBtn, nameMcBtn;

    private String query = "";
    /**
     * lastEdit and dirty form the typing debounce checked on every draw.
     */
    private long lastEdit = 0; private boolean dirty = false;
    /**
     * volatile because the lookup callback writes it while drawing reads it.
     */
    private volatile HillsPlayerLookup.Result result;

    /**
     * Pixel offset into whichever list is showing, kept within 0..maxScroll.
     */
    private int scroll = 0, maxScroll = 0;
    private String toast = null; private long toastAt = 0;
    /**
     * Height of one history row; the recent list uses a 22px pitch instead.
     */
    private static final int ROW = 16;

    public HillsPlayerLookupScreen(class_437 parent) { super(class_2561.method_43470("Player Lookup")); this.parent = parent; }
    public HillsPlayerLookupScreen() { this(null); }

    @Override protected void method_25426() {
        // The panel is 40px smaller than the window in each direction but clamped to 380..540 wide
        // and 280..430 high, e.g. an 854x480 window gives 540x430 placed at (157, 25).
        pw = Math.max(380, Math.min(field_22789 - 40, 540));
        ph = Math.max(280, Math.min(field_22790 - 40, 430));
        px = (field_22789 - pw) / 2; py = (field_22790 - ph) / 2;

        searchBox = new int[]{px + 16, py + 50, pw - 32, 24};
        closeBtn = new int[]{px + pw - 38, py + 12, 26, 26};

        cardTop = py + 88;
        int by = cardTop + 36;
        copyNameBtn = new int[]{px + 64, by, 86, 18};
        copyUuidBtn = new int[]{px + 64 + 92, by, 86, 18};
        nameMcBtn = new int[]{px + 64 + 184, by, 124, 18};
        // The list starts 76px below the card and stops 22px above the panel bottom, leaving room
        // for the footer line.
        listTop = cardTop + 76;
        listBottom = py + ph - 22;
        // Rerun here because a new window size changes the list height and so the scroll limit.
        recompute();
    }

    /**
     * maxScroll is content height minus visible height, e.g. a 430px-high panel gives a 244px
     * list, so 20 history rows yield 20*16-244 = 76.
     */
    private void recompute() {
        boolean showingHistory = result != null && result.ok;
        int n = showingHistory ? result.history.size() : HillsPlayerLookup.recent().size();
        // recent entries are laid out 22px apart, history rows ROW apart
        maxScroll = Math.max(0, n * (showingHistory ? ROW : 22) - (listBottom - listTop));
        // Clamps scroll when the content shrinks, such as moving from a long history to a short
        // one.
        scroll = Math.min(scroll, maxScroll);
    }

    private void edited() { lastEdit = System.currentTimeMillis(); dirty = true; }
    private void runLookup() {
        final String q = query.trim();
        // The callback can run from a pool thread or directly on a cache hit, so the update goes
        // through class_310.method_1551().execute; it is applied only if the trimmed query still
        // matches ignoring case, dropping answers for text changed since.
        HillsPlayerLookup.lookup(q, r -> class_310.method_1551().execute(() -> {
            if (q.equalsIgnoreCase(query.trim())) { result = r; scroll = 0; recompute(); }
        }));
    }

    // ====== render ======
    @Override public void method_25420(class_332 c, int mx, int my, float d) {} // no default background

    @Override public void method_25394(class_332 c, int mx, int my, float delta) {
        // Fires one lookup per burst of typing, 350ms after the last edit and only for 2+
        // characters; shorter text leaves dirty set, so later frames keep checking.
        if (dirty && System.currentTimeMillis() - lastEdit > 350 && query.trim().length() >= 2) { dirty = false; runLookup(); }
        c.method_25294(0, 0, field_22789, field_22790, 0xE6070A12);
        HillsMenuScreen.shadow(c, px, py, pw, ph);
        HillsMenuScreen.rrect(c, px, py, pw, ph, 0xFF141B2E, 0xFF0B1020);
        HillsMenuScreen.rborder(c, px, py, pw, ph, 0xFF20283F);
        int ac = HillsMenuScreen.accentColor();
        c.method_25294(px + 3, py, px + pw - 3, py + 2, ac);

        c.method_51439(field_22793, class_2561.method_43470("PLAYER LOOKUP"), px + 16, py + 16, 0xFFEAF0FF, false);
        // Shows the shared status, which any lookup in progress may have changed.
        c.method_51439(field_22793, class_2561.method_43470(HillsPlayerLookup.status), px + 16, py + 30, 0xFF8B95AE, false);

        // close
        boolean chx = in(closeBtn, mx, my);
        HillsMenuScreen.rrect(c, closeBtn[0], closeBtn[1], closeBtn[2], closeBtn[3], chx ? 0xFFE0452A : 0xFF161E33, chx ? 0xFFB8341A : 0xFF0B1020);
        HillsMenuScreen.rborder(c, closeBtn[0], closeBtn[1], closeBtn[2], closeBtn[3], chx ? 0xFFFF6A4A : 0xFF283251);
        c.method_27534(field_22793, class_2561.method_43470("X"), closeBtn[0] + closeBtn[2] / 2, closeBtn[1] + 9, 0xFFEAF0FF);

        // search box
        HillsMenuScreen.rrect(c, searchBox[0], searchBox[1], searchBox[2], searchBox[3], 0xFF161E33, 0xFF0B1020);
        HillsMenuScreen.rborder(c, searchBox[0], searchBox[1], searchBox[2], searchBox[3], ac);
        String shown = query.isEmpty() ? "Search a username…" : query + "_";
        c.method_51439(field_22793, class_2561.method_43470(shown), searchBox[0] + 10, searchBox[1] + 8, query.isEmpty() ? 0xFF8B95AE : 0xFFEAF0FF, false);

        // Reads the volatile field once so the whole frame draws a single result.
        HillsPlayerLookup.Result r = result;
        if (r != null && r.ok) renderResult(c, r, mx, my, ac);
        else renderEmpty(c, mx, my, ac);

        // For 1.5 seconds after flash() the toast replaces the footer hint.
        boolean t = toast != null && System.currentTimeMillis() - toastAt < 1500;
        c.method_51439(field_22793, class_2561.method_43470(t ? toast : "Mojang + NameMC data  ·  Esc to close"), px + 16, py + ph - 16, t ? 0xFF4ADE80 : 0xFF8B95AE, false);

        super.method_25394(c, mx, my, delta);
    }

    private void renderResult(class_332 c, HillsPlayerLookup.Result r, int mx, int my, int ac) {
        // skin face + name card
        HillsAccounts.drawSkinHead(c, r.uuidPlain, r.skinUrl, px + 18, cardTop, 38);
        c.method_51439(field_22793, class_2561.method_43470(r.name), px + 64, cardTop + 1, 0xFFEAF0FF, false);
        c.method_51439(field_22793, class_2561.method_43470(r.uuid), px + 64, cardTop + 15, 0xFF8B95AE, false);

        btn(c, copyNameBtn, "Copy name", mx, my, false);
        btn(c, copyUuidBtn, "Copy UUID", mx, my, false);
        btn(c, nameMcBtn, "View on NameMC", mx, my, true);

        // history header
        c.method_51439(field_22793, class_2561.method_43470("Name history (" + r.history.size() + ")"), px + 18, cardTop + 62, 0xFFEAF0FF, false);
        c.method_25294(px + 16, listTop - 4, px + pw - 16, listTop - 3, 0xFF283251);

        c.method_44379(px + 1, listTop, px + pw - 1, listBottom);
        // Rows start at listTop shifted up by scroll; only rows overlapping the list band are
        // drawn, but y advances for every row so positions stay fixed.
        int y = listTop - scroll;
        for (int i = 0; i < r.history.size(); i++) {
            HillsPlayerLookup.NameEntry e = r.history.get(i);
            if (y + ROW >= listTop && y <= listBottom) {
                // An entry without a date is labelled "original"; a dated one shows at most its
                // first 10 characters, right-aligned to px+pw-22 using field_22793.method_1727 of
                // the text.
                boolean original = (i == r.history.size() - 1) || e.when.isEmpty();
                // Numbering is 1-based and the first entry is drawn in the accent colour.
                c.method_51439(field_22793, class_2561.method_43470((i + 1) + ". " + e.name), px + 22, y + 3, i == 0 ? ac : 0xFFEAF0FF, false);
                String when = e.when.isEmpty() ? (original ? "original" : "") : e.when.substring(0, Math.min(10, e.when.length()));
                if (!when.isEmpty()) c.method_51439(field_22793, class_2561.method_43470(when), px + pw - 22 - field_22793.method_1727(when), y + 3, 0xFF8B95AE, false);
            }
            y += ROW;
        }
        c.method_44380();

        if (maxScroll > 0) {
            int trackH = listBottom - listTop;
            // Thumb height is the visible share of the track, at least 20px; with trackH 244 and
            // maxScroll 76 it is 244*244/320 = 186.
            int barH = Math.max(20, trackH * trackH / (trackH + maxScroll));
            // The thumb travels the leftover track in proportion to scroll; with the numbers
            // above, scroll 38 puts it (244-186)*38/76 = 29px below listTop.
            int barY = listTop + (trackH - barH) * scroll / Math.max(1, maxScroll);
            HillsMenuScreen.rrect(c, px + pw - 6, barY, 3, barH, ac, HillsMenuScreen.mulc(ac, 0.6f));
        }
    }

    private void renderEmpty(class_332 c, int mx, int my, int ac) {
        List<HillsPlayerLookup.Result> recent = HillsPlayerLookup.recent();
        if (recent.isEmpty()) {
            // With no recent lookups, shows status once a 2+ character query exists, otherwise a
            // prompt.
            c.method_27534(field_22793, class_2561.method_43470(query.trim().length() >= 2 ? HillsPlayerLookup.status : "Type a username to look up"), px + pw / 2, cardTop + 40, 0xFF8B95AE);
            return;
        }
        c.method_51439(field_22793, class_2561.method_43470("Recent"), px + 18, cardTop, 0xFF8B95AE, false);
        c.method_44379(px + 1, listTop, px + pw - 1, listBottom);
        int y = listTop - scroll;
        for (HillsPlayerLookup.Result rec : recent) {
            // Rows are 20px tall on a 22px pitch; the click handler repeats this geometry to map a
            // click back to an entry.
            if (y + 20 >= listTop && y <= listBottom) {
                // The pointer must also be inside the list band, so a row scrolled partly out is
                // not highlighted beyond it.
                boolean hov = mx >= px + 16 && mx <= px + pw - 16 && my >= y && my <= y + 20 && my >= listTop && my <= listBottom;
                if (hov) c.method_25294(px + 16, y, px + pw - 16, y + 20, 0x22FFFFFF);
                HillsAccounts.drawSkinHead(c, rec.uuidPlain, rec.skinUrl, px + 20, y + 2, 16);
                c.method_51439(field_22793, class_2561.method_43470(rec.name), px + 42, y + 6, 0xFFEAF0FF, false);
            }
            y += 22;
        }
        c.method_44380();
    }

    private void btn(class_332 c, int[] r, String label, int mx, int my, boolean primary) {
        boolean h = in(r, mx, my);
        int ac = HillsMenuScreen.accentColor();
        if (primary) HillsMenuScreen.rrect(c, r[0], r[1], r[2], r[3], h ? HillsMenuScreen.mulc(ac, 1.1f) : ac, HillsMenuScreen.mulc(ac, 0.62f));
        else HillsMenuScreen.rrect(c, r[0], r[1], r[2], r[3], h ? 0xFF1E2842 : 0xFF161E33, 0xFF0B1020);
        HillsMenuScreen.rborder(c, r[0], r[1], r[2], r[3], primary ? HillsMenuScreen.mulc(ac, 1.2f) : 0xFF283251);
        // Offsets the label by (height-8)/2, e.g. 5px down on an 18px button.
        c.method_27534(field_22793, class_2561.method_43470(label), r[0] + r[2] / 2, r[1] + (r[3] - 8) / 2, primary ? 0xFFFFFFFF : 0xFFEAF0FF);
    }

    /**
     * Edges are inclusive, so a rectangle of width w covers w+1 pixel columns.
     */
    private boolean in(int[] r, double mx, double my) { return mx >= r[0] && mx <= r[0] + r[2] && my >= r[1] && my <= r[1] + r[3]; }
    private void flash(String m) { toast = m; toastAt = System.currentTimeMillis(); }

    // ====== input ======
    @Override public boolean method_25402(double mx, double my, int button) {
        if (in(closeBtn, mx, my)) { method_25419(); return true; }
        // The close button is checked first; the card buttons only count while a successful result
        // is shown, otherwise clicks inside the list band are matched to recent rows.
        HillsPlayerLookup.Result r = result;
        if (r != null && r.ok) {
            if (in(copyNameBtn, mx, my)) { HillsPlayerLookup.copy(r.name); flash("Copied name"); return true; }
            if (in(copyUuidBtn, mx, my)) { HillsPlayerLookup.copy(r.uuid); flash("Copied UUID"); return true; }
            if (in(nameMcBtn, mx, my)) { HillsPlayerLookup.openNameMc(r); flash("Opening NameMC…"); return true; }
        } else if (my >= listTop && my <= listBottom) {
            int y = listTop - scroll;
            for (HillsPlayerLookup.Result rec : HillsPlayerLookup.recent()) {
                // Picking a recent entry reuses its stored Result with no network call, and sets
                // query to its name so the debounce stays idle and later callback checks match.
                if (mx >= px + 16 && mx <= px + pw - 16 && my >= y && my <= y + 20) { query = rec.name; result = rec; scroll = 0; recompute(); return true; }
                y += 22;
            }
        }
        return super.method_25402(mx, my, button);
    }

    @Override public boolean method_25401(double mx, double my, double h, double v) {
        // Acts only when the list overflows and the pointer is over it; each unit of v moves 24px,
        // positive v toward the top.
        if (maxScroll > 0 && my >= listTop && my <= listBottom) { scroll = Math.max(0, Math.min(maxScroll, scroll - (int) (v * 24))); return true; }
        return super.method_25401(mx, my, h, v);
    }

    @Override public boolean method_25400(char chr, int modifiers) {
        // Characters below 32 go to super, so control characters never enter the query.
        if (chr >= 32) { query += chr; edited(); return true; }
        return super.method_25400(chr, modifiers);
    }

    @Override public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Backspace on empty text still marks the query dirty.
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) { if (!query.isEmpty()) query = query.substring(0, query.length() - 1); edited(); return true; }
        // Enter skips the delay and accepts a single character; clearing dirty stops the draw loop
        // from sending the same query again.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) { dirty = false; if (query.trim().length() >= 1) runLookup(); return true; }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { method_25419(); return true; }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Hands parent to field_22787.method_1507, the same call the settings page uses to open this
     * screen; without field_22787 it falls back to super.
     */
    @Override public void method_25419() {
        if (field_22787 != null) field_22787.method_1507(parent);
        else super.method_25419();
    }

    @Override public boolean method_25421() { return false; }
}
