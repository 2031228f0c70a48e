/*
 * Full-screen editor for HillsHud.config.macros, where each macro pairs a key code with a text
 * message. Layout is computed from the screen size into rectangles that both the renderer and the
 * click handler test against, and the click handler repeats drawRow's offsets, so the two must
 * change together. The listening and editing indices are two exclusive modes: clicks set one and
 * clear the other, and key input goes to whichever is active. Adding, deleting, binding, toggling,
 * ending an edit and closing all save the config; closing returns to HillsMenuScreen.
 */
package gg.ralveto.hud;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

public class HillsKeybindScreen extends class_437 {

    /**
     * The panel box plus the vertical band, in screen coordinates, where rows are drawn and
     * clicked.
     */
    private int px, py, pw, ph, listTop, listBottom;
    /**
     * Each array is {x, y, width, height}, the form hit expects.
     */
    private int[] closeBtn, enableSwitch, addBtn;
    /**
     * scroll is a pixel offset into the list, kept within 0..maxScroll by recompute and the wheel
     * handler.
     */
    private int scroll = 0, maxScroll = 0;
    private int listening = -1; // macro index waiting for a bind, or -1
    private int editing = -1;   // macro index whose text field is focused, or -1

    /**
     * Each macro takes ROW + GAP = 28 pixels of list height; recompute, rendering and click
     * mapping all assume this.
     */
    private static final int ROW = 24, GAP = 4;

    public HillsKeybindScreen() { super(class_2561.method_43470("Custom Keybinds")); }

    private List<HillsConfig.Macro> list() { return HillsHud.config.macros; }

    @Override protected void method_25426() {
        // Width is screen width minus 40 capped at 620, but never under 420: a width of 854 gives
        // 620, while 400 gives 420 and a px of -10.
        pw = Math.max(420, Math.min(this.field_22789 - 40, 620));
        ph = Math.max(300, Math.min(this.field_22790 - 40, 440));
        px = (this.field_22789 - pw) / 2;
        py = (this.field_22790 - ph) / 2;

        closeBtn = new int[]{px + pw - 38, py + 12, 26, 26};
        enableSwitch = new int[]{px + pw - 60, py + 48, 38, 18};
        // The list band sits between the header and the add-button row; with ph at 440 it is 314
        // pixels tall.
        listTop = py + 82;
        listBottom = py + ph - 44;
        addBtn = new int[]{px + 16, py + ph - 34, 140, 22};
        recompute();
    }

    /**
     * With 15 macros the list needs 420 pixels, so a 314-pixel band gives maxScroll 106; scroll is
     * clamped afterwards because a deletion can shrink maxScroll below it.
     */
    private void recompute() {
        int total = list().size() * (ROW + GAP);
        maxScroll = Math.max(0, total - (listBottom - listTop));
        scroll = Math.min(scroll, maxScroll);
    }

    /**
     * A code of zero or below means unbound and shows "Bind"; any exception or error while naming
     * the key shows "?".
     */
    private static String keyName(int code) {
        if (code <= 0) return "Bind";
        try { return class_3675.class_307.field_1668.method_1447(code).method_27445().getString(); }
        catch (Throwable t) { return "?"; }
    }

