/*
 * Base class for a centered options panel whose subclasses list their rows and footer buttons
 * through the protected helper methods, which are called from build(). Each init recomputes the
 * panel and content band, clears and rebuilds the rows, and then derives the scroll limit and the
 * footer rectangles from them. The render method and the input handlers both walk the same row
 * list with the same y stacking (row height plus 4), so a hit test always matches what was drawn.
 * The screen keeps the interaction state: the slider being dragged, the scrollbar drag and the key
 * row waiting for a key. Row edits call the supplied setters and then save HillsHud.config.
 */
package gg.ralveto.hud;

import net.minecraft.class_3675;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;
import java.util.function.DoubleSupplier;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/** Base for the Hills option screens: a panel with a shared row system — toggles, sliders, cycles,
 *  keybinds, color swatches, custom rows, footer buttons, scrolling. Subclasses add rows. */
public abstract class HillsOptionsScreen extends class_437 {

    /**
     * ARGB swatch colors offered by colorRow; ColorRow sizes its layout from this array's length.
     */
    protected static final int[] PALETTE = {
            0xFFFFFFFF, 0xFFFFD24D, 0xFF45E3A0, 0xFFFF5E44,
            0xFF4DA6FF, 0xFFB68CFF, 0xFF48E0E0, 0xFFFF9E2C
    };

    private final String title;
    private final String subtitle;
    private final String iconType;

    /**
     * Recomputed on every init from the window size; rows, scrollbar and footer are all positioned
     * relative to these.
     */
    protected int px, py, pw, ph;            // panel rect
    protected int contentTop, contentBottom; // scrollable band
    /**
     * scroll is the pixel offset of the row list and always stays within 0..maxScroll; maxScroll
     * is 0 when all rows fit.
     */
    private int scroll = 0, maxScroll = 0;
    private long lastNano = 0L; private float dt = 0f;            // animation time step (s)
    /**
     * footerAnim is reallocated on each init to match footerSpecs, one hover ease value per footer
     * button.
     */
    private float scrollAnim, backAnim; private float[] footerAnim = new float[0];

    protected final List<Row> rows = new ArrayList<>();
    /**
     * Each entry is {String label, Boolean primary, Runnable action}; render and the press handler
     * cast by these indices.
     */
    private final List<Object[]> footerSpecs = new ArrayList<>(); // label, primary, action
    /**
     * Parallel to footerSpecs by index, each entry {x, y, width, height}.
     */
    private final List<int[]> footerRects = new ArrayList<>();
    private int[] backRect;

    private Row dragging = null;       // slider being dragged
    private boolean barDrag = false;   // scrollbar thumb being dragged
    /**
     * Package-private so KeyRow can set it; a single field means only one key row listens at a
     * time.
     */
    KeyRow listening = null;   // keybind awaiting a key press

    protected HillsOptionsScreen(String title, String subtitle, String iconType) {
        // The title handed to the superclass is prefixed with "Hills ", while the panel header
        // draws the bare title in upper case.
        super(class_2561.method_43470("Hills " + title)); this.title = title; this.subtitle = subtitle; this.iconType = iconType;
    }

    // ---------------- subclass API ----------------
    /** Populate {@link #rows} (and optionally footer buttons). Called after the panel rect is laid out. */
    protected abstract void build();

    /**
     * Toggle rows are 34 px high; onToggle is expected to flip the value that get reports.
     */
    protected void toggle(String label, String desc, BooleanSupplier get, Runnable onToggle) { rows.add(new ToggleRow(label, desc, get, onToggle)); }
    /** A toggle row that always shows off; clicks are swallowed and never save config. */
    protected void lockedToggle(String label, String desc) { rows.add(new ToggleRow(label, desc, () -> false, () -> {}, true)); }
    /**
     * Slider rows have no description line, and fmt formats the current value for the text shown
     * right of the track.
     */
    protected void slider(String label, DoubleSupplier get, DoubleConsumer set, double min, double max, DoubleFunction<String> fmt) { rows.add(new SliderRow(label, get, set, min, max, fmt)); }
    /**
     * Each click anywhere on the row runs next once, so next must advance to the following value.
     */
    protected void cycle(String label, String desc, Supplier<String> value, Runnable next) { rows.add(new CycleRow(label, desc, value, next)); }
    /** A row with a key button; click it, then press a key to rebind via {@code set} (Escape keeps the old bind). */
    protected void keybind(String label, IntSupplier get, IntConsumer set) { rows.add(new KeyRow(label, get, set)); }
    /** Swatch row: the 8 {@link #PALETTE} colors, click to set {@code set.accept(argb)}. */
    protected void colorRow(String label, IntSupplier get, IntConsumer set) { rows.add(new ColorRow(label, get, set)); }
    /**
     * Footer buttons are laid out left to right in the order they are added, 132 px wide on a 138
     * px pitch.
     */
    protected void footerButton(String label, boolean primary, Runnable action) { footerSpecs.add(new Object[]{label, primary, action}); }
    /** Custom row: {@code render} draws it, {@code onClick} returns true if a press hit it.
     *  {@code onClick} may be null for display-only rows. */
    protected void customRow(int height, CustomRender render, CustomClick onClick) { rows.add(new CustomRow(height, render, onClick)); }

