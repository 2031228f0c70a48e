package gg.ralveto.hud;

import gg.ralveto.hud.mixin.InGameHudInvoker;

import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7172;
import net.minecraft.class_8646;

/** full-screen ghost layout editor — a mock HUD with every element drawn in its real position.
 *  drag to move, scroll-over-element to resize. */
public class HillsLayoutScreen extends class_437 {
    /**
     * Frame colour for the hovered, dragged or focused element, and for the title.
     */
    private static final int GOLD_HI = 0xFFEAF0FF;
    private static final int FAINT = 0xFF8B95AE;

    /**
     * Id of the element under the mouse drag, or null when none is held.
     */
    private String dragging = null;
    /**
     * Keeps the grabbed point under the cursor instead of snapping the element's corner to it.
     */
    private int dragDX, dragDY; // offset of grab point from element's base position
    private final String focus; // element to highlight

    // every selectable HUD element. order = paint order (last drawn paints on top; hit-testing
    // walks it in reverse so the topmost element grabs first).
    private static final String[] ELEMENTS = {
        "fps","ping","server","armor","potion","sat","clock","spotify","lyrics","keystrokes","pack","coords",
        "itemcounter","jumpreset","chat","scoreboard"};

    /**
     * focus may name no element, in which case nothing is highlighted.
     */
    public HillsLayoutScreen(String focus) { super(class_2561.method_43470("Hills Layout")); this.focus = focus; }

    @Override protected void method_25426() {
        // the save button sits at the bottom
        method_37063(new HillsButton(field_22789 / 2 - 70, field_22790 - 30, 140, 20, class_2561.method_43470("Save & Close"), true, b -> method_25419()));
    }

    // chat + scoreboard live at screen-dependent base anchors;
    // their positions derive from chatX/chatY / sbX/sbY offsets.
    private int chatBaseX() { return 2; }
    /**
     * Chat is anchored 44 px above the bottom edge. Its stored chatX/chatY are offsets from this
     * anchor, so they follow screen resizes.
     */
    private int chatBaseY() { return field_22790 - 44 - elemH("chat"); }
    /**
     * Scoreboard is anchored to the right edge and centred vertically, so sbX/sbY are also
     * offsets.
     */
    private int sbBaseX() { return field_22789 - elemW("scoreboard") - 4; } // -4 edge margin
    private int sbBaseY() { return (field_22790 - elemH("scoreboard")) / 2; }

    // pass drawn strings through HillsHud.formatted so widths match what the hud draws
    private String text(String t) { return HillsHud.formatted(field_22787, t); }

    private boolean on(String t) { return HillsHud.config.isOn(t); }

    // effective draw position of a drag-able element
    private int gx(String t) { switch (t) { case "sat": return HillsSaturation.posX(field_22787); case "chat": return chatBaseX() + HillsHud.config.chatX; case "scoreboard": return sbBaseX() + HillsHud.config.sbX; case "lyrics": return HillsSpotifyHud.lyricPos(field_22787, field_22793.method_1727(HillsSpotifyHud.sampleLyric(field_22787)))[0]; default: return HillsHud.config.getX(t); } }
    private int gy(String t) { switch (t) { case "sat": return HillsSaturation.posY(field_22787); case "chat": return chatBaseY() + HillsHud.config.chatY; case "scoreboard": return sbBaseY() + HillsHud.config.sbY; case "lyrics": return HillsSpotifyHud.lyricPos(field_22787, field_22793.method_1727(HillsSpotifyHud.sampleLyric(field_22787)))[1]; default: return HillsHud.config.getY(t); } }
    // write a dragged position into the right config field (a dragged scoreboard gets enabled)
    private void setPos(String t, int x, int y) {
        switch (t) {
            // Marks saturation as custom so the dragged position is used.
            case "sat": HillsHud.config.satCustom = true; HillsHud.config.satX = x; HillsHud.config.satY = y; break;
            // Stores an offset, the inverse of gx/gy, so the element stays where it was dropped.
            case "chat": HillsHud.config.chatX = x - chatBaseX(); HillsHud.config.chatY = y - chatBaseY(); break;
            case "scoreboard": HillsHud.config.scoreboard = true; HillsHud.config.sbX = x - sbBaseX(); HillsHud.config.sbY = y - sbBaseY(); break;
            default: HillsHud.config.setX(t, x); HillsHud.config.setY(t, y);
        }
    }
    /**
     * Chat size comes from the game's chat option, so the ghost box is never scaled by config.
     */
    private double scaleOf(String t) { return t.equals("chat") ? 1.0 : HillsHud.config.getScale(t); } // chat "scale" = MC chat-options slider, no cfg field

