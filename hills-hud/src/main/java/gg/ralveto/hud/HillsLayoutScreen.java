package gg.ralveto.hud;

import gg.ralveto.hud.mixin.InGameHudInvoker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_8646;

/**
 * Drag-and-drop HUD layout editor with snap/alignment guides, overlap
 * separation and wall clamping (an element can never be dragged off-screen).
 * Scroll resizes the module under the cursor; closing saves and returns to
 * the Hills menu.
 */
public class HillsLayoutScreen extends class_437 {
    private static final int GOLD_HI = 0xFFFFC15C;
    private static final int FAINT = 0xFF676A70;
    private static final String[] ELEMENTS = {
            "fpscounter", "fps", "ping", "server", "armor", "potion", "sat",
            "clock", "spotify", "lyrics", "keystrokes", "pack", "coords", "itemcounter", "jumpreset", "scoreboard"
    };
    private String dragging = null;

    // ---- snap + collision ---------------------------------------------------
    private static final int SNAP = 7;
    private static final int GAP = 0;

    /**
     * Integer.MIN_VALUE means "no guide"; otherwise the value is the screen coordinate where the
     * one-pixel guide line is drawn.
     */
    private int guideX = Integer.MIN_VALUE, guideY = Integer.MIN_VALUE;

    /**
     * Offset from the element's top-left corner to the grab point, so the element does not jump to
     * put its corner under the cursor.
     */
    private int dragDX, dragDY;
    private final String focus; // module opened via a preview, drawn as active
    private int[] saveBtn;
    // Hover animation: every element and the save button ease toward
    // hovered / idle, driven by `dt` so the motion is framerate independent.
    private long lastNano = 0L;
    private float dt = 0f;
    private float saveAnim;
    /**
     * Hover amount per element, from 0 to 1. An element with no entry yet starts at 0.
     */
    private final Map<String, Float> elemAnim = new HashMap<>();

    public HillsLayoutScreen(String focus) {
        super(class_2561.method_43470("Hills Layout"));
        this.focus = focus;
    }

    @Override
    protected void method_25426() {
        // Clamp first so separation starts from on-screen positions; separateOverlaps then clamps
        // the padded boxes it moves.
        clampAllIntoView();
        separateOverlaps();
        // Set here rather than in the constructor because it depends on the screen size. The click
        // handler checks it for null, because it only exists once this method has run.
        saveBtn = new int[]{this.field_22789 / 2 - 70, this.field_22790 - 30, 140, 20};
    }

    /** Frame time in seconds, capped at 0.05. */
    private void stepAnim() {
        long now = System.nanoTime();
        // On the first frame there is no previous time, so dt is 0 and nothing jumps.
        if (lastNano == 0L) lastNano = now;
        // Capped so a stalled frame cannot snap an animation to its end. A 2 s hitch counts as
        // 0.05 s.
        dt = Math.min(0.05f, (now - lastNano) / 1e9f);
        lastNano = now;
    }

    /** Exponential ease of cur toward 1 (on) or 0 (off). */
    private float ease(float cur, boolean on) {
        // With f = 1 - e^(-15*dt), two short steps equal one long step, because the remaining gaps
        // multiply. At 60 fps f is about 0.22; at the 0.05 cap it is about 0.53.
        float f = 1f - (float) Math.exp(-15f * dt);
        return cur + ((on ? 1f : 0f) - cur) * f;
    }

    /** Box padding around an element (0 when it has no background box). */
    private int padX(String t) { return HillsHud.hasBox(t) ? HillsHud.padXOf(t) : 0; }
    private int padY(String t) { return HillsHud.hasBox(t) ? HillsHud.padOf(t) : 0; }

    /** Element rectangle including its box padding: {x, y, w, h}. */
    private int[] outerBox(String t) {
        int px = padX(t), py = padY(t);
        // Example: gx 10, pad 3 and width 30 give {7, ..., 36, ...}.
        return new int[]{gx(t) - px, gy(t) - py, elemW(t) + px * 2, elemH(t) + py * 2};
    }

    /**
     * The inner max keeps the upper bound at least 0, so an element wider than the screen pins to
     * 0 instead of going negative. Example: screen width 100 and w 120 give x = 0.
     */
    private int clampX(int x, int w) { return Math.max(0, Math.min(Math.max(0, field_22789 - w), x)); }
    private int clampY(int y, int h) { return Math.max(0, Math.min(Math.max(0, field_22790 - h), y)); }

