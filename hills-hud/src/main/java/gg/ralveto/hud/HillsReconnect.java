package gg.ralveto.hud;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_412;
import net.minecraft.class_4185;
import net.minecraft.class_419;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_500;
import net.minecraft.class_639;
import net.minecraft.class_642;

/**
 * Remembers the current server and offers a reconnect from the Disconnected screen,
 * optionally counting down and reconnecting automatically.
 *
 * "Reconnect" leaves the Disconnected screen and connects to the same server again
 * through a fresh connect screen.
 */
public class HillsReconnect {

    private static class_642 lastServer;
    /** The bound Reconnect button (null when none is bound). */
    private static class_4185 button;
    private static boolean armed;       // waiting out the delay
    private static long armedAt;
    private static class_437 armedScreen;  // the Disconnected screen we're bound to

    public static void init() { }

    /** True when there's a server to reconnect to. */
    public static boolean canReconnect() { return lastServer != null; }

    /** Bind the Reconnect button of a Disconnected screen; arms the countdown if auto-reconnect is on. */
    public static void bind(class_4185 b, class_437 screen) {
        button = b;
        if (HillsHud.config != null && HillsHud.config.autoReconnect) arm(screen);
        else disarm();
    }

    public static void arm(class_437 screen) {
        armed = true;
        armedAt = System.currentTimeMillis();
        armedScreen = screen;
    }

    private static void disarm() {
        armed = false;
        armedScreen = null;
    }

    /** Per tick: remember the connected server; run the auto-reconnect countdown. */
    public static void tick(class_310 mc) {
        try {
            class_642 cur = mc.method_1558();
            if (cur != null) lastServer = cur;

            if (!armed) return;
            // The countdown stops as soon as field_1755 is no longer the bound screen or not a
            // class_419.
            if (mc.field_1755 != armedScreen || !(mc.field_1755 instanceof class_419)) { disarm(); return; }

            // The delay is counted in whole seconds and is at least 1.
            int delay = Math.max(1, HillsHud.config.reconnectDelay);
            // Integer division by 1000: with delay 5 and 2300 ms elapsed, left = 5 − 2 = 3.
            long left = delay - (System.currentTimeMillis() - armedAt) / 1000;
            if (left <= 0) { disarm(); reconnect(mc); return; }

            // The label is rewritten every tick so the count stays current.
            if (button != null)
                button.method_25355(class_2561.method_43470("Reconnect (" + left + ")"));
        } catch (Throwable ignored) {
        }
    }

    /** Connect again to {@link #lastServer} via a fresh connect screen. */
    public static void reconnect(class_310 mc) {
        // Reads a local copy; lastServer is replaced only by a non-null value in tick(), so the
        // last server seen is kept.
        class_642 info = lastServer;
        if (info == null || mc == null) return;
        // Disarming first stops tick() from starting a second reconnect.
        disarm();
        try {
            class_639 addr = class_639.method_2950(info.field_3761);
            class_412.method_36877(new class_500(new class_442()),
                    mc, addr, info, false, null);
        } catch (Throwable ignored) {
        }
    }
}
