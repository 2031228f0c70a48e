package gg.ralveto.hud;

import net.minecraft.class_10799;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4174;
import net.minecraft.class_9334;

/** The two ways your hidden saturation can be shown. */
public class HillsSaturation {

    private static final class_2960 FOOD_FULL = class_2960.method_60656("hud/food_full");
    private static final class_2960 FOOD_HALF = class_2960.method_60656("hud/food_half");
    /**
     * Icons are 9 px wide but placed 8 px apart, so neighbours overlap by one column.
     */
    private static final int STEP = 8;
    private static final int ICON = 9;

    /** Style names shown in the settings cycle, indexed by {@code satStyle}. */
    public static final String[] STYLES = {"Overlay", "Icons"};

    /** True when the effect is drawn over the hunger bar rather than icons. */
    public static boolean onBar() {
        // A missing config counts as the icon style, not the overlay.
        return HillsHud.config != null && HillsHud.config.satStyle == 0;
    }

    // Each glyph is a list of horizontal runs {row, startX, endX}, endX
    // exclusive, within a 9x9 icon. Frames go from least to most covered.
    private static final int[][] FRAMES = {
        {4,6,7, 5,6,7, 6,5,6, 6,7,9,
         7,6,7, 7,8,9,
         8,6,8},
        {0,3,4, 1,4,5, 2,5,6, 3,6,7, 4,6,7, 5,6,7, 6,4,6, 6,7,9,
         7,6,7, 7,8,9,
         8,6,8},
        {0,2,4, 1,4,5, 2,5,6, 3,6,7, 4,6,7, 5,2,3, 5,6,7, 6,3,6, 6,7,9,
         7,6,7, 7,8,9,
         8,6,8},
        {0,2,4, 1,1,2, 1,4,5, 2,0,1, 2,5,6, 3,0,1, 3,6,7, 4,1,2, 4,6,7,
         5,2,3, 5,6,7, 6,3,6,
         6,7,9, 7,6,7, 7,8,9, 8,6,8},
    };

    private static final float MAX_FLASH = 0.65F;

    private static void renderOverlay(class_332 ctx, class_310 mc) {
        if (!vanillaBarShowing(mc)) return;
        HillsConfig cfg = HillsHud.config;
        int right = mc.method_22683().method_4486() / 2 + 91;
        int top = mc.method_22683().method_4502() - 39;
        // Clamped to 0-20 because outlines covers at most 10 icons of 2 points each.
        float sat = Math.max(0, Math.min(20, mc.field_1724.method_7344().method_7589()));
        outlines(ctx, right, top, sat, 0, cfg.satColor);
        if (cfg.satFoodPreview) {
            // Pulse the extra saturation the held food would add.
            float gain = foodSaturationGain(mc);
            if (gain > 0) {
                // The held food's extra saturation is redrawn with only the alpha replaced by the
                // pulse. It starts at the first partly covered icon, sat / 2, rounded down.
                int a = Math.round(flash(mc) * 255);
                if (a > 0) {
                    outlines(ctx, right, top, Math.min(20, sat + gain), (int) Math.max(sat / 2F, 0F),
                            (cfg.satColor & 0xFFFFFF) | (a << 24));
                }
            }
        }
    }

    /** Draws outlines over the hunger icons from index {@code from} up to {@code sat}. */
    private static void outlines(class_332 ctx, int right, int top, float sat, int from, int col) {
        if (sat <= 0F || (col >>> 24) == 0) return;
        // For example, sat 7 gives end 4. Icon 3 then has 3.5 - 3 = 0.5 covered, which gives frame
        // 1.
        int end = Math.min(10, (int) Math.ceil(sat / 2F));
        for (int i = Math.max(0, from); i < end; i++) {
            float covered = sat / 2F - i;
            int frame = covered >= 1F ? 3 : covered > 0.5F ? 2 : covered > 0.25F ? 1 : 0;
            // Icon i counts leftwards from the bar's right edge.
            glyph(ctx, right - i * STEP - ICON, top, frame, col);
        }
    }

    /** Fill the outline glyph {@code frame} at ({@code x},{@code y}). */
    private static void glyph(class_332 ctx, int x, int y, int frame, int col) {
        int[] runs = FRAMES[frame];
        for (int i = 0; i < runs.length; i += 3) {
            ctx.method_25294(x + runs[i + 1], y + runs[i], x + runs[i + 2], y + runs[i] + 1, col);
        }
    }

    /**
     * Alpha pulse that repeats every 32 world ticks, scaled to at most
     * {@link #MAX_FLASH}.
     */
    private static float flash(class_310 mc) {
        if (mc.field_1687 == null) return MAX_FLASH;
        int step = (int) Math.floorMod(mc.field_1687.method_75260(), 32L);
        // Clamped, the pulse is 0 for steps 28-31 and 0-4. It rises by 0.125 per step, holds at 1
        // for steps 12-19, then falls. Step 8 gives 0.5 * 0.65.
        float v = step < 16 ? -0.5F + step * 0.125F : 1.5F - (step - 15) * 0.125F;
        return Math.max(0F, Math.min(1F, v)) * MAX_FLASH;
    }

