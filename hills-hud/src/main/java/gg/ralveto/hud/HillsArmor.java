/*
 * Draws a HUD widget of item cells for the local player's worn armor, main-hand item and total
 * arrow count, each cell showing an icon plus remaining durability, a stack count or a durability
 * bar. render and renderPreview walk the enabled categories in the same order, call drawCell for
 * each, and advance the cursor right by the width it returns or down by a fixed 28 pixels. Size is
 * reported three ways: rough row-based estimates, liveBounds measuring the actual text, and fixed
 * preview sizes used while the HUD editor shows sample damaged items. Every option is read from
 * HillsHud.config on each call.
 */
package gg.ralveto.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_746;

/** Armor / durability / hand-item / arrow-count status widget. */
public class HillsArmor {

    /**
     * Armor slots in the order every loop below visits and draws them.
     */
    private static final class_1304[] ARMOR = {
            class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166
    };

    /**
     * Counts worn armor pieces, a held item and the arrow cell, at least 1 so a missing player or
     * nothing enabled still reserves one row.
     */
    private static int rows(class_310 mc) {
        if (mc.field_1724 == null) return 1;
        HillsConfig c = HillsHud.config;
        int n = 0;
        if (c.armorShowArmor) for (class_1304 slot : ARMOR) if (!mc.field_1724.method_6118(slot).method_7960()) n++;
        if (c.armorShowHand) if (!mc.field_1724.method_6047().method_7960()) n++;
        if (c.armorShowArrows) n++;
        return Math.max(1, n);
    }

    /**
     * Rough size at 40 pixels per horizontal cell or 28 per vertical row; liveBounds gives the
     * measured size.
     */
    public static int width(class_310 mc) { return HillsHud.config.armorHorizontal ? rows(mc) * 40 : 36; }
    public static int height(class_310 mc) { return HillsHud.config.armorHorizontal ? 30 : rows(mc) * 28; }

    public static void render(class_332 ctx, class_310 mc, int x, int y) {
        class_746 p = mc.field_1724; if (p == null) return;
        HillsConfig c = HillsHud.config;
        boolean horiz = c.armorHorizontal;
        int cx = x, cy = y;

        if (c.armorShowArmor) {
            for (class_1304 slot : ARMOR) {
                class_1799 stack = p.method_6118(slot);
                if (stack.method_7960()) continue;
                // In vertical layout the returned width is ignored and each cell steps down a
                // fixed 28 pixels.
                int adv = drawCell(ctx, mc, stack, cx, cy, c, null);
                if (horiz) cx += adv; else cy += 28;
            }
        }
        if (c.armorShowHand) {
            class_1799 hand = p.method_6047();
            if (!hand.method_7960()) {
                int adv = drawCell(ctx, mc, hand, cx, cy, c, null);
                if (horiz) cx += adv; else cy += 28;
            }
        }
        if (c.armorShowArrows) {
            // The arrow cell is drawn whenever enabled, even with zero arrows; passing the count
            // as override text means it never gets a bar or dynamic color.
            drawCell(ctx, mc, new class_1799(class_1802.field_8107), cx, cy, c, String.valueOf(countArrows(p)));
        }
    }

    /** Exact [width,height] of what is currently enabled on the local player. */
    private static int[] liveBounds(class_310 mc) {
        // Returns 0x0 when the player or font is unavailable or nothing is enabled, so the widget
        // takes no space.
        if (mc == null || mc.field_1724 == null || mc.field_1772 == null) return new int[]{0, 0};
        HillsConfig c = HillsHud.config; class_746 p = mc.field_1724;
        List<String> values = new ArrayList<>();
        if (c.armorShowArmor) for (class_1304 slot : ARMOR) {
            class_1799 st = p.method_6118(slot); if (!st.method_7960()) values.add(valueText(st)); }
        if (c.armorShowHand && !p.method_6047().method_7960()) values.add(valueText(p.method_6047()));
        if (c.armorShowArrows) values.add(String.valueOf(countArrows(p)));
        if (values.isEmpty()) return new int[]{0, 0};
        int n = values.size();
        if (c.armorHorizontal) {
            // per-cell: icon(16) square under the value; matches drawCell horizontal (+6 gap, -6 trailing).
            int w = 0;
            // Mirrors drawCell's horizontal advance of max(16, text width) + 6 per cell, then
            // drops the trailing gap; if "250" measures 18 pixels, values "250" and "" give (18+6)
            // + (16+6) - 6 = 40.
            for (String v : values) w += Math.max(16, v.isEmpty() ? 0 : mc.field_1772.method_1727(v)) + 6;
            return new int[]{Math.max(0, w - 6), 28};
        } else {
            // vertical: row i at y+28i, value line at +18 under the 16px icon → bottom at (n-1)*28+27. Width = widest value.
            int w = 16;
            for (String v : values) if (!v.isEmpty()) w = Math.max(w, mc.field_1772.method_1727(v));
            // Three vertical cells give a height of 2 * 28 + 27 = 83.
            return new int[]{w, (n - 1) * 28 + 27};
        }
    }
    /** Exact live width of what's currently shown. */
    public static int liveWidth(class_310 mc) { return liveBounds(mc)[0]; }
    /** Exact live height of what's currently shown. */
    public static int liveHeight(class_310 mc) { return liveBounds(mc)[1]; }

