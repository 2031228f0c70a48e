package gg.ralveto.hud;

import net.minecraft.class_310;
import net.minecraft.class_5498;

/** Client-side freelook: while active the game is switched to third person,
 *  and stopping restores whatever perspective was set before. */
public class Freelook {
    public static boolean active = false;
    public static float yaw = 0f, pitch = 0f;          // camera angles, seeded from the player's facing on start
    private static class_5498 savedPerspective = null;

    public static void start(class_310 mc) {
        // Without a player there is no facing to seed the angles from, so freelook stays inactive
        // and the perspective is left alone.
        if (mc.field_1724 == null) return;
        yaw = mc.field_1724.method_36454();
        pitch = mc.field_1724.method_36455();
        // force F5 so you can see yourself while looking around, remember what they had
        savedPerspective = mc.field_1690.method_31044();
        mc.field_1690.method_31043(class_5498.field_26665);
        active = true;
    }

    public static void stop() {
        // This guard makes stop a no-op when freelook is not running, so repeated calls never
        // overwrite the perspective again.
        if (!active) return;
        active = false;
        // snap back automatically; camera follows the real facing again
        class_310 mc = class_310.method_1551();
        if (mc != null && savedPerspective != null) mc.field_1690.method_31043(savedPerspective);
    }
}
