/*
 * Builds a performance settings page from the HillsOptionsScreen row helpers: a preset cycler, two
 * sliders, and cycle and toggle rows that read and write the options object field_1690. Each row
 * gets a getter lambda for its shown value and an action lambda that runs when the row is used.
 * Most actions call method_1640 after changing a value. build dereferences field_22787, so it must
 * only run once that field is set.
 */
package gg.ralveto.hud;

import net.minecraft.class_315;
import net.minecraft.class_4063;
import net.minecraft.class_4066;
import net.minecraft.class_5365;

public class HillsPerformanceScreen extends HillsOptionsScreen {

    /**
     * Index into HillsTweaks.PRESET_NAMES. It starts at 1 for every new instance and is not read
     * from any stored setting, so the label shows the last preset applied from this screen.
     */
    private int tier = 1;

    public HillsPerformanceScreen() {
        super("Performance", "Visual and system tweaks focused on smoother gameplay.", "performance");
    }

    @Override
    protected void build() {
        class_315 o = this.field_22787.field_1690;

        cycle("Quality Preset", "click to apply the next preset",
                () -> HillsTweaks.PRESET_NAMES[tier], () -> {
                    // Wraps through four presets in the order 1, 2, 3, 0, 1 and applies each new
                    // index at once.
                    tier = (tier + 1) % 4;
                    HillsTweaks.applyPreset(tier);
                });

        // Slider values arrive as doubles and are rounded to int before they are stored; the range
        // is 2 to 32.
        slider("Render Distance", () -> o.method_42503().method_41753(),
                v -> o.method_42503().method_41748((int) Math.round(v)), 2, 32,
                v -> String.valueOf((int) v));
        slider("Max FPS", () -> o.method_42524().method_41753(),
                v -> o.method_42524().method_41748((int) Math.round(v)), 10, 260,
                v -> {
                    int f = (int) v;
                    // The top of the 10 to 260 range is labelled Unlimited, but the stored value
                    // is still 260.
                    return f >= 260 ? "Unlimited" : String.valueOf(f);
                });

        cycle("Particles", null,
                () -> o.method_42475().method_41753().toString(),
                () -> {
                    class_4066 c = o.method_42475().method_41753();
                    // Cycles field_18197 to field_18198 to field_18199 and back; any other value
                    // resets to field_18197.
                    o.method_42475().method_41748(c == class_4066.field_18197 ? class_4066.field_18198
                            : c == class_4066.field_18198 ? class_4066.field_18199
                            : class_4066.field_18197);
                    o.method_1640();
                });
        toggle("Fast Graphics", null,
                () -> o.method_75329().method_41753() == class_5365.field_25427,
                () -> {
                    // Flips between field_25427 and field_25428; any other value becomes
                    // field_25427.
                    o.method_75329().method_41748(o.method_75329().method_41753() == class_5365.field_25427
                            ? class_5365.field_25428 : class_5365.field_25427);
                    o.method_1640();
                });
        toggle("Smooth Lighting", null,
                () -> o.method_41792().method_41753(),
                () -> {
                    o.method_41792().method_41748(!o.method_41792().method_41753());
                    o.method_1640();
                });
        toggle("Entity Shadows", null,
                () -> o.method_42435().method_41753(),
                () -> {
                    o.method_42435().method_41748(!o.method_42435().method_41753());
                    o.method_1640();
                });
        toggle("Clouds", null,
                () -> o.method_42528().method_41753() != class_4063.field_18162,
                () -> {
                    // Shown as on for any value except field_18162; switching off sets
                    // field_18162, and switching on always sets field_18164.
                    o.method_42528().method_41748(o.method_42528().method_41753() == class_4063.field_18162
                            ? class_4063.field_18164 : class_4063.field_18162);
                    o.method_1640();
                });
    }

}
