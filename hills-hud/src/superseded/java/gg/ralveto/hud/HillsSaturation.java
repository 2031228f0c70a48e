package gg.ralveto.hud;

import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4174;
import net.minecraft.class_9334;

/**
 * Hidden-saturation display. Two styles: a slim bar drawn along the food bar,
 * filling leftward from its right edge, or a separate row of haunch icons whose
 * position can be customised.
 */
public class HillsSaturation {

    public static final String[] STYLES = {"Bar", "Icons"};
    /** 0 = Bar, 1 = Icons. */
    private static boolean barStyle() { return HillsHud.config != null && HillsHud.config.satStyle == 0; }

    /**
     * The bar maps saturation 0–20 onto 81 px from the right edge.
     */
    private static final int BAR_W = 81;       // == vanilla hunger-bar width when filled

    private static final class_2960 FOOD_FULL = class_2960.method_60656("hud/food_full");
    private static final class_2960 FOOD_HALF = class_2960.method_60656("hud/food_half");
    private static final int STEP = 8;   // vanilla food-icon spacing
    private static final int ICON = 9;

    /** Icon count = ceil(sat/2), capped at 10. */
    private static int icons(class_310 mc) {
        if (mc == null || mc.field_1724 == null) return 0;
        float sat = mc.field_1724.method_7344().method_7589();
        if (sat <= 0f) return 0;
        // Rounded, capped at 20, then halved upward: sat 7.4 → 7 → (7+1)/2 = 4 icons.
        return (Math.min(20, Math.round(sat)) + 1) / 2;
    }

    public static int width(class_310 mc) {
        if (barStyle()) return 0;       // bar fills the gap; it isn't anchored by w/h
        int n = icons(mc);
        // n icons spaced 8 px, with the last one 9 px wide: 4 icons → 3·8+9 = 33 px.
        return n == 0 ? 0 : (n - 1) * STEP + ICON;
    }
    public static int height(class_310 mc) { if (barStyle()) return 0; return icons(mc) == 0 ? 0 : ICON; }

    /** Default position unless custom-positioned. */
    public static int posX(class_310 mc) {
        if (HillsHud.config.satCustom) return HillsHud.config.satX;
        return mc.method_22683().method_4486() / 2 + 10;
    }
    public static int posY(class_310 mc) {
        if (HillsHud.config.satCustom) return HillsHud.config.satY;
        // By default the row sits 10 px above the food bar's top (sh − 39).
        return mc.method_22683().method_4502() - 49;
    }

    /**
     * Draw the saturation line just below the top edge of the food icons (y = top + 9),
     * filling leftward from the food bar's right edge with a fixed 1–3px thickness.
     */
    private static void renderBar(class_332 ctx, class_310 mc) {
        HillsConfig cfg = HillsHud.config;
        int sw = mc.method_22683().method_4486();
        int sh = mc.method_22683().method_4502();
        int right = sw / 2 + 91;          // food bar's right edge
        int top = sh - 39;                // food bar's top-left y (iconY)
        float sat = Math.max(0f, Math.min(20f, mc.field_1724.method_7344().method_7589()));
        if (sat <= 0f) return;
        // The configured thickness is clamped to 1–3 px regardless of the stored value.
        int thickness = Math.max(1, Math.min(3, cfg.satBarThickness));
        int lineY = top + 9;              // a little below the top edge of the food icons
        // Food preview first, then the saturation fill.
        if (cfg.satFoodPreview) {
            float gain = foodSaturationGain(mc);
            if (gain > 0f) {
                float to = Math.min(20f, sat + gain);
                // The preview spans from the current fill's left edge to the projected one: sat
                // 10, to 16 → right−41 to right−65.
                int xFrom = right - Math.round(BAR_W * sat / 20f);
                int xTo = right - Math.round(BAR_W * to / 20f);
                if (xTo < xFrom)
                    ctx.method_25294(xTo, lineY, xFrom, lineY + thickness, cfg.satPreviewColor);
            }
        }
        // sat 10 → round(40.5) = 41 px.
        int w = Math.round(BAR_W * sat / 20f);
        ctx.method_25294(right - w, lineY, right, lineY + thickness, cfg.satColor);
    }

    /** Saturation the food in hand would grant, capped by the resulting food level. 0 if none. */
    private static float foodSaturationGain(class_310 mc) {
        if (mc.field_1724 == null) return 0f;
        class_4174 food = heldFood(mc.field_1724.method_6047());
        // The main hand is checked first; the off hand only when the main hand has no food.
        if (food == null) food = heldFood(mc.field_1724.method_6079());
        if (food == null) return 0f;
        int foodLevel = mc.field_1724.method_7344().method_7586();
        float capped = Math.min(20f, foodLevel + food.comp_2491());   // can't gain past full food
        float sat = mc.field_1724.method_7344().method_7589();
        // Saturation can't exceed the resulting food level: foodLevel 18 + 4 caps at 20; sat 5 +
        // 9.6 gives 14.6, a gain of 9.6.
        float total = Math.min(capped, sat + food.comp_2492());
        return Math.max(0f, total - sat);
    }

    private static class_4174 heldFood(class_1799 stack) {
        if (stack == null || stack.method_7960()) return null;
        return stack.method_57824(class_9334.field_50075);
    }

    /** Draw at (x,y). */
    public static void render(class_332 ctx, class_310 mc, int x, int y) {
        if (mc.field_1724 == null) return;
        if (barStyle()) { renderBar(ctx, mc); return; }
        if (mc.field_1724 == null) return;
        float sat = mc.field_1724.method_7344().method_7589();
        if (sat <= 0f) return;
        // Each icon stands for 2 saturation: sat 5 → 2 full icons and 1 half.
        int halves = Math.min(20, Math.round(sat));     // each full icon = 2 saturation
        int full = halves / 2;
        boolean half = halves % 2 == 1;
        for (int i = 0; i < full; i++)
            ctx.method_52706(class_1921::method_62277, FOOD_FULL, x + i * STEP, y, ICON, ICON);
        if (half)
            ctx.method_52706(class_1921::method_62277, FOOD_HALF, x + full * STEP, y, ICON, ICON);
    }

    /** Preview for the HUD editor: 2.5 haunches = 5 saturation. */
    public static void renderPreview(class_332 ctx, int x, int y) {
        ctx.method_52706(class_1921::method_62277, FOOD_FULL, x, y, ICON, ICON);
        ctx.method_52706(class_1921::method_62277, FOOD_FULL, x + STEP, y, ICON, ICON);
        ctx.method_52706(class_1921::method_62277, FOOD_HALF, x + STEP * 2, y, ICON, ICON);
    }
}
