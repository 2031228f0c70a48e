package gg.ralveto.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Toggle sprint/sneak: each press of the sprint or sneak key flips the held
 * state, and an on-screen "Sprinting"/"Sneaking" tag is shown while active.
 */
public class HillsToggles {

    /**
     * Static, so the toggle state survives screen changes. It is cleared only when the matching
     * feature is switched off.
     */
    private static boolean sprintOn = false;
    private static boolean sneakOn  = false;

    /** Advance the toggle state each tick based on key-press edges. */
    public static void tick(class_310 mc) {
        HillsConfig c = HillsHud.config;
        if (mc == null || c == null || mc.field_1690 == null) return;
        boolean inWorld = mc.field_1724 != null && mc.field_1755 == null;

        if (c.toggleSprint) {
            boolean flip = false;
            while (mc.field_1690.field_1867.method_1436()) flip = !flip;
            // Presses made while a screen is open, or with no player, are still drained but
            // ignored.
            if (flip && inWorld) sprintOn = !sprintOn;
            // Force the key held while toggled so vanilla sprint engages.
            if (inWorld) mc.field_1690.field_1867.method_23481(sprintOn);
        } else { sprintOn = false; }

        if (c.toggleSneak) {
            boolean flip = false;
            while (mc.field_1690.field_1832.method_1436()) flip = !flip;
            if (flip && inWorld) sneakOn = !sneakOn;
            // The key is forced only in-world, so open screens keep their own key handling.
            if (inWorld) mc.field_1690.field_1832.method_23481(sneakOn);
        } else { sneakOn = false; }
        // If the feature is off, leave key state to the player.
    }

    /** On-screen tag(s) while sprinting/sneaking via toggle. */
    public static void renderIndicator(class_332 ctx, class_310 mc) {
        HillsConfig c = HillsHud.config;
        if (mc == null || c == null || mc.field_1724 == null || !c.toggleIndicator) return;
        List<String> active = new ArrayList<>();
        if (c.toggleSprint && sprintOn) active.add("Sprinting");
        if (c.toggleSneak && sneakOn) active.add("Sneaking");
        if (active.isEmpty()) return;

        int cx = mc.method_22683().method_4486() / 2;
        int y = mc.method_22683().method_4502() - 55;
        // Walks the list backwards so the last tag sits lowest, with earlier ones stacked 13 px
        // above it.
        for (int i = active.size() - 1; i >= 0; i--) {
            String s = active.get(i);
            int w = mc.field_1772.method_1727(s);
            ctx.method_25294(cx - w / 2 - 4, y - 2, cx + w / 2 + 4, y + 10, HillsHud.PANEL);
            ctx.method_27534(mc.field_1772, class_2561.method_43470(s), cx, y,
                    s.equals("Sprinting") ? 0xFF45E3A0 : 0xFF4DA6FF);
            y -= 13;
        }
    }
}
