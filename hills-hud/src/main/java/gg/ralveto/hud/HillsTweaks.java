package gg.ralveto.hud;

import gg.ralveto.hud.mixin.SimpleOptionAccessor;

import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_4061;
import net.minecraft.class_4063;
import net.minecraft.class_4066;
import net.minecraft.class_5365;
import net.minecraft.class_6597;
import net.minecraft.class_7172;

import org.lwjgl.glfw.GLFW;

/**
 * Performance / comfort tweaks. Most are applied by writing the vanilla
 * option and saving the options file.
 */
public class HillsTweaks {

    // ---- FOV ----
    public static int getFov() {
        // Any failure, including options not yet being available, returns 70 instead of throwing
        // into the caller.
        try { return class_310.method_1551().field_1690.method_41808().method_41753(); }
        catch (Throwable t) { return 70; }
    }

    public static void setFov(int v) {
        try {
            class_310 mc = class_310.method_1551();
            // The value is clamped to 30..110 before the write, so 150 is stored as 110 and 10 as
            // 30.
            mc.field_1690.method_41808().method_41748(Math.max(30, Math.min(110, v)));
            // A throw in the write skips this call, and every error here is swallowed.
            mc.field_1690.method_1640();
        } catch (Throwable ignored) {}
    }

    // ---- FPS BOOST (Hills Performance Mode) ----
    // Saves the player's own graphics settings the first time it is engaged,
    // so turning it off restores them.
    private static boolean captured = false;
    /**
     * These four values are filled at most once per run, and later engagements reuse that first
     * snapshot. Settings changed by hand after it are not what turning the boost off restores.
     */
    private static class_5365 sGraphics;
    private static class_4063 sClouds;
    private static Boolean sShadows, sVsync;

    private static void capture(class_310 mc) {
        // If any read throws, captured stays false and the next call retries, while fields read
        // before the failure keep their values.
        if (captured) return;
        try {
            sGraphics = mc.field_1690.method_42534().method_41753();
            sClouds   = mc.field_1690.method_42528().method_41753();
            sShadows  = mc.field_1690.method_42435().method_41753();
            sVsync    = mc.field_1690.method_42433().method_41753();
            captured = true;
        } catch (Throwable ignored) {}
    }

    public static void applyFpsBoost(boolean on) {
        class_310 mc = class_310.method_1551();
        if (mc == null) return;
        try {
            // Capture runs in both branches. Turning the boost off before ever turning it on
            // therefore snapshots the current values and writes them straight back.
            capture(mc);
            if (on) {
                mc.field_1690.method_42534().method_41748(class_5365.field_25427);
                mc.field_1690.method_42528().method_41748(class_4063.field_18162);
                mc.field_1690.method_42435().method_41748(false);
                mc.field_1690.method_42433().method_41748(false);
            } else {
                // Each fixed fallback is used only when its snapshot is null, which happens only
                // if capture failed partway.
                mc.field_1690.method_42534().method_41748(sGraphics != null ? sGraphics : class_5365.field_25428);
                mc.field_1690.method_42528().method_41748(sClouds != null ? sClouds : class_4063.field_18164);
                mc.field_1690.method_42435().method_41748(sShadows != null ? sShadows : Boolean.TRUE);
                mc.field_1690.method_42433().method_41748(sVsync != null ? sVsync : Boolean.TRUE);
            }
            // This is reached after either branch inside the same try, so a failed write skips it.
            mc.field_1690.method_1640();
        } catch (Throwable ignored) {}
    }

    // ---- FULLBRIGHT (brightness up via gamma, saved + restored) ----
    private static Double savedGamma = null;

    public static void applyFullbright(boolean on) {
        class_310 mc = class_310.method_1551();
        if (mc == null) return;
        try {
            // Unlike the other toggles, gamma goes through the accessor's raw setter and
            // method_1640 is never called here.
            class_7172<Double> gamma = mc.field_1690.method_42473();
            if (on) {
                // Only the first enable records gamma, and savedGamma is never cleared, so every
                // later disable restores that first value. A disable with no earlier enable writes
                // 0.5.
                if (savedGamma == null) savedGamma = gamma.method_41753();
                ((SimpleOptionAccessor) gamma).hills$setRawValue(10.0);
            } else {
                ((SimpleOptionAccessor) gamma).hills$setRawValue(savedGamma != null ? savedGamma.doubleValue() : 0.5);
            }
        } catch (Throwable ignored) {}
    }

