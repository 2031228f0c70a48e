/*
 * Shows the lines from the chat HUD's message list in a centred panel, filters them by a
 * case-insensitive substring and by an on/off switch for lines without a matched sender, and
 * copies a clicked line's plain text to the clipboard. method_25426 sizes the panel and fills
 * `all` from the HUD accessor. refilter rebuilds `results` from `all` whenever the query or the
 * switch changes, and it also recomputes maxScroll. Drawing and click hit-testing both walk
 * `results` from listTop - scroll in ROW_H steps, so they only agree while they share that
 * geometry. Typing, clipboard paste and backspace edit `query`, and each one that changes it
 * resets scroll to the top.
 */
package gg.ralveto.hud;

import gg.ralveto.hud.mixin.ChatHudAccessor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_303;
import net.minecraft.class_332;
import net.minecraft.class_338;
import net.minecraft.class_437;
import net.minecraft.class_640;
import org.lwjgl.glfw.GLFW;

/**
 * A searchable viewer over the current chat history. Click a result to copy
 * the full message.
 */
public class HillsChatSearchScreen extends class_437 {

    /** doesn't pause the game, so chat keeps running while it's open */
    @Override
    public boolean method_25421() {
        return false;
    }

    /** A chat line plus the tab-list entry of its sender, for the heads. */
    private static final class Msg {
        final class_2561 text;  // colour-preserving, drawn as-is
        final String plain;     // searched and copied
        /** null when no sender could be matched (system lines). */
        final class_640 sender;
        Msg(class_2561 t, String p, class_640 s) {
            text = t; plain = p; sender = s;
        }
    }

    /**
     * `all` holds every loaded line in HUD order. `results` is the filtered subset that drawing
     * and clicks both index, and refilter replaces it rather than editing it.
     */
    private List<Msg> all = new ArrayList<>();
    private List<Msg> results = new ArrayList<>();

    private String query = "";
    /**
     * scroll is a pixel offset into the list, kept within 0..maxScroll by refilter and the wheel
     * handler.
     */
    private int scroll = 0, maxScroll = 0;
    /**
     * These are set only in method_25426: the panel rectangle and the list's vertical band.
     */
    private int px, py, pw, ph, listTop, listBottom;
    /**
     * Each array is {x, y, width, height}, the form the in helper tests against.
     */
    private int[] searchBox, closeBtn, sysBtn;
    private boolean showSystem = true;

    public HillsChatSearchScreen() { super(class_2561.method_43470("Chat Search")); }

    @Override
    protected void method_25426() {
        // The width is the window width minus 40, held between 380 and 580. A 1000-wide window
        // gives 580 with px 210, while a 400-wide window still gets 380 and px 10.
        pw = Math.max(380, Math.min(this.field_22789 - 40, 580));
        ph = Math.max(280, Math.min(this.field_22790 - 40, 440));
        px = (this.field_22789 - pw) / 2;
        py = (this.field_22790 - ph) / 2;
        closeBtn = new int[]{px + pw - 38, py + 12, 26, 26};
        // toggles lines that have no matched sender (server output and the like)
        sysBtn = new int[]{closeBtn[0] - 8 - 92, py + 14, 92, 22};
        searchBox = new int[]{px + 16, py + 60, pw - 32, 26};
        // The list band starts below the search box (py+60, 26 tall) and leaves 30 px at the
        // bottom for the hint line.
        listTop = py + 98;
        listBottom = py + ph - 30;
        // loadMessages must run before refilter, because refilter reads only `all`. Both run on
        // every layout pass, so the list is reread from the HUD each time.
        loadMessages();
        refilter();
    }

    private void loadMessages() {
        // A fresh list means a reload never duplicates lines. If reading the HUD throws, the lines
        // gathered so far are kept, and that can be none.
        all = new ArrayList<>();
        try {
            class_338 hud = field_22787.field_1705.method_1743();
            for (class_303 line : ((ChatHudAccessor) hud).hills$getMessages()) {
                class_2561 content = line.comp_893();
                // Null or blank lines are dropped, so they are never matched, counted or copied.
                if (content == null) continue;
                String p = content.getString();
                if (p == null || p.isEmpty()) continue;
                // match the line against the tab list to find who sent it
                class_640 sender = null;
                // A failure here only loses the head. The line is still added with a null sender,
                // and refilter then treats it as a system line.
                try { sender = HillsChatHeads.match(content.method_30937()); }
                catch (Throwable ignored) {}
                all.add(new Msg(content, p, sender));
            }
        } catch (Throwable ignored) {}
    }

