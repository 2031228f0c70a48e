/*
 * Draws the crosshair as filled rectangles. draw() applies the configured offset and picks the
 * normal or target colour. With the outline on, it stamps the same shape four times, shifted by
 * one pixel, before the main pass. shape() maps the style index to a drawer: Frame and Brackets
 * use a 14-cell grid, several presets use 15x15 character masks drawn by sprite(), and Custom
 * combines dashes, corner brackets and a dot. Most drawers go through fill(), which orders the
 * corners and forces at least one pixel on each axis.
 */
package gg.ralveto.hud;

import net.minecraft.class_332;

/**
 * Renders the replacement crosshair. Thirteen preset styles plus a <b>custom</b>
 * one, picked with {@code crosshairStyle}. The custom style is built from
 * primitives: centre dot, four lines, four corners.
 */
public class HillsCrosshair {

    /** Sample styles first, the customizable one last. */
    public static final String[] STYLES = {
        "Frame", "Cross", "Plus", "Dot", "Circle", "Square", "Brackets",
        "Classic", "Gap Cross", "X", "Chevron", "Segment", "Heart", "Custom"
    };

    // 15x15 bitmasks, '#' = coloured, '.' = transparent. Drawn at a scale derived
    // from the configured size so the slider still grows and shrinks them.
    private static final String[] ART_CLASSIC = {
        "...............",
        "...............",
        "...............",
        ".......#.......",
        ".......#.......",
        ".......#.......",
        "...............",
        "...###.#.###...",
        "...............",
        ".......#.......",
        ".......#.......",
        ".......#.......",
        "...............",
        "...............",
        "..............."
    };

    private static final String[] ART_GAP_CROSS = {
        "...............",
        "...............",
        "...............",
        ".......#.......",
        ".......#.......",
        ".......#.......",
        "...............",
        "...###...###...",
        "...............",
        ".......#.......",
        ".......#.......",
        ".......#.......",
        "...............",
        "...............",
        "..............."
    };

    private static final String[] ART_X = {
        "...............",
        "...............",
        "...............",
        "...............",
        "....#.....#....",
        ".....#...#.....",
        "......#.#......",
        ".......#.......",
        "......#.#......",
        ".....#...#.....",
        "....#.....#....",
        "...............",
        "...............",
        "...............",
        "..............."
    };

    private static final String[] ART_CHEVRON = {
        "...............",
        "...............",
        "...............",
        "...............",
        "...............",
        "...............",
        "...............",
        ".......#.......",
        "......#.#......",
        ".....#...#.....",
        "....#.....#....",
        "...............",
        "...............",
        "...............",
        "..............."
    };

    private static final String[] ART_SEGMENT = {
        "...............",
        "...............",
        "...............",
        ".......#.......",
        "....##.#.##....",
        "....#..#..#....",
        "...............",
        "...###...###...",
        "...............",
        "....#..#..#....",
        "....##.#.##....",
        ".......#.......",
        "...............",
        "...............",
        "..............."
    };

    private static final String[] ART_HEART = {
        "...............",
        "...............",
        "...............",
        ".....##.##.....",
        "....#..#..#....",
        "...#.......#...",
        "...#.......#...",
        "...#.......#...",
        "....#.....#....",
        ".....#...#.....",
        "......#.#......",
        ".......#.......",
        "...............",
        "...............",
        "..............."
    };

    /**
     * Draws each horizontal run of '#' in a row as one rectangle, so a row costs one fill per run
     * rather than one per cell. The row count sets half for both axes, so a mask must stay square
     * with an odd side for cell 7,7 to sit on the centre.
     */
    private static void sprite(class_332 c, int cx, int cy, String[] art, int size, int col) {
        // Cell size follows the crosshair size: 10 gives round(1.43) = 1, and 20 gives round(2.86)
        // = 3.
        int sc = Math.max(1, Math.round(size / 7f));
        int half = art.length / 2;
        // Shifts by half a cell so the centre cell straddles cx, cy. With sc 3 it spans cx-1 up to
        // cx+2 exclusive.
        int off = sc / 2;
        for (int r = 0; r < art.length; r++) {
            String row = art[r];
            int i = 0;
            while (i < row.length()) {
                if (row.charAt(i) != '#') { i++; continue; }
                int start = i;
                while (i < row.length() && row.charAt(i) == '#') i++;
                int x0 = cx + (start - half) * sc - off;
                int y0 = cy + (r - half) * sc - off;
                c.method_25294(x0, y0, x0 + (i - start) * sc, y0 + sc, col);
            }
        }
    }