    // ---- MENU BLUR (vanilla menu-background blur follows config.menuBlur) ----
    public static void refreshBlur() {
        class_310 mc = class_310.method_1551();
        if (mc == null || HillsHud.config == null) return;
        try {
            // 0 turns the blur off; 5 is the game's default blurriness.
            mc.field_1690.method_60792().method_41748(HillsHud.config.menuBlur ? 5 : 0);
            mc.field_1690.method_1640();
        } catch (Throwable ignored) {}
    }

    // ---- PVP MODE (kill the visual giveaways) ----
    private static boolean pvpCaptured = false;
    /**
     * Same snapshot-once rule as the FPS boost, guarded by pvpCaptured instead of captured.
     */
    private static Boolean sBob, sRaw, sAutoJump;
    private static Double sFovEff, sDistort, sDmgTilt, sDarkness;
    private static class_4061 sAttack;

    @SuppressWarnings("unchecked")
    public static void applyPvpMode(boolean on) {
        class_310 mc = class_310.method_1551();
        if (mc == null) return;
        try {
            class_315 o = mc.field_1690;
            if (on) {
                // The snapshot is taken only on the first enable, so repeated enables never
                // overwrite it with the mode's own values.
                if (!pvpCaptured) {
                    sBob = o.method_42448().method_41753();
                    sFovEff = o.method_42454().method_41753();
                    sDistort = o.method_42453().method_41753();
                    sDmgTilt = o.method_48974().method_41753();
                    sDarkness = o.method_42472().method_41753();
                    sRaw = o.method_41807().method_41753();
                    sAttack = o.method_42565().method_41753();
                    sAutoJump = o.method_42423().method_41753();
                    pvpCaptured = true;
                }
                o.method_42448().method_41748(false);
                o.method_42454().method_41748(0.0);
                o.method_42453().method_41748(0.0);
                o.method_48974().method_41748(0.0);
                o.method_42472().method_41748(0.0);
                o.method_41807().method_41748(true);   // zero acceleration
                o.method_42565().method_41748(class_4061.field_18152);
                o.method_42423().method_41748(false);
            } else if (pvpCaptured) {
                o.method_42448().method_41748(sBob != null ? sBob : Boolean.TRUE);
                o.method_42454().method_41748(sFovEff != null ? sFovEff.doubleValue() : 1.0);
                o.method_42453().method_41748(sDistort != null ? sDistort.doubleValue() : 1.0);
                o.method_48974().method_41748(sDmgTilt != null ? sDmgTilt.doubleValue() : 1.0);
                o.method_42472().method_41748(sDarkness != null ? sDarkness.doubleValue() : 1.0);
                o.method_41807().method_41748(sRaw != null ? sRaw : Boolean.TRUE);
                o.method_42565().method_41748(sAttack != null ? sAttack : class_4061.field_18152);
                o.method_42423().method_41748(sAutoJump != null ? sAutoJump : Boolean.FALSE);
            }
            o.method_1640();
        } catch (Throwable ignored) {}
    }

    // ---- PERFORMANCE PRESETS (one-click tier of FPS-relevant settings) ----
    public static final String[] PRESET_NAMES = { "Ultra", "Performance", "Good", "Best" };

