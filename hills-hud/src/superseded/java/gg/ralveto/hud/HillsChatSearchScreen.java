/*
 * Shows a centred search panel over a snapshot of the chat history: on init it sizes the panel,
 * copies each chat line's text into all, then filters that into results. Rendering and click
 * handling lay rows out the same way, from listTop shifted up by scroll in ROW_H steps, so a
 * highlighted row is the one a click copies. Typing or backspace edits query, resets scroll to the
 * top and refilters; the snapshot is only retaken when init runs again.
 */
package gg.ralveto.hud;

import gg.ralveto.hud.mixin.ChatHudAccessor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_303;
import net.minecraft.class_332;
import net.minecraft.class_338;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * A search box over the current chat history. Results can be scrolled,
 * filtered live, and copied by clicking a line.
 */
public class HillsChatSearchScreen extends class_437 {

    private String query = "";
    private int scroll = 0, maxScroll = 0;
    private int px, py, pw, ph, listTop, listBottom;
    private int[] searchBox, closeBtn;

    private List<String> all = new ArrayList<>(); // every message
    private List<String> results = new ArrayList<>(); // filtered
    private static final int ROW_H = 16;

    private String copied = null; private long copiedAt = 0L;

    public HillsChatSearchScreen() { super(class_2561.method_43470("Chat Search")); }

    @Override protected void method_25426() {
        // Panel width is the screen width less 40, capped at 560 and floored at 360: an 854-wide
        // screen gives 560, and a 300-wide screen still gives 360.
        pw = Math.max(360, Math.min(this.field_22789 - 40, 560));
        ph = Math.max(260, Math.min(this.field_22790 - 40, 420));
        px = (this.field_22789 - pw) / 2;
        py = (this.field_22790 - ph) / 2;
        // searchBox and closeBtn each hold x, y, width, height, read by the hover tests in render
        // and by the click test.
        searchBox = new int[]{px + 16, py + 50, pw - 92, 24};
        closeBtn = new int[]{px + pw - 38, py + 12, 26, 26};
        listTop = py + 86;
        listBottom = py + ph - 28;
        // Layout has to be set before refilter, since maxScroll is computed from listTop and
        // listBottom.
        loadMessages();
        refilter();
    }

    // ── data ──────────────────────────────────────────────────────────────────

    /** Full chat history as plain strings. */
    private void loadMessages() {
        // A new list on each call; a failure mid-read keeps the lines gathered so far, and empty
        // lines are skipped.
        all = new ArrayList<>();
        try {
            class_338 hud = field_22787.field_1705.method_1743();
            for (class_303 line : ((ChatHudAccessor) hud).hills$getMessages()) {
                String s = line.comp_893().getString();
                if (s != null && !s.isEmpty()) all.add(s);
            }
        } catch (Throwable ignored) {}
    }

    /** Filters the history by the query (case-insensitive). */
    private void refilter() {
        results = new ArrayList<>();
        String q = query.toLowerCase();
        for (String s : all) {
            if (!q.isEmpty() && !s.toLowerCase().contains(q)) continue;
            results.add(s);
        }
        // maxScroll is how far the rows overflow the list: with ph 420 the list is 306 tall, so 30
        // results (480 px) give 174, and scroll is clamped down when a narrower filter shrinks it.
        int total = results.size() * ROW_H;
        maxScroll = Math.max(0, total - (listBottom - listTop));
        if (scroll > maxScroll) scroll = maxScroll;
    }

    // ── render ────────────────────────────────────────────────────────────────

    @Override public void method_25420(class_332 c, int mx, int my, float delta) {}

