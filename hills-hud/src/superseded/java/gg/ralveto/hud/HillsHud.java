package gg.ralveto.hud;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class HillsHud implements ClientModInitializer {

    public static HillsConfig config;

    public static final int GOLD = 0xFFFFB800;
    public static final int GOLD_HI = 0xFFFFD24D;
    /**
     * ARGB with alpha 0x99, roughly 60% opaque black.
     */
    public static final int PANEL = 0x99000000;

    private boolean bootApplied = false;
    private boolean menuWasDown = false;
    private boolean searchWasDown = false;
    private boolean browserWasDown = false;
    private boolean spPlayWas = false, spNextWas = false, spPrevWas = false, spSearchWas = false;
    private boolean lookupWas = false;
    /** When set, hotkeys no longer open any of the mod's screens. The HUD still works. */
    public static boolean uiUnsupported = false;

    /** Reads a key's state directly from GLFW, so hotkeys trigger regardless of what the
     *  current Screen consumes. */
    public static boolean isDown(net.minecraft.class_310 mc, int code) {
        try {
            // glfwGetKey reports only GLFW_PRESS or GLFW_RELEASE, so a held key reads as pressed
            // on every tick. Any failure reads as released.
            return org.lwjgl.glfw.GLFW.glfwGetKey(mc.method_22683().method_4490(), code)
                    == org.lwjgl.glfw.GLFW.GLFW_PRESS;
        } catch (Throwable t) { return false; }
    }

    // Album art is not drawn; these hooks remain as no-ops for their call sites.
    public static boolean albumArtReady(HillsSpotify.Track t) { return false; }

    @SuppressWarnings("unused")
    public static void drawAlbumArt(net.minecraft.class_332 ctx, HillsSpotify.Track t, int x, int y, int s) { }

    /** Helper: literal text from a plain string. */
    public static net.minecraft.class_2561 hudText(String s) {
        return net.minecraft.class_2561.method_43470(s);
    }

    @Override
    public void onInitializeClient() {
        // Loaded first because everything registered below reads HillsHud.config.
        config = HillsConfig.load();
        HillsDiscord.start();
        HillsReconnect.init();
        HillsSpotify.start();
        HillsAccounts.initScreens();
        // Read only at startup, so turning serverBrowser on later does not install the hook. A
        // failing init is swallowed so the rest of startup continues.
        if (config.serverBrowser) { try { HillsServerHook.init(); } catch (Throwable t) { } }

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Each periodic feature is isolated so one throwing can't starve the rest.
            HillsSafe.run("tick/discord", () -> HillsDiscord.capture(client));
            HillsSafe.run("tick/macros", () -> HillsMacros.tick(client));
            HillsSafe.run("tick/reconnect", () -> HillsReconnect.tick(client));
            HillsSafe.run("tick/armorWarn", () -> HillsArmorWarn.tick(client));
            HillsSafe.run("tick/toggles", () -> HillsToggles.tick(client));
            HillsSafe.run("tick/jumpReset", () -> HillsJumpReset.tick(client));
            // Runs once, on the first client tick. Later changes to fpsBoost or pvpMode are not
            // applied here.
            if (!bootApplied) {
                bootApplied = true;
                if (config.fpsBoost) HillsTweaks.applyFpsBoost(true);
                if (config.pvpMode) HillsTweaks.applyPvpMode(true);
            }
            // re-apply fullbright every tick while it is enabled
            if (config.fullbright) HillsSafe.run("tick/fullbright", () -> HillsTweaks.applyFullbright(true));
            HillsZoom.update(client);
            // menu
            boolean menuDown = isDown(client, config.menuKeyCode);
            // Edge-triggered: the screen opens only on the tick the key goes from up to down. The
            // previous state is stored even when opening is blocked, so a key still held when the
            // blocking condition clears does not fire.
            if (menuDown && !menuWasDown && client.field_1755 == null && !uiUnsupported) client.method_1507(new HillsMenuScreen());
            menuWasDown = menuDown;
            // chat search — bound key (optional)
            boolean searchDown = config.chatSearchKeyCode > 0 && isDown(client, config.chatSearchKeyCode);
            if (searchDown && !searchWasDown && client.field_1755 == null && !uiUnsupported) client.method_1507(new HillsChatSearchScreen());
            searchWasDown = searchDown;
            // server browser — opens the multiplayer screen
            boolean browserDown = config.serverBrowser && config.serverBrowserKeyCode > 0 && isDown(client, config.serverBrowserKeyCode);
            if (browserDown && !browserWasDown && client.field_1755 == null && !uiUnsupported) client.method_1507(new net.minecraft.class_500(new net.minecraft.class_442()));
            browserWasDown = browserDown;
            // player lookup
            boolean ldown = config.playerLookup && config.playerLookupKey > 0 && isDown(client, config.playerLookupKey);
            if (ldown && !lookupWas && client.field_1755 == null && !uiUnsupported) client.method_1507(new HillsPlayerLookupScreen());
            lookupWas = ldown;
            // Spotify hotkeys (play/pause, next, previous, search)
            if (config.spotify) {
                // A key code of 0 or less means unbound and is never polled. These Spotify actions
                // are not gated by uiUnsupported; only the search hotkey opens a screen.
                boolean p = config.spotifyPlayKey > 0 && isDown(client, config.spotifyPlayKey);
                if (p && !spPlayWas && client.field_1755 == null) HillsSpotify.playPause();
                spPlayWas = p;
                boolean n = config.spotifyNextKey > 0 && isDown(client, config.spotifyNextKey);
                if (n && !spNextWas && client.field_1755 == null) HillsSpotify.next();
                spNextWas = n;
                boolean pv = config.spotifyPrevKey > 0 && isDown(client, config.spotifyPrevKey);
                if (pv && !spPrevWas && client.field_1755 == null) HillsSpotify.previous();
                spPrevWas = pv;
                boolean se = config.spotifySearchKey > 0 && isDown(client, config.spotifySearchKey);
                if (se && !spSearchWas && client.field_1755 == null && !uiUnsupported) client.method_1507(new HillsSpotifySearchScreen());
                spSearchWas = se;
            }
            // freelook: active while the key is held
            boolean held = config.freelookEnabled && isDown(client, config.freelookKeyCode)
                    && client.field_1755 == null && client.field_1724 != null;
            // start and stop run only on transitions, never on every tick while the state is
            // unchanged.
            if (held && !Freelook.active) Freelook.start(client);
            else if (!held && Freelook.active) Freelook.stop();
        });

        HudRenderCallback.EVENT.register((context, tickCounter) -> {
            try { renderHud(context); } catch (Throwable t) { /* never let the HUD crash the client */ }
        });
    }

    private void renderHud(net.minecraft.class_332 context) {
        net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
        if (mc == null) return;
        // Set on every frame rather than once.
        HillsConfig.SHARED_HUD_BOX = true;      // use the shared HUD box
        // Must run before any boxed() call below, since boxed reads COL_W and the JOIN sets filled
        // here.
        computeColumns(mc);                     // equalize widths of stacked elements
        HillsZoom.update(mc);
        if (mc.field_1690.field_1842) return;
        if (mc.field_1755 instanceof HillsLayoutScreen) return; // preview mode shows the editor, not the HUD
        if (config.fps) { int x = viewX(mc, "fps"); int y = viewY(mc, "fps"); boxed(context, mc, "fps", x, y, () -> drawElementAt(context, mc, "fps", x, y)); }
        if (config.ping) { int x = viewX(mc, "ping"); int y = viewY(mc, "ping"); boxed(context, mc, "ping", x, y, () -> drawElementAt(context, mc, "ping", x, y)); }
        if (config.serverIp) { int x = viewX(mc, "server"); int y = viewY(mc, "server"); boxed(context, mc, "server", x, y, () -> drawElementAt(context, mc, "server", x, y)); }
        if (config.armorStatus) { int x = viewX(mc, "armor"); int y = viewY(mc, "armor"); boxed(context, mc, "armor", x, y, () -> HillsArmor.render(context, mc, x, y)); }
        if (config.potions) { int x = viewX(mc, "potion"); int y = viewY(mc, "potion"); boxed(context, mc, "potion", x, y, () -> HillsPotions.render(context, mc, x, y)); }
        if (config.saturation) { int x = viewX(mc, "sat"); int y = viewY(mc, "sat"); boxed(context, mc, "sat", x, y, () -> HillsSaturation.render(context, mc, x, y)); }
        if (config.clock) { int x = viewX(mc, "clock"); int y = viewY(mc, "clock"); boxed(context, mc, "clock", x, y, () -> drawElementAt(context, mc, "clock", x, y)); }
        if (config.crosshair && crosshairVisible(mc) && (config.crosshairThirdPerson || mc.field_1690.method_31044().method_31034())) {
            // isolated: a throwing crosshair draw must never propagate out of renderHud and
            // abort the remaining HUD elements for the frame.
            HillsSafe.run("hud/crosshair", () -> HillsCrosshair.draw(context,
                mc.method_22683().method_4486() / 2, mc.method_22683().method_4502() / 2,
                config, crosshairTargeting(mc)));
        }
        if (config.spotify && HillsSpotify.isLinked()) { int x = viewX(mc, "spotify"); int y = viewY(mc, "spotify"); boxed(context, mc, "spotify", x, y, () -> HillsSpotifyHud.render(context, mc, x, y)); }
        if (config.keystrokes) { int x = viewX(mc, "keystrokes"); int y = viewY(mc, "keystrokes"); boxed(context, mc, "keystrokes", x, y, () -> HillsKeystrokes.render(context, mc, x, y)); }
        if (config.packDisplay) { int x = viewX(mc, "pack"); int y = viewY(mc, "pack"); boxed(context, mc, "pack", x, y, () -> HillsPackDisplay.render(context, mc, x, y)); }
        if (config.coords) { int x = viewX(mc, "coords"); int y = viewY(mc, "coords"); boxed(context, mc, "coords", x, y, () -> HillsCoords.render(context, mc, x, y)); }
        if (config.itemCounter) { int x = viewX(mc, "itemcounter"); int y = viewY(mc, "itemcounter"); boxed(context, mc, "itemcounter", x, y, () -> HillsItemCounter.render(context, mc, x, y)); }
        if (config.jumpReset) { int x = viewX(mc, "jumpreset"); int y = viewY(mc, "jumpreset"); boxed(context, mc, "jumpreset", x, y, () -> HillsJumpReset.render(context, mc, x, y)); }
        HillsSpotifyHud.lyricLine(context, mc); // lyric line
        HillsToggles.renderIndicator(context, mc); // toggle indicator
    }

    // -- shared hud helpers ---------------------------------------------

    // server favicon: uploaded as a texture whenever it changes, drawn beside the server text
    private static final net.minecraft.class_2960 FAVICON_ID = net.minecraft.class_2960.method_60655("hills-hud", "favicon");
    private static byte[] faviconBytes = null;
    private static boolean faviconReady = false;

    public static boolean hasFavicon(net.minecraft.class_310 mc) {
        net.minecraft.class_642 s = mc.method_1558();
        return s != null && s.method_49306() != null && s.method_49306().length > 0;
    }

    public static void drawFavicon(net.minecraft.class_332 ctx, net.minecraft.class_310 mc, int x, int y, int size) {
        try {
            net.minecraft.class_642 s = mc.method_1558();
            if (s == null) return;
            byte[] bytes = s.method_49306();
            if (bytes == null || bytes.length == 0) return;
            // Re-uploads only when the byte content differs from the last upload (Arrays.equals
            // compares contents). Each upload registers under the same FAVICON_ID, replacing the
            // previous texture.
            if (!faviconReady || !java.util.Arrays.equals(bytes, faviconBytes)) {
                net.minecraft.class_1011 img = net.minecraft.class_1011.method_49277(bytes);
                mc.method_1531().method_4616(FAVICON_ID, new net.minecraft.class_1043(img));
                faviconBytes = bytes;
                faviconReady = true;
            }
            ctx.method_25302(net.minecraft.class_1921::method_62277, FAVICON_ID, x, y, 0.0F, 0.0F, size, size, 64, 64, 64, 64);
        } catch (Throwable ignored) { /* never let favicon breakage disturb the HUD */ }
    }

    /** Runs r with everything it draws scaled about (ax, ay) by s — text scale for the HUD. */
    public static void scaled(net.minecraft.class_332 ctx, double s, int ax, int ay, Runnable r) {
        // Scale 1 skips the matrix work entirely. Otherwise the translate, scale, translate back
        // sequence scales about (ax, ay) rather than the origin, and the push must be matched by
        // the pop.
        if (s == 1.0d) { r.run(); return; }
        net.minecraft.class_4587 ms = ctx.method_51448();
        ms.method_22903();
        ms.method_46416(ax, ay, 0.0f);
        ms.method_22905((float) s, (float) s, 1.0f);
        ms.method_46416(-ax, -ay, 0.0f);
        r.run();
        ms.method_22909();
    }

    public static int pingValue(net.minecraft.class_310 mc) {
        if (mc.field_1724 != null && mc.method_1562() != null) {
            net.minecraft.class_640 e = mc.method_1562().method_2871(mc.field_1724.method_5667());
            if (e != null) return e.method_2959();
        }
        // 0 stands for "unknown"; perfColor treats ping <= 0 as having no color band.
        return 0;
    }

    public static String serverText(net.minecraft.class_310 mc) {
        // The singleplayer check comes first, so no server entry is consulted there. A missing or
        // empty address shows "unknown".
        if (mc.method_1542()) return "Singleplayer";
        net.minecraft.class_642 s = mc.method_1558();
        return (s != null && s.field_3761 != null && !s.field_3761.isEmpty()) ? s.field_3761 : "unknown";
    }

    /** The value string for an element. */
    public static String value(net.minecraft.class_310 mc, String t) {
        if (t.equals("fps")) return String.valueOf(mc.method_47599());
        if (t.equals("ping")) return String.valueOf(pingValue(mc));
        if (t.equals("clock")) return HillsClock.now(config);
        // Any tag not matched above, including "server", falls through to the server text.
        return serverText(mc);
    }

    /** Label and value joined by a space, or just the value when there is no label. */
    public static String formatted(net.minecraft.class_310 mc, String t) {
        String prefix = config.getPrefix(t);
        String v = value(mc, t);
        return (prefix != null && !prefix.isEmpty()) ? prefix + " " + v : v;
    }

    /** Width of the icon, label and value as laid out by drawElementAt. */
    public static int elementWidth(net.minecraft.class_310 mc, String t) {
        net.minecraft.class_327 tr = mc.field_1772;
        String label = config.getPrefix(t);
        boolean hasLabel = label != null && !label.isEmpty();
        boolean icon = t.equals("server") && config.serverIcon && hasFavicon(mc);
        int iconW = icon ? 21 : 0;                          // 16px icon + 5 gap
        // Must match drawElementAt's layout: 16px icon plus a 5px gap, then label plus a 4px gap,
        // then value. Example: label 20px and value 12px with an icon gives 21 + 24 + 12 = 57.
        return iconW + (hasLabel ? tr.method_1727(label) + 4 : 0) + tr.method_1727(value(mc, t));
    }

    /** Per-element size. */
    public static int hudW(net.minecraft.class_310 mc, String t) {
        return switch (t) {
            case "armor" -> HillsArmor.previewWidth(mc);
            case "potion" -> HillsPotions.previewWidth();
            case "sat" -> HillsSaturation.width(mc);
            case "spotify" -> HillsSpotifyHud.width();
            case "keystrokes" -> HillsKeystrokes.width();
            case "pack" -> HillsPackDisplay.liveWidth(mc);
            case "coords" -> HillsCoords.width();
            case "itemcounter" -> HillsItemCounter.width();
            case "jumpreset" -> HillsJumpReset.liveWidth(mc);
            // Text elements are never narrower than 20px.
            default -> Math.max(20, elementWidth(mc, t));
        };
    }

    public static int hudH(net.minecraft.class_310 mc, String t) {
        return switch (t) {
            case "armor" -> HillsArmor.previewHeight(mc);
            case "potion" -> HillsPotions.previewHeight();
            case "sat" -> HillsSaturation.height(mc);
            case "spotify" -> HillsSpotifyHud.height();
            case "keystrokes" -> HillsKeystrokes.height();
            case "pack" -> HillsPackDisplay.liveHeight(mc);
            case "coords" -> HillsCoords.height();
            case "itemcounter" -> HillsItemCounter.height();
            case "jumpreset" -> HillsJumpReset.liveHeight(mc);
            // 16 fits the favicon drawn from y-4; plain text rows use 11.
            default -> (t.equals("server") && config.serverIcon && hasFavicon(mc)) ? 16 : 11;
        };
    }

    // Per-element HUD position. Saturation has its own position source;
    // every other element uses the generic per-tag map.
    static int hudX(net.minecraft.class_310 mc, String t) { return t.equals("sat") ? HillsSaturation.posX(mc) : config.getX(t); }
    static int hudY(net.minecraft.class_310 mc, String t) { return t.equals("sat") ? HillsSaturation.posY(mc) : config.getY(t); }

    /** Per-element position clamped so the element stays on screen, each axis independently. */
    static int viewX(net.minecraft.class_310 mc, String t) {
        int sw = mc.method_22683().method_4486();
        // Floor of 1 so a zero or negative size still clamps sensibly.
        int w = Math.max(1, hudW(mc, t));
        // Clamped to [0, sw - w]. Example: sw=320, w=50, x=300 gives 270. If the element is wider
        // than the screen, it pins to 0.
        return Math.max(0, Math.min(Math.max(0, sw - w), hudX(mc, t)));
    }

    static int viewY(net.minecraft.class_310 mc, String t) {
        int sh = mc.method_22683().method_4502();
        int h = Math.max(1, hudH(mc, t));
        return Math.max(0, Math.min(Math.max(0, sh - h), hudY(mc, t)));
    }

    // -- stacked columns -------------------------------------------------
    // Derived per frame: elements at nearly the same X whose vertical gap is small form a
    // column, and every box in a column is drawn the width of the widest box. Boxes in the
    // same column whose padded edges meet are marked so their panels join.
    private static final java.util.Map<String, Integer> COL_W = new java.util.HashMap<>();
    private static final java.util.Set<String> JOIN_TOP = new java.util.HashSet<>();
    private static final java.util.Set<String> JOIN_BOT = new java.util.HashSet<>();

    private static void computeColumns(net.minecraft.class_310 mc) {
        // Cleared every frame so elements that were turned off or moved do not keep a stale width
        // or join.
        COL_W.clear(); JOIN_TOP.clear(); JOIN_BOT.clear();
        if (mc == null || config == null) return;
        java.util.List<String> live = new java.util.ArrayList<>();
        // Kept index-aligned with on[]; adding a tag means adding its flag at the same position.
        // Elements in NO_BOX are left out because they get no panel.
        String[] all = {"fps", "ping", "server", "potion", "sat", "clock", "spotify", "keystrokes", "pack", "coords", "jumpreset"};
        boolean[] on = {config.fps, config.ping, config.serverIp, config.potions, config.saturation,
            config.clock, config.spotify && HillsSpotify.isLinked(), config.keystrokes, config.packDisplay, config.coords, config.jumpReset};
        for (int i = 0; i < all.length; i++) if (on[i] && !NO_BOX.contains(all[i])) {
            // skip elements with no size, or they would be grouped with whatever sits at their position
            if (HillsHud.hudW(mc, all[i]) <= 0 || HillsHud.hudH(mc, all[i]) <= 0) continue;
            live.add(all[i]);
        }

        int n = live.size();
        // With fewer than two elements nothing can stack. The maps stay empty, so boxed falls back
        // to each element's own width.
        if (n < 2) return;
        int[] xs = new int[n], ys = new int[n], ws = new int[n], hs = new int[n], grp = new int[n];
        // Grouping uses the configured hudX/hudY positions, not the clamped viewX/viewY ones that
        // drawing uses.
        for (int i = 0; i < n; i++) { String t = live.get(i); xs[i] = HillsHud.hudX(mc, t); ys[i] = HillsHud.hudY(mc, t);
            ws[i] = HillsHud.hudW(mc, t); hs[i] = HillsHud.hudH(mc, t); grp[i] = i; }

    // (1) column grouping: same X (within 2px) and a vertical gap between -4 and 16
    // (drives equalized box WIDTH).
    boolean changedH = true;
    while (changedH) { changedH = false;
        // Groups merge by relabelling every member of the higher id to the lower, so an id is
        // always the smallest member index and stays below n. The pass repeats until nothing
        // merges, so chains join: if A is close to B and B to C, all three share a column even
        // when A and C are far apart.
        for (int i = 0; i < n; i++) for (int j = i + 1; j < n; j++) {
            if (grp[i] == grp[j]) continue;
            if (Math.abs(xs[i] - xs[j]) > 2) continue;            // not in the same column
            // Gap between the upper box's bottom and the lower box's top. Example: i at y=10 with
            // h=11 and j at y=25 gives dy = 25 - 21 = 4, so they are grouped. Overlap gives a
            // negative value, and up to 4px of overlap still counts.
            int dy = (ys[i] <= ys[j]) ? (ys[j] - (ys[i] + hs[i])) : (ys[i] - (ys[j] + hs[j]));
            if (dy < -4 || dy > 16) continue;    // clearly separated -> distinct columns, KEEP APART
            int m = Math.min(grp[i], grp[j]), o = Math.max(grp[i], grp[j]);
            for (int k = 0; k < n; k++) if (grp[k] == o) grp[k] = m;
            changedH = true; }}
    // Every box's width is raised to the widest member of its group.
    int[] cw = new int[n]; for (int i = 0; i < n; i++) cw[grp[i]] = Math.max(cw[grp[i]], ws[i]);
    for (int i = 0; i < n; i++) COL_W.put(live.get(i), cw[grp[i]]);

        // (2) joined edges: same X, and i's padded bottom meets j's padded top
        for (int i = 0; i < n; i++) for (int j = 0; j < n; j++) {
            if (i == j || Math.abs(xs[i] - xs[j]) > 2) continue;
            // Assumes 4px of padding above and below each box. Example: i at y=10 with h=11 gives
            // botI=25, so a j at y=28, 29 or 30 (topJ 24 to 26) joins. This pass has no group
            // check and tests every ordered pair, so one element can join both above and below.
            int botI = ys[i] + hs[i] + 4, topJ = ys[j] - 4;
            if (Math.abs(botI - topJ) <= 1) {      // i above j -> i.bottom meets j.top
                JOIN_BOT.add(live.get(i)); JOIN_TOP.add(live.get(j)); }}
    }

    // elements drawn without a HUD box
    private static final java.util.Set<String> NO_BOX = java.util.Set.of("armor", "itemcounter");
    public static boolean hasBox(String t) { return !NO_BOX.contains(t); }

    private static void boxed(net.minecraft.class_332 ctx, net.minecraft.class_310 mc, String t, int x, int y, Runnable draw) {
        // boxed elements are drawn at least as wide as their column
        if (mc != null && !NO_BOX.contains(t)) {
            // Never narrower than the element's own width, and widened to its column's width when
            // it is grouped. The panel is skipped for zero sizes, but the element is still drawn.
            int w = Math.max(hudW(mc, t), COL_W.getOrDefault(t, 0)), h = hudH(mc, t);
            if (w > 0 && h > 0) {
                HillsPanel.around(ctx, x, y, w, h, JOIN_TOP.contains(t), JOIN_BOT.contains(t));
            }
        }
        draw.run();
    }

    /** Crosshair visibility: hidden while drawing a bow or crossbow, if configured. */
    private static boolean crosshairVisible(net.minecraft.class_310 mc) {
        if (!config.crosshairHideDrawing) return true;
        // With no player there is nothing being drawn back, so the crosshair stays visible.
        if (mc.field_1724 == null) return true;
        if (mc.field_1724.method_6115()) {
            net.minecraft.class_1792 held = mc.field_1724.method_6030().method_7909();
            // Hidden only while an item is in use and it is one of these two item classes.
            if (held instanceof net.minecraft.class_1753 || held instanceof net.minecraft.class_1764) return false;
        }
        return true;
    }

    /** Whether the crosshair target is a living entity (for the dynamic reticle). */
    private static boolean crosshairTargeting(net.minecraft.class_310 mc) {
        if (!config.crosshairDynamic || mc.field_1765 == null) return false;
        if (mc.field_1765 instanceof net.minecraft.class_3966 hit) {
            // The player's own entity is excluded, so it never counts as a target.
            return hit.method_17782() instanceof net.minecraft.class_1309 && hit.method_17782() != mc.field_1724;
        }
        return false;
    }

    /** Draws one text element (optional server icon, label, value) at (x, y). */
    public static void drawElementAt(net.minecraft.class_332 ctx, net.minecraft.class_310 mc, String t, int x, int y) {
        net.minecraft.class_327 tr = mc.field_1772;
        String label = config.getPrefix(t);     // label; may be empty
        String val = value(mc, t);
        boolean hasLabel = label != null && !label.isEmpty();

        int valueColor = perfColor(t, mc, config.hudValueColor);

        boolean icon = t.equals("server") && config.serverIcon && hasFavicon(mc);
        int iconSize = icon ? 16 : 0;
        int iconGap = icon ? 5 : 0;
        int tx = x + iconSize + iconGap;        // text starts after the icon column
        int labelW = hasLabel ? tr.method_1727(label) : 0;
        int gap = hasLabel ? 4 : 0;
        int w = labelW + gap + tr.method_1727(val);
        // Top and bottom bounds are 3px outside the text row, or 4px with the icon.
        int top = icon ? (y - 4) : (y - 3);
        int bot = icon ? (y + 13) : (y + 12);
        // Drawn 4px above the text row so the 16px icon is roughly centered on the text.
        if (icon) drawFavicon(ctx, mc, x, y - 4, iconSize);
        if (hasLabel) { ctx.method_51439(tr, hudText(label), tx, y, config.hudPrefixColor, false); tx += labelW + gap; }
        ctx.method_51439(tr, hudText(val), tx, y, valueColor, false);
    }

    /** Matching panel for other modules: left accent bar + glassmorphism panel. */
    public static void drawPanel(net.minecraft.class_332 ctx, int x1, int y1, int x2, int y2, int accent) {
        // The center fill spans the full height, and the two side fills leave 2px at the top and
        // bottom, so each 2x2 corner stays unpainted.
        int body = 0xC00E1118; // rounded rect from 3 fills (corners left out)
        ctx.method_25294(x1 + 2, y1, x2 - 2, y2, body);
        ctx.method_25294(x1, y1 + 2, x1 + 2, y2 - 2, body);
        ctx.method_25294(x2 - 2, y1 + 2, x2, y2 - 2, body);
        ctx.method_25294(x1 + 3, y1 + 1, x2 - 3, y1 + 2, 0x18FFFFFF); // specular highlight under the top corner
        // OR-ing in 0xFF000000 makes the bar fully opaque whatever alpha the accent carries.
        ctx.method_25294(x1, y1 + 2, x1 + 2, y2 - 2, 0xFF000000 | accent); // accent bar follows the accent color
    }

    /** FPS/ping color-coded by performance when "color by performance" is on. */
    private static int perfColor(String t, net.minecraft.class_310 mc, int fallback) {
        if (config == null || !config.perfColors) return fallback;
        if (t.equals("fps")) { int f = mc.method_47599();
            // FPS bands: 120 and up, 60 to 119, 30 to 59, and below 30.
            return f >= 120 ? 0xFF55E39C : f >= 60 ? 0xFFBFE356 : f >= 30 ? 0xFFF2C94C : 0xFFF25C5C; }
        if (t.equals("ping")) { int p = pingValue(mc);
            if (p <= 0) return fallback;
            // Ping bands: up to 60, 61 to 120, 121 to 200, and above 200 ms.
            return p <= 60 ? 0xFF55E39C : p <= 120 ? 0xFFBFE356 : p <= 200 ? 0xFFF2C94C : 0xFFF25C5C; }
        return fallback;
    }
}
