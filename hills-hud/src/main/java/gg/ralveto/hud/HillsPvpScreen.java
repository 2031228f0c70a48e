/*
 * Builds the PvP settings page as a list of labelled entries, each pairing a getter lambda that
 * reports the current state with an action lambda that changes it. The PvP Mode entry flips a flag
 * in the shared HillsHud.config and hands it to HillsTweaks.applyPvpMode. Every other entry reads
 * and writes settings reached through field_22787.field_1690 and calls method_1640 after each
 * write.
 */
package gg.ralveto.hud;

import net.minecraft.class_315;
import net.minecraft.class_4061;

public class HillsPvpScreen extends HillsOptionsScreen {

    public HillsPvpScreen() {
        super("PvP", "Combat centered settings for movement, feedback, and consistency.", "pvp");
    }

    @Override
    protected void build() {
        // The lambdas capture this reference, so they keep using this config object even if
        // HillsHud.config is later reassigned.
        HillsConfig c = HillsHud.config;
        // field_22787 is dereferenced right away, so it must be non-null whenever build runs.
        class_315 o = field_22787.field_1690;
        // The flag is flipped first, so applyPvpMode receives the new state.
        toggle("PvP Mode", "one-click smooth combat preset",
                () -> c.pvpMode,
                () -> {
                    c.pvpMode = !c.pvpMode;
                    HillsTweaks.applyPvpMode(c.pvpMode);
                });
        // Boolean entries simply store the negation of the value they just read.
        toggle("View Bobbing", null,
                () -> o.method_42448().method_41753(),
                () -> { o.method_42448().method_41748(!o.method_42448().method_41753()); o.method_1640(); });
        // Any value above 0.0 counts as on. Turning it back on sets 1.0, so an earlier in-between
        // value is not restored.
        toggle("Sprint FOV", null,
                () -> o.method_42454().method_41753() > 0.0,
                () -> { o.method_42454().method_41748(o.method_42454().method_41753() > 0.0 ? 0.0 : 1.0); o.method_1640(); });
        // This uses the same 0.0/1.0 scheme as Sprint FOV: a stored 0.4 shows as on, one click
        // gives 0.0, and the next gives 1.0.
        toggle("Screen Distortion", null,
                () -> o.method_42453().method_41753() > 0.0,
                () -> { o.method_42453().method_41748(o.method_42453().method_41753() > 0.0 ? 0.0 : 1.0); o.method_1640(); });
        toggle("Damage Tilt", null,
                () -> o.method_48974().method_41753() > 0.0,
                () -> { o.method_48974().method_41748(o.method_48974().method_41753() > 0.0 ? 0.0 : 1.0); o.method_1640(); });
        toggle("Raw Mouse Input", null,
                () -> o.method_41807().method_41753(),
                () -> { o.method_41807().method_41748(!o.method_41807().method_41753()); o.method_1640(); });
        toggle("Auto Jump", null,
                () -> o.method_42423().method_41753(),
                () -> { o.method_42423().method_41748(!o.method_42423().method_41753()); o.method_1640(); });
        // The label shows the current value's toString, so it changes with each click.
        cycle("Attack Indicator", null,
                () -> o.method_42565().method_41753().toString(),
                () -> {
                    class_4061 i = o.method_42565().method_41753();
                    // Steps field_18151, then field_18152, then field_18153, then back. Any other
                    // value jumps to field_18151.
                    o.method_42565().method_41748(
                            i == class_4061.field_18151
                                    ? class_4061.field_18152
                                    : i == class_4061.field_18152
                                            ? class_4061.field_18153
                                            : class_4061.field_18151);
                    o.method_1640();
                });
    }
}