    /** Lays out panel, rows and footer; re-runs {@link #build()} on each init. */
    @Override protected void method_25426() {
        // Example: an 854x480 window gives pw = min(814, 470) = 470 and ph = min(440, 432) = 432,
        // so px = 192 and py = 24.
        pw = Math.min(field_22789 - 40, 470); ph = Math.min(field_22790 - 40, 432);
        px = (field_22789 - pw) / 2; py = (field_22790 - ph) / 2;
        // Continuing the example, contentTop = 84 and contentBottom = 412, a 328 px band between
        // the header divider and the footer.
        contentTop = py + 60; contentBottom = py + ph - 44;
        // Clearing before build() stops rows and buttons from doubling when init runs again, for
        // example on a resize.
        rows.clear(); footerSpecs.clear();
        build();
        // Each row takes its height plus a 4 px gap; ten 34 px toggles total 380, and with a 328
        // px band maxScroll becomes 52.
        int total = 0; for (Row r : rows) total += r.h + 4;
        // The existing scroll is kept across a rebuild but clamped, so shrinking the content
        // cannot leave it past the end.
        maxScroll = Math.max(0, total - (contentBottom - contentTop)); scroll = Math.min(scroll, maxScroll);
        footerRects.clear(); int by = py + ph - 28, bx = px + 16;
        for (int i = 0; i < footerSpecs.size(); i++) { footerRects.add(new int[]{bx, by, 132, 20}); bx += 138; }
        // Back sits flush right on the same baseline as the footer buttons, with a 16 px margin.
        backRect = new int[]{px + pw - 16 - 78, by, 78, 20};
        footerAnim = new float[footerSpecs.size()];
    }

    /**
     * Inclusive on both edges, matching the bounds of the clip rectangle.
     */
    private boolean inContent(double my) { return my >= contentTop && my <= contentBottom; }

    /** Per-frame dt (capped at 50ms so stalls don't jump the animation) and the exponential ease step. */
    void stepAnim() { long now = System.nanoTime(); if (lastNano == 0) lastNano = now; dt = Math.min(0.05f, (now - lastNano) / 1e9f); lastNano = now; }
    /**
     * Framerate-independent easing toward 1 or 0; at 60 fps dt is about 0.0167, so f = 1 -
     * e^-0.25, about 0.22 of the remaining gap each frame.
     */
    private float ease(float cur, boolean on) { float f = 1f - (float) Math.exp(-15f * dt); return cur + ((on ? 1f : 0f) - cur) * f; }

