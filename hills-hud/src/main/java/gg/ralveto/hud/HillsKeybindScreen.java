/*
 * Shows the hotkey macros held in HillsHud.config.macros as a scrollable list where each row has a
 * key box, a message field and a delete button. method_25426 computes the panel and button
 * rectangles once; method_25394 draws from them and method_25402 hit-tests against them.
 * method_25402 rebuilds each row's geometry with the same numbers drawRow uses. The listening and
 * editing indices pick which row takes keyboard input, and every click handler that sets one
 * clears the other. A key binding is saved as soon as it is pressed, while typed text is saved on
 * Enter, Escape or close.
 */
package gg.ralveto.hud;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

public class HillsKeybindScreen extends class_437 {
    /**
     * Panel rectangle, sized and centred by method_25426; every other position on the screen is
     * derived from it.
     */
    private int px, py, pw, ph;
    private int listTop, listBottom;
    /**
     * Each array is {x, y, width, height}, the layout that hit reads.
     */
    private int[] closeBtn, enableSwitch, addBtn;
    /**
     * scroll is the list's pixel offset and recompute keeps it between 0 and maxScroll.
     */
    private int scroll = 0, maxScroll = 0;
    /**
     * Both indices point into list() and use -1 for "none"; deleting a row clears both because the
     * indices after it shift down.
     */
    private int listening = -1; // row waiting for a key
    private int editing = -1;   // row whose message is being typed

    /**
     * Row i starts at listTop - scroll + i * (ROW + GAP), both when drawing and when hit-testing
     * clicks.
     */
    private static final int ROW = 24, GAP = 4;

    /**
     * Zero means no frame has been timed yet, so the first frame gets a dt of 0.
     */
    private long lastNano = 0;
    private float dt = 0f;
    private float addAnim, closeAnim, scrollAnim;
    /**
     * Keyed by the macro object rather than its index, so a row's hover fade stays with its macro
     * after rows above it are deleted.
     */
    private final Map<HillsConfig.Macro, Float> rowAnim = new HashMap<>();

    public HillsKeybindScreen() { super(class_2561.method_43470("Hotkeys")); }

    /**
     * Returns the config's own list, so adds, removes and edits change the config directly.
     */
    private List<HillsConfig.Macro> list() { return HillsHud.config.macros; }

    @Override protected void method_25426() {
        // Width is the screen width minus 40, clamped to 420..620: a 1000 px screen gives 620, and
        // a 400 px screen gives 420 even though that overflows the screen.
        pw = Math.max(420, Math.min(this.field_22789 - 40, 620));
        ph = Math.max(300, Math.min(this.field_22790 - 40, 440));
        px = (this.field_22789 - pw) / 2;
        py = (this.field_22790 - ph) / 2;
        closeBtn = new int[]{px + pw - 38, py + 12, 26, 26};
        enableSwitch = new int[]{px + pw - 60, py + 48, 38, 18};
        listTop = py + 82;
        listBottom = py + ph - 44;
        addBtn = new int[]{px + 16, py + ph - 34, 140, 22};
        // Needed so maxScroll matches the new list height after a resize.
        recompute();
    }

    private void recompute() {
        // Example: with ph 440 the visible list is 440 - 44 - 82 = 314 px; 15 macros need 420 px,
        // so maxScroll is 106, and 10 macros (280 px) give 0.
        int total = list().size() * (ROW + GAP);
        maxScroll = Math.max(0, total - (listBottom - listTop));
        // Pulls scroll back into range when the list shrinks after a delete.
        scroll = Math.min(scroll, maxScroll);
    }

    private static String keyName(int code) {
        // A code of 0 or below shows as unbound, and any failure while looking up the key's name
        // shows "?".
        if (code <= 0) return "Bind";
        try { return class_3675.class_307.field_1668.method_1447(code).method_27445().getString(); }
        catch (Throwable t) { return "?"; }
    }

