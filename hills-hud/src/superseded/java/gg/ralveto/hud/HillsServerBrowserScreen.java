/*
 * Full-screen browser over the saved server list: init loads the servers into all, starts a ping
 * for each, then filters them into results by the typed query. The pinger is polled on every tick
 * and frame. Render draws the panel, the clipped and scrolled rows, and a tooltip for the row
 * found under the mouse during that frame. Clicking a row cancels pings and connects; closing,
 * Escape or removal also cancels pings before control returns to parent.
 */
package gg.ralveto.hud;

import java.util.ArrayList;
import java.util.List;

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

/** Server browser over the saved server list: substring search, async pings, player counts. */
public class HillsServerBrowserScreen extends class_437 {
    /**
     * Screen shown again on close. It stays null when the no-argument constructor is used.
     */
    private final class_437 parent;
    private String query = "";
    /**
     * Scroll offset in pixels into the list. maxScroll is recomputed by refilter, and scroll stays
     * within 0..maxScroll.
     */
    private int scroll = 0, maxScroll = 0;
    private int px, py, pw, ph, listTop, listBottom;
    /**
     * Each rectangle is {x, y, width, height}, as read by inside and the draw calls.
     */
    private int[] searchBox, closeBtn, refreshBtn;
    /**
     * all holds every saved server and drives pings and the online count. results is the filtered
     * subset that is drawn and clicked.
     */
    private final List<class_642> all = new ArrayList<>();
    private final List<class_642> results = new ArrayList<>();
    private class_644 pinger;
    private static final int ROW_H = 34;

    public HillsServerBrowserScreen(class_437 parent) { super(class_2561.method_43470("Server Browser")); this.parent = parent; }
    public HillsServerBrowserScreen() { this(null); }

    @Override
    protected void method_25426() {
        // The panel is 40 px smaller than the screen but clamped to 420..620 wide and 280..460
        // tall. A 400 px-wide screen gets a 420 px panel, so px becomes -10.
        pw = Math.max(420, Math.min(this.field_22789 - 40, 620));
        ph = Math.max(280, Math.min(this.field_22790 - 40, 460));
        px = (this.field_22789 - pw) / 2;
        py = (this.field_22790 - ph) / 2;

        searchBox = new int[]{ px + 16, py + 50, pw - 200, 24 };
        refreshBtn = new int[]{ px + pw - 168, py + 50, 80, 24 };
        closeBtn = new int[]{ px + pw - 38, py + 12, 26, 26 };
        listTop = py + 86;
        listBottom = py + ph - 26;

        // Order matters here: startPings and refilter both iterate all, so the list must be loaded
        // first.
        loadServers();
        startPings();
        refilter();
    }

    private void loadServers() {
        all.clear();
        try {
            class_641 list = new class_641(this.field_22787);
            list.method_2981();
            // Any failure while loading is swallowed, which leaves all empty or partly filled.
            for (int i = 0; i < list.method_2984(); i++) all.add(list.method_2982(i));
        } catch (Throwable ignored) {}
    }

    private void startPings() {
        // Cancels the previous pinger first, so a refresh never leaves an old one being polled.
        cancelPings();
        pinger = new class_644();
        for (class_642 info : all) {
            try {
                // Each server is marked field_47881 before its ping is queued; playerCount and
                // pingBars show that state as "...". If queueing throws, the server is marked
                // field_47882, which shows as "Offline" with red empty bars.
                info.method_55824(class_642.class_9083.field_47881);
                pinger.method_3003(info, () -> {}, () -> {});
            } catch (Throwable t) {
                info.method_55824(class_642.class_9083.field_47882);
            }
        }
    }

    private void cancelPings() {
        if (pinger != null) { try { pinger.method_3004(); } catch (Throwable ignored) {} pinger = null; }
    }

