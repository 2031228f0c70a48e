package gg.ralveto.hud;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;

public class HillsHud implements ClientModInitializer {
    public static HillsConfig config;
    /**
     * Each *Was flag holds the key state from the previous tick, so its action fires once on the
     * up-to-down transition and not on every tick the key stays held.
     */
    private boolean menuWasDown = false, searchWasDown = false, browserWasDown = false, spPlayWas = false, spNextWas = false, spPrevWas = false, spSearchWas = false, lookupWas = false;
    private boolean bootApplied = false;
    public static final int PANEL = 0x99000000;

    /** True if the key is physically held. */
    public static boolean isDown(net.minecraft.class_310 mc, int code) {
        // Any Throwable during the poll reads as "not held", so a failed poll can never trigger an
        // action or break the tick handler.
        try { return org.lwjgl.glfw.GLFW.glfwGetKey(mc.method_22683().method_4490(), code) == org.lwjgl.glfw.GLFW.GLFW_PRESS; }
        catch (Throwable t) { return false; }
    }

    /** True while the client shows any screen; macros never fire then. */
    public static boolean anyScreenOpen() {
        net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
        return mc != null && mc.field_1755 != null;
    }

    /** True if album art for this track is ready to draw. */
    public static boolean albumArtReady(gg.ralveto.hud.HillsSpotify.Track t) {
        return gg.ralveto.hud.HillsAlbumArt.ready(t);
    }

    /** Render the track's album art. */
    public static void drawAlbumArt(net.minecraft.class_332 ctx, gg.ralveto.hud.HillsSpotify.Track t, int x, int y, int size) {
        gg.ralveto.hud.HillsAlbumArt.draw(ctx, t, x, y, size);
    }