    /**
     * Draws back to front: backdrop, panel, header, clipped rows, scrollbar, footer buttons, then
     * Back. stepAnim runs first so every ease call this frame shares the same dt.
     */
    @Override public void method_25394(class_332 c, int mx, int my, float delta) {
        stepAnim();
        HillsMenuScreen.backdrop(c, field_22789, field_22790);
        HillsMenuScreen.shadow(c, px, py, pw, ph);
        HillsMenuScreen.drawPanel(c, px, py, pw, ph);
        int ac = HillsMenuScreen.accentColor();
        // Thin accent strip along the top edge of the panel.
        c.method_25294(px + 16, py + 2, px + pw - 16, py + 4, ac);
        HillsMenuScreen.iconTile(c, px + 16, py + 14, 30, ac, HillsMenuScreen.mulc(ac, 0.7f), iconType);
        c.method_51439(field_22793, class_2561.method_43470(title.toUpperCase()), px + 54, py + 17, 0xFFF6EFE3, false);
        c.method_51439(field_22793, class_2561.method_43470(subtitle), px + 54, py + 30, 0xFFB09A80, false);
        // Header divider at py+52; the content band starts 8 px below it.
        c.method_25294(px + 14, py + 52, px + pw - 14, py + 53, 0xFF43301C);

        // scrollable rows (clipped to the content band)
        c.method_44379(px + 1, contentTop, px + pw - 1, contentBottom);
        // Rows stack from contentTop shifted up by scroll, so they are laid out identically to the
        // press handler's loop.
        int rx = px + 14, rw = pw - 28, y = contentTop - scroll;
        for (Row r : rows) {
            // Rows entirely outside the band are skipped but still advance y, so the positions of
            // the later rows stay correct.
            if (y + r.h >= contentTop && y <= contentBottom) {
                // Requiring inContent stops a row that is partly clipped under the header or
                // footer from lighting up where it isn't visible.
                boolean hover = mx >= rx && mx <= rx + rw && my >= y && my <= y + r.h && inContent(my);
                r.anim = ease(r.anim, hover);
                HillsMenuScreen.drawCard(c, rx, y, rw, r.h, false);
                HillsMenuScreen.cardHover(c, rx, y, rw, r.h, r.anim, ac);
                r.render(c, rx, y, rw, mx, my, hover);
            }
            y += r.h + 4;
        }
        // Ends the clip opened above so the scrollbar and footer draw outside the band.
        c.method_44380();
        // scrollbar
        if (maxScroll > 0) {
            // Thumb length is proportional to the visible fraction with a 20 px minimum; with
            // trackH 328 and maxScroll 52, barH = 107584 / 380 = 283.
            int trackH = contentBottom - contentTop, barH = Math.max(20, trackH * trackH / (trackH + maxScroll));
            // The thumb travels trackH - barH pixels; in the example it moves 45 px, reaching
            // contentTop + 45 when scroll = 52.
            int barY = contentTop + (trackH - barH) * scroll / maxScroll, trackX = px + pw - 6;
            c.method_25294(trackX, contentTop, trackX + 4, contentBottom, 0x18000000);
            // Hover test is 1 px wider than the 4 px track on each side.
            boolean scHov = mx >= trackX - 1 && mx <= trackX + 5 && my >= contentTop && my <= contentBottom;
            scrollAnim = ease(scrollAnim, scHov);
            HillsMenuScreen.rrect(c, trackX, barY, 4, barH, HillsMenuScreen.lerpColor(HillsMenuScreen.mulc(ac, 0.7f), ac, scrollAnim), HillsMenuScreen.mulc(ac, 0.5f));
        }
        // footer buttons
        for (int i = 0; i < footerSpecs.size(); i++) {
            int[] r = footerRects.get(i);
            boolean hov = mx >= r[0] && mx <= r[0] + r[2] && my >= r[1] && my <= r[1] + r[3];
            // Primary buttons get the filled style and white text; only non-primary ones get the
            // hover overlay.
            boolean prim = (Boolean) footerSpecs.get(i)[1];
            // The bounds check keeps the index inside footerAnim, which is sized at init, if
            // footerSpecs grows afterwards.
            if (i < footerAnim.length) footerAnim[i] = ease(footerAnim[i], hov);
            HillsMenuScreen.sliceFill(c, r[0], r[1], r[2], r[3], prim, false);
            float fa = i < footerAnim.length ? footerAnim[i] : 0f;
            // Hover tint is the accent RGB with alpha scaled by the ease, reaching alpha 34 when
            // fully hovered.
            if (!prim && fa > 0.01f) c.method_25294(r[0] + 2, r[1] + 2, r[0] + r[2] - 2, r[1] + r[3] - 2, ((int)(fa * 34f) << 24) | (ac & 0xFFFFFF));
            // Text is centered horizontally, with y offset by (height - 8) / 2 for an 8 px line,
            // which is 6 for a 20 px button.
            c.method_27534(field_22793, class_2561.method_43470((String) footerSpecs.get(i)[0]), r[0] + r[2] / 2, r[1] + (r[3] - 8) / 2, prim ? 0xFFFFFFFF : 0xFFF6EFE3);
        }
        // Back button
        boolean bh = mx >= backRect[0] && mx <= backRect[0] + backRect[2] && my >= backRect[1] && my <= backRect[1] + backRect[3];
        // Back eases like the footer buttons but always uses the non-primary look.
        backAnim = ease(backAnim, bh);
        HillsMenuScreen.sliceFill(c, backRect[0], backRect[1], backRect[2], backRect[3], false, false);
        if (backAnim > 0.01f) c.method_25294(backRect[0] + 2, backRect[1] + 2, backRect[0] + backRect[2] - 2, backRect[1] + backRect[3] - 2, ((int)(backAnim * 34f) << 24) | (ac & 0xFFFFFF));
        c.method_27534(field_22793, class_2561.method_43470("Back"), backRect[0] + backRect[2] / 2, backRect[1] + (backRect[3] - 8) / 2, 0xFFF6EFE3);
    }