    /** Moves every overlapping enabled element out along its shortest way. */
    private void separateOverlaps() {
        for (String t : elements()) {
            if (!on(t) || elemW(t) <= 0 || elemH(t) <= 0) continue;
            int px = padX(t), py = padY(t);
            int[] me = outerBox(t);
            int[] clear = pushApart(me[0], me[1], me[2], me[3], otherBoxes(t));
            // pushApart and the clamp work on the padded box; adding the padding back turns the
            // result into the element's own position.
            if (clear[0] != me[0] || clear[1] != me[1]) setPos(t, clampX(clear[0], me[2]) + px, clampY(clear[1], me[3]) + py);
        }
    }

    /** No element may sit off the screen. */
    private void clampAllIntoView() {
        for (String t : elements()) {
            int w = elemW(t), h = elemH(t);
            int x = gx(t), y = gy(t);
            int cx = clampX(x, w), cy = clampY(y, h);
            if (cx != x || cy != y) setPos(t, cx, cy);
        }
    }

    private double scaleOf(String t) { return HillsHud.config.getScale(t); }

    // ---- basic geometry (minimum sizes so elements stay grabbable) ----
    private int elemW(String t) { return Math.max(24, HillsHud.hudW(this.field_22787, t)); }
    private int elemH(String t) { return Math.max(12, HillsHud.hudH(this.field_22787, t)); }

    // The backdrop is drawn by method_25394 itself.
    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        stepAnim();
        HillsMenuScreen.backdrop(ctx, this.field_22789, this.field_22790);
        int ac = HillsMenuScreen.accentColor();

        ctx.method_27534(this.field_22793, HillsMenuScreen.font("EDIT LAYOUT"), this.field_22789 / 2, 16, HillsUI.TEXT);
        ctx.method_27534(this.field_22793, HillsMenuScreen.font("Drag to move  \u00b7  Scroll to resize  \u00b7  then Save"),
                this.field_22789 / 2, 30, HillsUI.TEXT_SUB);
        for (String t : elements()) {
            int x = gx(t), y = gy(t), w = elemW(t), h = elemH(t);
            boolean active = t.equals(dragging) || t.equals(focus);
            // This hit area (6 px left and right, 5 px above, 4 px below) is repeated in the click
            // and scroll handlers and must stay the same in all three.
            boolean hover = mouseX >= x - 6 && mouseX <= x + w + 6
                    && mouseY >= y - 5 && mouseY <= y + h + 4;
            boolean enabled = on(t);
            float a = ease(elemAnim.getOrDefault(t, 0f), hover && !active); // hover fades in
            elemAnim.put(t, a);
            int idle = enabled ? 0x66FFB454 : 0x44808080; // calm toggle-on / dimmer off
            // ACTIVE (being dragged / previewed) wins outright: accent border
            // and a brighter fill.
            int border = active ? ac : HillsMenuScreen.lerpColor(idle, ac, a);
            // The fill is black with only alpha set: 0x22 when idle, up to 0x44 at full hover, and
            // 0x66 when active.
            int fa = active ? 0x66 : (0x22 + Math.round(a * 0x22));
            ctx.method_25294(x - 6, y - 5, x + w + 6, y + h + 4, (fa << 24));
            HillsMenuScreen.rborder(ctx, x - 6, y - 5, w + 12, h + 9, border); // rounded border
            // A module whose preview throws is skipped. The rest of the frame, including this
            // element's "off" overlay, is still drawn.
            try {
                switch (t) {
                    case "spotify":
                        HillsHud.scaled(ctx, scaleOf("spotify"), x, y,
                                () -> HillsSpotifyHud.render(ctx, this.field_22787, x, y));
                        break;
                    case "lyrics":
                        HillsHud.scaled(ctx, scaleOf("lyrics"), x, y,
                                () -> HillsSpotifyHud.renderLyricPreview(ctx, this.field_22787, x, y));
                        break;
                    case "armor":
                        HillsHud.scaled(ctx, scaleOf("armor"), x, y,
                                () -> HillsArmor.renderPreview(ctx, this.field_22787, x, y));
                        break;
                    case "potion":
                        HillsHud.scaled(ctx, scaleOf("potion"), x, y,
                                () -> HillsPotions.renderPreview(ctx, this.field_22787, x, y));
                        break;
                    case "sat":
                        HillsHud.scaled(ctx, scaleOf("sat"), x, y,
                                () -> HillsSaturation.renderPreview(ctx, x, y));
                        break;
                    case "keystrokes":
                        HillsHud.scaled(ctx, scaleOf("keystrokes"), x, y,
                                () -> HillsKeystrokes.render(ctx, this.field_22787, x, y));
                        break;
                    case "pack":
                        HillsHud.scaled(ctx, scaleOf("pack"), x, y,
                                () -> HillsPackDisplay.renderPreview(ctx, this.field_22787, x, y));
                        break;
                    case "fpscounter":
                        HillsHud.scaled(ctx, scaleOf("fpscounter"), x, y,
                                () -> HillsFpsCounter.render(ctx, this.field_22787, x, y));
                        break;
                    case "coords":
                        HillsHud.scaled(ctx, scaleOf("coords"), x, y,
                                () -> HillsCoords.render(ctx, this.field_22787, x, y));
                        break;
                    case "itemcounter":
                        HillsHud.scaled(ctx, scaleOf("itemcounter"), x, y,
                                () -> HillsItemCounter.render(ctx, this.field_22787, x, y));
                        break;
                    case "jumpreset":
                        HillsHud.scaled(ctx, scaleOf("jumpreset"), x, y,
                                () -> HillsJumpReset.renderPreview(ctx, this.field_22787, x, y));
                        break;
                    case "scoreboard":
                        // The game's own sidebar, or a sample box when there is none.
                        renderRealScoreboard(ctx, x, y, w, h);
                        break;
                    default:
                        HillsHud.scaled(ctx, scaleOf(t), x, y,
                                () -> HillsHud.drawElementAt(ctx, this.field_22787, t, x, y));
                        break;
                }
            } catch (Throwable __ignored) {
            }
            // Toggled-OFF modules still show up here (so they can be re-placed
            // before re-enabling) — marked dimmed + an "off" tag so it's obvious.
            if (!enabled) {
                // Drawn after the module so the dimming lies on top of its preview.
                ctx.method_25294(x - 6, y - 5, x + w + 6, y + h + 4, 0x77101010);
                ctx.method_51439(this.field_22793, class_2561.method_43470("off"), x - 4, y - 4, HillsUI.TEXT_SUB, false);
            }
        }