    public static void draw(class_332 c, int cx, int cy, HillsConfig cfg) {
        draw(c, cx, cy, cfg, false);
    }

    /**
     * @param targeting whether something sits under the reticle, which swaps to
     *     {@code crosshairTargetColor} when the feature is on.
     */
    public static void draw(class_332 c, int cx, int cy, HillsConfig cfg, boolean targeting) {
        // Offsets are added before the outline passes, so the outline and the shape move together.
        cx += cfg.crosshairOffsetX;
        cy += cfg.crosshairOffsetY;
        int col = targeting && cfg.crosshairDynamic
                ? cfg.crosshairTargetColor : cfg.crosshairColor;
        // Outline copies go left, right, up and down by one pixel, not diagonally. They are drawn
        // first so the main pass covers their middle.
        if (cfg.crosshairOutline) {
            int oc = cfg.crosshairOutlineColor;
            shape(c, cx - 1, cy, cfg, oc);
            shape(c, cx + 1, cy, cfg, oc);
            shape(c, cx, cy - 1, cfg, oc);
            shape(c, cx, cy + 1, cfg, oc);
        }
        shape(c, cx, cy, cfg, col);
    }

    private static void shape(class_332 c, int cx, int cy, HillsConfig cfg, int col) {
        // Size has a floor of 2, and thickness is about a third of it: size 9 gives t 3, and size
        // 2 gives t 1.
        int s = Math.max(2, cfg.crosshairSize);
        int t = Math.max(1, Math.round(s / 3f));
        // floorMod wraps any stored index, so -1 selects 13 (Custom) and 14 selects 0. The case
        // numbers follow the order of STYLES, so the two must change together.
        switch (Math.floorMod(cfg.crosshairStyle, STYLES.length)) {
            case 0 -> grid(c, cx, cy, s, col, true);
            case 1 -> cross(c, cx, cy, s, t, col);
            case 2 -> plus(c, cx, cy, s, t, col);
            case 3 -> dot(c, cx, cy, s, col);
            case 4 -> circle(c, cx, cy, s, col);
            case 5 -> square(c, cx, cy, s, col);
            case 6 -> grid(c, cx, cy, s, col, false);
            case 7 -> sprite(c, cx, cy, ART_CLASSIC, s, col);
            case 8 -> sprite(c, cx, cy, ART_GAP_CROSS, s, col);
            case 9 -> sprite(c, cx, cy, ART_X, s, col);
            case 10 -> sprite(c, cx, cy, ART_CHEVRON, s, col);
            case 11 -> sprite(c, cx, cy, ART_SEGMENT, s, col);
            case 12 -> sprite(c, cx, cy, ART_HEART, s, col);
            default -> custom(c, cx, cy, cfg, col);
        }
    }

