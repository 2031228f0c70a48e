package gg.ralveto.hud;

import net.minecraft.class_332;

/**
 * Minimal pixel flags for country badges. Each flag is a few flat-colour
 * horizontal/vertical bands approximating the real design — recognisable at the small badge
 * size, no sprites shipped. A country with no entry here draws no badge.
 */
public class HillsFlags {

    /**
     * Colours are ARGB with a full-opacity alpha byte. The underscores only group digits.
     */
    private static final int RED = 0xFFCE_1126;
    private static final int WHITE = 0xFFF4_F4F4;
    private static final int BLUE = 0xFF15_317E;
    private static final int BLACK = 0xFF10_1010;
    private static final int GOLD = 0xFFFF_CC00;
    private static final int GREEN = 0xFF2E_8B57;

    /** @return true if this country has a flag and a badge was drawn into w×h at (x, y). */
    public static boolean draw(class_332 c, int x, int y, int w, int h, String cc) {
        // Only two-letter codes are accepted, and they match in any case.
        if (cc == null || cc.length() != 2) return false;
        switch (cc.toUpperCase(java.util.Locale.ROOT)) {
            case "US": return us(c, x, y, w, h);
            case "GB": return gb(c, x, y, w, h);
            case "DE": return horizontal3(c, x, y, w, h, BLACK, RED, GOLD);
            case "FR": return vertical3(c, x, y, w, h, 0xFF1E_3A8A, WHITE, RED);
            case "NL": return horizontal3(c, x, y, w, h, RED, WHITE, 0xFF1E_3A8A);
            case "RU": return horizontal3(c, x, y, w, h, WHITE, 0xFF00_33A0, RED);
            case "IT": return vertical3(c, x, y, w, h, 0xFF00_8C45, WHITE, 0xFFCD_212A);
            case "IE": return vertical3(c, x, y, w, h, 0xFF16_9B62, WHITE, 0xFFFF_883E);
            case "BE": return vertical3(c, x, y, w, h, BLACK, GOLD, RED);
            case "RO": return vertical3(c, x, y, w, h, 0xFF00_2B7F, 0xFFFC_D116, RED);
            // The same colour is passed for the top and bottom bands.
            case "AT": return horizontal3(c, x, y, w, h, RED, WHITE, RED);
            case "HU": return horizontal3(c, x, y, w, h, 0xFFCD_2A3E, WHITE, 0xFF43_6F4D);
            case "ES": return spain(c, x, y, w, h);
            case "PL": return horizontal2(c, x, y, w, h, WHITE, RED);
            case "UA": return horizontal2(c, x, y, w, h, 0xFF00_57B7, 0xFFFF_D700);
            // ID and SG go through the same call with the same colours, so they draw identically.
            case "ID": return horizontal2(c, x, y, w, h, RED, WHITE);
            case "SE": return cross(c, x, y, w, h, 0xFF00_6AA7, 0xFFFE_CC02);
            case "FI": return cross(c, x, y, w, h, WHITE, 0xFF00_3580);
            case "DK": return cross(c, x, y, w, h, 0xFFC8_102E, WHITE);
            case "NO": return norway(c, x, y, w, h);
            case "CH": return swissCross(c, x, y, w, h);
            case "JP": return circle(c, x, y, w, h, WHITE, 0xFFBC_002D);
            case "CN": return canton(c, x, y, w, h, 0xFFDE_2910, 0xFFFF_DE00);
            case "KR": return circle(c, x, y, w, h, WHITE, 0xFFC6_0C30);
            case "SG": return horizontal2(c, x, y, w, h, RED, WHITE);
            case "TR": return cantonDot(c, x, y, w, h, 0xFFE3_0A17, WHITE);
            case "BR": return circle(c, x, y, w, h, 0xFF00_9C3B, 0xFF00_2776);
            case "CA": return canada(c, x, y, w, h);
            // AU and NZ share one drawing.
            case "AU", "NZ": return ensign(c, x, y, w, h);
            case "IN": return horizontal3(c, x, y, w, h, 0xFFFF_9933, WHITE, 0xFF13_8808);
            case "MX": return vertical3(c, x, y, w, h, 0xFF00_6847, WHITE, RED);
            case "AR": return horizontal3(c, x, y, w, h, 0xFF74_ACDF, WHITE, 0xFF74_ACDF);
            case "PT": return portugal(c, x, y, w, h);
            case "CZ": return triangleHoist(c, x, y, w, h, WHITE, 0xFFD7_141A, 0xFF11_457E);
            case "ZA": return triangleHoist(c, x, y, w, h, 0xFFDE_3831, 0xFF00_2395, BLACK);
            case "GR": return greece(c, x, y, w, h);
            default: return false;
        }
    }