        boolean sh = mouseX >= saveBtn[0] && mouseX <= saveBtn[0] + saveBtn[2]
                && mouseY >= saveBtn[1] && mouseY <= saveBtn[1] + saveBtn[3];
        saveAnim = ease(saveAnim, sh);
        HillsMenuScreen.sliceFill(ctx, saveBtn[0], saveBtn[1], saveBtn[2], saveBtn[3], true, sh);
        if (dragging != null) { // live alignment guides against walls + neighbours
            int g = HillsMenuScreen.accentColor();
            // The accent colour's RGB with its alpha replaced by 0x88.
            if (guideX != Integer.MIN_VALUE) ctx.method_25294(guideX, 0, guideX + 1, this.field_22790, 0x88000000 | (g & 0x00FFFFFF));
            if (guideY != Integer.MIN_VALUE) ctx.method_25294(0, guideY, this.field_22789, guideY + 1, 0x88000000 | (g & 0x00FFFFFF));
        }
        if (saveAnim > 0.01f) { // specular top-edge sheen
            // The inset grows with button height: 20 gives 5, and it never goes below 2.
            int cap = Math.max(2, Math.round(5f * saveBtn[3] / 20f));
            // Alpha rises to 64 at full hover, giving a faint white line.
            ctx.method_25294(saveBtn[0] + cap, saveBtn[1] + 1, saveBtn[0] + saveBtn[2] - cap, saveBtn[1] + 2,
                    ((int) (saveAnim * 64f) << 24) | 0x00FFFFFF);
        }
        ctx.method_27534(this.field_22793, HillsMenuScreen.font("SAVE & CLOSE"), saveBtn[0] + saveBtn[2] / 2,
                saveBtn[1] + (saveBtn[3] - 8) / 2, 0xFFFFFFFF);