    private void refilter() {
        results = new ArrayList<>();
        // Both the query and each line are lowercased. An empty query keeps every line that passes
        // the system switch.
        String q = query.toLowerCase();
        for (Msg m : all) {
            // lines without a matched sender count as system lines
            if (!showSystem && m.sender == null) continue;
            if (!q.isEmpty() && !m.plain.toLowerCase().contains(q)) continue;
            results.add(m);
        }
        // maxScroll is how far the total row height exceeds the band. With ph 440 the band is 312
        // px, so 30 results (540 px) give 228 and 10 results (180 px) give 0.
        int content = results.size() * ROW_H;
        maxScroll = Math.max(0, content - (listBottom - listTop));
        // This clamp stops a shorter result list from leaving the view scrolled past its end.
        scroll = Math.min(scroll, maxScroll);
    }

    @Override public void method_25420(class_332 context, int mx, int my, float delta) {}
    private float scrollAnim;
    private static final int ROW_H = 18;
    private String copied = null;
    private long copiedAt = 0;

    private long lastNano = 0;
    private float dt = 0;
    /**
     * dt is the seconds since the previous frame, capped at 0.05 so that a stall doesn't make
     * animations jump. The first frame gets 0.
     */
    private void stepAnim() {
        long n = System.nanoTime();
        if (lastNano == 0) lastNano = n;
        dt = Math.min(0.05F, (n - lastNano) / 1_000_000_000f);
        lastNano = n;
    }
    /**
     * This is frame-rate independent easing toward 1 or 0. At 60 fps dt is about 0.0167, so f = 1
     * - e^-0.25 ≈ 0.22 of the remaining distance per frame.
     */
    private float ease(float cur, boolean on) {
        float f = 1f - (float) Math.exp(-ANIM_SPEED * dt);
        return cur + ((on ? 1f : 0f) - cur) * f;
    }

    private static final float ANIM_SPEED = 15f;
    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        stepAnim();
        HillsMenuScreen.backdrop(ctx, this.field_22789, this.field_22790);
        HillsMenuScreen.shadow(ctx, px, py, pw, ph);
        HillsMenuScreen.drawPanel(ctx, px, py, pw, ph);

        int ac = HillsMenuScreen.accentColor();
        ctx.method_25294(px + 16, py + 2, px + pw - 16, py + 4, ac);
        HillsMenuScreen.iconTile(ctx, px + 16, py + 14, 30, ac, HillsMenuScreen.mulc(ac, 0.7f), "chat");
        ctx.method_51439(field_22793, HillsMenuScreen.font("CHAT SEARCH"), px + 54, py + 17, HillsUI.TEXT, false);
        ctx.method_51439(field_22793, HillsMenuScreen.font(results.size() + " / " + all.size() + " messages"),
            px + 54, py + 30, HillsUI.TEXT_SUB, false);
        ctx.method_25294(px + 14, py + 52, px + pw - 14, py + 53, HillsUI.BORDER);
        // system lines toggle
        boolean syh = in(sysBtn, mx, my);
        HillsMenuScreen.sliceFill(ctx, sysBtn[0], sysBtn[1], sysBtn[2], sysBtn[3], showSystem, syh);
        ctx.method_27534(field_22793, HillsMenuScreen.font(showSystem ? "SYSTEM: ON" : "SYSTEM: OFF"),
            sysBtn[0] + sysBtn[2] / 2, sysBtn[1] + (sysBtn[3] - 8) / 2 - 1,
            showSystem ? 0xFFFFFFFF : HillsUI.TEXT_SUB);
        // [X] close button (tex icon)
        boolean chx = in(closeBtn, mx, my);
        HillsMenuScreen.sliceFill(ctx, closeBtn[0], closeBtn[1], closeBtn[2], closeBtn[3], false, chx);
        HillsMenuScreen.tex(ctx, HillsMenuScreen.X_ICON,
            closeBtn[0] + (closeBtn[2] - 16) / 2, closeBtn[1] + (closeBtn[3] - 15) / 2, 16, 15, 12, 11);