    /** Scrolled y offset of a specific row object. */
    private int rowY(Row target) { int y = contentTop - scroll; for (Row r : rows) { if (r == target) return y; y += r.h + 4; } return y; }

    @Override public boolean method_25402(class_11909 click, boolean doubled) {
        // Hit tests run in a fixed order: footer buttons, Back, scrollbar strip, then rows; the
        // first hit consumes the press.
        double mx = click.comp_4798(), my = click.comp_4799();
        for (int i = 0; i < footerSpecs.size(); i++) {
            int[] r = footerRects.get(i);
            // Every entry's index 2 holds the Runnable passed to footerButton.
            if (mx >= r[0] && mx <= r[0] + r[2] && my >= r[1] && my <= r[1] + r[3]) { ((Runnable) footerSpecs.get(i)[2]).run(); return true; }
        }
        // The null check covers presses arriving before init has created backRect.
        if (backRect != null && mx >= backRect[0] && mx <= backRect[0] + backRect[2] && my >= backRect[1] && my <= backRect[1] + backRect[3]) { method_25419(); return true; }
        // scrollbar thumb: press to grab, then press-drag scrolls (mouseDragged below)
        if (maxScroll > 0 && mx >= px + pw - 8 && mx <= px + pw - 1 && my >= contentTop && my <= contentBottom) {
            // scrollTo runs on the press itself, so clicking the track jumps the thumb to the
            // pointer before any drag.
            barDrag = true; scrollTo(my); return true;
        }
        if (inContent(my)) {
            int rx = px + 14, rw = pw - 28, y = contentTop - scroll;
            for (Row r : rows) {
                // Both edges are inclusive, but the 4 px gap between rows keeps two rows from ever
                // matching the same y.
                if (my >= y && my <= y + r.h && mx >= rx && mx <= rx + rw) {
                    // A row whose click returns false does not end the loop; the remaining rows
                    // are still tested and the press may reach super.
                    if (r.click(mx, my, rx, y, rw)) {
                        // Only slider rows start a drag; the drag handler then keeps feeding them
                        // the pointer x even after it leaves the row.
                        if (r instanceof SliderRow) dragging = r;
                        return true;
                    }
                }
                y += r.h + 4;
            }
        }
        // Presses outside every control are passed to the superclass unchanged.
        return super.method_25402(click, doubled);
    }

    @Override public boolean method_25403(class_11909 click, double dx, double dy) {
        // Scrollbar drags re-center the thumb on the pointer y each event, using the same formula
        // as the initial press.
        if (barDrag && maxScroll > 0) { scrollTo(click.comp_4799()); return true; }
        // Uses the same row x and width as render and the press handler so the drag maps to the
        // same track.
        if (dragging instanceof SliderRow sl) { sl.setFromMouse(click.comp_4798(), px + 14, pw - 28); return true; }
        return super.method_25403(click, dx, dy);
    }

    @Override public boolean method_25406(class_11909 click) {
        // Release always ends both kinds of drag, but only a scrollbar release is consumed; a
        // slider release still reaches super.
        boolean wasBar = barDrag; barDrag = false; dragging = null;
        if (wasBar) return true;
        return super.method_25406(click);
    }

    @Override public boolean method_25401(double mx, double my, double h, double v) {
        // Each wheel unit scrolls 20 px, and positive v scrolls up; v = 1 gives scroll - 20 and v
        // = 0.5 gives scroll - 10, clamped to 0..maxScroll.
        if (maxScroll > 0 && inContent(my)) { scroll = Math.max(0, Math.min(maxScroll, scroll - (int) (v * 20))); return true; }
        return super.method_25401(mx, my, h, v);
    }