    /**
     * Frame and Brackets on a 14-cell grid: both draw the four corners, Frame
     * adds the four centre bars.
     */
    private static void grid(class_332 c, int cx, int cy, int size, int col, boolean centerBars) {
        // Each cell is about a fifth of the size, with a minimum of one pixel.
        int sc = Math.max(1, Math.round(size / 5f));
        // Centre the grid on cx, cy.
        int ox = cx - 7 * sc + sc / 2;
        int oy = cy - 7 * sc + sc / 2;
        // Top-left corner, then the other three.
        cell(c, ox, oy, sc, col, 0, 0, 4, 2);
        cell(c, ox, oy, sc, col, 0, 0, 2, 4);
        cell(c, ox, oy, sc, col, 10, 0, 14, 2);
        cell(c, ox, oy, sc, col, 12, 0, 14, 4);
        cell(c, ox, oy, sc, col, 0, 12, 4, 14);
        cell(c, ox, oy, sc, col, 0, 10, 2, 14);
        cell(c, ox, oy, sc, col, 10, 12, 14, 14);
        cell(c, ox, oy, sc, col, 12, 10, 14, 14);
        if (centerBars) {
            // Centre bars are two cells wide, straddle the midline at cell 7 and run four cells in
            // from each edge.
            cell(c, ox, oy, sc, col, 6, 0, 8, 4);
            cell(c, ox, oy, sc, col, 6, 10, 8, 14);
            cell(c, ox, oy, sc, col, 0, 6, 4, 8);
            cell(c, ox, oy, sc, col, 10, 6, 14, 8);
        }
    }

    private static void cell(class_332 c, int ox, int oy, int sc, int col,
                             int gx0, int gy0, int gx1, int gy1) {
        // Grid end coordinates are exclusive, so 0 to 4 covers four cells.
        c.method_25294(ox + gx0 * sc, oy + gy0 * sc, ox + gx1 * sc, oy + gy1 * sc, col);
    }

    private static void cross(class_332 c, int cx, int cy, int s, int t, int col) {
        // Gap and arm length scale with size: size 10 gives a gap of 5 and arms of 9.
        dashes(c, cx, cy, Math.max(2, Math.round(s * 0.45f)), Math.max(2, Math.round(s * 0.9f)), t, col);
    }

    private static void plus(class_332 c, int cx, int cy, int s, int t, int col) {
        int bx = bar(cx, t), by = bar(cy, t);
        int k = lead(t);
        // With odd thickness, lead adds one pixel on the far side so both arms reach equally past
        // the bar. With t 1 the horizontal bar spans cx-s to cx+s inclusive; with t 2 each arm has
        // s-1 pixels beyond the 2-pixel bar.
        fill(c, cx - s, by, cx + s + k, by + t, col);
        fill(c, bx, cy - s, bx + t, cy + s + k, col);
    }

    /**
     * Circle outline from a rounded half-width per row. The top and bottom rows,
     * and rows where the half-width jumps by more than a pixel, are filled across
     * so the outline has no gaps.
     */
    private static void circle(class_332 c, int cx, int cy, int s, int col) {
        int r = Math.max(2, s);
        int prev = -1;
        for (int dy = -r; dy <= r; dy++) {
            // With r 5, the half-widths from the top run 0, 3, 4, 5, 5, 5. The top row and the
            // jump from 0 to 3 are filled across, and the remaining rows get edge pixels only.
            int dx = (int) Math.round(Math.sqrt(Math.max(0, r * r - dy * dy)));
            if (dy == -r || dy == r || prev < 0 || Math.abs(dx - prev) > 1) {
                fill(c, cx - dx, cy + dy, cx + dx + 1, cy + dy + 1, col);
            } else {
                // Gentle slope: just the two edge pixels.
                fill(c, cx - dx, cy + dy, cx - dx + 1, cy + dy + 1, col);
                fill(c, cx + dx, cy + dy, cx + dx + 1, cy + dy + 1, col);
            }
            prev = dx;
        }
    }

    private static void square(class_332 c, int cx, int cy, int s, int col) {
        int r = Math.max(2, s);
        // Four one-pixel edges of a box from cx-r to cx+r inclusive, so each side is 2r+1 pixels.
        fill(c, cx - r, cy - r, cx + r + 1, cy - r + 1, col);
        fill(c, cx - r, cy + r, cx + r + 1, cy + r + 1, col);
        fill(c, cx - r, cy - r, cx - r + 1, cy + r + 1, col);
        fill(c, cx + r, cy - r, cx + r + 1, cy + r + 1, col);
    }