    private static void rect(class_332 c, int x, int y, int w, int h, int col) {
        // method_25294 takes two corners, so this converts width and height into x + w, y + h.
        c.method_25294(x, y, x + w, y + h, col);
    }

    private static boolean horizontal2(class_332 c, int x, int y, int w, int h, int top, int bot) {
        // On odd heights the extra row goes to the bottom band, so h=9 gives 4 rows on top and 5
        // below.
        int half = h / 2;
        rect(c, x, y, w, half, top);
        rect(c, x, y + half, w, h - half, bot);
        return true;
    }

    private static boolean horizontal3(class_332 c, int x, int y, int w, int h, int a, int b, int cc) {
        // The last band takes the remainder, so h=10 gives bands of 3, 3 and 4.
        int band = h / 3;
        rect(c, x, y, w, band, a);
        rect(c, x, y + band, w, band, b);
        rect(c, x, y + 2 * band, w, h - 2 * band, cc);
        return true;
    }

    private static boolean vertical3(class_332 c, int x, int y, int w, int h, int a, int b, int cc) {
        // The last band takes the remainder, so w=16 gives bands of 5, 5 and 6.
        int band = w / 3;
        rect(c, x, y, band, h, a);
        rect(c, x + band, y, band, h, b);
        rect(c, x + 2 * band, y, w - 2 * band, h, cc);
        return true;
    }

    /** A Nordic cross: off-centre vertical bar + centred horizontal bar. */
    private static boolean cross(class_332 c, int x, int y, int w, int h, int bg, int line) {
        rect(c, x, y, w, h, bg);
        // For w=16 the vertical bar starts 5 px in and is 2 px wide. For h=10 the horizontal bar
        // is 2 px thick and starts 4 px down.
        int cx = x + (int) (w * 0.36);
        rect(c, cx, y, Math.max(2, w / 6), h, line);
        int cy = y + (h - Math.max(2, h / 5)) / 2;
        rect(c, x, cy, w, Math.max(2, h / 5), line);
        return true;
    }

    /** Norway: red field, blue cross with a white fimbriation outlining the blue. */
    private static boolean norway(class_332 c, int x, int y, int w, int h) {
        // The white bars are painted before the blue ones, so the blue sits on top and white shows
        // around it.
        rect(c, x, y, w, h, 0xFFBA_0C2F);
        int cx = x + (int) (w * 0.36);
        rect(c, cx - 1, y, Math.max(3, w / 5) + 2, h, WHITE);
        int cy = y + (h - (Math.max(3, h / 4) + 2)) / 2;
        rect(c, x, cy, w, Math.max(3, h / 4) + 2, WHITE);
        // Blue core of the cross over the white.
        rect(c, cx, y, Math.max(3, w / 5), h, 0xFF00_205B);
        rect(c, x, cy + 1, w, Math.max(3, h / 4), 0xFF00_205B);
        return true;
    }

