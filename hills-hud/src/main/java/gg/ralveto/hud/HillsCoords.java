/*
 * Builds the text lines of the coordinates overlay from HillsHud.config and the game state, then
 * draws them 10 pixels apart. width() and height() call lines() again, so the overlay can be sized
 * without drawing it. When mc or field_1724 is null, lines() returns fixed sample values that
 * still follow the direction and biome toggles.
 */
package gg.ralveto.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Coordinates overlay: builds the list of lines and draws them, optionally in a box.
 */
public class HillsCoords {

    private static final int PANEL = 0x99000000;

    /** Visible lines, top to bottom. Sample coords are shown when there is no player. */
    public static List<String> lines(class_310 mc) {
        HillsConfig c = HillsHud.config;
        List<String> out = new ArrayList<>();
        if (mc == null || mc.field_1724 == null) {
            out.add("XYZ: 0, 64, 0");
            if (c.coordsDirection) out.add("Facing: North (-Z)");
            if (c.coordsBiome) out.add("Biome: Plains");
            return out;
        }
        out.add("XYZ: " + mc.field_1724.method_31477() + ", "
                + mc.field_1724.method_31478() + ", " + mc.field_1724.method_31479());
        if (c.coordsDirection) out.add("Facing: " + facing(mc.field_1724.method_5735()));
        if (c.coordsBiome) out.add("Biome: " + biome(mc));
        return out;
    }

    public static void render(class_332 ctx, class_310 mc, int x, int y) {
        HillsConfig c = HillsHud.config;
        class_327 tr = mc.field_1772;
        List<String> lines = lines(mc);
        if (lines.isEmpty()) return;

        int w = 0;
        for (String s : lines) w = Math.max(w, tr.method_1727(s));
        int h = lines.size() * 10;

        // SHARED_HUD_BOX overrides both the configured colour and the background toggle, giving
        // white text with no panel of its own.
        int color = HillsConfig.SHARED_HUD_BOX ? 0xFFFFFFFF : c.coordsColor;
        if (c.coordsBg && !HillsConfig.SHARED_HUD_BOX) {
            // The panel reaches 4 pixels past the widest line on each side and 3 above the first
            // line. The second fill is a 2-pixel strip on its left edge in the text colour.
            ctx.method_25294(x - 4, y - 3, x + w + 4, y + h, PANEL);
            ctx.method_25294(x - 4, y - 3, x - 2, y + h, color);
        }

        int yy = y;
        for (String s : lines) {
            ctx.method_27535(tr, class_2561.method_43470(s), x, yy, color);
            yy += 10;
        }
    }

    /** Drawn width of the current lines. */
    public static int width() {
        try {
            class_310 mc = class_310.method_1551();
            int w = 0;
            for (String s : lines(mc)) w = Math.max(w, mc.field_1772.method_1727(s));
            // Never narrower than 20. Any exception while measuring gives a fixed width of 90.
            return Math.max(20, w);
        } catch (Throwable t) { return 90; }
    }

    public static int height() {
        try {
            // Leaves out the pixel row below the last line: 3 lines give 29, and 1 line gives 9,
            // which is raised to the floor of 10.
            return Math.max(10, lines(class_310.method_1551()).size() * 10 - 1);
        } catch (Throwable t) { return 10; }
    }

    private static String facing(class_2350 d) {
        return switch (d) {
            case field_11043 -> "North (-Z)";
            case field_11035 -> "South (+Z)";
            case field_11034 -> "East (+X)";
            case field_11039 -> "West (-X)";
            // Any other constant falls back to its enum name.
            default -> d.name();
        };
    }

    /** Biome id formatted as a title, eg <code>dark_forest</code> becomes Dark Forest. */
    private static String biome(class_310 mc) {
        try {
            class_2338 pos = mc.field_1724.method_24515();
            String path = mc.field_1687.method_23753(pos).method_40230()
                    .map(k -> k.method_29177().method_12832()).orElse("");
            // An absent key, an empty path or any exception gives Unknown.
            return path.isEmpty() ? "Unknown" : pretty(path);
        } catch (Throwable t) { return "Unknown"; }
    }

    private static String pretty(String s) {
        StringBuilder b = new StringBuilder();
        // Empty parts from leading or doubled underscores are skipped, so _a__b becomes A B. If
        // nothing is left, the input is returned as it is.
        for (String p : s.split("_")) {
            if (p.isEmpty()) continue;
            if (b.length() > 0) b.append(' ');
            b.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1));
        }
        return b.length() == 0 ? s : b.toString();
    }
}