    private void refilter() {
        results.clear();
        // An empty query matches every server. Otherwise the case-insensitive substring is tested
        // against field_3752 and field_3761.
        String q = query.toLowerCase();
        for (class_642 s : all) {
            if (q.isEmpty()
                    || s.field_3752.toLowerCase().contains(q)
                    || s.field_3761.toLowerCase().contains(q)) results.add(s);
        }
        int total = results.size() * ROW_H;
        // With ph=460 the list is 348 px tall. Twenty results take 680 px, so maxScroll is 332;
        // ten results take 340 px, so maxScroll is 0.
        maxScroll = Math.max(0, total - (listBottom - listTop));
        // Clamps scroll when a narrower filter shrinks the list.
        scroll = Math.min(scroll, maxScroll);
    }

    /** Keeps pending pings progressing between frames. */
    @Override
    public void method_25393() {
        if (pinger != null) { try { pinger.method_3000(); } catch (Throwable ignored) {} }
    }

    @Override
    public void method_25432() {
        // Pings are cancelled when the screen is removed, even if it was not closed through
        // method_25419.
        cancelPings();
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) { }

    private class_642 hovered = null;
    private int hoverMx = 0, hoverMy = 0;

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The pinger is polled here as well as in method_25393, so pings advance once per frame
        // too.
        try { if (pinger != null) pinger.method_3000(); } catch (Throwable ignored) {}
        // Cleared every frame. renderRow sets it again only for the row under the mouse, and the
        // tooltip is drawn after the clipped list so it sits above the rows.
        hovered = null;

        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xE6070A12);
        HillsMenuScreen.shadow(context, px, py, pw, ph);
        HillsMenuScreen.rrect(context, px, py, pw, ph, 0xFF141B2E, 0xFF0B1020);
        HillsMenuScreen.rborder(context, px, py, pw, ph, 0xFF20283F);
        int ac = HillsMenuScreen.accentColor();
        context.method_25294(px + 3, py, px + pw - 3, py + 2, ac);

        context.method_51439(this.field_22793, class_2561.method_43470("SERVER BROWSER"), px + 16, py + 16, 0xFFEAF0FF, false);
        // Counts servers whose state is field_47884 across all servers, not just the filtered
        // results.
        long online = all.stream().filter(s -> s.method_55825() == class_642.class_9083.field_47884).count();
        context.method_51439(this.field_22793,
                class_2561.method_43470(results.size() + " / " + all.size() + " servers  ·  " + online + " online"),
                px + 16, py + 30, 0xFF8B95AE, false);

        boolean chx = inside(mouseX, mouseY, closeBtn);
        HillsMenuScreen.rrect(context, closeBtn[0], closeBtn[1], closeBtn[2], closeBtn[3], chx ? 0xFFE0452A : 0xFF161E33, chx ? 0xFFB8341A : 0xFF0B1020);
        HillsMenuScreen.rborder(context, closeBtn[0], closeBtn[1], closeBtn[2], closeBtn[3], chx ? 0xFFFF6A4A : 0xFF283251);
        context.method_27534(this.field_22793, class_2561.method_43470("X"), closeBtn[0] + closeBtn[2] / 2, closeBtn[1] + 9, 0xFFEAF0FF);

        HillsMenuScreen.rrect(context, searchBox[0], searchBox[1], searchBox[2], searchBox[3], 0xFF161E33, 0xFF0B1020);
        HillsMenuScreen.rborder(context, searchBox[0], searchBox[1], searchBox[2], searchBox[3], ac);
        String shown = query.isEmpty() ? "Search servers..." : query + "_";
        context.method_51439(this.field_22793, class_2561.method_43470(shown), searchBox[0] + 10, searchBox[1] + 8,
                query.isEmpty() ? 0xFF8B95AE : 0xFFEAF0FF, false);

        boolean rhx = inside(mouseX, mouseY, refreshBtn);
        HillsMenuScreen.rrect(context, refreshBtn[0], refreshBtn[1], refreshBtn[2], refreshBtn[3], rhx ? 0xFF1E2842 : 0xFF161E33, 0xFF0B1020);
        HillsMenuScreen.rborder(context, refreshBtn[0], refreshBtn[1], refreshBtn[2], refreshBtn[3], rhx ? ac : 0xFF283251);
        context.method_27534(this.field_22793, class_2561.method_43470("Refresh"), refreshBtn[0] + refreshBtn[2] / 2, refreshBtn[1] + 8, 0xFFEAF0FF);

        // Clips rows to the list area, so rows scrolled partly out of view are cut at the edges.
        // Rows fully outside the list are skipped below.
        context.method_44379(px + 1, listTop, px + pw - 1, listBottom);
        int y = listTop - scroll;
        for (class_642 info : results) {
            if (y + ROW_H >= listTop && y <= listBottom) renderRow(context, info, y, mouseX, mouseY);
            y += ROW_H;
        }
        context.method_44380();

        if (results.isEmpty()) {
            String msg = all.isEmpty() ? "No saved servers. Add servers in Multiplayer first." : "No matches";
            context.method_27534(this.field_22793, class_2561.method_43470(msg), px + pw / 2, listTop + 16, 0xFF8B95AE);
        }

        if (maxScroll > 0) {
            int trackH = listBottom - listTop;
            // The thumb is sized by the visible fraction, with a minimum of 20 px. For trackH=348
            // and maxScroll=332 it is 348*348/680=178 px, and it moves across the remaining 170 px
            // in proportion to scroll.
            int barH = Math.max(20, trackH * trackH / (trackH + maxScroll));
            int barY = listTop + (trackH - barH) * scroll / Math.max(1, maxScroll);
            HillsMenuScreen.rrect(context, px + pw - 6, barY, 3, barH, ac, HillsMenuScreen.mulc(ac, 0.6f));
        }

        context.method_51439(this.field_22793, class_2561.method_43470("Click a server to join  ·  Esc to close"),
                px + 16, py + ph - 18, 0xFF8B95AE, false);

        if (hovered != null) renderTooltip(context, hovered, hoverMx, hoverMy);

        super.method_25394(context, mouseX, mouseY, delta);
    }

    private void renderRow(class_332 context, class_642 info, int y, int mx, int my) {
        // The mouse must also be inside the list area, so the clipped parts of a row never
        // highlight. The bottom 2 px of each row act as a gap.
        boolean hov = mx >= px + 14 && mx <= px + pw - 14 && my >= y && my <= y + ROW_H - 2
                && my >= listTop && my <= listBottom;
        if (hov) {
            context.method_25294(px + 14, y, px + pw - 14, y + ROW_H - 2, 0x22FFFFFF);
            hovered = info; hoverMx = mx; hoverMy = my;
        }

        int fx = px + 18, fy = y + 10;
        HillsGeo.Geo geo = HillsGeo.get(info.field_3761);
        // Falls back to a dark box holding the country code when the lookup has not resolved or
        // HillsFlags.draw returns false. ".." is shown while the code is unknown.
        boolean drew = geo != null && geo.resolved && HillsFlags.draw(context, fx, fy, 18, 12, geo.countryCode);
        if (!drew) {
            context.method_25294(fx, fy, fx + 18, fy + 12, 0xFF161E33);
            String code = (geo != null && geo.resolved && !geo.countryCode.isEmpty()) ? geo.countryCode : "..";
            context.method_51439(this.field_22793, class_2561.method_43470(code), fx + 3, fy + 2, 0xFF8B95AE, false);
        }
        HillsMenuScreen.rborder(context, fx, fy, 18, 12, 0xFF283251);

        int tx = fx + 26;
        // Text is trimmed to pw-220 px, which keeps the name and address clear of the player count
        // and ping bars on the right.
        context.method_51439(this.field_22793, class_2561.method_43470(trim(info.field_3752, pw - 220)), tx, y + 5, 0xFFEAF0FF, false);
        String loc = (geo != null && geo.resolved && !geo.country.isEmpty()) ? info.field_3761 + "  ·  " + geo.country : info.field_3761;
        context.method_51439(this.field_22793, class_2561.method_43470(trim(loc, pw - 220)), tx, y + 18, 0xFF8B95AE, false);

        String count = playerCount(info);
        int cw = this.field_22793.method_1727(count);
        context.method_51439(this.field_22793, class_2561.method_43470(count), px + pw - 34 - cw, y + 5, 0xFFEAF0FF, false);

        // The five bars span 4*4+3=19 px, so they end 34 px from the panel's right edge, aligned
        // with the player count above them.
        pingBars(context, px + pw - 34 - 19, y + 18, info);
    }

    private String playerCount(class_642 info) {
        class_642.class_9083 state = info.method_55825();
        if (state == class_642.class_9083.field_47881 || state == class_642.class_9083.field_47880) return "...";
        if (state == class_642.class_9083.field_47882 || state == class_642.class_9083.field_47883) return "Offline";
        // Shows the two values of field_41861 as "a/b" when present, otherwise "-".
        if (info.field_41861 != null)
            return info.field_41861.comp_1280() + "/" + info.field_41861.comp_1279();
        return "-";
    }

    private void pingBars(class_332 context, int x, int y, class_642 info) {
        // Once a server has left the pending and offline states, lit bars fall as field_3758
        // rises. For example, a value of 200 lights 4 yellow-green bars and 1200 lights 1 red bar.
        long ping = info.field_3758;
        int lit; int col;
        class_642.class_9083 state = info.method_55825();
        if (state == class_642.class_9083.field_47881 || state == class_642.class_9083.field_47880) { lit = 0; col = 0xFF8B95AE; }
        else if (state == class_642.class_9083.field_47882 || state == class_642.class_9083.field_47883) { lit = 0; col = 0xFFE0452A; }
        else if (ping < 150) { lit = 5; col = 0xFF4ADE80; }
        else if (ping < 300) { lit = 4; col = 0xFF9ACD32; }
        else if (ping < 600) { lit = 3; col = 0xFFFFD24D; }
        else if (ping < 1000) { lit = 2; col = 0xFFFFA500; }
        else { lit = 1; col = 0xFFE0452A; }

        for (int i = 0; i < 5; i++) {
            // Bars grow 3, 5, 7, 9 and 11 px tall, bottom-aligned at y+11.
            int bh = 3 + i * 2;
            int bx = x + i * 4;
            int by = y + (11 - bh);
            context.method_25294(bx, by, bx + 3, y + 11, i < lit ? col : 0xFF2A3350);
        }
    }

    private void renderTooltip(class_332 context, class_642 info, int mx, int my) {
        HillsGeo.Geo geo = HillsGeo.get(info.field_3761);
        List<String> lines = new ArrayList<>();
        lines.add(info.field_3752);
        // Not resolved and not failed means the lookup is still pending, including when HillsGeo
        // has no entry yet.
        if (geo != null && (geo.resolved || geo.failed)) {
            if (geo.failed) {
                lines.add("Location unavailable");
            } else {
                if (!geo.country.isEmpty())
                    lines.add("Location: " + geo.country + (geo.countryCode.isEmpty() ? "" : " (" + geo.countryCode + ")"));
                String host = HillsGeo.provider(geo);
                if (!host.isEmpty()) lines.add("Host: " + host);
            }
        } else lines.add("Locating server...");
        // The ping line is added only for servers in state field_47884.
        if (info.method_55825() == class_642.class_9083.field_47884) lines.add("Ping: " + info.field_3758 + "ms");

        int w = 0; for (String s : lines) w = Math.max(w, this.field_22793.method_1727(s));
        int boxW = w + 12, boxH = lines.size() * 11 + 8;
        // The box opens 12 px right of and below the mouse but is pulled back to stay 4 px inside
        // the panel's right and bottom edges, so near an edge it can cover the cursor.
        int bx = Math.min(mx + 12, px + pw - boxW - 4);
        int by = Math.min(my + 12, py + ph - boxH - 4);
        context.method_25294(bx - 1, by - 1, bx + boxW + 1, by + boxH + 1, 0xF0101521);
        HillsMenuScreen.rborder(context, bx - 1, by - 1, boxW + 2, boxH + 2, HillsMenuScreen.accentColor());
        int ly = by + 5;
        for (int i = 0; i < lines.size(); i++) {
            context.method_51439(this.field_22793, class_2561.method_43470(lines.get(i)), bx + 5, ly, i == 0 ? 0xFFEAF0FF : 0xFF8B95AE, false);
            ly += 11;
        }
    }

    private boolean inside(double mx, double my, int[] b) { return mx >= b[0] && mx <= b[0] + b[2] && my >= b[1] && my <= b[1] + b[3]; }

    private String trim(String s, int maxW) {
        if (s == null) s = "";
        // Drops characters until the text plus "..." fits in maxW, but always keeps at least one
        // character, so a very narrow maxW can still overflow.
        if (this.field_22793.method_1727(s) <= maxW) return s;
        while (s.length() > 1 && this.field_22793.method_1727(s + "...") > maxW) s = s.substring(0, s.length() - 1);
        return s + "...";
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // Clicks are checked in order: close, refresh, then rows. The row hit test repeats
        // renderRow's geometry, so a click in a row's 2 px gap falls through to super.
        if (inside(mx, my, closeBtn)) { method_25419(); return true; }
        // Refresh runs the same load, ping and filter sequence as init.
        if (inside(mx, my, refreshBtn)) { loadServers(); startPings(); refilter(); return true; }
        if (my >= listTop && my <= listBottom) {
            int y = listTop - scroll;
            for (class_642 info : results) {
                if (my >= y && my <= y + ROW_H - 2 && mx >= px + 14 && mx <= px + pw - 14) {
                    join(info); return true;
                }
                y += ROW_H;
            }
        }
        return super.method_25402(mx, my, button);
    }

    private void join(class_642 info) {
        try {
            // Pings are cancelled before connecting. Any exception is swallowed, which leaves this
            // screen open with pinging stopped.
            cancelPings();
            class_639 addr = class_639.method_2950(info.field_3761);
            // The connect call gets a new class_500 built over a new class_442 as its parent, not
            // this screen or parent. When field_1687 is set, method_56134 is called with it first.
            class_437 back = new class_500(new class_442());
            if (this.field_22787.field_1687 != null) this.field_22787.method_56134(back);
            class_412.method_36877(back, this.field_22787, addr, info, false, null);
        } catch (Throwable ignored) {}
    }

    @Override
    public boolean method_25401(double mx, double my, double ha, double va) {
        if (maxScroll > 0 && my >= listTop && my <= listBottom) {
            // Each wheel unit moves 24 px, and a positive va scrolls up. For example, va=1 at
            // scroll=100 gives 76, clamped to 0..maxScroll.
            scroll = Math.max(0, Math.min(maxScroll, scroll - (int) (va * 24)));
            return true;
        }
        return super.method_25401(mx, my, ha, va);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Printable characters (code 32 and above) are appended. Scroll resets to 0 because the
        // result list changes.
        if (chr >= 32) { query = query + chr; scroll = 0; refilter(); return true; }
        return super.method_25400(chr, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_BACKSPACE) {
            // Backspace is consumed even when the query is already empty.
            if (!query.isEmpty()) { query = query.substring(0, query.length() - 1); scroll = 0; refilter(); }
            return true;
        }
        // Escape goes through method_25419 so that pings are cancelled on the way out.
        if (keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE) { method_25419(); return true; }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25419() {
        cancelPings();
        // Switches to parent, which is null when the screen was built without one.
        if (this.field_22787 != null) this.field_22787.method_1507(parent);
        else super.method_25419();
    }

    @Override
    public boolean method_25421() { return false; }
}