    /** Swiss cross: red field with a white plus, short on every side. */
    private static boolean swissCross(class_332 c, int x, int y, int w, int h) {
        rect(c, x, y, w, h, 0xFFD5_2B1E);
        // Each arm is at least 2 px thick and half the flag's size long. For h=12 the vertical arm
        // runs from y+3 for 6 px.
        int aw = Math.max(2, w / 5);
        int ah = Math.max(2, h / 5);
        rect(c, x + (w - aw) / 2, y + h / 4, aw, h / 2, WHITE); // vertical arm
        rect(c, x + w / 4, y + (h - ah) / 2, w / 2, ah, WHITE); // horizontal arm
        return true;
    }

    /** A filled circle (approximated) on a field — Japan's red disc, Korea's taegeuk stand-in. */
    private static boolean circle(class_332 c, int x, int y, int w, int h, int bg, int dot) {
        rect(c, x, y, w, h, bg);
        // The disc diameter is the shorter side minus 4, which leaves 2 px of margin. For 16×11
        // that gives d=7, and two overlapping rects trim the corners.
        int d = Math.min(w, h) - 4;
        int dx = x + (w - d) / 2;
        int dy = y + (h - d) / 2;
        // A small plus-rects approximation of a disc; reads clearly when tiny.
        rect(c, dx + 1, dy, d - 2, d, dot);
        rect(c, dx, dy + 1, d, d - 2, dot);
        return true;
    }

    /** A coloured field with a canton (small rectangle) in the top-hoist corner. */
    private static boolean canton(class_332 c, int x, int y, int w, int h, int bg, int mark) {
        rect(c, x, y, w, h, bg);
        // The canton is inset 1 px and is at least 3×3.
        rect(c, x + 1, y + 1, Math.max(3, w / 4), Math.max(3, h / 3), mark);
        return true;
    }

    /** Turkey: red field, a white square with a bite taken out to suggest the crescent. */
    private static boolean cantonDot(class_332 c, int x, int y, int w, int h, int bg, int mark) {
        rect(c, x, y, w, h, bg);
        int d = Math.max(3, h / 2);
        // A same-size square in the field colour, shifted right by d/2, covers the right half of
        // the mark.
        rect(c, x + w / 3, y + (h - d) / 2, d, d, mark);
        rect(c, x + w / 3 + d / 2, y + (h - d) / 2, d, d, bg); // a bite to make a crescent
        return true;
    }

    /** US: 7 red/white stripes (red top + bottom) beside a navy canton. */
    private static boolean us(class_332 c, int x, int y, int w, int h) {
        // Stripes: 7 alternating bands. Bands 0,2,4,6 red; 1,3,5 white.
        rect(c, x, y, w, h, 0xFFB2_2234);
        // Stripes are at least 1 px. For h=14 the stripe is 2 px and white rows sit at offsets 2,
        // 6 and 10. Any remainder rows stay red.
        int stripe = Math.max(1, h / 7);
        for (int i = 1; i < 7; i += 2) rect(c, x, y + i * stripe, w, stripe, WHITE);
        // Navy canton covers the top-hoist ~42%.
        rect(c, x, y, (int) (w * 0.42), (int) (h * 0.55), 0xFF3C_3B6E);
        return true;
    }

    /** UK: blue field, white cross with a red core. */
    private static boolean gb(class_332 c, int x, int y, int w, int h) {
        rect(c, x, y, w, h, 0xFF01_2169);
        int cx = x + (w - Math.max(3, w / 4)) / 2;
        int cy = y + (h - Math.max(3, h / 3)) / 2;
        // white cross
        rect(c, cx, y, Math.max(3, w / 4), h, WHITE);
        rect(c, x, cy, w, Math.max(3, h / 3), WHITE);
        // red cross inside the white
        rect(c, cx + 1, y, Math.max(1, w / 8), h, 0xFFC8_102E);
        rect(c, x, cy + 1, w, Math.max(1, h / 6), 0xFFC8_102E);
        return true;
    }