    // estimated size for the ghost box
    private int elemW(String t) {
        int base;
        switch (t) {
            case "armor": base = HillsArmor.previewWidth(field_22787); break;
            case "potion": base = HillsPotions.previewWidth(); break;
            case "sat": base = HillsSaturation.width(field_22787); break;
            case "spotify": base = HillsSpotifyHud.width(); break;
            case "lyrics": base = field_22793.method_1727(HillsSpotifyHud.sampleLyric(field_22787)); break;
            case "keystrokes": base = HillsKeystrokes.width(); break;
            case "pack": base = HillsPackDisplay.width(); break;
            case "coords": base = HillsCoords.width(); break;
            case "itemcounter": base = HillsItemCounter.width(); break;
            case "jumpreset": base = HillsJumpReset.width(); break;
            case "chat": base = Math.max(140, field_22787.field_1705.method_1743().method_1811()); break;
            case "scoreboard": base = 110; break; // the title width varies — fixed mid estimate for the ghost box
            default: {
                int w = field_22793.method_1727(text(t));
                // Leaves room for the server icon when it is drawn.
                if (t.equals("server") && HillsHud.config.serverIcon && HillsHud.hasFavicon(field_22787)) w += 21;
                base = Math.max(20, w);
                break;
            }
        }
        // the ghost box must match the element's scale
        return (int) Math.round(base * scaleOf(t));
    }
    private int elemH(String t) {
        int base;
        switch (t) {
            case "armor": base = HillsArmor.previewHeight(field_22787); break;
            case "potion": base = HillsPotions.previewHeight(); break;
            case "sat": base = HillsSaturation.height(field_22787); break;
            case "spotify": base = HillsSpotifyHud.height(); break;
            case "keystrokes": base = HillsKeystrokes.height(); break;
            case "pack": base = HillsPackDisplay.height(); break;
            case "coords": base = HillsCoords.height(); break;
            case "itemcounter": base = HillsItemCounter.height(); break;
            case "jumpreset": base = HillsJumpReset.height(); break;
            case "chat": base = 64; break;
            case "scoreboard": base = 70; break; // title + 3 rows estimate
            default: base = 11; break;
        }
        return (int) Math.round(base * scaleOf(t));
    }