        boolean sh = in(searchBox, mx, my);
        HillsMenuScreen.sliceFill(ctx, searchBox[0], searchBox[1], searchBox[2], searchBox[3], false, sh);
        HillsMenuScreen.rborder(ctx, searchBox[0], searchBox[1], searchBox[2], searchBox[3], ac);
        // magnifying glass (tex icon)
        HillsMenuScreen.tex(ctx, HillsMenuScreen.SEARCH_ICON,
            searchBox[0] + 10, searchBox[1] + (searchBox[3] - 12) / 2 - 1, 14, 12, 14, 12);
        boolean empty = query.isEmpty();
        ctx.method_51439(field_22793,
            HillsMenuScreen.font(empty ? "Type or paste to search..." : query + "_"),
            searchBox[0] + 30, searchBox[1] + (searchBox[3] - 8) / 2 - 1,
            empty ? HillsUI.TEXT_SUB : HillsUI.TEXT, false);

        // result list
        ctx.method_44379(px + 1, listTop, px + pw - 13, listBottom);
        // head and text sit past the accent bar and the hover wash
        final int headX = px + 20, textX = px + 32;
        // right edge of the content area, the highlight is cut there
        final int maxRight = px + pw - 16;
        // The same walk from listTop - scroll is repeated in method_25402, so the row height and
        // start point must stay identical in both.
        int y = listTop - scroll;
        for (Msg m : results) {
            // Only rows overlapping the band are drawn, but y advances for every row so that later
            // positions stay right.
            if (y + ROW_H >= listTop && y <= listBottom) {
                // Hover also requires the pointer to be inside the band, so a row half-hidden at
                // an edge can't light up from outside it.
                boolean hov = mx >= px + 14 && mx <= px + pw - 14 && my >= y && my <= y + ROW_H - 2
                    && my >= listTop && my <= listBottom;
                if (hov) {
                    HillsMenuScreen.rrect(ctx, px + 14, y, pw - 28, ROW_H - 2, HillsUI.CARD_HOVER, 0xFF0C0D0F);
                    ctx.method_25294(px + 14, y + 2, px + 16, y + ROW_H - 4, ac);
                }
                if (m.sender != null) {
                    try {
                        HillsChatHeads.drawHead(ctx, m.sender, headX, y + 4);
                    } catch (Throwable ignored) {}
                }
                // highlight the first match, measured on the plain text
                if (!empty) {
                    // The match is found in m.plain itself, so its offset cuts m.plain even where a
                    // lowercased letter is longer than the original.
                    int idx = -1;
                    // This case-insensitive scan on the original string stops at the first hit.
                    // For example, query "ab" in "xAbc" gives idx 1, so the box starts after the
                    // width of "x" and spans the width of "Ab".
                    for (int i = 0; idx < 0 && i + query.length() <= m.plain.length(); i++)
                        if (m.plain.regionMatches(true, i, query, 0, query.length())) idx = i;
                    if (idx >= 0) {
                        int pre = field_22793.method_1727(m.plain.substring(0, idx));
                        int mw = field_22793.method_1727(m.plain.substring(idx, idx + query.length()));
                        // The box uses the accent's RGB at alpha 0x55, and its right edge is cut
                        // at maxRight.
                        ctx.method_25294(textX + pre, y + 2, Math.min(maxRight, textX + pre + mw), y + ROW_H - 4,
                                0x55000000 | (ac & 0xFFFFFF));
                    }
                }
                ctx.method_51439(field_22793, m.text, textX, y + 4, HillsUI.TEXT, false);
            }
            y += ROW_H;
        }
        ctx.method_44380();

        // The empty-state text distinguishes having no history at all from a query that matched
        // nothing.
        if (results.isEmpty()) {
            ctx.method_27534(field_22793,
                HillsMenuScreen.font(all.isEmpty() ? "No chat history yet" : "No matches"),
                px + pw / 2, listTop + 20, HillsUI.TEXT_SUB);
        }