    @Override public void method_25394(class_332 g, int mx, int my, float delta) {
        long now = System.nanoTime();
        if (lastNano == 0) lastNano = now;
        // dt is capped at 0.05 s so that a stalled frame cannot jump the eased animations to the
        // end in one step.
        dt = Math.min(0.05f, (now - lastNano) / 1e9f);
        lastNano = now;

        HillsMenuScreen.backdrop(g, this.field_22789, this.field_22790);
        HillsMenuScreen.shadow(g, px, py, pw, ph);
        HillsMenuScreen.drawPanel(g, px, py, pw, ph);
        int ac = HillsMenuScreen.accentColor();
        g.method_25294(px + 16, py + 2, px + pw - 16, py + 4, ac);

        g.method_51439(this.field_22793, HillsMenuScreen.font("HOTKEYS"), px + 16, py + 16, HillsUI.TEXT, false);
        g.method_51439(this.field_22793, HillsMenuScreen.font("bind a key to a message or /command"), px + 16, py + 30, HillsUI.TEXT_SUB, false);

        String ke = "Enabled";
        g.method_51439(this.field_22793, class_2561.method_43470(ke), enableSwitch[0] - 6 - this.field_22793.method_1727(ke), py + 52, HillsUI.TEXT, false);
        HillsMenuScreen.switchUI(g, enableSwitch[0], enableSwitch[1], enableSwitch[2], enableSwitch[3], HillsHud.config.keybinds);

        boolean chx = hit(closeBtn, mx, my);
        closeAnim = ease(closeAnim, chx);
        HillsMenuScreen.sliceFill(g, closeBtn[0], closeBtn[1], closeBtn[2], closeBtn[3], false, false);
        // Hover tint keeps the accent RGB and uses closeAnim * 34 as alpha, so at full hover the
        // alpha byte is 34.
        if (closeAnim > 0.01f) g.method_25294(closeBtn[0] + 2, closeBtn[1] + 2, closeBtn[0] + closeBtn[2] - 2, closeBtn[1] + closeBtn[3] - 2,
                ((int) (closeAnim * 34) << 24) | (ac & 0x00FFFFFF));
        HillsMenuScreen.tex(g, HillsMenuScreen.X_ICON, closeBtn[0] + (closeBtn[2] - 16) / 2, closeBtn[1] + (closeBtn[3] - 15) / 2, 16, 15, 12, 11);

        // macro list
        g.method_44379(px + 1, listTop, px + pw - 1, listBottom);
        int rx = px + 14, rw = pw - 28;
        int y = listTop - scroll;
        List<HillsConfig.Macro> ms = list();
        for (int i = 0; i < ms.size(); i++) {
            // Only rows that overlap the list area are drawn, but y still advances for every row
            // so later rows land in the right place.
            if (y + ROW >= listTop && y <= listBottom) drawRow(g, ms.get(i), i, rx, y, rw, mx, my, ac);
            y += ROW + GAP;
        }
        g.method_44380();

        if (ms.isEmpty()) g.method_27534(this.field_22793, HillsMenuScreen.font("No hotkeys yet, click \"Add Hotkey\""), px + pw / 2, listTop + 16, HillsUI.TEXT_SUB);

        if (maxScroll > 0) {
            // Thumb size is proportional to the share of the list that is visible, with a minimum
            // of 20: track 314 and maxScroll 106 give 314*314/420 = 234 px.
            int trackH = listBottom - listTop, barH = Math.max(20, trackH * trackH / (trackH + maxScroll));
            // With that thumb, scroll 53 puts it at listTop + 80*53/106 = listTop + 40.
            int barY = listTop + (trackH - barH) * scroll / Math.max(1, maxScroll), trackX = px + pw - 6;
            g.method_25294(trackX, listTop, trackX + 4, listBottom, 0x18000000);
            boolean scHov = mx >= trackX - 1 && mx <= trackX + 5 && my >= listTop && my <= listBottom;
            scrollAnim = ease(scrollAnim, scHov);
            HillsMenuScreen.rrect(g, trackX, barY, 4, barH, HillsMenuScreen.lerpColor(HillsMenuScreen.mulc(ac, 0.7f), ac, scrollAnim), HillsMenuScreen.mulc(ac, 0.5f));
        }

        boolean ah = hit(addBtn, mx, my);
        addAnim = ease(addAnim, ah);
        HillsMenuScreen.sliceFill(g, addBtn[0], addBtn[1], addBtn[2], addBtn[3], true, ah);
        if (addAnim > 0.01f) {
            // The highlight line is inset by a cap that scales with the button height; a height of
            // 22 gives round(5.5) = 6.
            int cap = Math.max(2, Math.round(5f * addBtn[3] / 20f));
            g.method_25294(addBtn[0] + cap, addBtn[1] + 1, addBtn[0] + addBtn[2] - cap, addBtn[1] + 2, ((int) (addAnim * 64) << 24) | 0x00FFFFFF);
        }
        g.method_27534(this.field_22793, HillsMenuScreen.font("+ ADD HOTKEY"), addBtn[0] + addBtn[2] / 2, addBtn[1] + (addBtn[3] - 8) / 2, 0xFFFFFFFF);

        String esc = "Esc to close";
        g.method_51439(this.field_22793, class_2561.method_43470(esc), px + pw - 16 - this.field_22793.method_1727(esc), py + ph - 28, HillsUI.TEXT_SUB, false);
        super.method_25394(g, mx, my, delta);
    }

