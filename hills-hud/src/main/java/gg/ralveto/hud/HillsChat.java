package gg.ralveto.hud;

import java.time.LocalTime;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/** Chat extras — timestamps on messages, and animating new messages sliding up
 *  into place via a render-time vertical offset. */
public class HillsChat {
    public static float smooth = 0f;
    private static long animAt = 0;

    /** A new message just arrived — restart the slide. */
    public static void onMessage() {
        // Uses wall-clock time, which animOffset compares against.
        animAt = System.currentTimeMillis();
    }

    /** Prefix a message with a gray [HH:MM] timestamp. */
    public static class_2561 withTimestamp(class_2561 message) {
        LocalTime t = LocalTime.now();
        class_5250 stamp = class_2561.method_43470(String.format("[%02d:%02d] ", t.getHour(), t.getMinute()))
            .method_27692(class_124.field_1080);
        // Stamp and message are siblings under an empty root, so only the stamp is gray.
        return class_2561.method_43473().method_10852(stamp).method_10852(message);
    }

    /** Pixels to push new chat lines DOWN (to animate them rising into place). 0 once settled. */
    public static double animOffset(int lineHeight) {
        HillsConfig c = HillsHud.config;
        // Both settings are clamped to 1..10 and default to 5 when there is no config.
        int speed  = c == null ? 5 : Math.max(1, Math.min(10, c.chatAnimSpeed));
        int smooth = c == null ? 5 : Math.max(1, Math.min(10, c.chatAnimSmooth));
        // Speed 1 gives 496ms and speed 10 gives 100ms.
        long dur = 540 - speed * 44;   // 496ms (slow) → 100ms (fast)
        long el  = System.currentTimeMillis() - animAt;
        // Elapsed time below zero (the clock moved back) or past the duration gives no offset.
        if (el < 0 || el >= dur) return 0;
        float t  = (float) el / dur;
        // Smooth 1 gives an exponent of 1.45; smooth 10 gives 5.5.
        float pw = 1f + smooth * 0.45f;         // easing strength
        float eased = 1f - (float) Math.pow(1f - t, pw); // ease-out → smooth profile
        // For example, lineHeight 9, t=0.5, pw=3.25: 0.5^3.25 ≈ 0.105, so the offset is about
        // 0.95px.
        return lineHeight * (1f - eased);
    }
}
