/*
 * Shows a centered panel that lists entries loaded from class_641, filtered by a typed query and
 * scrolled with the mouse wheel. method_25426 lays out the panel and its hit boxes from the screen
 * size, loads the entries, starts one class_644 pinging each of them, then builds the filtered
 * results; Refresh reruns those three steps. Every tick and every frame polls the pinger, and
 * rendering reads each entry's status and ping fields, easing hover highlights with the frame time
 * from stepAnim. Clicking a row cancels the pings and passes that entry to join, and closing or
 * removing the screen also cancels them.
 */
package gg.ralveto.hud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_12239;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_412;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_500;
import net.minecraft.class_639;
import net.minecraft.class_641;
import net.minecraft.class_642;
import net.minecraft.class_644;
import org.lwjgl.glfw.GLFW;

public class HillsServerBrowserScreen extends class_437 {

    /**
     * Screen handed to method_1507 on close; with the no-argument constructor it is null, and
     * method_1507 then receives null.
     */
    private final class_437 parent;
    private String query = "";
    /**
     * Pixel offset of the list, kept between 0 and maxScroll, which refilter recomputes whenever
     * results changes.
     */
    private int scroll = 0, maxScroll = 0;

    private int px, py, pw, ph;
    private int listTop, listBottom;
    /**
     * Each box is {x, y, width, height}, read by inside() and the draw code; they stay null until
     * method_25426 runs.
     */
    private int[] searchBox, closeBtn, refreshBtn;

    /**
     * all holds every loaded entry, and results holds the entries that match query, in the same
     * order; row drawing and click hit-testing both walk results.
     */
    private final List<class_642> all = new ArrayList<>();
    private final List<class_642> results = new ArrayList<>();
    private class_644 pinger;

    /**
     * Set by renderRow during the row pass and cleared at the start of each frame, so the tooltip
     * drawn after the list only reflects the current frame.
     */
    private class_642 hovered = null;
    private int hoverMx = 0, hoverMy = 0;

    /**
     * Row pitch in pixels; highlights and hit tests use ROW_H - 2, which leaves a 2 pixel gap
     * between rows.
     */
    private static final int ROW_H = 34;

    /**
     * Zero means no frame has been timed yet; dt is the capped frame time in seconds that ease
     * uses.
     */
    private long lastNano = 0;
    private float dt = 0;

    private float closeAnim, refreshAnim, scrollAnim;
    private final Map<class_642, Float> rowAnim = new HashMap<>();

    public HillsServerBrowserScreen(class_437 parent) {
        super(class_2561.method_43470("Server Browser"));
        this.parent = parent;
    }

    public HillsServerBrowserScreen() {
        this(null);
    }

    @Override
    protected void method_25426() {
        // Each side is 40 pixels smaller than the screen, clamped to 420..620 wide and 280..460
        // tall; a width of 1000 gives 620, and a width of 500 gives 460.
        pw = Math.max(420, Math.min(field_22789 - 40, 620));
        ph = Math.max(280, Math.min(field_22790 - 40, 460));
        px = (field_22789 - pw) / 2;
        py = (field_22790 - ph) / 2;

        // With pw = 620 the search box spans x+16..436, Refresh spans x+452..532 and the close box
        // spans x+582..608, so the three never overlap.
        searchBox = new int[]{px + 16,          py + 50, pw - 200, 24};
        refreshBtn = new int[]{px + pw - 168,   py + 50,  80, 24};
        closeBtn   = new int[]{px + pw - 38,    py + 12,  26, 26};

        // The bottom 26 pixels below listBottom hold the hint line drawn at py + ph - 18.
        listTop    = py + 86;
        listBottom = py + ph - 26;

        // Order matters: pings need all to be filled, and refilter needs listTop and listBottom
        // already set to compute maxScroll.
        loadServers();
        startPings();
        refilter();
    }

    private void loadServers() {
        all.clear();
        try {
            // A Throwable at any step is swallowed, leaving all with whatever entries were added
            // before the failure.
            class_641 list = new class_641(field_22787);
            list.method_2981();
            for (int i = 0; i < list.method_2984(); i++) all.add(list.method_2982(i));
        } catch (Throwable ignored) {}
    }