    /**
     * Overridden with an empty body; the render method paints its own full-screen backdrop first.
     */
    @Override
    public void method_25420(class_332 ctx, int mx, int my, float delta) {}

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xE6070A12);
        HillsMenuScreen.shadow(ctx, px, py, pw, ph);
        HillsMenuScreen.rrect(ctx, px, py, pw, ph, 0xFF141B2E, 0xFF0B1020);
        HillsMenuScreen.rborder(ctx, px, py, pw, ph, 0xFF20283F);
        int ac = HillsMenuScreen.accentColor();
        ctx.method_25294(px + 3, py, px + pw - 3, py + 2, ac);

        ctx.method_51439(this.field_22793, class_2561.method_43470("CUSTOM KEYBINDS"), px + 16, py + 16, 0xFFEAF0FF, false);
        ctx.method_51439(this.field_22793, class_2561.method_43470("bind a key to a message or /command"), px + 16, py + 30, 0xFF8B95AE, false);

        // Master enable switch
        String el = "Enabled";
        ctx.method_51439(this.field_22793, class_2561.method_43470(el), enableSwitch[0] - 6 - this.field_22793.method_1727(el), py + 52, 0xFFEAF0FF, false);
        HillsMenuScreen.switchUI(ctx, enableSwitch[0], enableSwitch[1], enableSwitch[2], enableSwitch[3], HillsHud.config.keybinds);

        boolean chx = hit(closeBtn, mx, my);
        HillsMenuScreen.rrect(ctx, closeBtn[0], closeBtn[1], closeBtn[2], closeBtn[3], chx ? 0xFFE0452A : 0xFF161E33, chx ? 0xFFB8341A : 0xFF0B1020);
        HillsMenuScreen.rborder(ctx, closeBtn[0], closeBtn[1], closeBtn[2], closeBtn[3], chx ? 0xFFFF6A4A : 0xFF283251);
        ctx.method_27534(this.field_22793, class_2561.method_43470("X"), closeBtn[0] + closeBtn[2] / 2, closeBtn[1] + 9, 0xFFEAF0FF);

        // Scrollable keybind rows
        ctx.method_44379(px + 1, listTop, px + pw - 1, listBottom);
        // Rows start scroll pixels above listTop; y advances for every macro, including skipped
        // ones, so positions match the click handler.
        int rx = px + 14, rw = pw - 28, y = listTop - scroll;
        List<HillsConfig.Macro> ms = list();
        for (int i = 0; i < ms.size(); i++) {
            // A row is drawn when any part of it overlaps the band.
            if (y + ROW >= listTop && y <= listBottom) drawRow(ctx, ms.get(i), i, rx, y, rw, mx, my, ac);
            y += ROW + GAP;
        }
        ctx.method_44380();

        if (ms.isEmpty())
            ctx.method_27534(this.field_22793, class_2561.method_43470("No keybinds yet — click \"Add Keybind\""), px + pw / 2, listTop + 16, 0xFF8B95AE);

        if (maxScroll > 0) {
            int trackH = listBottom - listTop;
            // Thumb size is proportional to the visible share, at least 20 pixels: a 314 track
            // with maxScroll 106 gives 314*314/420 = 234, and the thumb then moves over the
            // remaining 80 pixels as scroll goes from 0 to 106.
            int barH = Math.max(20, trackH * trackH / (trackH + maxScroll));
            int barY = listTop + (trackH - barH) * scroll / Math.max(1, maxScroll);
            HillsMenuScreen.rrect(ctx, px + pw - 6, barY, 3, barH, ac, HillsMenuScreen.mulc(ac, 0.6f));
        }

        // + Add Keybind
        boolean ah = hit(addBtn, mx, my);
        HillsMenuScreen.tbtn(ctx, this.field_22793, addBtn[0], addBtn[1], addBtn[2], addBtn[3], "+ Add Keybind", ah, true);

        ctx.method_51439(this.field_22793, class_2561.method_43470("Esc to close"), px + pw - 16 - this.field_22793.method_1727("Esc to close"), py + ph - 28, 0xFF8B95AE, false);
        super.method_25394(ctx, mx, my, delta);
    }

    private void drawRow(class_332 ctx, HillsConfig.Macro m, int i, int rx, int y, int rw, int mx, int my, int ac) {
        // Hover also requires the pointer inside the list band, so a row scrolled partly out of
        // view does not light up from under the header or add button.
        boolean hov = mx >= rx && mx <= rx + rw && my >= y && my <= y + ROW && my >= listTop && my <= listBottom;
        HillsMenuScreen.rrect(ctx, rx, y, rw, ROW, hov ? 0xFF1E2842 : 0xFF161E33, 0xFF0B1020);
        HillsMenuScreen.rborder(ctx, rx, y, rw, ROW, hov ? HillsMenuScreen.mulc(ac, 0.8f) : 0xFF283251);

        // Key button
        int kbx = rx + 6, kbw = 78, kby = y + 4, kbh = 16;
        boolean lis = (listening == i);
        HillsMenuScreen.rrect(ctx, kbx, kby, kbw, kbh, lis ? HillsMenuScreen.mulc(ac, 0.5f) : 0xFF0B1020, 0xFF0B1020);
        HillsMenuScreen.rborder(ctx, kbx, kby, kbw, kbh, lis ? ac : 0xFF283251);
        // While this row waits for a key, the button shows a prompt instead of the key name.
        ctx.method_27534(this.field_22793, class_2561.method_43470(lis ? "> press <" : keyName(m.key)), kbx + kbw / 2, kby + (kbh - 8) / 2, 0xFFFFFFFF);

        // Delete X
        int dbw = 18, dbx = rx + rw - 6 - dbw, dby = y + 4, dbh = 16;
        boolean dh = mx >= dbx && mx <= dbx + dbw && my >= dby && my <= dby + dbh;
        HillsMenuScreen.rrect(ctx, dbx, dby, dbw, dbh, dh ? 0xFFE0452A : 0xFF0B1020, 0xFF0B1020);
        HillsMenuScreen.rborder(ctx, dbx, dby, dbw, dbh, dh ? 0xFFFF6A4A : 0xFF283251);
        ctx.method_27534(this.field_22793, class_2561.method_43470("X"), dbx + dbw / 2, dby + (dbh - 8) / 2, 0xFFEAF0FF);

        // Message field
        int tfx = kbx + kbw + 8, tfw = dbx - 8 - tfx;
        boolean edit = (editing == i);
        HillsMenuScreen.rborder(ctx, tfx, y + 4, tfw, 16, edit ? ac : 0xFF283251);
        // Existing text gets a "_" cursor while editing; an empty field shows the placeholder
        // unless it is being edited.
        String shown = (m.text != null && !m.text.isEmpty()) ? m.text + (edit ? "_" : "") : (edit ? "_" : "click to type a message / command");
        int col = (m.text != null && !m.text.isEmpty()) || edit ? 0xFFEAF0FF : 0xFF8B95AE;
        ctx.method_51439(this.field_22793, class_2561.method_43470(trim(shown, tfw - 10)), tfx + 6, y + 8, col, false);
    }

    /**
     * Drops characters from the front until the string fits, so the end where typing happens stays
     * visible; at least one character always remains.
     */
    private String trim(String s, int maxW) {
        while (s.length() > 1 && this.field_22793.method_1727(s) > maxW) s = s.substring(1);
        return s;
    }

    /**
     * Edges are inclusive on all four sides.
     */
    private boolean hit(int[] r, double mx, double my) { return mx >= r[0] && mx <= r[0] + r[2] && my >= r[1] && my <= r[1] + r[3]; }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        if (hit(closeBtn, mx, my)) { this.method_25419(); return true; }
        if (hit(enableSwitch, mx, my)) { HillsHud.config.keybinds = !HillsHud.config.keybinds; HillsHud.config.save(); return true; }
        if (hit(addBtn, mx, my)) {
            list().add(new HillsConfig.Macro());
            // Jumps to the bottom so the new row is in view and puts it straight into editing.
            HillsHud.config.save(); recompute(); scroll = maxScroll;
            editing = list().size() - 1; listening = -1;
            return true;
        }
        // Row positions are rebuilt with the same origin and offsets as render and drawRow.
        if (my >= listTop && my <= listBottom) {
            int rx = px + 14, rw = pw - 28, y = listTop - scroll;
            for (int i = 0; i < list().size(); i++) {
                if (my >= y && my <= y + ROW) {
                    int kbx = rx + 6, kbw = 78, dbw = 18, dbx = rx + rw - 6 - dbw;
                    if (mx >= kbx && mx <= kbx + kbw) { listening = i; editing = -1; return true; }
                    // Removal shifts later indices down, so both modes are cleared rather than
                    // left pointing at a different macro.
                    if (mx >= dbx && mx <= dbx + dbw) { list().remove(i); HillsHud.config.save(); listening = -1; editing = -1; recompute(); return true; }
                    int tfx = kbx + kbw + 8;
                    if (mx >= tfx && mx <= dbx - 8) { editing = i; listening = -1; return true; }
                    // Clicks on a row's padding are consumed without changing either mode.
                    return true;
                }
                y += ROW + GAP;
            }
        }
        // A click on nothing clears both modes before the base screen sees it.
        editing = -1; listening = -1;
        return super.method_25402(mx, my, button);
    }

    @Override
    public boolean method_25401(double mx, double my, double horizontal, double vertical) {
        // Each wheel step moves 20 pixels, and a positive value scrolls up: scroll 50 with
        // vertical 1 becomes 30.
        if (maxScroll > 0 && my >= listTop && my <= listBottom) { scroll = Math.max(0, Math.min(maxScroll, scroll - (int) (vertical * 20))); return true; }
        return super.method_25401(mx, my, horizontal, vertical);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Characters below 32 are control codes and are ignored; text is not saved per keystroke
        // but when editing ends or the screen closes.
        if (editing >= 0 && editing < list().size() && chr >= 32) {
            HillsConfig.Macro m = list().get(editing);
            m.text = (m.text == null ? "" : m.text) + chr;
            return true;
        }
        return super.method_25400(chr, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // While listening for a bind key, capture it (Escape cancels)
        if (listening >= 0 && listening < list().size()) {
            // Escape cancels without changing the key, and any other key is stored; listening ends
            // either way.
            if (keyCode != GLFW.GLFW_KEY_ESCAPE) { list().get(listening).key = keyCode; HillsHud.config.save(); }
            listening = -1;
            return true;
        }
        // While editing, every key is consumed, so Escape ends the edit instead of closing the
        // screen.
        if (editing >= 0 && editing < list().size()) {
            HillsConfig.Macro m = list().get(editing);
            if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
                if (m.text != null && !m.text.isEmpty()) m.text = m.text.substring(0, m.text.length() - 1);
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_ESCAPE) {
                editing = -1; HillsHud.config.save(); return true;
            }
            return true;
        }
        // Escape closes the screen only when neither mode is active.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { this.method_25419(); return true; }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Closing saves once more, which also keeps typed text, and opens HillsMenuScreen rather than
     * leaving the menus.
     */
    @Override public void method_25419() { HillsHud.config.save(); if (this.field_22787 != null) this.field_22787.method_1507(new HillsMenuScreen()); }
    @Override public boolean method_25421() { return false; }
}