        // Called last, so whatever the superclass draws lands above the editor.
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    /** Draws the game's own sidebar; falls back to a sample box when there is none. */
    private void renderRealScoreboard(class_332 ctx, int x, int y, int w, int h) {
        class_266 obj = null;
        try {
            // With no world, obj stays null and the sample box is used.
            if (this.field_22787.field_1687 != null)
                obj = this.field_22787.field_1687.method_8428().method_1189(class_8646.field_45157);
        } catch (Throwable __ignored) {
        }
        if (obj != null) {
            try {
                ((InGameHudInvoker) this.field_22787.field_1705).hills$renderSidebar(ctx, obj);
                return;
            } catch (Throwable __ignored) {
            }
        }
        // No real sidebar -> a clearly-labelled sample box.
        ctx.method_25294(x, y, x + w, y + h, 0x66000000);
        ctx.method_27534(this.field_22793, class_2561.method_43470("Hills"), x + w / 2, y + 2, GOLD_HI);
        // Sample rows sit 13 px apart, starting 16 px below the top. Values are right-aligned 4 px
        // from the edge using their text width.
        String[] k = {"Kills", "Coins", "Rank"}, v = {"12", "340", "VIP"};
        for (int i = 0; i < 3; i++) {
            ctx.method_51439(this.field_22793, class_2561.method_43470(k[i]), x + 4, y + 16 + i * 13, 0xFFFFFFFF, false);
            ctx.method_51439(this.field_22793, class_2561.method_43470(v[i]), x + w - 4 - this.field_22793.method_1727(v[i]), y + 16 + i * 13, 0xFFFF5555, false);
        }
    }