    private void startPings() {
        // Cancelling first means a refresh does not leave the previous class_644 running without a
        // reference.
        cancelPings();
        pinger = new class_644();
        for (class_642 info : all) {
            try {
                // Each entry is set to field_47881 before its request, which renders as "..." with
                // grey bars; if method_3003 throws, the entry becomes field_47882 and shows
                // "Offline" with red bars.
                info.method_55824(class_642.class_9083.field_47881);
                pinger.method_3003(info, () -> {}, () -> {}, class_12239.method_75867(false));
            } catch (Throwable e) {
                info.method_55824(class_642.class_9083.field_47882);
            }
        }
    }

    /**
     * After the first call pinger is null, so later calls do nothing, and tick and render stop
     * polling.
     */
    private void cancelPings() {
        if (pinger != null) {
            try { pinger.method_3004(); } catch (Throwable ignored) {}
            pinger = null;
        }
    }

    private void refilter() {
        results.clear();
        // Case-insensitive substring match on field_3752 or field_3761; an empty query keeps every
        // entry.
        String q = query.toLowerCase();
        for (class_642 s : all) {
            if (q.isEmpty()
                    || s.field_3752.toLowerCase().contains(q)
                    || s.field_3761.toLowerCase().contains(q))
                results.add(s);
        }
        // For example, 12 results take 408 pixels and a 348 pixel list gives maxScroll 60; scroll
        // is then clamped so a shorter result list never leaves the view past its end.
        int total = results.size() * ROW_H;
        maxScroll = Math.max(0, total - (listBottom - listTop));
        scroll = Math.min(scroll, maxScroll);
    }

    @Override
    public void method_25393() {
        // Render polls too, so status updates arrive both per tick and per frame.
        if (pinger != null) {
            try { pinger.method_3000(); } catch (Throwable ignored) {}
        }
    }

    /**
     * Left empty so the default background is not drawn; method_25394 draws
     * HillsMenuScreen.backdrop instead.
     */
    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {}

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        if (pinger != null) {
            try { pinger.method_3000(); } catch (Throwable ignored) {}
        }
        hovered = null;
        // Must run before any ease call in this frame, because ease reads dt.
        stepAnim();

        HillsMenuScreen.backdrop(ctx, field_22789, field_22790);
        HillsMenuScreen.shadow(ctx, px, py, pw, ph);
        HillsMenuScreen.drawPanel(ctx, px, py, pw, ph);

        int ac = HillsMenuScreen.accentColor();
        ctx.method_25294(px + 16, py + 2, px + pw - 16, py + 4, ac);

        ctx.method_51439(field_22793,
                HillsMenuScreen.font("SERVER BROWSER"),
                px + 16, py + 16, HillsUI.TEXT, false);

        // Counts over all rather than results, so the online figure ignores the query.
        long online = all.stream()
                .filter(s -> s.method_55825() == class_642.class_9083.field_47884).count();
        ctx.method_51439(field_22793,
                class_2561.method_43470(results.size() + " / " + all.size()
                        + " servers  ·  " + online + " online"),
                px + 16, py + 30, HillsUI.TEXT_SUB, false);

        boolean chx = inside(mx, my, closeBtn);
        closeAnim = ease(closeAnim, chx);
        HillsMenuScreen.sliceFill(ctx, closeBtn[0], closeBtn[1],
                closeBtn[2], closeBtn[3], false, false);
        // The overlay alpha is closeAnim * 34 on the accent RGB; at closeAnim 0.5 that is alpha
        // 17.
        if (closeAnim > 0.01f)
            ctx.method_25294(closeBtn[0] + 2, closeBtn[1] + 2,
                    closeBtn[0] + closeBtn[2] - 2, closeBtn[1] + closeBtn[3] - 2,
                    (int)(closeAnim * 34) << 24 | (ac & 0x00FFFFFF));
        HillsMenuScreen.tex(ctx, HillsMenuScreen.X_ICON,
                closeBtn[0] + (closeBtn[2] - 16) / 2,
                closeBtn[1] + (closeBtn[3] - 15) / 2,
                16, 15, 12, 11);

