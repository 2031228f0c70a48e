package gg.ralveto.hud;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * The big FPS counter: the frame rate with the letters "FPS" beside it.
 * {@code fpsBigShadow} switches the text shadow. The number itself is cached,
 * so {@code Integer.toString} only runs when the fps actually changes.
 */
public final class HillsFpsCounter {

    private HillsFpsCounter() {}

    /** The gap between the number and the letters. */
    private static final int GAP = 6;
    private static final int PAD = 4;
    private static final String SUFFIX = "FPS";
    /**
     * Matches no frame rate a real frame produces, so the first call always builds the text.
     */
    private static int cachedFps = Integer.MIN_VALUE;
    private static String cachedText = "0";

    private static String number(class_310 mc) {
        int fps = mc.method_47599();
        // Recomputed only on change, so a steady rate allocates no new string.
        if (fps != cachedFps) {
            cachedFps = fps;
            cachedText = Integer.toString(fps);
        }
        return cachedText;
    }

    public static int width() {
        class_310 mc = class_310.method_1551();
        // Fallback width used until the client and its font exist.
        if (mc == null || mc.field_1772 == null) return 40;
        class_327 tr = mc.field_1772;
        return tr.method_1727(number(mc)) + GAP + tr.method_1727(SUFFIX);
    }

    public static int height() {
        class_310 mc = class_310.method_1551();
        return (mc == null || mc.field_1772 == null) ? 9 : mc.field_1772.field_2000;
    }

    /** Draws from the top-left corner. */
    public static void render(class_332 ctx, class_310 mc, int x, int y) {
        HillsConfig c = HillsHud.config;
        if (c == null || mc.field_1772 == null) return;
        class_327 tr = mc.field_1772;

        String num = number(mc);
        int numW = tr.method_1727(num);
        int w = numW + GAP + tr.method_1727(SUFFIX);
        int h = tr.field_2000;

        boolean shadow = c.fpsBigShadow;
        int color = 0xFFFFFFFF;

        ctx.method_51433(tr, num, x, y, color, shadow);
        // The suffix starts at the number's width plus GAP, the same extent that width() reports.
        ctx.method_51433(tr, SUFFIX, x + numW + GAP, y, color, shadow);
    }
}
