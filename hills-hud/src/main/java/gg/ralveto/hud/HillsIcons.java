/*
 * Draws small flat icons for the HUD from one-pixel-tall spans and filled rectangles. draw picks a
 * shape by its type string and builds it from the disc, ring, line and rounded helpers, plus some
 * direct span calls. Every helper works in doubles and rounds to ints only when it emits a span,
 * so shapes land on whole pixels. The icon box is the square at (x,y) with side s and centre
 * (cx,cy), and an unrecognised type falls back to a filled disc. blend makes an opaque darker
 * shade, used for holes, highlights and inner marks so they stand out against the main colour.
 */
package gg.ralveto.hud;

import net.minecraft.class_332;

/**
 * Vector(-ish) icon drawing for the HUD.
 */
public class HillsIcons {

    /**
     * Fills a circle row by row. For each integer offset dy from -ceil(r) to ceil(r), the
     * half-width is sqrt(r²-dy²) and one span from cx-hw to cx+hw is drawn at row y..y+1. For
     * r=1.8, ri=2 and rows dy=±2 are skipped because 2>1.8, which leaves three rows with
     * half-widths of about 1.5, 1.8 and 1.5.
     */
    static void disc(class_332 c, double cx, double cy, double r, int col) {
        int ri = (int) Math.ceil(r);
        for (int dy = -ri; dy <= ri; dy++) {
            double yy = dy;
            // This skip is needed because ri rounds r up; without it, a row past the radius would
            // take the square root of a negative number and get NaN.
            if (Math.abs(yy) > r) {
                continue;
            }
            double hw = Math.sqrt(r * r - yy * yy);
            int y = (int) Math.round(cy + dy);
            c.method_25294((int) Math.round(cx - hw), y, (int) Math.round(cx + hw), y + 1, col);
        }
    }

    /**
     * Uses the same row scan as disc, but splits each row into a left span and a right span
     * between the outer half-width ow and the inner half-width iw, so the hole of radius r-thick
     * stays empty. inner is clamped at 0, so a thickness of at least r draws a filled disc.
     */
    static void ring(class_332 c, double cx, double cy, double r, double thick, int col) {
        double inner = Math.max(0, r - thick);
        int ri = (int) Math.ceil(r);
        for (int dy = -ri; dy <= ri; dy++) {
            double yy = dy;
            if (Math.abs(yy) > r) {
                continue;
            }
            double ow = Math.sqrt(r * r - yy * yy);
            // Rows at or beyond the inner radius get iw=0, so the two spans meet at cx and the top
            // and bottom caps are solid. For example, with r=5 and thick=2, inner is 3, and row
            // dy=4 gets ow=3 and iw=0.
            double iw = Math.abs(yy) < inner ? Math.sqrt(inner * inner - yy * yy) : 0;
            int y = (int) Math.round(cy + dy);
            c.method_25294((int) Math.round(cx - ow), y, (int) Math.round(cx - iw), y + 1, col);
            c.method_25294((int) Math.round(cx + iw), y, (int) Math.round(cx + ow), y + 1, col);
        }
    }

    /**
     * Stamps squares of side thick along the segment. n is the length rounded up, and n+1 evenly
     * spaced points from f=0 to f=1 each get a square centred on them, so both endpoints are
     * covered. Positions are interpolated in doubles and rounded only per square.
     */
    static void line(class_332 c, double x0, double y0, double x1, double y1, double thick, int col) {
        double dx = x1 - x0, dy = y1 - y0;
        // The max(1, ...) keeps n at least 1, so i/n never divides by zero, even for a zero-length
        // segment.
        int n = (int) Math.ceil(Math.max(1, Math.hypot(dx, dy)));
        double t = thick / 2.0;
        for (int i = 0; i <= n; i++) {
            double f = (double) i / n;
            double x = x0 + dx * f, y = y0 + dy * f;
            c.method_25294((int) Math.round(x - t), (int) Math.round(y - t),
                    (int) Math.round(x + t), (int) Math.round(y + t), col);
        }
    }

    /**
     * Passes the same colour twice to HillsMenuScreen.rrect; the corner shape is decided there.
     */
    static void rounded(class_332 c, int x, int y, int w, int h, int col) {
        HillsMenuScreen.rrect(c, x, y, w, h, col, col);
    }