        HillsMenuScreen.sliceFill(ctx, searchBox[0], searchBox[1],
                searchBox[2], searchBox[3], false, false);
        ctx.method_25294(searchBox[0] + 3, searchBox[1] + 1,
                searchBox[0] + searchBox[2] - 3, searchBox[1] + 2,
                0x33000000);
        HillsMenuScreen.rborder(ctx, searchBox[0], searchBox[1],
                searchBox[2], searchBox[3], ac);
        HillsMenuScreen.tex(ctx, HillsMenuScreen.SEARCH_ICON,
                searchBox[0] + 9, searchBox[1] + (searchBox[3] - 12) / 2 - 1,
                14, 12, 14, 12);
        // The placeholder appears only while the query is empty; otherwise a trailing underscore
        // serves as the cursor.
        String shown = query.isEmpty() ? "Search servers..." : query + "_";
        ctx.method_51439(field_22793, HillsMenuScreen.font(shown),
                searchBox[0] + 28, searchBox[1] + (searchBox[3] - 8) / 2,
                query.isEmpty() ? HillsUI.TEXT_SUB : HillsUI.TEXT, false);

        boolean rhx = inside(mx, my, refreshBtn);
        refreshAnim = ease(refreshAnim, rhx);
        HillsMenuScreen.sliceFill(ctx, refreshBtn[0], refreshBtn[1],
                refreshBtn[2], refreshBtn[3], false, false);
        if (refreshAnim > 0.01f)
            ctx.method_25294(refreshBtn[0] + 2, refreshBtn[1] + 2,
                    refreshBtn[0] + refreshBtn[2] - 2, refreshBtn[1] + refreshBtn[3] - 2,
                    (int)(refreshAnim * 34) << 24 | (ac & 0x00FFFFFF));
        ctx.method_27534(field_22793,
                HillsMenuScreen.font("REFRESH"),
                refreshBtn[0] + refreshBtn[2] / 2,
                refreshBtn[1] + (refreshBtn[3] - 8) / 2,
                HillsUI.TEXT);

        // method_44379 and method_44380 bracket the row pass with the list rectangle.
        ctx.method_44379(px + 1, listTop, px + pw - 1, listBottom);
        int y = listTop - scroll;
        for (class_642 info : results) {
            // Only rows overlapping the list band are drawn, but y still advances for skipped
            // rows, keeping positions aligned with the hit test in method_25402.
            if (y + ROW_H >= listTop && y <= listBottom)
                renderRow(ctx, info, y, mx, my);
            y += ROW_H;
        }
        ctx.method_44380();

        // The message depends on all, so it separates having no entries at all from having no
        // matches.
        if (results.isEmpty()) {
            String msg = all.isEmpty()
                    ? "No saved servers. Add servers in Multiplayer first."
                    : "No matches";
            ctx.method_27534(field_22793,
                    class_2561.method_43470(msg),
                    px + pw / 2, listTop + 16, HillsUI.TEXT_SUB);
        }

        if (maxScroll > 0) {
            int trackH = listBottom - listTop;
            // The bar height is the visible fraction of the track, at least 20; with trackH 348
            // and maxScroll 60 it is 296, and scroll 30 puts it 26 pixels down.
            int barH   = Math.max(20, trackH * trackH / (trackH + maxScroll));
            int barY   = listTop + (trackH - barH) * scroll / Math.max(1, maxScroll);
            int trackX = px + pw - 6;
            ctx.method_25294(trackX, listTop, trackX + 4, listBottom, 0x18000000);
            // The hover zone is one pixel wider on each side than the 4 pixel track.
            boolean scHov = mx >= trackX - 1 && mx <= trackX + 5
                    && my >= listTop && my <= listBottom;
            scrollAnim = ease(scrollAnim, scHov);
            HillsMenuScreen.rrect(ctx, trackX, barY, 4, barH,
                    HillsMenuScreen.lerpColor(HillsMenuScreen.mulc(ac, 0.7f), ac, scrollAnim),
                    HillsMenuScreen.mulc(ac, 0.5f));
        }