    @Override
    public void onInitializeClient() {
        config = HillsConfig.load();
        HillsDiscord.start();
        HillsReconnect.init();
        HillsSpotify.start();
        HillsAccounts.initScreens();
        // The hook is set up only here at startup, and only when serverBrowser is already on; if
        // it throws, the client keeps starting without it.
        if (config.serverBrowser) { try { HillsServerHook.init(); } catch (Throwable e) {} }

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Every tick feature is isolated: if one throws, the rest still run.
            HillsSafe.run("tick/discord",      () -> HillsDiscord.capture(client));
            HillsSafe.run("tick/macros",       () -> HillsMacros.tick(client));
            HillsSafe.run("tick/reconnect",    () -> HillsReconnect.tick(client));
            HillsSafe.run("tick/armorWarn",    () -> HillsArmorWarn.tick(client));
            HillsSafe.run("tick/toggles",      () -> HillsToggles.tick(client));
            HillsSafe.run("tick/jumpReset",    () -> HillsJumpReset.tick(client));

            // Boot tweaks run on the first client tick, not during init. The flag is set before
            // the work runs, so a throwing tweak is not retried every tick.
            if (!bootApplied) { bootApplied = true; HillsSafe.run("boot/tweaks", () -> {
                if (config.fpsBoost) HillsTweaks.applyFpsBoost(true);
                if (config.pvpMode) HillsTweaks.applyPvpMode(true);
                HillsTweaks.refreshBlur();
            }); }
            // Fullbright is re-applied every tick while on.
            if (config.fullbright) HillsSafe.run("tick/fullbright", () -> HillsTweaks.applyFullbright(true));
            HillsSafe.run("tick/zoom", () -> HillsZoom.update(client));
            // The edge flag is updated even while a screen is open. Holding the key as a screen
            // closes therefore does not fire on the next tick.
            boolean down = isDown(client, config.menuKeyCode);
            if (down && !menuWasDown && client.field_1755 == null) client.method_1507(new HillsMenuScreen());
            menuWasDown = down;
            // Chat search hotkey.
            boolean sdown = config.chatSearchKeyCode > 0 && isDown(client, config.chatSearchKeyCode);
            if (sdown && !searchWasDown && client.field_1755 == null) client.method_1507(new HillsChatSearchScreen());
            searchWasDown = sdown;
            // Server browser hotkey.
            boolean bdown = config.serverBrowser && config.serverBrowserKeyCode > 0 && isDown(client, config.serverBrowserKeyCode);
            if (bdown && !browserWasDown && client.field_1755 == null)
                client.method_1507(new net.minecraft.class_500(new net.minecraft.class_442()));
            browserWasDown = bdown;
            // Player lookup hotkey.
            boolean ldown = config.playerLookup && config.playerLookupKey > 0 && isDown(client, config.playerLookupKey);
            if (ldown && !lookupWas && client.field_1755 == null) client.method_1507(new HillsPlayerLookupScreen());
            lookupWas = ldown;
            // Spotify hotkeys — fire on press (one edge state each).
            if (config.spotify) {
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
                if (se && !spSearchWas && client.field_1755 == null) client.method_1507(new HillsSpotifySearchScreen());
                spSearchWas = se;
            }
            // Freelook: hold-to-peek.
            boolean held = config.freelookEnabled && isDown(client, config.freelookKeyCode)
                    && client.field_1755 == null && client.field_1724 != null;
            if (held && !Freelook.active) Freelook.start(client);
            else if (!held && Freelook.active) Freelook.stop();
        });

        // Any failure in the HUD pass is swallowed with no label or log, and the next frame tries
        // again from scratch.
        HudRenderCallback.EVENT.register((context, tickCounter) -> {
            // One broken element must not take the whole HUD down. Isolate it.
            try { renderHud(context); } catch (Throwable t) {}
        });

        // Player hitboxes — drawn in world space after entities. Isolated too.
        WorldRenderEvents.AFTER_ENTITIES.register(ctx -> {
            // The option is read every frame, so toggling it takes effect without a restart.
            if (config.playerHitboxes) {
                try { HillsHitboxes.render(ctx); } catch (Throwable t) {}
            }
        });
    }

    private void renderHud(net.minecraft.class_332 ctx) {
        net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
        if (mc == null) return;
        HillsConfig.SHARED_HUD_BOX = true;
        // Columns and seams must be rebuilt before any boxed() call in this frame, because boxedAt
        // reads COL_W, JOIN_TOP and JOIN_BOT.
        computeColumns(mc);
        HillsZoom.update(mc);
        if (mc.field_1690.field_1842 || mc.field_1724 == null) return;
        if (mc.field_1755 instanceof HillsLayoutScreen) return;

        // Each element is drawn inside its box at the clamped viewX/viewY
        // position, so box and content always share one position.
        if (config.fpsBig) { int x = viewX(mc, "fpscounter"), y = viewY(mc, "fpscounter"); boxed(ctx, mc, "fpscounter", x, y, () -> gg.ralveto.hud.HillsFpsCounter.render(ctx, mc, x, y)); }
        // x and y are resolved once and handed to both the box and the content, so the panel and
        // the text cannot drift apart.
        if (config.fps)    { int x = viewX(mc, "fps"),    y = viewY(mc, "fps");    boxed(ctx, mc, "fps", x, y, () -> drawElementAt(ctx, mc, "fps", x, y)); }
        if (config.ping)   { int x = viewX(mc, "ping"),   y = viewY(mc, "ping");   boxed(ctx, mc, "ping", x, y, () -> drawElementAt(ctx, mc, "ping", x, y)); }
        if (config.serverIp) { int x = viewX(mc, "server"), y = viewY(mc, "server"); boxed(ctx, mc, "server", x, y, () -> drawElementAt(ctx, mc, "server", x, y)); }
        if (config.armorStatus) { int x = viewX(mc, "armor"), y = viewY(mc, "armor"); boxed(ctx, mc, "armor", x, y, () -> gg.ralveto.hud.HillsArmor.render(ctx, mc, x, y)); }
        if (config.potions) { int x = viewX(mc, "potion"), y = viewY(mc, "potion"); boxed(ctx, mc, "potion", x, y, () -> gg.ralveto.hud.HillsPotions.render(ctx, mc, x, y)); }
        if (config.saturation) { int x = viewX(mc, "sat"), y = viewY(mc, "sat"); boxed(ctx, mc, "sat", x, y, () -> gg.ralveto.hud.HillsSaturation.render(ctx, mc, x, y)); }
        if (config.clock)  { int x = viewX(mc, "clock"), y = viewY(mc, "clock"); boxed(ctx, mc, "clock", x, y, () -> drawElementAt(ctx, mc, "clock", x, y)); }
        // Crosshair — gated by the visibility options.
        if (config.crosshair && crosshairVisible(mc)
                && (config.crosshairThirdPerson || mc.field_1690.method_31044().method_31034())) {
            // Isolated so a crosshair failure can't take the whole HUD down.
            HillsSafe.run("hud/crosshair", () -> gg.ralveto.hud.HillsCrosshair.draw(ctx,
                    mc.method_22683().method_4486() / 2, mc.method_22683().method_4502() / 2,
                    config, crosshairTargeting(mc)));
        }
        // Spotify widget.
        if (config.spotify && gg.ralveto.hud.HillsSpotify.isLinked()) {
            int x = viewX(mc, "spotify"), y = viewY(mc, "spotify");
            boxed(ctx, mc, "spotify", x, y, () -> gg.ralveto.hud.HillsSpotifyHud.render(ctx, mc, x, y));
        }
        // Keystrokes pad.
        if (config.keystrokes) {
            int x = viewX(mc, "keystrokes"), y = viewY(mc, "keystrokes");
            boxed(ctx, mc, "keystrokes", x, y, () -> gg.ralveto.hud.HillsKeystrokes.render(ctx, mc, x, y));
        }
        // Active pack badge.
        if (config.packDisplay) {
            int x = viewX(mc, "pack"), y = viewY(mc, "pack");
            boxed(ctx, mc, "pack", x, y, () -> gg.ralveto.hud.HillsPackDisplay.render(ctx, mc, x, y));
        }
        // Coordinates readout.
        if (config.coords) {
            int x = viewX(mc, "coords"), y = viewY(mc, "coords");
            boxed(ctx, mc, "coords", x, y, () -> HillsCoords.render(ctx, mc, x, y));
        }
        // Held item counter.
        if (config.itemCounter) {
            int x = viewX(mc, "itemcounter"), y = viewY(mc, "itemcounter");
            boxed(ctx, mc, "itemcounter", x, y, () -> HillsItemCounter.render(ctx, mc, x, y));
        }
        // Jump reset indicator.
        if (config.jumpReset) {
            int x = viewX(mc, "jumpreset"), y = viewY(mc, "jumpreset");
            boxed(ctx, mc, "jumpreset", x, y, () -> HillsJumpReset.render(ctx, mc, x, y));
        }
        // Lyric line.
        gg.ralveto.hud.HillsSpotifyHud.lyricLine(ctx, mc);
        // On-indicator for the active toggles.
        gg.ralveto.hud.HillsToggles.renderIndicator(ctx, mc);
    }

    // ===== shared helpers =====

    /** Draw {@code r} scaled by {@code s} about {@code (x, y)}.
     *  Runs directly (no pushes) at 1.0, the default. */
    public static void scaled(net.minecraft.class_332 ctx, double s, int x, int y,
                              Runnable r) {
        if (s == 1.0) { r.run(); return; }
        // Translating to (x, y), scaling, then translating back keeps (x, y) fixed while the
        // content grows right and down. At s = 2 a point 10 px right of x lands 20 px right of it.
        org.joml.Matrix3x2fStack ms = ctx.method_51448();
        ms.pushMatrix();
        ms.translate(x, y);
        ms.scale((float) s, (float) s);
        ms.translate(-x, -y);
        r.run();
        ms.popMatrix();
    }

    public static net.minecraft.class_2561 hudText(String s) {
        return net.minecraft.class_2561.method_43470(s);
    }

    /** Raw (unscaled) element width. */
    public static int rawW(net.minecraft.class_310 mc, String t) {
        // Unlisted tokens are measured from their text, with a 20 px floor so a short or empty
        // value still has a box.
        return switch (t) {
            case "armor" -> gg.ralveto.hud.HillsArmor.liveWidth(mc);
            case "potion" -> gg.ralveto.hud.HillsPotions.liveWidth(mc);
            case "sat" -> gg.ralveto.hud.HillsSaturation.width(mc);
            case "spotify" -> gg.ralveto.hud.HillsSpotifyHud.width();
            case "keystrokes" -> gg.ralveto.hud.HillsKeystrokes.width();
            case "pack" -> gg.ralveto.hud.HillsPackDisplay.liveWidth(mc);
            case "fpscounter" -> gg.ralveto.hud.HillsFpsCounter.width();
            case "coords" -> HillsCoords.width();
            case "itemcounter" -> HillsItemCounter.width();
            case "jumpreset" -> HillsJumpReset.liveWidth(mc);
            case "scoreboard" -> 110;
            default -> Math.max(20, elementWidth(mc, t));
        };
    }

    /** Raw (unscaled) element height — text plus a little breathing room. */
    public static int rawH(net.minecraft.class_310 mc, String t) {
        return switch (t) {
            case "armor" -> gg.ralveto.hud.HillsArmor.liveHeight(mc);
            case "potion" -> gg.ralveto.hud.HillsPotions.liveHeight(mc);
            case "sat" -> gg.ralveto.hud.HillsSaturation.height(mc);
            case "spotify" -> gg.ralveto.hud.HillsSpotifyHud.height();
            case "keystrokes" -> gg.ralveto.hud.HillsKeystrokes.height();
            case "pack" -> gg.ralveto.hud.HillsPackDisplay.liveHeight(mc);
            case "fpscounter" -> gg.ralveto.hud.HillsFpsCounter.height();
            case "coords" -> HillsCoords.height();
            case "itemcounter" -> HillsItemCounter.height();
            case "jumpreset" -> HillsJumpReset.liveHeight(mc);
            case "scoreboard" -> 70;
            // 9 px of text plus 2 px of room.
            default -> 9 + 2;
        };
    }

    /** Saturation computes its own position; everything else uses the
     *  configured position. */
    static int hudX(net.minecraft.class_310 mc, String t) {
        // The saturation element ignores its configured position and always uses the one
        // HillsSaturation computes.
        return t.equals("sat") ? gg.ralveto.hud.HillsSaturation.posX(mc) : config.getX(t);
    }
    static int hudY(net.minecraft.class_310 mc, String t) {
        return t.equals("sat") ? gg.ralveto.hud.HillsSaturation.posY(mc) : config.getY(t);
    }

    /** Per-side vertical padding for one element, scaled. */
    public static int padOf(String t) {
        double s = scaleOf(t);
        // Rounding up keeps scaled padding from shrinking below the exact value. At s = 0.6, 4 ×
        // 0.6 = 2.4 becomes 3; at 1.0 the float maths is skipped.
        return s == 1.0 ? 4 : (int) Math.ceil(4 * s);
    }

    /** Per-side horizontal padding for one element, scaled. */
    public static int padXOf(String t) {
        double s = scaleOf(t);
        return s == 1.0 ? 5 : (int) Math.ceil(5 * s);
    }

    /** The element's scale factor. Reads the config live, so the panel, the text
     *  and the hit-testing can never disagree about the size of the same box. */
    private static double scaleOf(String t) {
        // Before the config is loaded every element is treated as scale 1.0.
        return config == null ? 1.0 : config.getScale(t);
    }

    /** Drawn element width — raw width scaled. */
    public static int hudW(net.minecraft.class_310 mc, String t) {
        double s = scaleOf(t);
        int w = rawW(mc, t);
        // Rounding up makes the box cover the scaled content. A raw width of 37 at s = 1.5 gives
        // 55.5, which becomes 56.
        return s == 1.0 ? w : (int) Math.ceil(w * s);
    }

    public static int hudH(net.minecraft.class_310 mc, String t) {
        double s = scaleOf(t);
        int h = rawH(mc, t);
        return s == 1.0 ? h : (int) Math.ceil(h * s);
    }

    /** Screen-clamped X/Y the element actually draws at. */
    static int viewX(net.minecraft.class_310 mc, String t) {
        int sw = mc.method_22683().method_4486();
        int w = Math.max(1, hudW(mc, t));
        // The clamp keeps the whole box on screen. With sw = 320, w = 60 and a configured x of
        // 300, x becomes 260. An element wider than the screen pins to 0 rather than going
        // negative.
        return Math.max(0, Math.min(Math.max(0, sw - w), hudX(mc, t)));
    }
    static int viewY(net.minecraft.class_310 mc, String t) {
        int sh = mc.method_22683().method_4502();
        int h = Math.max(1, hudH(mc, t));
        return Math.max(0, Math.min(Math.max(0, sh - h), hudY(mc, t)));
    }

    // ===== shared HUD box =====

    /** Per-token shared column width, so boxes in one column are the same width. */
    private static final java.util.Map<String, Integer> COL_W = new java.util.HashMap<>();

    /** Elements whose box touches a neighbour above (JOIN_TOP) or below
     *  (JOIN_BOT) in the same column; those edges are seamed together. */
    private static final java.util.Set<String> JOIN_TOP = new java.util.HashSet<>();
    private static final java.util.Set<String> JOIN_BOT = new java.util.HashSet<>();

    private static void computeColumns(net.minecraft.class_310 mc) {
        // All three maps are cleared first, so an element that was switched off since the last
        // frame keeps no stale width or seam.
        COL_W.clear();
        JOIN_TOP.clear();
        JOIN_BOT.clear();
        if (mc == null || config == null) return;
        // Enabled, boxed elements with a non-empty size.
        java.util.List<String> live = new java.util.ArrayList<>();
        // armor and itemcounter are not in this list, so they never share a column width or get
        // seamed to a neighbour.
        for (String t : new String[]{ "fpscounter","fps","ping","server","potion","sat",
                                      "clock","spotify","keystrokes","pack","coords","jumpreset" }) {
            boolean on = switch (t) {
                case "fpscounter" -> config.fpsBig;
                case "fps" -> config.fps;   case "ping" -> config.ping;
                case "server" -> config.serverIp; case "potion" -> config.potions;
                case "sat" -> config.saturation; case "clock" -> config.clock;
                case "spotify" -> config.spotify && gg.ralveto.hud.HillsSpotify.isLinked();
                case "keystrokes" -> config.keystrokes; case "pack" -> config.packDisplay;
                case "coords" -> config.coords; case "jumpreset" -> config.jumpReset;
                default -> false;
            };
            // Grouping works on configured positions (hudX/hudY), not on the clamped view
            // positions.
            if (on && hasBox(t) && hudW(mc, t) > 0 && hudH(mc, t) > 0) live.add(t);
        }
        int n = live.size();
        // With fewer than two boxes nothing is grouped. boxedAt then falls back to each element's
        // own raw width with no seams.
        if (n < 2) return;
        int[] xs = new int[n], ys = new int[n], ws = new int[n], hs = new int[n], grp = new int[n];
        for (int i = 0; i < n; i++) {
            String t = live.get(i);
            xs[i] = hudX(mc, t); ys[i] = hudY(mc, t); ws[i] = hudW(mc, t);
            hs[i] = hudH(mc, t); grp[i] = i;
        }
        // Column grouping: boxes whose left edges line up (within 2px) and that
        // stack vertically (gap of -4..16px) are merged into one group; every
        // group shares its widest member's width.
        boolean changed = true;
        // Passes repeat until nothing merges, so grouping is transitive: A next to B and B next to
        // C form one group even when A and C are far apart.
        while (changed) {
            changed = false;
            for (int i = 0; i < n; i++) {
                for (int j = i + 1; j < n; j++) {
                    if (grp[i] == grp[j] || Math.abs(xs[i] - xs[j]) > 2) continue;
                    // gap is measured from the bottom of the upper box to the top of the lower
                    // one; a negative value means overlap. Boxes at y = 10 (h = 11) and y = 25
                    // give a gap of 4.
                    int gap = ys[i] <= ys[j] ? ys[j] - (ys[i] + hs[i]) : ys[i] - (ys[j] + hs[j]);
                    if (gap < -4 || gap > 16) continue; // overlapping or too far apart = separate stacks
                    // Merging always keeps the lower id, so a group's id is its lowest member
                    // index and stays below n.
                    int keep = Math.min(grp[i], grp[j]), drop = Math.max(grp[i], grp[j]);
                    for (int k = 0; k < n; k++) if (grp[k] == drop) grp[k] = keep;
                    changed = true;
                }
            }
        }
        int[] widest = new int[n];
        // widest is indexed by group id, which is always in 0..n-1, and it holds scaled (hudW)
        // widths.
        for (int i = 0; i < n; i++) widest[grp[i]] = Math.max(widest[grp[i]], ws[i]);
        for (int i = 0; i < n; i++) COL_W.put(live.get(i), widest[grp[i]]);
        // Boxes in the same column whose padded edges touch (within 1px) are
        // joined: the upper one seams its bottom, the lower one its top.
        for (int i = 0; i < n; i++)
            for (int j = 0; j < n; j++) {
                // Seaming checks only x alignment and padded-edge distance, not group membership.
                // At scale 1 with pad 4, a box at y = 10 (h = 11) seams to one at y = 29.
                if (i == j || Math.abs(xs[i] - xs[j]) > 2) continue;
                int botI = ys[i] + hs[i] + padOf(live.get(i));
                int topJ = ys[j] - padOf(live.get(j));
                if (Math.abs(botI - topJ) <= 1) {
                    JOIN_BOT.add(live.get(i));
                    JOIN_TOP.add(live.get(j));
                }
            }
    }

    /** Elements that get no box background when no config is loaded. */
    private static final java.util.Set<String> NO_BOX =
            java.util.Set.of("armor", "itemcounter");

    /** Whether this element gets the box background: the per-element config
     *  setting, or NO_BOX when no config is loaded. */
    public static boolean hasBox(String t) {
        return config == null ? !NO_BOX.contains(t) : config.getBg(t);
    }

    private static void boxed(net.minecraft.class_332 ctx, net.minecraft.class_310 mc,
                              String t, int x, int y, Runnable r) {
        // Resolve the scale once; scaled() is a pure passthrough at 1.0.
        double sc = scaleOf(t);
        // boxedAt runs inside the scale transform, so it measures and draws in raw, unscaled
        // pixels.
        scaled(ctx, sc, x, y, () -> boxedAt(ctx, mc, t, x, y, sc, r));
    }

    private static void boxedAt(net.minecraft.class_332 ctx, net.minecraft.class_310 mc,
                                String t, int x, int y, double sc, Runnable r) {
        if (mc != null && (config == null ? !NO_BOX.contains(t) : config.getBg(t))) {
            // Widest member of this token's column group (COL_W), raw px.
            int col = COL_W.getOrDefault(t, 0);
            // COL_W holds scaled widths, so it is converted back to raw here. A column of 90 at sc
            // = 1.5 becomes 60 raw, which draws 90 wide.
            if (sc != 1.0) col = (int) Math.ceil(col / sc);
            // The panel is never narrower than the element's own raw width.
            int w = Math.max(rawW(mc, t), col);
            int h = rawH(mc, t);
            if (w > 0 && h > 0)
                // Panel around the element, seamed to joined neighbours.
                HillsPanel.around(ctx, x, y, w, h,
                        JOIN_TOP.contains(t), JOIN_BOT.contains(t));
        }
        // The content runs after the panel so it draws on top, and it runs whether or not a box
        // was drawn.
        r.run();
    }

    /** False while drawing a bow or crossbow, when that hide option is on. */
    private static boolean crosshairVisible(net.minecraft.class_310 mc) {
        if (!config.crosshairHideDrawing || mc.field_1724 == null) return true;
        if (!mc.field_1724.method_6115()) return true; // not using an item
        net.minecraft.class_1792 held = mc.field_1724.method_6030().method_7909();
        return !(held instanceof net.minecraft.class_1753) && !(held instanceof net.minecraft.class_1764);
    }

    /** Whether the crosshair should recolour — entity under the cursor. */
    private static boolean crosshairTargeting(net.minecraft.class_310 mc) {
        if (!config.crosshairDynamic || mc.field_1765 == null) return false;
        if (mc.field_1765 instanceof net.minecraft.class_3966 hit) {
            return hit.method_17782() instanceof net.minecraft.class_1309
                    && hit.method_17782() != mc.field_1724;
        }
        return false;
    }

    // ===== status text elements: prefix label + value =====

    public static void drawElementAt(net.minecraft.class_332 ctx, net.minecraft.class_310 mc, String t, int x, int y) {
        net.minecraft.class_327 tr = mc.field_1772;
        boolean shadow = config.hudTextShadow;
        String labelS = config.getPrefix(t);
        boolean hasLabel = labelS != null && !labelS.isEmpty();
        net.minecraft.class_2561 label = hasLabel ? hudText(labelS) : null;
        net.minecraft.class_2561 val = hudText(value(mc, t));
        int iconW = iconWidth(t);
        int labelW = hasLabel ? tr.method_27525(label) : 0;
        // This 4 px gap must match the + 4 in elementWidth, or measured and drawn widths will
        // differ.
        int gap = hasLabel ? 4 : 0; // padding between label and value

        int w = iconW + labelW + gap + tr.method_27525(val);

        // The background is drawn by boxed().

        int tx = x;
        if (hasLabel) {
            drawLabelled(ctx, tr, label, tx, y, config.hudPrefixColor, shadow);
            tx += labelW + gap;
        }
        drawLabelled(ctx, tr, val, tx, y, perfColor(t, mc, config.hudValueColor), shadow);
    }

    private static void drawLabelled(net.minecraft.class_332 ctx, net.minecraft.class_327 tr,
                                     net.minecraft.class_2561 text, int x, int y, int color, boolean shadow) {
        if (config.hudTextOutline) {
            // A black copy, at the text's alpha, one pixel off on each side rings the glyphs.
            int ol = color & 0xFF000000;
            ctx.method_51439(tr, text, x - 1, y, ol, false);
            ctx.method_51439(tr, text, x + 1, y, ol, false);
            ctx.method_51439(tr, text, x, y - 1, ol, false);
            ctx.method_51439(tr, text, x, y + 1, ol, false);
        }
        ctx.method_51439(tr, text, x, y, color, shadow);
    }

    /** Width of a whole element including icon, label and value. */
    public static int elementWidth(net.minecraft.class_310 mc, String t) {
        net.minecraft.class_327 tr = mc.field_1772;
        String label = config.getPrefix(t);
        boolean hasLabel = label != null && !label.isEmpty();
        // Mirrors drawElementAt: icon, then label plus 4 px gap when a label exists, then value.
        return iconWidth(t) + (hasLabel ? tr.method_27525(hudText(label)) + 4 : 0)
                + tr.method_27525(hudText(value(mc, t)));
    }

    /** Width of the element's icon (0 = none). */
    private static int iconWidth(String t) {
        return 0; // no icons: text only
    }

    /** Draw a small programmatic icon at the label position; returns its width. */
    private static int drawIcon(net.minecraft.class_332 ctx, String t, net.minecraft.class_310 mc,
                                int x, int y, int color) {
        switch (t) {
            case "fps": case "server": { // small square chip
                int c = t.equals("server") ? 0xFF3AD07A : color;
                // & binds tighter than |, so this keeps c's RGB and replaces its alpha with 0x48.
                ctx.method_25294(x, y + 2, x + 5, y + 7, c & 0x00FFFFFF | 0x48000000);
                ctx.method_25294(x + 1, y + 3, x + 4, y + 6, 0xFF000000 | (c & 0x00FFFFFF));
                return 9;
            }
            case "ping": {
                // 3 ascending bars; lit count = signal strength.
                int p = pingValue(mc);
                // A ping of 0 or below counts as unknown and lights no bars. 90 ms lights 2 bars;
                // 250 ms lights 1.
                int lit = p <= 0 ? 0 : p <= 60 ? 3 : p <= 120 ? 2 : 1;
                for (int i = 0; i < 3; i++) {
                    // Bars are 3, 5 and 7 px tall, 2 px wide on a 3 px pitch, and bottom-aligned
                    // at y + 8.
                    int h = 3 + i * 2;
                    int bx = x + i * 3;
                    ctx.method_25294(bx, y + 8 - h, bx + 2, y + 8,
                            i < lit ? color : 0x40FFFFFF);
                }
                return 12;
            }
            default: return 0;
        }
    }

    /** Panel backdrop: gradient body, side strips, a top highlight line, a
     *  bottom shadow line and an accent strip on the left side. */
    public static void drawPanel(net.minecraft.class_332 ctx,
                                 int x1, int y1, int x2, int y2, int accent) {
        // The body is inset 2 px on each side so the side strips own the outer edges.
        ctx.method_25296(x1 + 2, y1, x2 - 2, y2, 0xD8151B26, 0xC80A0D14);
        ctx.method_25294(x1, y1 + 2, x1 + 2, y2 - 2, 0xD0101620);
        ctx.method_25294(x2 - 2, y1 + 2, x2, y2 - 2, 0xD0101620);
        ctx.method_25294(x1 + 3, y1 + 1, x2 - 3, y1 + 2, 0x20FFFFFF);
        ctx.method_25294(x1 + 2, y2, x2 - 2, y2 + 1, 0x55000000);
        // This paints over the left strip drawn above, so the left edge ends up as the accent at
        // full alpha.
        ctx.method_25294(x1, y1 + 2, x1 + 2, y2 - 2, 0xFF000000 | (accent & 0x00FFFFFF));
    }

    /** Performance-colored value: FPS/ping values tint green/amber/red by tier
     *  instead of the flat value color. Returns the fallback for elements
     *  without a tier or when the option is off. */
    private static int perfColor(String t, net.minecraft.class_310 mc, int fallback) {
        if (config == null || !config.perfColors) return fallback;
        if (t.equals("fps")) {
            int f = mc.method_47599();
            if (f >= 120) return 0xFF55E39C;
            if (f >= 60)  return 0xFFBFE356;
            if (f >= 30)  return 0xFFF2C94C;
            return 0xFFF25C5C;
        }
        if (t.equals("ping")) {
            int p = pingValue(mc);
            if (p <= 0)   return fallback; // no ping known — keep the fallback color
            if (p <= 60)  return 0xFF55E39C;
            if (p <= 120) return 0xFFBFE356;
            if (p <= 200) return 0xFFF2C94C;
            return 0xFFF25C5C;
        }
        return fallback;
    }

    /** "Label value" text of an element. */
    public static String formatted(net.minecraft.class_310 mc, String t) {
        String prefix = config.getPrefix(t);
        String v = value(mc, t);
        if (prefix != null && !prefix.isEmpty()) return prefix + " " + v;
        return v;
    }

    public static String value(net.minecraft.class_310 mc, String t) {
        if (t.equals("fps")) return String.valueOf(mc.method_47599());
        if (t.equals("ping")) return String.valueOf(pingValue(mc));
        if (t.equals("clock")) return HillsClock.now(config);
        // Any token other than fps, ping and clock shows the server text.
        return serverText(mc);
    }

    public static int pingValue(net.minecraft.class_310 mc) {
        if (mc.method_1562() == null || mc.field_1724 == null) return 0;
        net.minecraft.class_640 e = mc.method_1562().method_2871(mc.field_1724.method_5667());
        // With no entry the result is 0, which the tier code treats as unknown.
        return e != null ? e.method_2959() : 0;
    }

    public static String serverText(net.minecraft.class_310 mc) {
        if (mc.method_1542()) return "Singleplayer";
        net.minecraft.class_642 s = mc.method_1558();
        // A null or empty server string shows "unknown".
        return s != null && s.field_3761 != null && !s.field_3761.isEmpty() ? s.field_3761 : "unknown";
    }
}