    @Override public boolean method_25404(class_11908 input) {
        // While a key row is listening, every key is consumed, Escape included, so Escape cancels
        // the rebind instead of leaving the screen.
        if (listening != null) {
            if (input.comp_4795() == GLFW.GLFW_KEY_ESCAPE) { /* keep old bind */ }
            else { listening.set.accept(input.comp_4795()); HillsHud.config.save(); }
            listening = null;
            return true;
        }
        return super.method_25404(input);
    }

    /**
     * Back and this method both open a new HillsMenuScreen whenever field_22787 is non-null.
     */
    @Override public void method_25419() { if (field_22787 != null) field_22787.method_1507(new HillsMenuScreen()); }
    @Override public boolean method_25421() { return false; }

    // ---------------- rows ----------------
    public interface CustomRender { void render(class_332 c, int x, int y, int w, int mx, int my, boolean hover); }
    /**
     * Gets the pointer and the row's x, y and width; returns true to consume the press.
     */
    public interface CustomClick  { boolean run(double mx, double my, int x, int y, int w); }

    /**
     * Shared state for one row: a fixed height, plus two ease values that render updates every
     * frame while the row is visible.
     */
    protected abstract class Row {
        final String label, desc; final int h; float anim, ctrlAnim;   // anim = row hover ease, ctrlAnim = widget hover ease
        Row(String label, String desc, int h) { this.label = label; this.desc = desc; this.h = h; }
        abstract void render(class_332 c, int x, int y, int w, int mx, int my, boolean hover);
        boolean click(double mx, double my, int x, int y, int w) { return false; }
        void label(class_332 c, int x, int y) {
            // Without a description the label is centered vertically (y + h/2 - 4); with one, the
            // label sits at y+6 and the description at y+18.
            c.method_51439(field_22793, class_2561.method_43470(label), x + 12, desc == null ? y + h / 2 - 4 : y + 6, 0xFFF6EFE3, false);
            if (desc != null) c.method_51439(field_22793, class_2561.method_43470(desc), x + 12, y + 18, 0xFFB09A80, false);
        }
    }

    protected class ToggleRow extends Row {
        final BooleanSupplier get; final Runnable toggle; final boolean locked;
        ToggleRow(String l, String d, BooleanSupplier g, Runnable t) { this(l, d, g, t, false); }
        ToggleRow(String l, String d, BooleanSupplier g, Runnable t, boolean locked) { super(l, d, 34); get = g; toggle = t; this.locked = locked; }
        @Override void render(class_332 c, int x, int y, int w, int mx, int my, boolean hover) {
            label(c, x, y);
            int sx = x + w - 50, sy = y + (h - 18) / 2;
            // A locked row always draws as off and never calls get.
            boolean isOn = !locked && get.getAsBoolean();
            // The switch's hover box is padded by 2 px on every side.
            boolean th = mx >= sx - 2 && mx <= sx + 40 && my >= sy - 2 && my <= sy + 20;
            if (isOn) HillsMenuScreen.drawToggleOn(c, sx, sy, 38, 18, th); else HillsMenuScreen.drawToggleOff(c, sx, sy, 38, 18, th);
        }
        @Override boolean click(double mx, double my, int x, int y, int w) {
            // Locked rows still return true, so the press is swallowed and doesn't fall through to
            // other handlers.
            if (locked) return true;
            toggle.run(); HillsHud.config.save(); return true;
        }
    }

    protected class CycleRow extends Row {
        final Supplier<String> value; final Runnable next;
        CycleRow(String l, String d, Supplier<String> v, Runnable n) { super(l, d, 34); value = v; next = n; }
        @Override void render(class_332 c, int x, int y, int w, int mx, int my, boolean hover) {
            label(c, x, y);
            String v = value.get();
            // Pill width is the text width plus 18, right-aligned with a 12 px margin, so its size
            // follows the current value.
            int tw = field_22793.method_1727(v) + 18, tx = x + w - 12 - tw, ty = y + (h - 16) / 2;
            int ac = HillsMenuScreen.accentColor();
            ctrlAnim = ease(ctrlAnim, mx >= tx && mx <= tx + tw && my >= ty && my <= ty + 16);
            // Fill brightness rises from 0.42 to 0.68 of the accent as hover eases in; the
            // gradient's second color is 0.14 darker.
            float br = 0.42f + ctrlAnim * 0.26f;
            HillsMenuScreen.rrect(c, tx, ty, tw, 16, HillsMenuScreen.mulc(ac, br), HillsMenuScreen.mulc(ac, br - 0.14f));
            HillsMenuScreen.rborder(c, tx, ty, tw, 16, HillsMenuScreen.mulc(ac, 0.9f + ctrlAnim * 0.3f));
            c.method_27534(field_22793, class_2561.method_43470(v), tx + tw / 2, ty + 4, 0xFFFFFFFF);
        }
        /**
         * Any press inside the row cycles, with no widget bounds check; the config is saved and
         * field_1690.method_1640 is called when field_22787 exists.
         */
        @Override boolean click(double mx, double my, int x, int y, int w) { next.run(); HillsHud.config.save(); if (field_22787 != null) field_22787.field_1690.method_1640(); return true; }
    }

