package gg.ralveto.hud;

import net.minecraft.class_332;

/**
 * Shared visual system for the Hills HUD modules, so every module - stock or
 * custom - reads as part of one product.
 *
 * The look is a single dark translucent plate behind the content, keeping the
 * vanilla pixel font for all text. Frames are flush with the text (a small
 * inset around the glyphs), so a line hugs its width instead of looking
 * stretched.
 */
public final class HillsPanel {

    /** Inset around content inside a surface, px (tight to the glyphs). */
    public static final int PAD_X = 5;
    public static final int PAD_Y = 4;

    // Dark body plate, slightly translucent so the world reads through.
    private static final int BODY = 0xD9000000;

    public static final int TEXT = 0xFFFFFFFF;

    private HillsPanel() {}

    /** A 32-bit ARGB color with the given alpha (0-255) over an RGB tint. */
    public static int withAlpha(int rgb, int alpha) {
        // Alpha is masked to 8 bits and replaces any existing alpha, e.g. withAlpha(0x33AAFF, 90)
        // gives 0x5A33AAFF.
        return ((alpha & 0xFF) << 24) | (rgb & 0xFFFFFF);
    }

    /** Panel surface - flat translucent body. The accent is not drawn; the
     *  parameter is kept so the row modules don't have to change shape. */
    public static void surface(class_332 c, int x1, int y1, int x2, int y2, int accent) {
        box(c, x1, y1, x2, y2);
    }

    /**
     * A flush dark plate with softened corners - the one surface primitive
     * every module draws behind its content.
     */
    public static void box(class_332 c, int x1, int y1, int x2, int y2) {
        box(c, x1, y1, x2, y2, false, false);
    }

    /**
     * The plate with its corner pixels cut off (top and bottom rows inset 1 on
     * the left/right). A flat top or bottom keeps that row full width, so
     * plates stacked into one column join without a notch. Plates smaller than
     * 4x4 are not drawn.
     */
    public static void box(class_332 c, int x1, int y1, int x2, int y2,
            boolean flatTop, boolean flatBottom) {
        // x2 and y2 are exclusive, so a 4x4 plate has a 2 px top row after the corner cut.
        if (x2 - x1 < 4 || y2 - y1 < 4) {
            return;
        }
        // Top row, middle block, then bottom row. Only the outer rows are inset to cut the
        // corners.
        c.method_25294(flatTop ? x1 : x1 + 1, y1, flatTop ? x2 : x2 - 1, y1 + 1, BODY);
        c.method_25294(x1, y1 + 1, x2, y2 - 1, BODY);
        c.method_25294(flatBottom ? x1 : x1 + 1, y2 - 1, flatBottom ? x2 : x2 - 1, y2, BODY);
    }

    /**
     * Wrap a content box at (x,y) of width w and height h in a flush surface
     * one pad outside each edge. This is what renderers call so their plate
     * hugs the text instead of a fixed minimum size.
     */
    public static void around(class_332 c, int x, int y, int w, int h) {
        around(c, x, y, w, h, false, false);
    }

    public static void around(class_332 c, int x, int y, int w, int h,
            boolean flatTop, boolean flatBottom) {
        // Content 50x9 at (10,10) gives the plate (5,6)-(65,23).
        box(c, x - PAD_X, y - PAD_Y, x + w + PAD_X, y + h + PAD_Y, flatTop, flatBottom);
    }

    /**
     * Draw a subtle sparkline of a metric in the given color at low alpha,
     * filling at most 40 px of the (x1,y1)-(x2,y2) slot left-to-right.
     * {@code values} is normalized 0..1 and sampled down to the drawn width.
     * With a slot too small or fewer than two values it draws nothing.
     */
    public static void sparkline(class_332 c, int x1, int y1, int x2, int y2,
            float[] values, int count, int color) {
        int w = Math.min(x2 - x1, 40);
        int h = y2 - y1;

        // w >= 4 also keeps (w - 1) nonzero in the column division below.
        if (w < 4 || h < 2 || count < 2) {
            return;
        }
        final int dim = withAlpha(color, 90);
        // One thin vertical fill per column from the bottom edge up to the
        // value height - a filled curve made of cheap fills.
        for (int px = 0; px < w; px++) {
            // t runs 0..1 across the columns, so the first column samples values[0] and the last
            // samples values[count - 1]. values must hold at least count entries.
            float t = (float) px / (w - 1);
            float v = values[(int) (t * (count - 1))];
            v = v < 0f ? 0f : v > 1f ? 1f : v;
            // With h = 10 and v = 0.5, top = y2 - 1 - 4.
            int top = y2 - 1 - (int) (v * (h - 1));
            // y2 is exclusive, so the fill ends exactly at the slot's bottom edge.
            c.method_25294(x1 + px, top, x1 + px + 1, y2, dim);
        }
    }
}