    /** AU/NZ: navy field with a white-edged blue canton in the hoist. */
    private static boolean ensign(class_332 c, int x, int y, int w, int h) {
        rect(c, x, y, w, h, 0xFF00_247D);
        // The canton is at least 4×3. Single white rows mark its top and bottom edges.
        rect(c, x + 1, y + 1, Math.max(4, w / 2), Math.max(3, h / 2), 0xFF01_2169);
        rect(c, x + 1, y + 1, Math.max(4, w / 2), 1, WHITE);
        rect(c, x + 1, y + Math.max(3, h / 2), Math.max(4, w / 2), 1, WHITE);
        // a couple of stars hinted as small white dots in the fly
        rect(c, x + w - 3, y + h / 2 - 1, 2, 2, WHITE);
        rect(c, x + w - 6, y + 2, 2, 2, WHITE);
        return true;
    }

    /** Spain: red-gold-red (gold double-width) horizontal bands. */
    private static boolean spain(class_332 c, int x, int y, int w, int h) {
        rect(c, x, y, w, h, 0xFFAA_151B);
        // For h=12 the gold band covers rows 3 to 8, twice the height of each red band.
        rect(c, x, y + h / 4, w, h / 2, 0xFFF1_BF00);
        return true;
    }

    /** Canada: white field, red side bands and a red blob standing in for the maple leaf. */
    private static boolean canada(class_332 c, int x, int y, int w, int h) {
        rect(c, x, y, w, h, WHITE);
        // red side stripes
        int side = Math.max(2, w / 4);
        rect(c, x, y, side, h, 0xFFFF_0000);
        rect(c, x + w - side, y, side, h, 0xFFFF_0000);
        // a red leaf blob in the centre
        rect(c, x + w / 2 - 1, y + h / 3, 3, h / 3, 0xFFFF_0000);
        return true;
    }

    /** Portugal: green hoist (40%) + red fly, with a small gold square on the seam. */
    private static boolean portugal(class_332 c, int x, int y, int w, int h) {
        // The seam is truncated, so w=16 gives a 6 px green hoist. The gold 4×4 square is centred
        // on that seam.
        int gw = (int) (w * 0.4);
        rect(c, x, y, gw, h, 0xFF00_6600);
        rect(c, x + gw, y, w - gw, h, 0xFFFF_0000);
        rect(c, x + gw - 2, y + h / 2 - 2, 4, 4, 0xFFFF_D700); // the shield's armillary roundel
        return true;
    }

    /** A triangle in the hoist over two horizontal bands — the Czech layout. */
    private static boolean triangleHoist(class_332 c, int x, int y, int w, int h,
                                         int top, int bot, int tri) {
        int half = h / 2;
        rect(c, x, y, w, half, top);
        rect(c, x, y + half, w, h - half, bot);
        // The triangle, approximated as a wedge of thin rows.
        for (int i = 0; i < h; i++) {
            // Row length peaks at w/2 in the middle row and tapers toward both edges, with at
            // least 1 px per row. For w=16, h=10, row 5 is 8 px and row 0 is 1 px.
            int len = Math.max(1, (int) ((w / 2) * (double) (h - Math.abs(2 * i - h)) / h));
            rect(c, x, y + i, len, 1, tri);
        }
        return true;
    }

    /** Greece: blue/white horizontal stripes with a blue canton carrying a white cross. */
    private static boolean greece(class_332 c, int x, int y, int w, int h) {
        rect(c, x, y, w, h, 0xFF0D_5EAF);
        int stripe = Math.max(1, h / 5);
        for (int i = 1; i < 5; i += 2) rect(c, x, y + i * stripe, w, stripe, WHITE);
        // The canton is a square whose side is 5/9 of the height, at least 4. For h=11 the side is
        // 6, and the cross bars are 2 px wide through its centre.
        int canton = Math.max(4, h * 5 / 9);
        rect(c, x, y, canton, canton, 0xFF0D_5EAF);
        rect(c, x + canton / 2 - 1, y, 2, canton, WHITE); // vertical bar of the cross
        rect(c, x, y + canton / 2 - 1, canton, 2, WHITE); // horizontal bar
        return true;
    }
}
