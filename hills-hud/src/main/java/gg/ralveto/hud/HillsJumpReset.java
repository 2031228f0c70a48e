package gg.ralveto.hud;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Jump reset measurer. Records when you leave the ground with upward velocity
 * and, on your next hurt-flash (the server's knockback to you), shows the gap
 * between the two as the reset timing, colour-coded by how clean it was.
 * Visual only.
 */
public class HillsJumpReset {

    private static final int PANEL = 0x99000000;
    private static final int MUTED = 0xC9C9C9;

    /**
     * Zero means no jump recorded yet, and tick reads it that way. It is only ever overwritten, so
     * a later hit measures against the most recent jump however old.
     */
    private static long lastJumpMs = 0;
    /**
     * Starting true means airborne upward motion on the very first tick already counts as a jump.
     */
    private static boolean prevOnGround = true;
    private static int prevHurtTime = 0;

    /**
     * -1 means the last hit had no jump before it; draw shows it as "NO JUMP".
     */
    private static long lastGapMs = -1;
    private static long shownUntil = 0;

    public static void tick(class_310 mc) {
        if (mc == null || mc.field_1724 == null) return;
        class_1657 player = mc.field_1724;
        long now = System.currentTimeMillis();

        // Leave-the-ground edge, only counted when it was clearly an upward
        // jump and not just stepping off a ledge.
        boolean onGround = player.method_24828();
        // Needs grounded last tick and airborne now, with the vertical component above 0.05.
        if (prevOnGround && !onGround && player.method_18798().field_1351 > 0.05) {
            lastJumpMs = now;
        }
        prevOnGround = onGround;

        // A rising hurt time marks a fresh hit; the gap since the last jump is
        // the reset timing. No jump recorded yet reads as "no jump".
        int hurt = player.field_6235;
        // Only an increase counts, so a hurt time holding or counting down never retriggers; each
        // fresh hit overwrites the previous gap.
        if (hurt > prevHurtTime) {
            lastGapMs = (lastJumpMs == 0) ? -1 : (now - lastJumpMs);
            // Floored at 300 ms so the hold is never shorter than the fade window in render, e.g.
            // a configured 200 becomes 300.
            shownUntil = now + Math.max(300, HillsHud.config.jumpResetHoldMs);
        }
        prevHurtTime = hurt;
    }

    public static void render(class_332 ctx, class_310 mc, int x, int y) {
        long now = System.currentTimeMillis();
        long remain = shownUntil - now;
        if (remain <= 0) return;
        // Fades out over the last 300 ms: 150 ms left gives 255 * 150 / 300 = 127.
        int alpha = remain < 300 ? (int) (255 * remain / 300) : 255;
        draw(ctx, mc, x, y, lastGapMs, alpha);
    }

    public static void renderPreview(class_332 ctx, class_310 mc, int x, int y) {
        // A fixed 62 ms at full alpha, matching the sample string width() measures.
        draw(ctx, mc, x, y, 62, 255);
    }

    private static void draw(class_332 ctx, class_310 mc, int x, int y, long gap, int alpha) {
        HillsConfig config = HillsHud.config;
        class_327 tr = mc.field_1772;
        int rgb;
        String value;
        String verdict;
        if (gap < 0) {
            rgb = config.jumpResetBadColor;
            value = "—";
            verdict = "NO JUMP";
        } else {
            value = gap + "ms";
            if (gap <= config.jumpResetPerfectMs) {
                rgb = config.jumpResetPerfectColor;
                verdict = "PERFECT";
            } else if (gap <= config.jumpResetCloseMs) {
                rgb = config.jumpResetCloseColor;
                verdict = "CLOSE";
            } else {
                rgb = config.jumpResetBadColor;
                verdict = "TOO EARLY";
            }
        }
        // Drops any alpha bits from the configured colour so the fade is the only alpha source.
        rgb &= 0xFFFFFF;
        int a = alpha << 24;

        String header = "JUMP RESET";
        String valueLine = value + "  " + verdict;
        int w = Math.max(tr.method_1727(header), tr.method_1727(valueLine));

        boolean bar = config.jumpResetBar;
        int boxH = bar ? 25 : 20;
        if (config.jumpResetBg && !HillsConfig.SHARED_HUD_BOX) {
            // Panel alpha fades with the text: at alpha 127 it is 153 * 127 / 255 = 76.
            int pa = (int) (0x99 * (long) alpha / 255) << 24;
            ctx.method_25294(x - 4, y - 3, x + w + 4, y + boxH, pa | (PANEL & 0xFFFFFF));
            // 2 px stripe on the left edge in the verdict colour.
            ctx.method_25294(x - 4, y - 3, x - 2, y + boxH, a | rgb);
        }

        ctx.method_27535(tr, class_2561.method_43470(header), x, y, a | MUTED);
        ctx.method_27535(tr, class_2561.method_43470(valueLine), x, y + 10, a | rgb);

        if (bar) {
            int by = y + 21;
            int bh = 2;
            int bw = Math.max(w, 40);
            // Scaled against twice the close threshold so "further off =
            // fuller" reads true; a missed jump fills the whole bar.
            double frac;
            if (gap < 0) frac = 1.0;
            else frac = Math.min(1.0, Math.max(0.05, gap / (double) (Math.max(1, config.jumpResetCloseMs) * 2)));
            int trackA = (int) (0x55 * (long) alpha / 255) << 24;
            ctx.method_25294(x, by, x + bw, by + bh, trackA | 0x2A2A2A);
            ctx.method_25294(x, by, x + (int) (bw * frac), by + bh, a | rgb);
        }
    }

    public static boolean visible() {
        return shownUntil - System.currentTimeMillis() > 0;
    }

    public static int liveWidth(class_310 mc) {
        return visible() ? width() : 0;
    }

    public static int liveHeight(class_310 mc) {
        return visible() ? height() : 0;
    }

    /**
     * Sized for the widest expected value line; any failure getting the font falls back to 78.
     */
    public static int width() {
        try {
            class_327 tr = class_310.method_1551().field_1772;
            return Math.max(tr.method_1727("JUMP RESET"), tr.method_1727("62ms  TOO EARLY"));
        } catch (Throwable t) {
            return 78;
        }
    }

    public static int height() {
        // Must match boxH in draw.
        return HillsHud.config.jumpResetBar ? 25 : 20;
    }
}
