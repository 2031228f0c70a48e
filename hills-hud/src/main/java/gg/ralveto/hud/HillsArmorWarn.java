package gg.ralveto.hud;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3417;

/** Plays a short warning sound when an equipped piece of armor is about to break.
 *  Fires once per piece as it falls to the chosen percentage, and re-arms once
 *  you repair it above the threshold (or swap it out). Toggle + threshold are
 *  under Armor Status. The detection only reads item durability. */
public class HillsArmorWarn {
    private static final class_1304[] ARMOR = {
        class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166 };
    /**
     * One flag per slot, in the same order as ARMOR. It is true once that slot has warned.
     */
    private static final boolean[] warned = new boolean[ARMOR.length];

    public static void tick(class_310 mc) {
        HillsConfig c = HillsHud.config;
        if (c == null || !c.armorWarnSound || mc.field_1724 == null) return;
        // The percent is clamped to 1..100 and made a fraction: 10 becomes 0.10.
        double thr = Math.max(1, Math.min(100, c.armorWarnThreshold)) / 100.0;

        for (int i = 0; i < ARMOR.length; i++) {
            class_1799 s = mc.field_1724.method_6118(ARMOR[i]);
            // An empty or undamageable slot clears its flag, so the next piece put there can warn.
            if (s.method_7960() || !s.method_7963() || s.method_7936() <= 0) {   // empty / not damageable
                warned[i] = false;
                continue;
            }
            // Fraction of durability left: max 200 with 185 damage gives 15/200 = 0.075, which is
            // at or below 0.10, so it warns.
            double frac = (s.method_7936() - s.method_7919()) / (double) s.method_7936();
            if (frac <= thr) {
                if (!warned[i]) { warned[i] = true; alert(mc); }
            } else {
                warned[i] = false;   // repaired above the threshold — re-arm
            }
        }
    }

    private static void alert(class_310 mc) {
        try {
            // Played at volume 0.8 and pitch 1.5. Any failure is swallowed, so the tick loop
            // continues.
            mc.field_1724.method_5783(class_3417.field_14833, 0.8f, 1.5f);
        } catch (Throwable ignored) {}
    }
}