    /** Enabled-cell count used by the EDIT-MODE preview. */
    private static int previewCount() {
        HillsConfig c = HillsHud.config;
        // Counts all four armor slots whether or not anything is worn, matching the four sample
        // pieces renderPreview draws.
        return Math.max(1, (c.armorShowArmor ? 4 : 0) + (c.armorShowHand ? 1 : 0) + (c.armorShowArrows ? 1 : 0));
    }
    /** Fixed width used by the EDIT-MODE preview. */
    public static int previewWidth(class_310 mc) { return HillsHud.config.armorHorizontal ? previewCount() * 40 : 36; }
    /** Fixed height used by the EDIT-MODE preview. */
    public static int previewHeight(class_310 mc) { return HillsHud.config.armorHorizontal ? 30 : previewCount() * 28; }

    /** Builds a display-only damaged item. */
    private static class_1799 dmg(class_1792 item, int damage) {
        class_1799 s = new class_1799(item);
        s.method_7974(damage);
        return s;
    }

    /** Fixed placeholder used ONLY while the HUD editor is open. */
    public static void renderPreview(class_332 ctx, class_310 mc, int x, int y) {
        HillsConfig c = HillsHud.config;
        boolean horiz = c.armorHorizontal;
        int cx = x, cy = y;
        // Sample pieces carry different damage so the preview shows varied values, colors and bar
        // lengths.
        class_1799[] armor = {
                dmg(class_1802.field_8805, 120),
                dmg(class_1802.field_8058, 60),
                dmg(class_1802.field_8396, 30),
                dmg(class_1802.field_8285, 300)
        };
        if (c.armorShowArmor) for (class_1799 a : armor) { int adv = drawCell(ctx, mc, a, cx, cy, c, null); if (horiz) cx += adv; else cy += 28; }
        if (c.armorShowHand)  { int adv = drawCell(ctx, mc, dmg(class_1802.field_8802, 200), cx, cy, c, null); if (horiz) cx += adv; else cy += 28; }
        if (c.armorShowArrows){ drawCell(ctx, mc, new class_1799(class_1802.field_8107), cx, cy, c, "64"); }
    }

    private static int drawCell(class_332 ctx, class_310 mc, class_1799 stack, int x, int y,
                                HillsConfig c, String valueOverride) {
        // Dynamic color is skipped for overridden values (the arrow count).
        boolean dyn = c.armorDynamic && valueOverride == null;
        int color = dyn ? durabilityColor(stack) : c.armorColor;
        // A bar is only possible for damageable stacks without override text; everything else
        // falls back to the text value.
        boolean bar = c.armorBars && valueOverride == null && stack.method_7963();
        String text = (valueOverride != null) ? valueOverride : valueText(stack);
        int tw = text.isEmpty() ? 0 : mc.field_1772.method_1727(text);

        if (c.armorHorizontal) {
            // Value readout sits ABOVE the icon to keep the row short; the cell is
            // auto-sized to the value's width so there's no dead space. Width returned scales.
            int cellW = Math.max(16, tw);
            // Centers the 16-pixel icon in the cell: a 24-pixel value gives cellW = 24 and ix = x
            // + 12 - 8 = x + 4.
            int ix = x + cellW / 2 - 8;
            if (bar) drawBar(ctx, stack, ix, y + 2, color, dyn);
            else if (!text.isEmpty()) drawValue(ctx, mc, text, x + cellW / 2 - tw / 2, y, color, c.armorShadow);
            // The icon sits 12 pixels below the cell top, under the value text at y or the bar at
            // y + 2.
            ctx.method_51427(stack, ix, y + 12);
            return cellW + 6;
        }
        // Vertical: icon top, value line beneath it.
        ctx.method_51427(stack, x, y);
        if (bar) drawBar(ctx, stack, x, y + 18, color, dyn);
        else if (!text.isEmpty()) drawValue(ctx, mc, text, x + 8 - tw / 2, y + 18, color, c.armorShadow);
        // Callers in vertical layout step by 28 and do not use this 36.
        return 36;
    }