    private void drawRow(class_332 g, HillsConfig.Macro m, int i, int rx, int y, int rw, int mx, int my, int ac) {
        // Hover also needs the pointer inside the list area, so the clipped-off part of a row does
        // not light up.
        boolean hov = mx >= rx && mx <= rx + rw && my >= y && my <= y + ROW && my >= listTop && my <= listBottom;
        float a = ease(rowAnim.getOrDefault(m, 0f), hov);
        rowAnim.put(m, a);
        HillsMenuScreen.drawCard(g, rx, y, rw, ROW, false);
        HillsMenuScreen.cardHover(g, rx, y, rw, ROW, a, ac);

        // key box
        int kbx = rx + 6, kbw = 78, kby = y + 4, kbh = 16;
        boolean lis = listening == i;
        HillsMenuScreen.rrect(g, kbx, kby, kbw, kbh, lis ? HillsMenuScreen.mulc(ac, 0.5f) : 0xFF0C0D0F, 0xFF0C0D0F);
        HillsMenuScreen.rborder(g, kbx, kby, kbw, kbh, lis ? ac : HillsUI.BORDER);
        g.method_27534(this.field_22793, class_2561.method_43470(lis ? "> press <" : keyName(m.key)), kbx + kbw / 2, kby + (kbh - 8) / 2, 0xFFFFFFFF);

        // delete button
        int dbw = 18, dbx = rx + rw - 6 - dbw, dby = y + 4, dbh = 16;
        boolean dh = mx >= dbx && mx <= dbx + dbw && my >= dby && my <= dby + dbh;
        HillsMenuScreen.rrect(g, dbx, dby, dbw, dbh, dh ? 0xFFE0452A : 0xFF0C0D0F, 0xFF0C0D0F);
        HillsMenuScreen.rborder(g, dbx, dby, dbw, dbh, dh ? 0xFFFF6A4A : HillsUI.BORDER);
        g.method_27534(this.field_22793, class_2561.method_43470("X"), dbx + dbw / 2, dby + (dbh - 8) / 2, HillsUI.TEXT);

        // message field
        int tfx = kbx + kbw + 8, tfw = dbx - 8 - tfx;
        boolean edit = editing == i;
        HillsMenuScreen.rborder(g, tfx, y + 4, tfw, 16, edit ? ac : HillsUI.BORDER);
        // Empty text shows a placeholder unless the row is being edited, and the trailing "_"
        // marks the typing position.
        String shown = (m.text == null || m.text.isEmpty()) ? (edit ? "_" : "click to type a message / command") : (m.text + (edit ? "_" : ""));
        int col = (m.text == null || m.text.isEmpty()) && !edit ? HillsUI.TEXT_SUB : HillsUI.TEXT;
        g.method_51439(this.field_22793, class_2561.method_43470(trim(shown, tfw - 10)), tfx + 6, y + 8, col, false);
    }

    private String trim(String s, int maxW) {
        while (s.length() > 1 && this.field_22793.method_1727(s) > maxW) s = s.substring(1);
        return s;
    }

    /**
     * Edges are inclusive, so a point exactly on the right or bottom border counts as a hit.
     */
    private boolean hit(int[] r, double mx, double my) { return mx >= r[0] && mx <= r[0] + r[2] && my >= r[1] && my <= r[1] + r[3]; }