    /**
     * Tiers 0, 1 and 2 match PRESET_NAMES by index. Any other value, including negatives and
     * numbers above 3, falls through to the last branch.
     */
    @SuppressWarnings({"rawtypes","unchecked"})
    public static void applyPreset(int tier) {
        class_310 mc = class_310.method_1551();
        if (mc == null) return;
        try {
            class_315 o = mc.field_1690;
            switch (tier) {
                case 0: // Ultra — everything off, lowest possible
                    o.method_42534().method_41748(class_5365.field_25427);
                    o.method_42528().method_41748(class_4063.field_18162);
                    o.method_42435().method_41748(false);
                    o.method_42433().method_41748(false);
                    o.method_42475().method_41748(class_4066.field_18199);
                    o.method_41792().method_41748(false);
                    o.method_42563().method_41748(0);
                    o.method_41805().method_41748(0);
                    o.method_42517().method_41748(0.5);
                    o.method_42503().method_41748(3);
                    o.method_42510().method_41748(5);
                    // Every tier writes the same 260 here, so this option does not differ between
                    // presets.
                    o.method_42524().method_41748(260);
                    o.method_41798().method_41748(class_6597.field_34790);
                    break;
                case 1: // Performance — cheap but still playable
                    o.method_42534().method_41748(class_5365.field_25427);
                    o.method_42528().method_41748(class_4063.field_18162);
                    o.method_42435().method_41748(false);
                    o.method_42433().method_41748(false);
                    o.method_42475().method_41748(class_4066.field_18198);
                    o.method_41792().method_41748(false);
                    o.method_42563().method_41748(0);
                    o.method_41805().method_41748(1);
                    o.method_42517().method_41748(0.75);
                    o.method_42503().method_41748(6);
                    o.method_42510().method_41748(6);
                    o.method_42524().method_41748(260);
                    o.method_41798().method_41748(class_6597.field_34790);
                    break;
                case 2: // Good — balanced
                    o.method_42534().method_41748(class_5365.field_25428);
                    o.method_42528().method_41748(class_4063.field_18163);
                    o.method_42435().method_41748(true);
                    o.method_42433().method_41748(false);
                    o.method_42475().method_41748(class_4066.field_18198);
                    o.method_41792().method_41748(true);
                    o.method_42563().method_41748(2);
                    o.method_41805().method_41748(2);
                    o.method_42517().method_41748(1.0);
                    o.method_42503().method_41748(10);
                    o.method_42510().method_41748(8);
                    o.method_42524().method_41748(260);
                    o.method_41798().method_41748(class_6597.field_34789);
                    break;
                default: // Best — full visuals
                    o.method_42534().method_41748(class_5365.field_25429);
                    o.method_42528().method_41748(class_4063.field_18164);
                    o.method_42435().method_41748(true);
                    o.method_42433().method_41748(true);
                    o.method_42475().method_41748(class_4066.field_18197);
                    o.method_41792().method_41748(true);
                    o.method_42563().method_41748(4);
                    o.method_41805().method_41748(7);
                    o.method_42517().method_41748(2.0);
                    o.method_42503().method_41748(16);
                    o.method_42510().method_41748(12);
                    o.method_42524().method_41748(260);
                    o.method_41798().method_41748(class_6597.field_34789);
                    break;
            }
            // One method_1640 call follows all writes. A throw midway leaves the earlier writes
            // applied and skips this call.
            o.method_1640();
        } catch (Throwable ignored) {}
    }

    public static void applyBorderless(boolean on) {
        class_310 mc = class_310.method_1551();
        // A missing window returns before the try, so nothing is read or changed.
        if (mc == null || mc.method_22683() == null) return;
        try {
            class_1041 w = mc.method_22683();
            boolean fs = w.method_4498();
            // The window's own fullscreen state, read into fs, decides the calls. On with fs false, or off with fs true,
            // calls method_4500 once. On with fs true calls it twice. Off with fs false calls it
            // not at all.
            if (on && !fs)      w.method_4500();          // borderless via vanilla
            else if (!on && fs) w.method_4500();
            else if (on) { w.method_4500(); w.method_4500(); }
            // restore window decorations when leaving borderless
            if (!on) {
                // This runs on every off call, even when no method_4500 call was made, and sets
                // GLFW_DECORATED on the raw handle.
                long handle = w.method_4490();
                GLFW.glfwSetWindowAttrib(handle, GLFW.GLFW_DECORATED, GLFW.GLFW_TRUE);
            }
        } catch (Throwable ignored) {}
    }
}