    private void box(class_332 ctx, int x, int y, int w, int h, int col) {
        ctx.method_25294(x, y, x + w, y + 1, col);
        ctx.method_25294(x, y + h - 1, x + w, y + h, col);
        ctx.method_25294(x, y, x + 1, y + h, col);
        ctx.method_25294(x + w - 1, y, x + w, y + h, col);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mx = click.comp_4798(), my = click.comp_4799();
        // Checked before the elements, so the button wins even when an element lies over it.
        if (saveBtn != null && mx >= saveBtn[0] && mx <= saveBtn[0] + saveBtn[2]
                && my >= saveBtn[1] && my <= saveBtn[1] + saveBtn[3]) {
            method_25419();
            return true;
        }
        // Topmost (last drawn) element wins; toggled-OFF elements can be
        // grabbed too, so they can be placed before the module is re-enabled.
        String[] els = elements();
        for (int i = els.length - 1; i >= 0; i--) {
            String t = els[i];
            int x = gx(t), y = gy(t), w = elemW(t), h = elemH(t);
            if (mx >= x - 6 && mx <= x + w + 6 && my >= y - 5 && my <= y + h + 4) {
                dragging = t;
                // Rounded to whole pixels; method_25403 subtracts this offset from the cursor.
                dragDX = (int) Math.round(mx - x);
                dragDY = (int) Math.round(my - y);
                return true; // owned -> method_25403 will reposition it
            }
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25403(class_11909 click, double dX, double dY) {
        if (dragging != null) {
            double mx = click.comp_4798(), my = click.comp_4799();
            int w = elemW(dragging), h = elemH(dragging);
            // 1) Stay on-screen: a dragged element can never be pushed off an edge.
            int nx = clampX((int) Math.round(mx - dragDX), w);
            int ny = clampY((int) Math.round(my - dragDY), h);
            // 2) Snap to walls + every other visible element (alignment guides).
            List<int[]> boxes = otherBoxes(dragging);
            int px = padX(dragging), py = padY(dragging);
            int ow = w + px * 2, oh = h + py * 2;
            // Snapping and evasion work on the padded box, so box borders, not the bare text, line
            // up and keep apart.
            int[] snapped = snapTo(nx - px, ny - py, ow, oh, boxes); // outer box coords
            // 3) Evade overlapping neighbours (never allow two elements to overlap).
            int[] clear = pushApart(snapped[0], snapped[1], ow, oh, boxes);
            // 4) Only a genuine overlap evasion may cancel the guides.
            if (clear[0] != snapped[0] || clear[1] != snapped[1]) { guideX = Integer.MIN_VALUE; guideY = Integer.MIN_VALUE; }
            // Clamp the padded box, then add the padding back to get the stored position. Example:
            // px 3 and a clear x of 0 store x = 3.
            nx = clampX(clear[0], ow) + px;
            ny = clampY(clear[1], oh) + py;
            setPos(dragging, nx, ny);
            return true;
        }
        return super.method_25403(click, dX, dY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Releasing always ends the drag and hides both guides.
        dragging = null;
        guideX = Integer.MIN_VALUE;
        guideY = Integer.MIN_VALUE;
        return super.method_25406(click);
    }

    /** Snaps to screen edges/centres and to neighbours' edges/centres within
     *  SNAP pixels, and sets the alignment guides accordingly. */
    private int[] snapTo(int nx, int ny, int w, int h, List<int[]> boxes) {
        // Guides are rebuilt on every call; they stay MIN_VALUE unless a candidate is taken.
        guideX = Integer.MIN_VALUE; guideY = Integer.MIN_VALUE;
        // A starting best distance of SNAP + 1 means only candidates within SNAP px are taken.
        int bx = nx, by = ny, bdx = SNAP + 1, bdy = SNAP + 1;
        // Each pair is {snapped position, guide coordinate}. Example: screen width 320 and w 40
        // give the centre pair {140, 160}.
        int[][] xs = {{0, 0}, {field_22789 - w, field_22789}, {(field_22789 - w) / 2, field_22789 / 2}};
        // Strict <, so on equal distance the earlier candidate wins; walls come first and beat
        // neighbours on a tie.
        for (int[] o : xs) { int d = Math.abs(nx - o[0]); if (d < bdx) { bdx = d; bx = o[0]; guideX = o[1]; } }
        int[][] ys = {{0, 0}, {field_22790 - h, field_22790}, {(field_22790 - h) / 2, field_22790 / 2}};
        for (int[] o : ys) { int d = Math.abs(ny - o[0]); if (d < bdy) { bdy = d; by = o[0]; guideY = o[1]; } }
        for (int[] r : boxes) {
            int rx = r[0], ry = r[1], rw = r[2], rh = r[3];
            // Candidates against a neighbour: same left edge, same right edge, same centre,
            // directly to its right, and directly to its left.
            int[][] cx = {{rx, rx}, {rx + rw - w, rx + rw}, {rx + rw / 2 - w / 2, rx + rw / 2},
                    {rx + rw + GAP, rx + rw}, {rx - w - GAP, rx}};
            for (int[] o : cx) { int d = Math.abs(nx - o[0]); if (d < bdx) { bdx = d; bx = o[0]; guideX = o[1]; } }
            int[][] cy = {{ry, ry}, {ry + rh - h, ry + rh}, {ry + rh / 2 - h / 2, ry + rh / 2},
                    {ry + rh + GAP, ry + rh}, {ry - h - GAP, ry}};
            for (int[] o : cy) { int d = Math.abs(ny - o[0]); if (d < bdy) { bdy = d; by = o[0]; guideY = o[1]; } }
        }
        // The best distance is still SNAP + 1 only when nothing matched. The position is then kept
        // unsnapped and the guide cleared.
        if (bdx > SNAP) { bx = nx; guideX = Integer.MIN_VALUE; }
        if (bdy > SNAP) { by = ny; guideY = Integer.MIN_VALUE; }
        return new int[]{bx, by};
    }

    /** Smooth repulsion: while overlapping, push out to the NEAREST free edge
     *  (left/right/above/below) on the shorter axis. Settles in a few passes. */
    private int[] pushApart(int nx, int ny, int w, int h, List<int[]> boxes) {
        // At most four passes. If they run out, the box can still overlap.
        for (int pass = 0; pass < 4; pass++) {
            boolean moved = false;
            for (int[] r : boxes) {
                int rx = r[0], ry = r[1], rw = r[2], rh = r[3];
                // With GAP 0 these tests use <=, so boxes that only touch edges do not count as
                // overlapping.
                if (nx + w + GAP <= rx || nx >= rx + rw + GAP
                        || ny + h + GAP <= ry || ny >= ry + rh + GAP) continue;
                // dl and du are negative (move left or up); dr and dd are positive. Example: x 10
                // w 20 against rx 25 rw 30 gives dl = -5 and dr = 45, so it moves 5 px left.
                int dl = (rx - GAP) - (nx + w);
                int dr = (rx + rw + GAP) - nx;
                int du = (ry - GAP) - (ny + h);
                int dd = (ry + rh + GAP) - ny;
                int dx = Math.abs(dl) <= Math.abs(dr) ? dl : dr;
                int dy = Math.abs(du) <= Math.abs(dd) ? du : dd;
                // Only one axis moves per neighbour per pass: the one needing the smaller move.
                if (Math.abs(dx) <= Math.abs(dy)) nx += dx; else ny += dy;
                moved = true;
            }
            if (!moved) break;
        }
        return new int[]{nx, ny};
    }

    /** Outer boxes of all other enabled elements. */
    private List<int[]> otherBoxes(String skip) {
        List<int[]> out = new ArrayList<>();
        for (String t : elements()) {
            // Disabled elements are left out, so an element may be dropped onto a disabled one.
            if (t.equals(skip) || !on(t) || elemW(t) <= 0 || elemH(t) <= 0) continue;
            out.add(outerBox(t));
        }
        return out;
    }

    private int gx(String t) {
        // Saturation, scoreboard and lyrics use their own anchors.
        switch (t) {
            case "sat": return HillsSaturation.posX(this.field_22787);
            case "scoreboard": return sbBaseX() + HillsHud.config.sbX;
            case "lyrics": {
                    // The lyrics position is derived from the width of the sample lyric, so its
                    // anchor follows that text's length.
                    int lw = field_22793.method_1727(HillsSpotifyHud.sampleLyric(field_22787));
                    return HillsSpotifyHud.lyricPos(field_22787, lw)[0]; }
            default: return HillsHud.config.getX(t);
        }
    }

    private int gy(String t) {
        switch (t) {
            case "sat": return HillsSaturation.posY(this.field_22787);
            case "scoreboard": return sbBaseY() + HillsHud.config.sbY;
            case "lyrics": {
                int lw = field_22793.method_1727(HillsSpotifyHud.sampleLyric(field_22787));
                return HillsSpotifyHud.lyricPos(field_22787, lw)[1]; }
            default: return HillsHud.config.getY(t);
        }
    }

    /**
     * The scoreboard anchor is 4 px from the right edge and vertically centred. Example: screen
     * 320x240 with an 80x60 scoreboard gives base (236, 90).
     */
    private int sbBaseX() { return this.field_22789 - elemW("scoreboard") - 4; }
    private int sbBaseY() { return (this.field_22790 - elemH("scoreboard")) / 2; }

    private void setPos(String t, int x, int y) {
        switch (t) {
            // Placing "sat" by hand marks its position as custom.
            case "sat": HillsHud.config.satCustom = true; HillsHud.config.satX = x; HillsHud.config.satY = y; break;
            // Stored as an offset from the anchor, so x 200 on a base of 236 saves sbX -36. Moving
            // it also sets the scoreboard flag to true.
            case "scoreboard": HillsHud.config.scoreboard = true; HillsHud.config.sbX = x - sbBaseX(); HillsHud.config.sbY = y - sbBaseY(); break;
            default: HillsHud.config.setX(t, x); HillsHud.config.setY(t, y); break;
        }
    }

    private String text(String t) { return HillsHud.formatted(this.field_22787, t); }
    private boolean on(String t) { return HillsHud.config.isOn(t); }

    /** Editor elements in draw order; "sat" is left out while HillsSaturation.onBar(). */
    private static String[] elements() { return HillsSaturation.onBar() ? ELEMENTS_PLACEABLE : ELEMENTS; }

    /**
     * Declared below ELEMENTS on purpose; static fields initialise in textual order, so without()
     * sees the filled array.
     */
    private static final String[] ELEMENTS_PLACEABLE = without(ELEMENTS, "sat");

    /**
     * Requires drop to occur exactly once. If it is missing, the last write overflows; if it is
     * duplicated, a null is left at the end.
     */
    private static String[] without(String[] src, String drop) {
        String[] out = new String[src.length - 1];
        int i = 0;
        for (String t : src) if (!t.equals(drop)) out[i++] = t;
        return out;
    }

    @Override
    public void method_25419() {
        // Saved before switching screens; a drag only changes the in-memory config.
        HillsHud.config.save();
        if (this.field_22787 != null) this.field_22787.method_1507(new HillsMenuScreen());
    }

    @Override public boolean method_25421() { return false; }

    /** Scroll to resize the module under the cursor. */
    @Override
    public boolean method_25401(double mx, double my, double h, double v) {
        String[] els = elements();
        for (int i = els.length - 1; i >= 0; i--) {
            String t = els[i];
            int x = gx(t), y = gy(t), w = elemW(t), eh = elemH(t);
            if (mx >= x - 6 && mx <= x + w + 6 && my >= y - 5 && my <= y + eh + 4) {
                // Each scroll step changes the scale by 0.1, so 1.0 becomes 1.1 after one notch
                // up.
                HillsHud.config.setScale(t, HillsHud.config.getScale(t) + v * 0.1);
                // Unlike dragging, a resize is saved to disk at once.
                HillsHud.config.save();
                return true;
            }
        }
        return super.method_25401(mx, my, h, v);
    }
}