    protected class SliderRow extends Row {
        final DoubleSupplier get; final DoubleConsumer set; final double min, max; final DoubleFunction<String> fmt;
        SliderRow(String l, DoubleSupplier g, DoubleConsumer s, double mn, double mx, DoubleFunction<String> f) { super(l, null, 32); get = g; set = s; min = mn; max = mx; fmt = f; }
        /**
         * The 120 px track starts 168 px from the right edge, leaving 48 px for the value text
         * drawn 12 px past its end.
         */
        private int trackX(int x, int w) { return x + w - 168; }
        private int trackW() { return 120; }
        @Override void render(class_332 c, int x, int y, int w, int mx, int my, boolean hover) {
            label(c, x, y);
            int tx = trackX(x, w), tw = trackW(), ty = y + h / 2;
            // The knob position is clamped to 0..1, so a stored value outside min..max draws at
            // the nearest end.
            double frac = Math.max(0, Math.min(1, (get.getAsDouble() - min) / (max - min)));
            // Hover covers the track plus 6 px on each side across the full row height, and the
            // knob highlights once the ease passes 0.5.
            boolean kh = mx >= tx - 6 && mx <= tx + tw + 6 && my >= y && my <= y + h; // hover spans the full row height
            ctrlAnim = ease(ctrlAnim, kh);
            HillsMenuScreen.drawSlider(c, tx, ty, tw, frac, ctrlAnim > 0.5f);
            c.method_51439(field_22793, class_2561.method_43470(fmt.apply(get.getAsDouble())), tx + tw + 12, y + h / 2 - 4, 0xFFF6EFE3, false);
        }
        @Override boolean click(double mx, double my, int x, int y, int w) {
            int tx = trackX(x, w);
            // The same 6 px margin accepts presses just past either end; these clamp to min or max
            // in setFromMouse.
            if (mx >= tx - 6 && mx <= tx + trackW() + 6) { setFromMouse(mx, x, w); return true; }
            return false;
        }
        void setFromMouse(double mx, int x, int w) {
            int tx = trackX(x, w), tw = trackW();
            // Example: tx = 400 and mx = 460 give frac = 0.5, so min 0 and max 2 store 1.0.
            double frac = Math.max(0, Math.min(1, (mx - tx) / tw));
            // Saves on every call, so a drag writes the config once per drag event.
            set.accept(min + frac * (max - min)); HillsHud.config.save();
            if (field_22787 != null) field_22787.field_1690.method_1640();
        }
    }

    protected class KeyRow extends Row {
        final IntSupplier get; final IntConsumer set;
        KeyRow(String l, IntSupplier g, IntConsumer s) { super(l, null, 32); get = g; set = s; }
        @Override void render(class_332 c, int x, int y, int w, int mx, int my, boolean hover) {
            label(c, x, y);
            // The key button is 70 px wide and 16 px high, right-aligned with a 12 px margin and
            // centered vertically.
            int bw = 70, bx = x + w - 12 - bw, by = y + (h - 16) / 2;
            // Compares by identity with the screen's single listening field, so only the row that
            // was clicked shows the prompt.
            boolean lis = listening == KeyRow.this;
            int ac = HillsMenuScreen.accentColor();
            // Hover easing is suppressed while listening, and the button uses the accent-based
            // background and border instead.
            ctrlAnim = ease(ctrlAnim, !lis && mx >= bx && mx <= bx + bw && my >= by && my <= by + 16);
            int bg = lis ? HillsMenuScreen.mulc(ac, 0.5f) : HillsMenuScreen.lerpColor(0xFF1F160E, 0xFF2C2014, ctrlAnim);
            HillsMenuScreen.rrect(c, bx, by, bw, 16, bg, 0xFF130D08);
            HillsMenuScreen.rborder(c, bx, by, bw, 16, lis ? ac : HillsMenuScreen.lerpColor(0xFF43301C, ac, ctrlAnim * 0.6f));
            String t = lis ? "> press <" : keyName(get.getAsInt());
            c.method_27534(field_22793, class_2561.method_43470(t), bx + bw / 2, by + 4, 0xFFFFFFFF);
        }
        @Override boolean click(double mx, double my, int x, int y, int w) {
            int bw = 70, bx = x + w - 12 - bw;
            // Pressing a second key row moves the listening field to it; the next key press goes
            // to whichever row was clicked last.
            if (mx >= bx && mx <= bx + bw) { listening = KeyRow.this; return true; }
            return false;
        }
    }