    /** Same visibility rules the vanilla bar itself follows. */
    private static boolean vanillaBarShowing(class_310 mc) {
        if (mc.field_1724 == null) return false;
        if (mc.field_1724.method_68878() || mc.field_1724.method_7325()) return false;
        if (mc.method_1560() != mc.field_1724) return false;
        // The bar hides while riding a mount whose health is shown in its place.
        return !(mc.field_1724.method_5854() instanceof class_1309 mount)
                || mount.method_6063() < 1.5F;
    }

    /**
     * How much saturation the food held in either hand would add, capped the
     * way eating caps it. Zero when no hand holds food, or the hunger bar is
     * full and the food can't be eaten anyway.
     */
    private static float foodSaturationGain(class_310 mc) {
        if (mc.field_1724 == null) return 0F;
        class_4174 food = heldFood(mc.field_1724.method_6047());
        if (food == null) food = heldFood(mc.field_1724.method_6079());
        if (food == null) return 0F;
        int foodLevel = mc.field_1724.method_7344().method_7586();
        if (foodLevel >= 20 && !food.comp_2493()) return 0F; // full stomach
        // The gain can't lift saturation past this cap. For example, foodLevel 10 plus 3 caps at
        // 13, so sat 12 plus 6 yields only 1.
        float capped = Math.min(20, foodLevel + food.comp_2491());
        float sat = mc.field_1724.method_7344().method_7589();
        return Math.max(0F, Math.min(capped, sat + food.comp_2492()) - sat);
    }

    private static class_4174 heldFood(class_1799 stack) {
        return stack == null || stack.method_7960() ? null
                : stack.method_58694(class_9334.field_50075);
    }

    /** Number of haunches in the icon style (1-10), or 0 when there is nothing to show. */
    private static int icons(class_310 mc) {
        if (mc == null || mc.field_1724 == null) return 0;
        float sat = mc.field_1724.method_7344().method_7589();
        if (sat <= 0) return 0;
        // Rounds to half icons, then counts partial icons as whole. Sat 4.6 rounds to 5, which
        // gives 3 icons.
        return (Math.min(20, Math.round(sat)) + 1) / 2;
    }

    public static int width(class_310 mc) {
        if (onBar()) return 0; // drawn on the vanilla bar, never its own widget
        int n = icons(mc);
        // Three icons give 2 * 8 + 9 = 25 px.
        return n == 0 ? 0 : (n - 1) * STEP + ICON;
    }

    public static int height(class_310 mc) {
        if (onBar()) return 0;
        return icons(mc) == 0 ? 0 : ICON;
    }

    // Default anchor: the left edge of the vanilla hunger bar, one row above it.
    public static int posX(class_310 mc) {
        if (HillsHud.config.satCustom) return HillsHud.config.satX;
        // Center + 91 is the bar's right edge. Ten icons span 9 * 8 + 9 = 81 px, so center + 10 is
        // its left edge.
        return mc.method_22683().method_4486() / 2 + 10;
    }

    public static int posY(class_310 mc) {
        if (HillsHud.config.satCustom) return HillsHud.config.satY;
        // 10 px above the bar's top at height - 39.
        return mc.method_22683().method_4502() - 49;
    }

    /** Draws the saturation in the configured style. */
    public static void render(class_332 ctx, class_310 mc, int x, int y) {
        if (mc.field_1724 == null) return;
        if (onBar()) renderOverlay(ctx, mc);
        else renderIcons(ctx, mc, x, y);
    }

    private static void renderIcons(class_332 ctx, class_310 mc, int x, int y) {
        float sat = mc.field_1724.method_7344().method_7589();
        if (sat <= 0) return;
        // Matches icons(). A rounded 5 draws two full icons and one half.
        int halves = Math.min(20, Math.round(sat));
        int full = halves / 2;
        boolean half = halves % 2 == 1;
        for (int i = 0; i < full; i++) {
            ctx.method_52706(class_10799.field_56883, FOOD_FULL, x + i * STEP, y, ICON, ICON);
        }
        if (half) {
            ctx.method_52706(class_10799.field_56883, FOOD_HALF, x + full * STEP, y, ICON, ICON);
        }
    }

    /** Three display haunches used in the Layout editor. */
    public static void renderPreview(class_332 ctx, int x, int y) {
        ctx.method_52706(class_10799.field_56883, FOOD_FULL, x, y, ICON, ICON);
        ctx.method_52706(class_10799.field_56883, FOOD_FULL, x + STEP, y, ICON, ICON);
        ctx.method_52706(class_10799.field_56883, FOOD_HALF, x + STEP * 2, y, ICON, ICON);
    }
}