    /**
     * Draw icon into the box at (x,y) with size s, in color col.
     */
    public static void draw(class_332 c, String type, int x, int y, int s, int col) {
        // The centre is kept in doubles, so an odd size keeps its half pixel (s=15 puts cx at
        // x+7.5).
        double cx = x + s / 2.0, cy = y + s / 2.0;
        switch (type) {
            case "fps" -> { // speedometer
                ring(c, cx, cy + 1, s * 0.42, 2.0, col);
                line(c, cx, cy + 1, cx + s * 0.24, cy + 1 - s * 0.2, 2.0, col);
                disc(c, cx, cy + 1, 1.8, col);
            }
            case "ping" -> { // bars
                // Bar width and gap grow with s but have floors of 2 px and 1 px. Bar i is
                // 3+i*(s/6) tall, and every bar rests on base, 3 px above the box bottom. For s=16
                // this gives bw=2, gap=1 and heights 3, 5, 7 and 9.
                int bw = Math.max(2, s / 7), gap = Math.max(1, s / 12);
                int base = y + s - 3;
                for (int i = 0; i < 4; i++) {
                    int bh = 3 + i * (s / 6);
                    int bx = x + 2 + i * (bw + gap);
                    rounded(c, bx, base - bh, bw, bh, col);
                }
            }
            case "server" -> { // stacked server racks
                // Draws two racks of height (s-6)/2 with a 2 px gap between them. For s=16, h=5
                // and the racks start at y+2 and y+9, each with a darkened dot 6 px in from the
                // left edge.
                int w = s - 4, h = (s - 6) / 2;
                for (int i = 0; i < 2; i++) {
                    int ry = y + 2 + i * (h + 2);
                    rounded(c, x + 2, ry, w, h, col);
                    disc(c, x + 6, ry + h / 2.0, 1.3, blend(col));
                }
            }
            case "armor" -> { // shield
                int y0 = y + 2, y1 = y + s - 2;
                double maxHalf = s * 0.40;
                for (int yy = y0; yy <= y1; yy++) {
                    // f runs from 0 at the top row to 1 at the bottom row. The upper 55% keeps the
                    // full half-width, and below that the half-width shrinks linearly to 0 on the
                    // last row.
                    double f = (double) (yy - y0) / (y1 - y0);
                    // For example, f=0.775 is halfway through the lower 45%, so half becomes
                    // maxHalf*0.5. Separately, the first 8% of rows is scaled to between 80% and
                    // 100% of width.
                    double half = f < 0.55 ? maxHalf : maxHalf * (1 - (f - 0.55) / 0.45);
                    if (f < 0.08) {
                        half *= 0.8 + (f / 0.08) * 0.2;
                    } // rounded top
                    c.method_25294((int) Math.round(cx - half), yy, (int) Math.round(cx + half), yy + 1, col);
                }
            }
            case "potion" -> {
                rounded(c, (int) (cx - 2), y + 2, 4, 5, col); // neck
                disc(c, cx, cy + 3, s * 0.30, col);            // body
                // The highlight is drawn after the body disc so that it shows on top of it.
                c.method_25294((int) (cx - 1), y + 2, (int) (cx + 1), y + 4, blend(col)); // highlight
            }
            case "sat" -> {
                disc(c, cx - 2, cy - 2, s * 0.28, col);
                line(c, cx, cy, cx + s * 0.32, cy + s * 0.32, 3.0, col);
            }
            case "nametag" -> {
                rounded(c, x + 4, (int) (cy - 5), s - 7, 10, col);   // tag
                // The string runs from the tag's left edge out to the box edge x, at the vertical
                // centre.
                line(c, x + 4, cy, x, cy, 3.0, col);                      // string
                disc(c, x + 8, cy, 1.6, blend(col));                      // hole
            }
            case "zoom" -> {
                double r = s * 0.30;
                ring(c, cx - 2, cy - 2, r, 2.0, col);
                // The handle starts 0.7r along both axes from the lens centre, which is about
                // 0.99r out along the diagonal. It therefore begins at the ring's edge and runs to
                // 2 px inside the box's bottom-right corner.
                line(c, cx - 2 + r * 0.7, cy - 2 + r * 0.7, x + s - 2, y + s - 2, 2.6, col);
            }
            case "chat" -> {
                rounded(c, x + 2, y + 3, s - 4, s - 9, col);          // bubble
                line(c, x + 5, y + s - 6, x + 3, y + s - 2, 2.5, col); // tail
                // dy is the bubble's vertical middle minus one pixel; the three darkened dots are
                // spaced s/5 apart, starting 6 px from the left.
                int dy = y + 3 + (s - 9) / 2 - 1;
                for (int i = 0; i < 3; i++) {
                    disc(c, x + 6 + i * (s / 5.0), dy, 1.1, blend(col));
                }
            }
            case "scoreboard" -> {
                for (int i = 0; i < 3; i++) {
                    int ly = y + 4 + i * (s / 4);
                    disc(c, x + 4, ly + 1, 1.4, col);
                    rounded(c, x + 8, ly, s - 11, 2, col);
                }
            }
            case "settings" -> { // gear
                ring(c, cx, cy, s * 0.30, 2.2, col);
                disc(c, cx, cy, s * 0.11, col);
                rounded(c, (int) (cx - 1.5), y, 3, 4, col);
                rounded(c, (int) (cx - 1.5), y + s - 4, 3, 4, col);
                rounded(c, x, (int) (cy - 1.5), 4, 3, col);
                rounded(c, x + s - 4, (int) (cy - 1.5), 4, 3, col);
            }
            case "performance" -> { // lightning bolt
                line(c, cx + s * 0.14, y + 2, cx - s * 0.16, cy + 1, 2.4, col);
                line(c, cx - s * 0.16, cy + 1, cx + s * 0.06, cy + 1, 2.4, col);
                line(c, cx + s * 0.06, cy + 1, cx - s * 0.12, y + s - 2, 2.4, col);
            }
            case "t_mods" -> { // grid
                // Draws four q×q squares separated by a 3 px gap, with q=(s-3)/2-1. For s=16, q is
                // 5, so the grid spans 13 px and leaves spare room at the right and bottom.
                int g = 3, q = (s - g) / 2 - 1;
                rounded(c, x, y, q, q, col);
                rounded(c, x + q + g, y, q, q, col);
                rounded(c, x, y + q + g, q, q, col);
                rounded(c, x + q + g, y + q + g, q, q, col);
            }
            case "t_settings" -> { // sliders
                rounded(c, x, y + 2, s, 2, col);
                disc(c, x + s * 0.68, y + 3, 2.4, col);
                rounded(c, x, y + 7, s, 2, col);
                disc(c, x + s * 0.30, y + 8, 2.4, col);
                rounded(c, x, y + 12, s, 2, col);
                disc(c, x + s * 0.60, y + 13, 2.4, col);
            }
            case "t_layout" -> { // frame with divider
                // outer frame
                c.method_25294(x, y, x + s, y + 2, col);
                // Four 2 px bars form the frame, and a 2 px divider is placed at 38% of the width,
                // between the top and bottom bars.
                c.method_25294(x, y + s - 2, x + s, y + s, col);
                c.method_25294(x, y, x + 2, y + s, col);
                c.method_25294(x + s - 2, y, x + s, y + s, col);
                int dvx = x + (int) (s * 0.38);
                c.method_25294(dvx, y + 2, dvx + 2, y + s - 2, col);
            }
            case "t_theme" -> { // yin-yang
                double r = s * 0.42;
                ring(c, cx, cy, r, 1.8, col);
                // fill left half
                int ri = (int) Math.ceil(r);
                // Fills only the left half of a disc of radius r-1, with every span ending at cx.
                // Using r-1 keeps the fill inside the ring's outer edge.
                for (int dy = -ri; dy <= ri; dy++) {
                    double yy = dy;
                    if (Math.abs(yy) > r - 1) {
                        continue;
                    }
                    double hw = Math.sqrt((r - 1) * (r - 1) - yy * yy);
                    int yy2 = (int) Math.round(cy + dy);
                    c.method_25294((int) Math.round(cx - hw), yy2, (int) Math.round(cx), yy2 + 1, col);
                }
            }
            case "puzzle" -> { // side card
                rounded(c, x + 3, y + 5, s - 6, s - 8, col);
                disc(c, cx, y + 4, s * 0.13, col);     // top nub
                disc(c, x + s - 4, cy, s * 0.13, col); // right nub
            }
            case "grid" -> { // 2x2 squares
                // g grows with s and has a floor of 2, and q fits two squares plus the gap into
                // s-6. For s=18, g is 2 and q is 5.
                int g = Math.max(2, s / 9), q = (s - 6 - g) / 2;
                rounded(c, x + 3, y + 3, q, q, col);
                rounded(c, x + 3 + q + g, y + 3, q, q, col);
                rounded(c, x + 3, y + 3 + q + g, q, q, col);
                rounded(c, x + 3 + q + g, y + 3 + q + g, q, q, col);
            }
            case "palette" -> { // artist palette: round board + 3 dots
                ring(c, cx, cy, s * 0.34, 2.2, col);
                disc(c, cx - 2, cy - 3, 1.5, col);
                disc(c, cx + 3, cy - 2, 1.5, col);
                disc(c, cx + 2, cy + 3, 1.5, col);
            }
            case "crosshair" -> { // circle + cross
                ring(c, cx, cy, s * 0.34, 1.8, col);
                disc(c, cx, cy, 1.4, col);
                line(c, cx, y + 1, cx, y + 4, 1.6, col);
                line(c, cx, y + s - 4, cx, y + s - 1, 1.6, col);
                line(c, x + 1, cy, x + 4, cy, 1.6, col);
                line(c, x + s - 4, cy, x + s - 1, cy, 1.6, col);
            }
            case "clock" -> { // clock face + hands
                ring(c, cx, cy, s * 0.40, 1.8, col);
                line(c, cx, cy, cx, cy - s * 0.26, 1.8, col); // 12
                line(c, cx, cy, cx + s * 0.20, cy, 1.8, col);  // 3
                disc(c, cx, cy, 1.2, col);
            }
            case "keybinds" -> { // keyboard with key
                int kw = s - 6, kh = s - 8;
                rounded(c, x + 3, y + 4, kw, kh, col);
                rounded(c, x + 6, y + 7, kw - 6, kh - 6, blend(col));
                disc(c, cx, cy, 1.3, col);
            }
            case "keystrokes" -> { // W/A/S/D keys
                // b is the key size, with a floor of 3. midX centres the top key on cx, and the
                // bottom row puts one key b+1 px to each side of a key directly below it.
                int b = Math.max(3, s / 5), midX = (int) (cx - b / 2.0);
                rounded(c, midX, y + 2, b, b, col);
                rounded(c, midX - b - 1, y + 3 + b, b, b, col);
                rounded(c, midX, y + 3 + b, b, b, col);
                rounded(c, midX + b + 1, y + 3 + b, b, b, col);
            }
            case "pack" -> { // stacked sheets
                // Three sheets of height ph are separated by 1 px gaps, and the middle sheet is
                // darkened so the stack reads as separate layers.
                int pw = s - 5, ph = Math.max(2, (s - 7) / 3);
                rounded(c, x + 3, y + 3, pw, ph, col);
                rounded(c, x + 3, y + 4 + ph, pw, ph, blend(col));
                rounded(c, x + 3, y + 5 + 2 * ph, pw, ph, col);
            }
            case "coords" -> { // map pin
                ring(c, cx, y + s * 0.4, s * 0.26, 2.0, col);
                disc(c, cx, y + s * 0.4, s * 0.07, col);
                line(c, cx, y + s * 0.62, cx, y + s - 2, 2.0, col);
            }
            case "itemcounter" -> { // item box + count tally
                rounded(c, x + 3, y + 4, s - 10, s - 8, col);
                line(c, x + s - 5, y + 5, x + s - 5, y + s - 5, 2.0, col);
                line(c, x + s - 8, y + 5, x + s - 8, y + s - 5, 1.4, blend(col));
            }
            case "itemphysics" -> { // floating item + ground
                rounded(c, x + 4, (int) cy - 3, s - 10, Math.max(3, s / 4), col);
                line(c, x + 2, y + s - 4, x + s - 2, y + s - 4, 1.8, col);
            }
            case "togglesprint" -> { // run arrows
                double a = x + 3, b = x + s - 3;
                line(c, a, y + 4, cx, cy, 2.0, col);
                line(c, cx, cy, a, y + s - 4, 2.0, col);
                line(c, cx, y + 4, b, cy, 2.0, col);
                line(c, b, cy, cx, y + s - 4, 2.0, col);
            }
            case "togglesneak" -> { // down arrow
                line(c, cx, y + 3, cx, y + s - 4, 2.0, col);
                line(c, x + 4, cy, cx, y + s - 4, 2.0, col);
                line(c, cx, y + s - 4, x + s - 4, cy, 2.0, col);
            }
            case "spotify" -> { // circle + concentric rings
                ring(c, cx, cy, s * 0.42, 2.0, col);
                disc(c, cx, cy, s * 0.10, col);
                // Draws rings with radii 0.10s, 0.20s and 0.30s around a point slightly left of
                // and below the centre.
                for (int i = 1; i <= 3; i++) {
                    ring(c, cx - s * 0.05, cy + s * 0.06, s * 0.10 * i, 1.4, col);
                }
            }
            case "reconnect" -> { // circular arrow
                ring(c, cx, cy, s * 0.34, 2.0, col);
                // This darkened rectangle is drawn after the outer ring so that it covers part of
                // the ring's top-right arc, making a gap. The two lines that follow draw the
                // arrowhead.
                c.method_25294((int) (cx + s * 0.18), y + 2, (int) (cx + s * 0.40), y + 5, blend(col));
                line(c, cx + s * 0.34, cy - s * 0.30, cx + s * 0.34, cy - s * 0.02, 2.0, col);
                line(c, cx + s * 0.34, cy - s * 0.30, cx + s * 0.10, cy - s * 0.22, 2.0, col);
            }
            case "discord" -> { // chat bubble
                rounded(c, x + 2, y + 4, s - 4, s - 7, col);
                disc(c, x + 6, cy, 1.4, blend(col));
                disc(c, x + s - 6, cy, 1.4, blend(col));
            }
            case "globe" -> { // globe + meridian
                ring(c, cx, cy, s * 0.36, 1.8, col);
                line(c, cx, y + 2, cx, y + s - 2, 1.4, col);
                line(c, x + 2, cy, x + s - 2, cy, 1.4, col);
            }
            case "twitter" -> { // X
                line(c, x + 3, y + 3, x + s - 3, y + s - 3, 2.2, col);
                line(c, x + s - 3, y + 3, x + 3, y + s - 3, 2.2, col);
            }
            case "youtube" -> { // play button
                rounded(c, x + 1, y + 4, s - 2, s - 8, col);
                line(c, cx - 2, cy - 3, cx + 3, cy, 1.8, blend(col));
                line(c, cx + 3, cy, cx - 2, cy + 3, 1.8, blend(col));
            }
            case "pvp" -> { // crossed swords
                line(c, x + 3, y + 3, x + s - 3, y + s - 3, 2.6, col);
                line(c, x + s - 3, y + 3, x + 3, y + s - 3, 2.6, col);
                disc(c, x + 4, y + s - 4, 1.7, col);
                disc(c, x + s - 4, y + s - 4, 1.7, col);
            }
            // Any unrecognised type, including a misspelled one, ends up here as a plain disc of
            // radius 0.35s.
            default -> disc(c, cx, cy, s * 0.35, col);
        }
    }

    // darkened, opaque version of the color for hole/highlight dots
    private static int blend(int col) {
        // Scales each RGB channel to 35%, with truncation, and forces alpha to 0xFF, ignoring the
        // input alpha. For example, 0x80FF8040 becomes 0xFF592C16, since 255→89, 128→44 and 64→22.
        int r = (int) (((col >> 16) & 0xFF) * 0.35);
        int g = (int) (((col >> 8) & 0xFF) * 0.35);
        int b = (int) ((col & 0xFF) * 0.35);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
