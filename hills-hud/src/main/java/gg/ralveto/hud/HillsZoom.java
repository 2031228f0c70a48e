package gg.ralveto.hud;

import net.minecraft.class_310;

/**
 * Zoom state.
 *
 * <ul>
 *   <li><b>View factor</b> — {@link #factor()} eases towards 1 / zoom level
 *       while the zoom key is held, and back to 1 when released.</li>
 *   <li><b>Slight camera rotation</b> — mouse sensitivity is scaled down while
 *       zoomed so the view pans/rotates less aggressively, like an optic.</li>
 * </ul>
 */
public class HillsZoom {
    /** Whether zoom is currently held (gates the sensitivity scale). */
    public static boolean active = false;
    private static boolean wasHeld = false;
    private static double current = 1.0;       // eased viewport factor
    private static double liveLevel = 4.0;     // the first-person zoom strength
    private static long lastMs = 0L;

    public static void update(class_310 mc) {
        long now = System.currentTimeMillis();
        // The first frame assumes 0.016 s. Later steps are capped at 0.1 s so a stall cannot jump
        // far along the easing curve in one frame.
        double dt = lastMs == 0 ? 0.016 : Math.min(0.1, (now - lastMs) / 1000.0);
        lastMs = now;

        boolean held = HillsHud.config != null && HillsHud.config.zoom
                && HillsHud.isDown(mc, HillsHud.config.zoomKeyCode)
                && mc.field_1755 == null;            // not while a screen owns input

        // The level is latched only on the press edge, so wheel changes while held are not
        // overwritten by the config. The 1.1 floor keeps the target below 1; config is non-null
        // whenever held is true.
        if (held && !wasHeld) liveLevel = Math.max(1.1, HillsHud.config.zoomLevel);
        wasHeld = held;
        active = held;

        double target = held ? (1.0 / liveLevel) : 1.0;
        int style = HillsHud.config == null ? 0 : HillsHud.config.zoomStyle;
        if (style == 2) current = target;   // instant
        else {
            double rate = style == 1 ? 13.0 : 6.5;     // snappy : smooth
            // This easing does not depend on frame rate. With rate 6.5 and dt 0.016, k is about
            // 0.099, so roughly 10% of the gap closes each frame.
            double k = 1.0 - Math.exp(-rate * dt);
            current += (target - current) * k;
            if (Math.abs(current - target) < 0.0004) current = target;
        }
    }

    /** Current eased zoom factor (1 = none). */
    public static float factor() {
        return (float) current;
    }

    /** Mouse wheel while zoomed = continuous zoom-level adjust. */
    public static void scroll(double v) {
        // Only the sign of v counts; each notch scales by 1.25.
        if (v > 0) liveLevel *= 1.25;
        else if (v < 0) liveLevel /= 1.25;
        // The result is clamped to 1.1..50, so 45 times 1.25 gives 50 and further steps up stay
        // there.
        liveLevel = Math.max(1.1, Math.min(50.0, liveLevel));
    }
}