        if (maxScroll > 0) {
            int trackH = listBottom - listTop;
            // Thumb height scales with the visible share and never drops below 20. A band of 312
            // with maxScroll 228 gives 312*312/540 = 180, and at scroll 114 barY is listTop +
            // 132*114/228 = listTop + 66.
            int barH = Math.max(20, trackH * trackH / (trackH + maxScroll));
            int barY = listTop + (trackH - barH) * scroll / Math.max(1, maxScroll);
            int trackX = px + pw - 6;
            ctx.method_25294(trackX, listTop, trackX + 4, listBottom, 0x18000000);
            // scrollbar thumb brightens on hover
            boolean scHov = mx >= trackX - 1 && mx <= trackX + 5 && my >= listTop && my <= listBottom;
            scrollAnim = ease(scrollAnim, scHov);
            HillsMenuScreen.rrect(ctx, trackX, barY, 4, barH,
                HillsMenuScreen.lerpColor(HillsMenuScreen.mulc(ac, 0.7f), ac, scrollAnim),
                HillsMenuScreen.mulc(ac, 0.5f));
        }

        // The copied note replaces the hint line for 1500 ms after a row is copied.
        boolean toast = copied != null && System.currentTimeMillis() - copiedAt < 1500;
        ctx.method_51439(field_22793,
            HillsMenuScreen.font(toast ? "Copied!"
                : "Click to copy   ·   Ctrl+V paste   ·   Esc close"),
            px + 16, py + ph - 18, toast ? HillsUI.GOLD : HillsUI.TEXT_SUB, false);

        super.method_25394(ctx, mx, my, delta);
    }

    /**
     * Both bounds are inclusive, so a 26-wide rect is hit across 27 pixel columns.
     */
    private boolean in(int[] r, double mx, double my) {
        return mx >= r[0] && mx <= r[0] + r[2] && my >= r[1] && my <= r[1] + r[3];
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mx = click.comp_4798(), my = click.comp_4799();
        // The close and system buttons are tested before the list, so they take priority over any
        // row.
        if (in(closeBtn, mx, my)) { method_25419(); return true; }
        if (in(sysBtn, mx, my)) {
            showSystem = !showSystem;
            scroll = 0;
            refilter();
            return true;
        }
        // This uses the same row walk as drawing, and the pointer must be inside the band. Each
        // hit area is ROW_H - 2 tall, which leaves a 2 px gap between rows that copies nothing.
        if (my >= listTop && my <= listBottom) {
            int y = listTop - scroll;
            for (Msg m : results) {
                if (my >= y && my <= y + ROW_H - 2 && mx >= px + 14 && mx <= px + pw - 14) {
                    field_22787.field_1774.method_1455(m.plain);
                    copied = m.plain; copiedAt = System.currentTimeMillis();
                    return true;
                }
                y += ROW_H;
            }
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25401(double mx, double my, double h, double v) {
        if (maxScroll > 0 && my >= listTop && my <= listBottom) {
            // Each unit of v moves 24 px, and a positive v scrolls toward the top. When maxScroll
            // is 0 the event goes to super.
            scroll = Math.max(0, Math.min(maxScroll, scroll - (int) (v * 24)));
            return true;
        }
        return super.method_25401(mx, my, h, v);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        // printable characters go into the query
        char chr = (char) input.comp_4793();
        // Characters below 32 are left to super. Every other character is appended, resets scroll
        // and triggers a refilter.
        if (chr >= 32) {
            query = query + chr;
            scroll = 0;
            refilter();
            return true;
        }
        return super.method_25400(input);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        int keyCode = input.comp_4795();
        // paste shortcut appends the clipboard to the query
        if (input.method_74243()) {
            try {
                String clip = field_22787.field_1774.method_1460();
                if (clip != null && !clip.isEmpty()) {
                    // Line breaks become spaces so the query stays on one line. The shortcut is
                    // consumed even when the clipboard is empty or reading it throws.
                    query += clip.replaceAll("[\\r\\n]", " ");
                    scroll = 0;
                    refilter();
                }
            } catch (Throwable ignored) {}
            return true;
        }
        // copy shortcut puts the query on the clipboard
        if (input.method_74242()) {
            try { field_22787.field_1774.method_1455(query); } catch (Throwable ignored) {}
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            // Backspace is consumed even on an empty query. In that case scroll and results are
            // left unchanged.
            if (!query.isEmpty()) { query = query.substring(0, query.length() - 1); scroll = 0; refilter(); }
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { method_25419(); return true; }
        return super.method_25404(input);
    }
}