    private static void drawValue(class_332 ctx, class_310 mc, String text, int x, int y, int color, boolean shadow) {
        if (shadow) ctx.method_27535(mc.field_1772, class_2561.method_43470(text), x, y, color);
        else ctx.method_51439(mc.field_1772, class_2561.method_43470(text), x, y, color, false);
    }

    private static String valueText(class_1799 stack) {
        // Damageable items show remaining uses, max minus damage, so max 363 with damage 120 shows
        // "243"; other stacks show their count only above 1; otherwise the text is empty and
        // nothing is drawn.
        if (stack.method_7963())
            return String.valueOf(stack.method_7936() - stack.method_7919());
        if (stack.method_7947() > 1)
            return String.valueOf(stack.method_7947());
        return "";
    }

    private static void drawBar(class_332 ctx, class_1799 stack, int x, int y, int dynColor, boolean dynamic) {
        int max = stack.method_7936();
        int dmg = stack.method_7919();
        // Fraction of durability left, with max 0 treated as full to avoid dividing by zero; max
        // 250 and damage 50 give 0.8, so fw = round(12.8) = 13 pixels.
        float frac = max > 0 ? (float)(max - dmg) / (max) : 1f;
        int bw = 16;
        int fw = Math.round(bw * frac);
        // Dark translucent track across all 16 pixels is drawn first so the filled part shows over
        // it.
        ctx.method_25294(x, y, x + bw, y + 2, 0xAA000000);
        // Dynamic mode reuses the durability color; otherwise barColor gives a red-to-green fade.
        ctx.method_25294(x, y, x + fw, y + 2, dynamic ? dynColor : barColor(frac));
    }

    /** Durability color: yellow when full, green→amber→red as it wears, near-black when about to break. Fully opaque ARGB. */
    private static int durabilityColor(class_1799 stack) {
        if (!stack.method_7963()) return HillsHud.config.armorColor;
        int max = stack.method_7936(), rem = max - stack.method_7919();
        // Checked before the max test, so a stack with 2 or fewer uses left is always near-black.
        if (rem <= 2) return 0xFF111111;                                  // near-breaking: near-black
        if (max <= 0) return 0xFFFFE83D;
        float f = (float) rem / max;
        if (f >= 0.999f) return 0xFFFFE83D;                               // full: yellow
        // At f = 0.75, t = (0.75 - 0.5) / 0.5 = 0.5, halfway between amber and green.
        if (f >= 0.5f)   return lerp(0xFFFF9E2C, 0xFF45E35B, (f - 0.5f) / 0.5f); // 50–<100%: amber→green
        return lerp(0xFFFF3D3D, 0xFFFF9E2C, f / 0.5f);                    // 0–49%: red→amber
    }

    private static int barColor(float frac) {
        // frac 1 gives pure green, 0 pure red, and 0.5 gives red and green both 127.
        int r = (int)((1f - frac) * 255), g = (int)(frac * 255);
        return 0xFF000000 | (r << 16) | (g << 8);
    }

    private static int lerp(int a, int b, float t) {
        // Clamping keeps each channel inside 0–255; the result is always opaque and the inputs'
        // alpha is dropped.
        t = Math.max(0f, Math.min(1f, t));
        int ar = (a >> 16) & 255, ag = (a >> 8) & 255, ab = a & 255;
        int br = (b >> 16) & 255, bg = (b >> 8) & 255, bb = b & 255;
        int r = (int)(ar + (br - ar) * t), g = (int)(ag + (bg - ag) * t), bl = (int)(ab + (bb - ab) * t);
        return 0xFF000000 | (r << 16) | (g << 8) | bl;
    }

    private static int countArrows(class_746 p) {
        int n = 0;
        // Sums the counts of every inventory slot holding one of three arrow item kinds.
        for (int i = 0; i < p.method_31548().method_5439(); i++) {
            class_1799 s = p.method_31548().method_5438(i);
            if (s.method_31574(class_1802.field_8107) || s.method_31574(class_1802.field_8236)
                    || s.method_31574(class_1802.field_8087)) n += s.method_7947();
        }
        return n;
    }
}