    private static void dot(class_332 c, int cx, int cy, int s, int col) {
        // The half-width comes from a third of the size: size 2 gives a single pixel, and size 9
        // gives r 2 and a 5x5 square.
        int r = Math.max(0, Math.round(s / 3f) - 1);
        fill(c, cx - r, cy - r, cx + r + 1, cy + r + 1, col);
    }

    // Corner brackets, each one pixel outside the given extent. The arm length
    // follows the size, not the line thickness.
    private static void brackets(class_332 c, int cx, int cy, int s, int t, int col) {
        int out = s + 1;
        int arm = Math.max(2, Math.round(s * 0.7f));
        int l = cx - out, r = cx + out, u = cy - out, d = cy + out;
        // top-left, top-right, bottom-left, bottom-right
        fill(c, l, u, l + arm, u + t, col);     fill(c, l, u, l + t, u + arm, col);
        // Right and bottom arms end one past r or d and start arm-1 or t-1 before it. This way
        // they include pixels r and d and mirror the left and top arms.
        fill(c, r - arm + 1, u, r + 1, u + t, col); fill(c, r - t + 1, u, r + 1, u + arm, col);
        fill(c, l, d - t + 1, l + arm, d + 1, col); fill(c, l, d - arm + 1, l + t, d + 1, col);
        fill(c, r - arm + 1, d - t + 1, r + 1, d + 1, col); fill(c, r - t + 1, d - arm + 1, r + 1, d + 1, col);
    }

    /**
     * Each part is drawn only when its own toggle is on, so with all three off nothing appears.
     * The corners sit outside size plus gap, and the dot is one pixel whatever the thickness.
     */
    private static void custom(class_332 c, int cx, int cy, HillsConfig cfg, int col) {
        int s = Math.max(2, cfg.crosshairSize);
        int t = Math.max(1, cfg.crosshairThickness);
        int gap = Math.max(0, cfg.crosshairGap);
        if (cfg.crosshairDashes) dashes(c, cx, cy, gap, Math.max(2, s), t, col);
        if (cfg.crosshairBrackets) brackets(c, cx, cy, s + gap, t, col);
        if (cfg.crosshairDot) fill(c, cx, cy, cx + 1, cy + 1, col);
    }

    /** Four dashes of length len around the centre at the given gap. */
    private static void dashes(class_332 c, int cx, int cy, int gap, int len, int t, int col) {
        int bx = bar(cx, t), by = bar(cy, t);
        int k = lead(t);
        // For odd t, the k shift leaves the centre open. With t 1 and gap 2, pixels cy-2 to cy+2
        // stay empty between the vertical arms, and gap 0 still leaves the centre pixel empty. For
        // even t, k is 0, so gap 0 makes the arms meet.
        fill(c, bx, cy - gap - len, bx + t, cy - gap, col);
        fill(c, bx, cy + gap + k, bx + t, cy + gap + k + len, col);
        fill(c, cx - gap - len, by, cx - gap, by + t, col);
        fill(c, cx + gap + k, by, cx + gap + k + len, by + t, col);
    }

    /** Start of a t-wide bar centred on c. */
    private static int bar(int c, int t) {
        // Pixel-aligned: t=1 spans [c,c+1), t=2 spans [c-1,c+1), t=3 spans [c-1,c+2).
        return c - t / 2;
    }

    /** 1 on odd thickness, where the bar reaches one pixel past the centre, else 0. */
    private static int lead(int t) {
        return t % 2 == 1 ? 1 : 0;
    }

    private static void fill(class_332 c, int x1, int y1, int x2, int y2, int col) {
        // Corners may arrive in either order and are sorted first.
        int ax = Math.min(x1, x2), bx = Math.max(x1, x2);
        int ay = Math.min(y1, y2), by = Math.max(y1, y2);
        // A zero-size or reversed span still draws one pixel: fill(5, 5, 5, 5) becomes 5, 5 to 6,
        // 6.
        if (bx <= ax) bx = ax + 1;
        if (by <= ay) by = ay + 1;
        c.method_25294(ax, ay, bx, by, col);
    }
}