    @Override public boolean method_25402(class_11909 click, boolean doubled) {
        double mx = click.comp_4798(), my = click.comp_4799();
        // The close, switch and add controls are tested before the list, so they take the click
        // wherever they overlap.
        if (hit(closeBtn, mx, my)) { method_25419(); return true; }
        if (hit(enableSwitch, mx, my)) { HillsHud.config.keybinds = !HillsHud.config.keybinds; HillsHud.config.save(); return true; }
        // A new macro is saved at once, the list scrolls to the bottom and the new row opens for
        // typing.
        if (hit(addBtn, mx, my)) { list().add(new HillsConfig.Macro()); HillsHud.config.save(); recompute(); scroll = maxScroll; editing = list().size() - 1; listening = -1; return true; }

        if (my >= listTop && my <= listBottom) {
            int rx = px + 14, rw = pw - 28;
            // Mirrors the draw loop and drawRow's constants; if either one changes, this must
            // change too or clicks will land on the wrong control.
            int y = listTop - scroll;
            for (int i = 0; i < list().size(); i++) {
                if (my >= y && my <= y + ROW) {
                    int kbx = rx + 6, kbw = 78;
                    int dbw = 18, dbx = rx + rw - 6 - dbw;
                    if (mx >= kbx && mx <= kbx + kbw) { listening = i; editing = -1; return true; }
                    if (mx >= dbx && mx <= dbx + dbw) { list().remove(i); HillsHud.config.save(); listening = -1; editing = -1; recompute(); return true; }
                    int tfx = kbx + kbw + 8;
                    if (mx >= tfx && mx <= dbx - 8) { editing = i; listening = -1; return true; }
                    // Clicks elsewhere on a row are consumed without changing any mode, while
                    // clicks in the gap between rows fall through below.
                    return true;
                }
                y += ROW + GAP;
            }
        }
        // A click outside every control ends both modes without saving.
        editing = -1; listening = -1;
        return super.method_25402(click, doubled);
    }

    @Override public boolean method_25401(double mx, double my, double horizontal, double vertical) {
        // Each wheel step moves 20 px, and a positive vertical value scrolls toward the top.
        if (maxScroll > 0 && my >= listTop && my <= listBottom) { scroll = Math.max(0, Math.min(maxScroll, scroll - (int) (vertical * 20))); return true; }
        return super.method_25401(mx, my, horizontal, vertical);
    }

    @Override public boolean method_25400(class_11905 input) {
        // Range check guards against an editing index left over from a list that has since shrunk.
        if (editing >= 0 && editing < list().size()) {
            char chr = (char) input.comp_4793();
            // Codes below 32 are ignored. Typed text is saved only on Enter or Escape in method_25404,
            // or when the screen closes.
            if (chr >= 32) { HillsConfig.Macro m = list().get(editing); m.text = (m.text == null ? "" : m.text) + chr; return true; }
        }
        return super.method_25400(input);
    }

    @Override public boolean method_25404(class_11908 input) {
        int code = input.comp_4795();
        // Listening is checked before editing, so a pending key capture takes the key first.
        if (listening >= 0 && listening < list().size()) {
            // Escape only cancels listening and leaves the old key; any other code, including
            // ones keyName cannot name, becomes the binding.
            if (code != GLFW.GLFW_KEY_ESCAPE) { list().get(listening).key = code; HillsHud.config.save(); }
            listening = -1;
            return true;
        }
        if (editing >= 0 && editing < list().size()) {
            HillsConfig.Macro m = list().get(editing);
            // Backspace removes the last character; on empty or null text it does nothing.
            if (code == GLFW.GLFW_KEY_BACKSPACE) { if (m.text != null && !m.text.isEmpty()) m.text = m.text.substring(0, m.text.length() - 1); return true; }
            if (code == GLFW.GLFW_KEY_ENTER || code == GLFW.GLFW_KEY_ESCAPE) { editing = -1; HillsHud.config.save(); return true; }
            // All other keys are consumed while editing, so the first Escape ends editing and a
            // second one closes the screen.
            return true;
        }
        // Escape closes the screen only when no row is listening or editing.
        if (code == GLFW.GLFW_KEY_ESCAPE) { method_25419(); return true; }
        return super.method_25404(input);
    }

    /**
     * Exponential approach with a rate of 15 per second: at dt 1/60 each frame covers about 22% of
     * the remaining distance, reaching roughly 95% within 0.2 s.
     */
    private float ease(float cur, boolean on) { float a = 1f - (float) Math.exp(-15f * dt); return cur + ((on ? 1f : 0f) - cur) * a; }

    /**
     * Saves the config, then switches to a new HillsMenuScreen if field_22787 is set; both the
     * close button and Escape go through this method.
     */
    @Override public void method_25419() { HillsHud.config.save(); if (this.field_22787 != null) this.field_22787.method_1507(new HillsMenuScreen()); }
    @Override public boolean method_25421() { return false; }
    /**
     * The body is empty; the backdrop is drawn by HillsMenuScreen.backdrop at the start of
     * method_25394.
     */
    @Override public void method_25420(class_332 g, int mx, int my, float delta) {}
}