        ctx.method_51439(field_22793,
                class_2561.method_43470("Click a server to join  ·  Esc to close"),
                px + 16, py + ph - 18, HillsUI.TEXT_SUB, false);

        // Drawn after the list and footer so the tooltip sits on top of them.
        if (hovered != null) renderTooltip(ctx, hovered, hoverMx, hoverMy);

        super.method_25394(ctx, mx, my, delta);
    }

    private void renderRow(class_332 ctx, class_642 info, int y, int mx, int my) {
        // Also requiring the mouse to be inside the list band stops rows that are partly scrolled
        // out from reacting outside it, matching the band check before the click loop.
        boolean hov = mx >= px + 14 && mx <= px + pw - 14
                && my >= y && my <= y + ROW_H - 2
                && my >= listTop && my <= listBottom;
        // The eased value is written back, so the fade carries over between frames.
        float ra = ease(rowAnim.getOrDefault(info, 0f), hov);
        rowAnim.put(info, ra);
        if (ra > 0.01f) {
            int rac = HillsMenuScreen.accentColor();
            ctx.method_25294(px + 14, y, px + pw - 14, y + ROW_H - 2,
                    (int)(ra * 34) << 24 | 0x00FFFFFF);
            ctx.method_25294(px + 14, y + 2, px + 16, y + ROW_H - 4,
                    (int)(ra * 255) << 24 | (rac & 0x00FFFFFF));
        }
        if (hov) { hovered = info; hoverMx = mx; hoverMy = my; }

        int fx = px + 18, fy = y + 10;
        // The flag is drawn only when geo is resolved and HillsFlags.draw succeeds; otherwise a
        // card shows the country code, or ".." until a code is known.
        HillsGeo.Geo geo = HillsGeo.get(info.field_3761);
        boolean drew = geo != null && geo.resolved
                && HillsFlags.draw(ctx, fx, fy, 18, 12, geo.countryCode);
        if (!drew) {
            ctx.method_25294(fx, fy, fx + 18, fy + 12, HillsUI.CARD);
            String code = (geo != null && geo.resolved && !geo.countryCode.isEmpty())
                    ? geo.countryCode : "..";
            ctx.method_51439(field_22793, class_2561.method_43470(code),
                    fx + 3, fy + 2, HillsUI.TEXT_SUB, false);
        }
        HillsMenuScreen.rborder(ctx, fx, fy, 18, 12, HillsUI.BORDER);

        int tx = fx + 26;
        // Keeps the right side free for the player count and ping bars; pw 620 gives a 400 pixel
        // text width.
        int textMax = pw - 220;
        ctx.method_51439(field_22793,
                class_2561.method_43470(trim(info.field_3752, textMax)),
                tx, y + 5, HillsUI.TEXT, false);
        String loc = (geo != null && geo.resolved && !geo.country.isEmpty())
                ? info.field_3761 + "  ·  " + geo.country : info.field_3761;
        ctx.method_51439(field_22793, class_2561.method_43470(trim(loc, textMax)),
                tx, y + 18, HillsUI.TEXT_SUB, false);

        String count = playerCount(info);
        // The count is right-aligned to px + pw - 34; the five bars at x + i*4, each 3 pixels
        // wide, end at x+19, the same edge.
        int cw = field_22793.method_1727(count);
        ctx.method_51439(field_22793, class_2561.method_43470(count),
                px + pw - 34 - cw, y + 5, HillsUI.TEXT, false);
        pingBars(ctx, px + pw - 34 - 19, y + 18, info);
    }

    private String playerCount(class_642 info) {
        class_642.class_9083 st = info.method_55825();
        // field_47881 and field_47880 show "..."; field_47882 and field_47883 show "Offline"; any
        // other status shows comp_1280/comp_1279 of field_41861, or "-" when it is null.
        if (st == class_642.class_9083.field_47881 || st == class_642.class_9083.field_47880) return "...";
        if (st == class_642.class_9083.field_47882 || st == class_642.class_9083.field_47883) return "Offline";
        return info.field_41861 != null
                ? info.field_41861.comp_1280() + "/" + info.field_41861.comp_1279()
                : "-";
    }

    private void pingBars(class_332 ctx, int x, int y, class_642 info) {
        // Pending and failed statuses light no bars; otherwise lower field_3758 lights more bars,
        // so 420 lights 3 yellow bars and 1200 lights 1 red bar.
        long p = info.field_3758;
        class_642.class_9083 st = info.method_55825();
        int lit, col;
        if (st == class_642.class_9083.field_47881 || st == class_642.class_9083.field_47880) {
            lit = 0; col = 0xFFA7A9AE;
        } else if (st == class_642.class_9083.field_47882 || st == class_642.class_9083.field_47883) {
            lit = 0; col = 0xFFE0452A;
        } else if (p < 150)  { lit = 5; col = 0xFF4ADE80; }
        else if (p < 300)    { lit = 4; col = 0xFF9ACD32; }
        else if (p < 600)    { lit = 3; col = 0xFFFFD24D; }
        else if (p < 1000)   { lit = 2; col = 0xFFFFA500; }
        else                 { lit = 1; col = 0xFFE0452A; }
        for (int i = 0; i < 5; i++) {
            // Heights run 3, 5, 7, 9 and 11, all bottom-aligned at y + 11.
            int bh = 3 + i * 2, bx = x + i * 4;
            ctx.method_25294(bx, y + (11 - bh), bx + 3, y + 11,
                    i < lit ? col : 0xFF2A2D32);
        }
    }

    private void renderTooltip(class_332 ctx, class_642 info, int mx, int my) {
        HillsGeo.Geo geo = HillsGeo.get(info.field_3761);
        List<String> lines = new ArrayList<>();
        lines.add(info.field_3752);
        // Lines are the name, then the lookup result or its progress, then the ping only for
        // field_47884.
        if (geo != null && (geo.resolved || geo.failed)) {
            if (geo.failed) {
                lines.add("Location unavailable");
            } else {
                if (!geo.country.isEmpty())
                    lines.add("Location: " + geo.country
                            + (geo.countryCode.isEmpty() ? "" : " (" + geo.countryCode + ")"));
                String host = HillsGeo.provider(geo);
                if (!host.isEmpty()) lines.add("Host: " + host);
            }
        } else {
            lines.add("Locating server...");
        }
        if (info.method_55825() == class_642.class_9083.field_47884)
            lines.add("Ping: " + info.field_3758 + "ms");

        int w = 0;
        for (String s : lines) w = Math.max(w, field_22793.method_1727(s));
        // Each line takes 11 pixels plus 8 of padding, so 3 lines give 41; the box is pulled left
        // or up to stay 4 pixels inside the panel's right and bottom edges, with no clamp on the
        // left or top.
        int boxW = w + 12, boxH = lines.size() * 11 + 8;
        int bx = Math.min(mx + 12, px + pw - boxW - 4);
        int by = Math.min(my + 12, py + ph - boxH - 4);
        ctx.method_25294(bx - 1, by - 1, bx + boxW + 1, by + boxH + 1, 0xF0101521);
        HillsMenuScreen.rborder(ctx, bx - 1, by - 1, boxW + 2, boxH + 2,
                HillsMenuScreen.accentColor());
        int ly = by + 5;
        for (int i = 0; i < lines.size(); i++) {
            ctx.method_51439(field_22793, class_2561.method_43470(lines.get(i)),
                    bx + 5, ly, i == 0 ? HillsUI.TEXT : HillsUI.TEXT_SUB, false);
            ly += 11;
        }
    }

    /**
     * Inclusive on every edge, so a point on the right or bottom border counts as inside.
     */
    private boolean inside(double mx, double my, int[] b) {
        return mx >= b[0] && mx <= b[0] + b[2] && my >= b[1] && my <= b[1] + b[3];
    }

    private void stepAnim() {
        long now = System.nanoTime();
        if (lastNano == 0) lastNano = now;
        // In seconds, capped at 0.05 so a stall does not jump the animations; the first frame
        // gives 0.
        dt = Math.min(0.05f, (now - lastNano) / 1_000_000_000f);
        lastNano = now;
    }

    private float ease(float cur, boolean on) {
        // Exponential approach that is independent of frame rate: at 60 fps dt is about 0.0167, so
        // f is about 0.221, and dt 0 leaves the value unchanged.
        float f = 1f - (float) Math.exp(-15f * dt);
        return cur + ((on ? 1f : 0f) - cur) * f;
    }

    /**
     * Drops characters from the end until the text plus "..." fits, stopping at one character, so
     * a very narrow maxW can still be exceeded; null becomes "".
     */
    private String trim(String s, int maxW) {
        if (s == null) s = "";
        if (field_22793.method_1727(s) <= maxW) return s;
        while (s.length() > 1 && field_22793.method_1727(s + "...") > maxW)
            s = s.substring(0, s.length() - 1);
        return s + "...";
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mx = click.comp_4798(), my = click.comp_4799();
        if (inside(mx, my, closeBtn)) { method_25419(); return true; }
        // Refresh repeats the method_25426 steps, keeping the query and letting refilter clamp
        // scroll.
        if (inside(mx, my, refreshBtn)) {
            loadServers(); startPings(); refilter(); return true;
        }
        // The hit test repeats the render layout: the same start y, ROW_H step, 14 pixel inset and
        // ROW_H - 2 height, so changing one requires changing the other.
        if (my >= listTop && my <= listBottom) {
            int y = listTop - scroll;
            for (class_642 info : results) {
                if (my >= y && my <= y + ROW_H - 2
                        && mx >= px + 14 && mx <= px + pw - 14) {
                    join(info); return true;
                }
                y += ROW_H;
            }
        }
        return super.method_25402(click, doubled);
    }

    private void join(class_642 info) {
        try {
            // Pings stop before the join starts; any Throwable in the join steps is swallowed and
            // the browser stays open.
            cancelPings();
            class_639 addr = class_639.method_2950(info.field_3761);
            class_437 back = new class_500(new class_442());
            if (field_22787.field_1687 != null) field_22787.method_76795(back, false);
            class_412.method_36877(back, field_22787, addr, info, false, null);
        } catch (Throwable ignored) {}
    }

    @Override
    public boolean method_25401(double mx, double my, double h, double v) {
        if (maxScroll > 0 && my >= listTop && my <= listBottom) {
            // Each wheel unit moves 24 pixels, and a positive v scrolls up; at scroll 40, v = 1
            // gives 16, clamped to 0..maxScroll.
            scroll = Math.max(0, Math.min(maxScroll, scroll - (int)(v * 24)));
            return true;
        }
        return super.method_25401(mx, my, h, v);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        // Characters below 32 are left to the superclass; each accepted character resets scroll to
        // the top before refiltering.
        char chr = (char) input.comp_4793();
        if (chr >= 32) {
            query += chr;
            scroll = 0;
            refilter();
            return true;
        }
        return super.method_25400(input);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        int keyCode = input.comp_4795();
        // Backspace deletes the last query character and Escape closes the screen. Both are
        // consumed even when the query is already empty.
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            if (!query.isEmpty()) {
                query = query.substring(0, query.length() - 1);
                scroll = 0;
                refilter();
            }
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { method_25419(); return true; }
        return super.method_25404(input);
    }

    @Override
    public void method_25419() {
        // Returns to parent when field_22787 exists, otherwise it falls back to the superclass
        // close.
        cancelPings();
        if (field_22787 != null) field_22787.method_1507(parent);
        else super.method_25419();
    }

    /**
     * Also cancels on removal, covering exits that do not go through method_25419.
     */
    @Override
    public void method_25432() { cancelPings(); }

    @Override
    public boolean method_25421() { return false; }
}
