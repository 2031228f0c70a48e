/*
 * Builds a settings page from a preset cycle, two sliders and five option rows that read and write
 * the object o taken from field_22787.field_1690, using the cycle, slider and toggle helpers of
 * HillsOptionsScreen. Each row pairs a getter lambda for its shown value with a setter run on
 * interaction. The tier field is the only state the page keeps itself.
 */
package gg.ralveto.hud;

import net.minecraft.class_315;
import net.minecraft.class_4063;
import net.minecraft.class_4066;
import net.minecraft.class_5365;

/**
 * Hills Performance page - quality presets plus a few vanilla video settings.
 */
public class HillsPerformanceScreen extends HillsOptionsScreen {

    /** Index of the preset last applied through {@link HillsTweaks}. */
    private int tier = 1;

    public HillsPerformanceScreen() {
        super("Performance", "Ultra = max FPS, Best = max quality", "performance");
    }

    @Override
    protected void build() {
        class_315 o = field_22787.field_1690;

        // Tier steps modulo 4, so from the default 1 the first click applies preset 2 and after 3
        // it wraps to 0.
        cycle("Quality Preset", "click to apply the next preset",
                () -> HillsTweaks.PRESET_NAMES[tier],
                () -> { tier = (tier + 1) % 4; HillsTweaks.applyPreset(tier); });

        // The slider value is rounded before storing, so 7.6 becomes 8.
        slider("Render Distance", () -> o.method_42503().method_41753(),
                v -> o.method_42503().method_41748((int) Math.round(v)), 2, 32, v -> String.valueOf((int) v));
        // The label truncates while the setter rounds, so 259.7 shows 259 but stores 260, which
        // the label then shows as Unlimited.
        slider("Max FPS", () -> o.method_42524().method_41753(),
                v -> o.method_42524().method_41748((int) Math.round(v)), 10, 260,
                v -> { int f = (int) v; return f >= 260 ? "Unlimited" : String.valueOf(f); });

        cycle("Particles", null, () -> o.method_42475().method_41753().toString(),
                () -> { class_4066 m = o.method_42475().method_41753();
                        // Steps field_18197 to field_18198 to field_18199 and back, and any other
                        // value goes to field_18197.
                        o.method_42475().method_41748(m == class_4066.field_18197 ? class_4066.field_18198
                                : m == class_4066.field_18198 ? class_4066.field_18199 : class_4066.field_18197);
                        o.method_1640(); });
        // Only field_25427 counts as on, so any other value switches to field_25427.
        toggle("Fast Graphics", null, () -> o.method_42534().method_41753() == class_5365.field_25427,
                () -> { o.method_42534().method_41748(o.method_42534().method_41753() == class_5365.field_25427
                        ? class_5365.field_25428 : class_5365.field_25427); o.method_1640(); });
        toggle("Smooth Lighting", null, () -> o.method_41792().method_41753(),
                () -> { o.method_41792().method_41748(!o.method_41792().method_41753()); o.method_1640(); });
        toggle("Entity Shadows", null, () -> o.method_42435().method_41753(),
                () -> { o.method_42435().method_41748(!o.method_42435().method_41753()); o.method_1640(); });
        // Any value except field_18162 counts as on, and turning it on always sets field_18164.
        toggle("Clouds", null, () -> o.method_42528().method_41753() != class_4063.field_18162,
                () -> { o.method_42528().method_41748(o.method_42528().method_41753() == class_4063.field_18162
                        ? class_4063.field_18164 : class_4063.field_18162); o.method_1640(); });
    }
}