    private static String keyName(int code) {
        // Any failure in the key-name lookup shows "?" instead of throwing during render.
        try { return class_3675.class_307.field_1668.method_1447(code).method_27445().getString(); }
        catch (Throwable t) { return "?"; }
    }

    protected class ColorRow extends Row {
        final IntSupplier get; final IntConsumer set;
        ColorRow(String l, IntSupplier g, IntConsumer s) { super(l, null, 30); get = g; set = s; }
        /**
         * Swatches are 16 px on a 20 px pitch, right-aligned; the last one (i = 7) starts at
         * x+w-28 and ends 12 px from the edge.
         */
        private int sx(int x, int w, int i) { return x + w - 8 - (PALETTE.length - i) * 20; }
        @Override void render(class_332 c, int x, int y, int w, int mx, int my, boolean hover) {
            label(c, x, y);
            for (int i = 0; i < PALETTE.length; i++) {
                int s = sx(x, w, i), sy = y + (h - 16) / 2;
                c.method_25294(s, sy, s + 16, sy + 16, PALETTE[i]);
                // Selection needs an exact ARGB match, so a stored color outside the palette
                // leaves no swatch outlined.
                boolean sel = get.getAsInt() == PALETTE[i];
                boolean shov = mx >= s && mx <= s + 16 && my >= sy && my <= sy + 16;
                // Border: white when selected, translucent white when hovered, otherwise a faint
                // dark outline.
                HillsMenuScreen.rborder(c, s - 1, sy - 1, 18, 18, sel ? 0xFFFFFFFF : (shov ? 0xAAFFFFFF : 0x33000000));
            }
        }
        @Override boolean click(double mx, double my, int x, int y, int w) {
            for (int i = 0; i < PALETTE.length; i++) {
                int s = sx(x, w, i), sy = y + (h - 16) / 2;
                // The first swatch under the pointer is stored and saved; a press between swatches
                // returns false.
                if (mx >= s && mx <= s + 16 && my >= sy && my <= sy + 16) { set.accept(PALETTE[i]); HillsHud.config.save(); return true; }
            }
            return false;
        }
    }

    protected class CustomRow extends Row {
        final CustomRender rdr; final CustomClick clk;
        /**
         * Has an empty label and no description; the base class still draws the card and hover
         * highlight behind whatever rdr paints.
         */
        CustomRow(int height, CustomRender rdr, CustomClick clk) { super("", null, height); this.rdr = rdr; this.clk = clk; }
        @Override void render(class_332 c, int x, int y, int w, int mx, int my, boolean hover) { rdr.render(c, x, y, w, mx, my, hover); }
        /**
         * A null clk makes the row display-only, so presses on it continue to the following rows
         * and then to super.
         */
        @Override boolean click(double mx, double my, int x, int y, int w) { return clk != null && clk.run(mx, my, x, y, w); }
    }

    /** Put the scroll position at the content-band pixel y (scrollbar thumb drag). */
    private void scrollTo(double my) {
        // Must match the thumb length computed in render, or the dragged thumb would drift from
        // the pointer.
        int trackH = contentBottom - contentTop, barH = Math.max(20, trackH * trackH / (trackH + maxScroll));
        // Centers the thumb on the pointer: with trackH 328, barH 283 and my = contentTop + 164, f
        // = (164 - 141.5) / 45 = 0.5.
        double f = (my - contentTop - barH / 2.0) / Math.max(1, trackH - barH);
        // In that example round(0.5 * 52) = 26; the clamp keeps presses above or below the thumb's
        // range at 0 or maxScroll.
        scroll = Math.max(0, Math.min(maxScroll, (int) Math.round(f * maxScroll)));
    }
}
