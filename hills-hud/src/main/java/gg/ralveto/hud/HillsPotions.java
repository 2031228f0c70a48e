/*
 * Draws the player's status effects as a vertical stack of rows, each an 18x18 icon with a "name
 * level: time" label beside it. Rows sit 20 px apart, and the text colour is either the fixed
 * configured colour or one picked from the time left. The class also gives three sets of sizes:
 * fixed sizes for the widget box, live sizes measured from the current labels, and fixed sizes for
 * a two-row preview used by the Layout editor. Config is read again on every draw, so changes to
 * colour or shadow show on the next frame.
 */
package gg.ralveto.hud;

import net.minecraft.class_10799;
import net.minecraft.class_1291;
import net.minecraft.class_1292;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_6880;

public class HillsPotions {

    /**
     * Gives 0 when field_1724 is null, so the size methods still work while it is absent.
     */
    public static int count(class_310 mc) {
        return mc.field_1724 == null ? 0 : mc.field_1724.method_6026().size();
    }

    public static int width() {
        return 150;
    }

    public static int height(class_310 mc) {
        // Keeps room for at least one row even with no effects: 0 or 1 effect gives 20, and 3
        // effects give 60.
        return Math.max(1, count(mc)) * 20;
    }

    /** Real effects, stacked top-down from the anchor. */
    public static void render(class_332 ctx, class_310 mc, int x, int y) {
        if (mc.field_1724 == null) return;
        HillsConfig c = HillsHud.config;
        int row = y;
        for (class_1293 e : mc.field_1724.method_6026()) {
            drawIcon(ctx, e.method_5579(), x, row);
            // With potionDynamic on, each row gets its own colour from timeColor; otherwise every
            // row uses potionColor.
            int color = c.potionDynamic ? timeColor(e) : c.potionColor;
            class_2561 label = class_2561.method_43470(effectLabel(e));
            if (c.potionShadow) {
                // The text starts 22 px right of the icon (18 px icon plus a 4 px gap) and 5 px
                // down.
                ctx.method_27535(mc.field_1772, label, x + 22, row + 5, color);
            } else {
                ctx.method_51439(mc.field_1772, label, x + 22, row + 5, color, false);
            }
            // Each row is the 18 px icon plus a 2 px gap.
            row += 20;
        }
    }

    private static void drawIcon(class_332 ctx, class_6880<class_1291> effect, int x, int y) {
        // Any failure while resolving or drawing the texture is swallowed, so one bad icon can't
        // stop the rest of the stack.
        try {
            class_2960 tex = class_329.method_71644(effect);
            ctx.method_52706(class_10799.field_56883, tex, x, y, 18, 18);
        } catch (Throwable ignored) {
            // If the icon can't be drawn, the text is still shown.
        }
    }

    /** "Strength II: 0:30". */
    public static String effectLabel(class_1293 e) {
        String name = e.method_5579().comp_349().method_5560().getString();
        int amp = e.method_5578();
        // Amplifier 0 gets no numeral; amplifier 1 adds "II".
        if (amp > 0) name += " " + roman(amp + 1);
        // When method_48559 is true, the time becomes an infinity sign, and timeColor gives yellow
        // for the same case.
        String time = e.method_48559()
                ? "\u221E"
                : class_1292.method_5577(e, 1.0F, 20.0F).getString();
        return name + ": " + time;
    }

    /** Pixel extents of the real stack right now, for the Layout editor. */
    public static int liveWidth(class_310 mc) {
        if (mc == null || mc.field_1724 == null || mc.field_1772 == null) return 0;
        int w = 0;
        for (class_1293 e : mc.field_1724.method_6026()) {
            // The width is the widest label plus the 22 px icon column.
            w = Math.max(w, 22 + mc.field_1772.method_1727(effectLabel(e)));
        }
        return w;
    }

    public static int liveHeight(class_310 mc) {
        if (mc == null || mc.field_1724 == null) return 0;
        int n = mc.field_1724.method_6026().size();
        // Drops the last row's 2 px gap, so 3 effects give 58; unlike height(), no effects give 0.
        return n == 0 ? 0 : n * 20 - 2;
    }

    // Fixed labels for the Layout editor preview.
    private static final String PREVIEW_A = "Speed II: 0:30";
    private static final String PREVIEW_B = "Strength: 1:15";

    public static int previewWidth() {
        return 150;
    }

    public static int previewHeight() {
        return 40;
    }

    /** Two fixed rows used in the Layout editor. */
    public static void renderPreview(class_332 ctx, class_310 mc, int x, int y) {
        previewRow(ctx, mc, class_1294.field_5904, PREVIEW_A, x, y);
        previewRow(ctx, mc, class_1294.field_5910, PREVIEW_B, x, y + 20);
    }

    private static void previewRow(class_332 ctx, class_310 mc,
            class_6880<class_1291> eff, String text, int x, int y) {
        drawIcon(ctx, eff, x, y);
        // The preview always uses potionColor, even when dynamic colouring is on.
        int color = HillsHud.config.potionColor;
        if (HillsHud.config.potionShadow) {
            ctx.method_27535(mc.field_1772, class_2561.method_43470(text), x + 22, y + 5, color);
        } else {
            ctx.method_51439(mc.field_1772, class_2561.method_43470(text), x + 22, y + 5, color, false);
        }
    }

    private static int timeColor(class_1293 e) {
        if (e.method_48559()) return 0xFFFFE83D;
        // Over 200 is green; 101–200 is orange; 61–100 is red; 60 or less is a deeper red.
        int d = e.method_5584();
        if (d > 200) return 0xFF45E35B;
        if (d > 100) return 0xFFFF9E2C;
        if (d > 60) return 0xFFFF3D3D;
        return 0xFFFF1111;
    }

    private static String roman(int n) {
        return switch (n) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            case 6 -> "VI";
            // Levels above VI fall back to digits, so 7 becomes "7".
            default -> String.valueOf(n);
        };
    }
}