    /**
     * Draws the dim backdrop, the panel, header text, close button, search box, result rows,
     * scrollbar and hint, then the inherited render last.
     */
    @Override public void method_25394(class_332 c, int mx, int my, float delta) {
        c.method_25294(0, 0, this.field_22789, this.field_22790, 0xE6070A12);
        HillsMenuScreen.shadow(c, px, py, pw, ph);
        HillsMenuScreen.rrect(c, px, py, pw, ph, 0xFF141B2E, 0xFF0B1020);
        HillsMenuScreen.rborder(c, px, py, pw, ph, 0xFF20283F);
        int ac = HillsMenuScreen.accentColor();
        c.method_25294(px + 3, py, px + pw - 3, py + 2, ac);

        c.method_51439(this.field_22793, class_2561.method_43470("CHAT SEARCH"), px + 16, py + 16, 0xFFEAF0FF, false);
        c.method_51439(this.field_22793, class_2561.method_43470(results.size() + " / " + all.size() + " messages"),
                px + 16, py + 30, 0xFF8B95AE, false);

        // close
        boolean chx = mx >= closeBtn[0] && mx <= closeBtn[0]+closeBtn[2] && my >= closeBtn[1] && my <= closeBtn[1]+closeBtn[3];
        // Hover uses the same inclusive bounds as the close test in the click handler.
        HillsMenuScreen.rrect(c, closeBtn[0], closeBtn[1], closeBtn[2], closeBtn[3], chx ? 0xFFE0452A : 0xFF161E33, chx ? 0xFFB8341A : 0xFF0B1020);
        HillsMenuScreen.rborder(c, closeBtn[0], closeBtn[1], closeBtn[2], closeBtn[3], chx ? 0xFFFF6A4A : 0xFF283251);
        c.method_27534(this.field_22793, class_2561.method_43470("X"), closeBtn[0] + closeBtn[2]/2, closeBtn[1] + 9, 0xFFEAF0FF);

        // search box
        HillsMenuScreen.rrect(c, searchBox[0], searchBox[1], searchBox[2], searchBox[3], 0xFF161E33, 0xFF0B1020);
        HillsMenuScreen.rborder(c, searchBox[0], searchBox[1], searchBox[2], searchBox[3], ac);
        // A trailing underscore stands in for a cursor; the grey placeholder shows only while
        // query is empty.
        String shown = query.isEmpty() ? "Type to search messages..." : query + "_";
        c.method_51439(this.field_22793, class_2561.method_43470(shown), searchBox[0] + 10, searchBox[1] + 8,
                query.isEmpty() ? 0xFF8B95AE : 0xFFEAF0FF, false);

        // results
        c.method_44379(px + 1, listTop, px + pw - 1, listBottom);
        int y = listTop - scroll;
        for (int i = 0; i < results.size(); i++) {
            // Only rows overlapping the list band are drawn, but y advances for every row, so
            // positions stay in step with the click handler.
            if (y + ROW_H >= listTop && y <= listBottom) {
                // Hover also needs the pointer inside the band, so a row partly scrolled out
                // cannot highlight from outside the list; the last 2 px of each row are a gap.
                boolean hov = mx >= px + 14 && mx <= px + pw - 14 && my >= y && my <= y + ROW_H - 2 && my >= listTop && my <= listBottom;
                if (hov) c.method_25294(px + 14, y, px + pw - 14, y + ROW_H - 2, 0x33FFFFFF);
                String line = trim(results.get(i), pw - 44);
                c.method_51439(this.field_22793, class_2561.method_43470(line), px + 18, y + 3, hov ? 0xFFFFFFFF : 0xFFEAF0FF, false);
            }
            y += ROW_H;
        }
        c.method_44380();

        if (results.isEmpty()) {
            c.method_27534(this.field_22793, class_2561.method_43470(all.isEmpty() ? "No chat history yet" : "No matches"),
                    px + pw / 2, listTop + 16, 0xFF8B95AE);
        }
        if (maxScroll > 0) {
            int trackH = listBottom - listTop;
            // The thumb is sized by the visible share, at least 20 px: track 306 with maxScroll
            // 174 gives 306*306/480 = 195, and at full scroll barY = listTop + 111, touching the
            // bottom.
            int barH = Math.max(20, trackH * trackH / (trackH + maxScroll));
            int barY = listTop + (trackH - barH) * scroll / Math.max(1, maxScroll);
            HillsMenuScreen.rrect(c, px + pw - 6, barY, 3, barH, ac, HillsMenuScreen.mulc(ac, 0.6f));
        }

        // The hint reads "Copied!" for 1500 ms after a click, and the same check picks its green
        // colour.
        String hint = copied != null && System.currentTimeMillis() - copiedAt < 1500
                ? "Copied!" : "Click a result to copy  \u00b7  Esc to close";
        c.method_51439(this.field_22793, class_2561.method_43470(hint), px + 16, py + ph - 18,
                copied != null && System.currentTimeMillis() - copiedAt < 1500 ? 0xFF4ADE80 : 0xFF8B95AE, false);

        super.method_25394(c, mx, my, delta);
    }

    /**
     * Returns s unchanged if it fits maxW; otherwise drops one char at a time until s plus "..."
     * fits, stopping at one char.
     */
    private String trim(String s, int maxW) {
        if (this.field_22793.method_1727(s) <= maxW) return s;
        while (s.length() > 1 && this.field_22793.method_1727(s + "...") > maxW) s = s.substring(0, s.length() - 1);
        return s + "...";
    }

    // ── input ─────────────────────────────────────────────────────────────────

    @Override public boolean method_25402(double mx, double my, int button) {
        if (mx >= closeBtn[0] && mx <= closeBtn[0]+closeBtn[2] && my >= closeBtn[1] && my <= closeBtn[1]+closeBtn[3]) { method_25419(); return true; }
        // Hit-testing repeats the render layout, walking every result from listTop minus scroll;
        // the first row whose body, y to y + 14, holds the pointer wins.
        if (my >= listTop && my <= listBottom) {
            int y = listTop - scroll;
            for (int i = 0; i < results.size(); i++) {
                if (my >= y && my <= y + ROW_H - 2 && mx >= px + 14 && mx <= px + pw - 14) {
                    // The full untrimmed message goes to method_1455 and is kept with its time for
                    // the hint.
                    this.field_22787.field_1774.method_1455(results.get(i));
                    copied = results.get(i); copiedAt = System.currentTimeMillis();
                    return true;
                }
                y += ROW_H;
            }
        }
        return super.method_25402(mx, my, button);
    }

    @Override public boolean method_25401(double mx, double my, double h, double v) {
        // Wheel input moves 24 px per unit, so v = 1 scrolls up 24, clamped to 0..maxScroll; it is
        // only taken when the list overflows and the pointer is over it.
        if (maxScroll > 0 && my >= listTop && my <= listBottom) {
            scroll = Math.max(0, Math.min(maxScroll, scroll - (int) (v * 24))); return true;
        }
        return super.method_25401(mx, my, h, v);
    }

    @Override public boolean method_25400(char chr, int modifiers) {
        // Characters below 32 are control codes and fall through to the inherited handler.
        if (chr >= 32) { query += chr; scroll = 0; refilter(); return true; }
        return super.method_25400(chr, modifiers);
    }

    @Override public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            // Backspace is consumed even when the query is empty, so it never reaches the
            // inherited handler.
            if (!query.isEmpty()) { query = query.substring(0, query.length() - 1); scroll = 0; refilter(); }
            return true;
        }
        // Escape closes the screen the same way the close button does.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { method_25419(); return true; }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override public boolean method_25421() { return false; }
}