    // skip the vanilla tinted background; it's replaced by a flat dim in render()
    @Override public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) { }

    @Override public void method_25394(class_332 ctx, int mx, int my, float delta) {
        ctx.method_25294(0, 0, field_22789, field_22790, 0x88000000); // slight dim so ghosts read crisp
        // edit-mode title + hint
        ctx.method_27534(field_22793, class_2561.method_43470("EDIT LAYOUT"), field_22789 / 2, 18, GOLD_HI);
        ctx.method_27534(field_22793, class_2561.method_43470("Drag to move  \u00b7  Scroll over an element to resize it  \u00b7  then Save"),
                field_22789 / 2, 32, FAINT);

        // draw each element in a ghost box at its position + size
        for (String t : ELEMENTS) {
            int x = gx(t), y = gy(t), w = elemW(t), h = elemH(t);
            boolean active = t.equals(dragging) || t.equals(focus);
            // The 6 / 5 / 4 px padding must match the hit tests in method_25402 and method_25401,
            // or hover and grabbing disagree.
            boolean hover = mx >= x - 6 && mx <= x + w + 6 && my >= y - 5 && my <= y + h + 4;
            boolean enabled = on(t);
            int frame = active || hover ? GOLD_HI : enabled ? 0x55FFD24D : 0x44808080;
            // a light translucent wash (focus shows stronger) + gold/tinted frame
            ctx.method_25294(x - 6, y - 5, x + w + 6, y + h + 4, active ? 0x66000000 : hover ? 0x44000000 : 0x22000000);
            box(ctx, x - 6, y - 5, w + 12, h + 9, frame);
            // A preview that throws is skipped so the rest of the layout still draws.
            try {
                switch (t) {
                    case "spotify": HillsHud.scaled(ctx, scaleOf("spotify"), x, y, () -> HillsSpotifyHud.render(ctx, field_22787, x, y)); break; // the REAL cards
                    case "lyrics": HillsHud.scaled(ctx, scaleOf("lyrics"), x, y, () -> HillsSpotifyHud.renderLyricPreview(ctx, field_22787, x, y)); break; // sample lyric
                    case "armor": HillsHud.scaled(ctx, scaleOf("armor"), x, y, () -> HillsArmor.renderPreview(ctx, field_22787, x, y)); break;
                    case "potion": HillsHud.scaled(ctx, scaleOf("potion"), x, y, () -> HillsPotions.renderPreview(ctx, field_22787, x, y)); break;
                    case "sat": HillsHud.scaled(ctx, scaleOf("sat"), x, y, () -> HillsSaturation.renderPreview(ctx, x, y)); break;
                    case "keystrokes": HillsHud.scaled(ctx, scaleOf("keystrokes"), x, y, () -> HillsKeystrokes.render(ctx, field_22787, x, y)); break; // the REAL keys
                    case "pack": HillsHud.scaled(ctx, scaleOf("pack"), x, y, () -> HillsPackDisplay.renderPreview(ctx, field_22787, x, y)); break;
                    case "coords": HillsHud.scaled(ctx, scaleOf("coords"), x, y, () -> HillsCoords.render(ctx, field_22787, x, y)); break; // real coords
                    case "itemcounter": HillsHud.scaled(ctx, scaleOf("itemcounter"), x, y, () -> HillsItemCounter.render(ctx, field_22787, x, y)); break; // the REAL counts
                    case "jumpreset": HillsHud.scaled(ctx, scaleOf("jumpreset"), x, y, () -> HillsJumpReset.renderPreview(ctx, field_22787, x, y)); break;
                    case "chat": renderRealChat(ctx, x, y, w, h, mx, my); break; // the REAL ingame chat, not a mock
                    case "scoreboard": renderRealScoreboard(ctx, x, y, w, h); break; // the REAL sidebar when one exists
                    default: HillsHud.scaled(ctx, scaleOf(t), x, y, () -> HillsHud.drawElementAt(ctx, field_22787, t, x, y));
                }
            } catch (Throwable ignored) { }
            // Drawn after the preview so disabled elements look greyed out.
            if (!enabled) {
                ctx.method_25294(x - 6, y - 5, x + w + 6, y + h + 4, 0x77101010);
                ctx.method_51439(field_22793, class_2561.method_43470("off"), x - 4, y - 4, 0xFF9AA5BE, false);
            }
        }
        // Called last so the save button paints over the ghosts.
        super.method_25394(ctx, mx, my, delta); // the screen's own widgets (save button) draw over the plate
    }

    // the real ingame chat hud rendered at its (draggable) position, so layout edit shows what
    // players actually see.
    private void renderRealChat(class_332 ctx, int x, int y, int w, int h, int mx, int my) {
        // the live hud's own translucent slab is the whole "chat box" (no extra border)
        ctx.method_51439(field_22793, class_2561.method_43470("Chat"), x + 2, y - 2, 0xFF9AA5BE, false); // tiny caption
        try { field_22787.field_1705.method_1743().method_1805(ctx, field_22787.field_1705.method_1738(), mx, my, false); }
        catch (Throwable ignored) { }
    }

    // the real sidebar scoreboard when one is active, else a mock scoreboard card
    private void renderRealScoreboard(class_332 ctx, int x, int y, int w, int h) {
        class_266 obj = null;
        // No world or no sidebar objective leaves obj null and falls back to the mock card.
        try { if (field_22787.field_1687 != null) obj = field_22787.field_1687.method_8428().method_1189(class_8646.field_45157); }
        catch (Throwable ignored) { }
        if (obj != null) {
            // Returns only if the real sidebar drew; if it throws, the mock card is drawn instead.
            try { ((InGameHudInvoker) field_22787.field_1705).hills$renderSidebar(ctx, obj); return; }
            catch (Throwable ignored) { }
        }
        // mock scoreboard card
        ctx.method_25294(x, y, x + w, y + h, 0x66000000);
        ctx.method_27534(field_22793, class_2561.method_43470("Hills"), x + w / 2, y + 2, GOLD_HI);
        // Three rows at 13 px pitch from y+16 fit inside the 70 px base height.
        String[] k = {"Kills", "Coins", "Rank"}; String[] v = {"12", "340", "VIP"};
        for (int i = 0; i < 3; i++) {
            ctx.method_51439(field_22793, class_2561.method_43470(k[i]), x + 4, y + 16 + i * 13, 0xFFFFFFFF, false);
            // Values are right-aligned 4 px from the card edge.
            ctx.method_51439(field_22793, class_2561.method_43470(v[i]), x + w - 4 - field_22793.method_1727(v[i]), y + 16 + i * 13, 0xFFFF5555, false);
        }
    }

    // ghost rectangle outline drawn from 4 filled lines
    private void box(class_332 ctx, int x, int y, int w, int h, int col) {
        ctx.method_25294(x, y, x + w, y + 1, col); ctx.method_25294(x, y + h - 1, x + w, y + h, col);
        ctx.method_25294(x, y, x + 1, y + h, col); ctx.method_25294(x + w - 1, y, x + w, y + h, col);
    }

    // don't pause the game while editing
    @Override public boolean method_25421() { return false; }

    // ── drag / resize handling ──
    // every element's rect grabs (chat/scoreboard included). overlaps resolve to the LAST
    // element drawn (on top).
    @Override public boolean method_25402(double mx, double my, int button) {
        // Walks in reverse paint order so the topmost element wins an overlap.
        for (int i = ELEMENTS.length - 1; i >= 0; i--) {
            String t = ELEMENTS[i]; int x = gx(t), y = gy(t), w = elemW(t), h = elemH(t);
            if (mx >= x - 6 && mx <= x + w + 6 && my >= y - 5 && my <= y + h + 4) {
                dragging = t; dragDX = (int) Math.round(mx - x); dragDY = (int) Math.round(my - y);
                return true;
            }
        }
        return super.method_25402(mx, my, button);
    }
    @Override public boolean method_25403(double mx, double my, int button, double dX, double dY) {
        if (dragging != null) {
            // At least m px stays on screen on every side. A 58-wide element can range from −48 to
            // screen width − 10.
            int w = elemW(dragging), h = elemH(dragging), m = 10; // 10px margin keeps it grabbable
            int nx = Math.max(-(w - m), Math.min(field_22789 - m, (int) Math.round(mx - dragDX)));
            int ny = Math.max(-(h - m), Math.min(field_22790 - m, (int) Math.round(my - dragDY)));
            setPos(dragging, nx, ny);
            return true;
        }
        return super.method_25403(mx, my, button, dX, dY);
    }
    /**
     * Any release ends the drag.
     */
    @Override public boolean method_25406(double mx, double my, int button) { dragging = null; return super.method_25406(mx, my, button); }

    // scroll over an element = resize in 0.1× steps (chat drives MC's chat-size option,
    // rounded to the same 0.1 grid and clamped to 0.3..1.0)
    @Override public boolean method_25401(double mx, double my, double h, double v) {
        for (int i = ELEMENTS.length - 1; i >= 0; i--) {
            String t = ELEMENTS[i]; int x = gx(t), y = gy(t), w = elemW(t), eh = elemH(t);
            if (mx >= x - 6 && mx <= x + w + 6 && my >= y - 5 && my <= y + eh + 4) {
                // Rounds to the 0.1 grid, clamps to 0.3..1.0 and saves game options. At 0.7,
                // scrolling up once gives 0.8.
                if (t.equals("chat")) { class_7172<Double> opt = field_22787.field_1690.method_42554(); opt.method_41748(Math.max(0.3, Math.min(1.0, Math.round((opt.method_41753() + v * 0.1) * 10.0) / 10.0))); field_22787.field_1690.method_1640(); }
                else { HillsHud.config.setScale(t, HillsHud.config.getScale(t) + v * 0.1); HillsHud.config.save(); }
                return true;
            }
        }
        return super.method_25401(mx, my, h, v);
    }

    /**
     * Closing always saves the config, then returns to the main menu.
     */
    @Override public void method_25419() { HillsHud.config.save(); if (field_22787 != null) field_22787.method_1507(new HillsMenuScreen()); }
}
