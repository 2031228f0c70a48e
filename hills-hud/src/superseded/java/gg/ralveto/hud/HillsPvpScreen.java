/*
 * Builds the PvP settings page, where each row pairs a getter that shows the current state with an
 * action that changes it. The first row flips the mod's own pvpMode flag and passes the new value
 * to HillsTweaks.applyPvpMode. The other rows read and write vanilla Options directly, and each
 * writer calls o.save() right after set, so the change is persisted.
 */
package gg.ralveto.hud;

import net.minecraft.client.AttackIndicatorStatus;
import net.minecraft.client.Options;

/**
 * Hills Settings -> Client Settings -> PvP. Quick toggles for the vanilla
 * options that matter for combat, plus a master "PvP Mode" switch.
 */
public class HillsPvpScreen extends HillsOptionsScreen {

    public HillsPvpScreen() {
        super("PvP", "smooth, consistent combat", "pvp");
    }

    @Override
    protected void build() {
        HillsConfig c = HillsHud.config;
        Options o = minecraft.options;

        // The flag is flipped before applyPvpMode runs, so the preset gets the new state: going
        // from false to true calls applyPvpMode(true).
        toggle("PvP Mode", "one-click smooth combat preset", () -> c.pvpMode, () -> {
            c.pvpMode = !c.pvpMode;
            HillsTweaks.applyPvpMode(c.pvpMode);
        });

        toggle("View Bobbing", null,
            () -> o.bobView().get(), () -> {
                o.bobView().set(!o.bobView().get());
                o.save();
            });
        // A scale counts as on whenever it is above 0, and a click writes exactly 0.0 or 1.0, so a
        // custom value such as 0.5 reads as on and one click sets it to 0.0.
        toggle("Sprint FOV", null,
            () -> o.fovEffectScale().get() > 0, () -> {
                o.fovEffectScale().set(o.fovEffectScale().get() > 0 ? 0.0 : 1.0);
                o.save();
            });
        toggle("Screen Distortion", null,
            () -> o.screenEffectScale().get() > 0, () -> {
                o.screenEffectScale().set(o.screenEffectScale().get() > 0 ? 0.0 : 1.0);
                o.save();
            });
        toggle("Damage Tilt", null,
            () -> o.damageTiltStrength().get() > 0, () -> {
                o.damageTiltStrength().set(o.damageTiltStrength().get() > 0 ? 0.0 : 1.0);
                o.save();
            });
        toggle("Raw Mouse Input", null,
            () -> o.rawMouseInput().get(), () -> {
                o.rawMouseInput().set(!o.rawMouseInput().get());
                o.save();
            });
        toggle("Auto Jump", null,
            () -> o.autoJump().get(), () -> {
                o.autoJump().set(!o.autoJump().get());
                o.save();
            });

        // The label is the enum's toString(), and each click steps OFF to CROSSHAIR to HOTBAR and
        // back to OFF.
        cycle("Attack Indicator", null,
            () -> o.attackIndicator().get().toString(), () -> {
                AttackIndicatorStatus i = o.attackIndicator().get();
                o.attackIndicator().set(i == AttackIndicatorStatus.OFF ? AttackIndicatorStatus.CROSSHAIR
                    : i == AttackIndicatorStatus.CROSSHAIR ? AttackIndicatorStatus.HOTBAR
                    : AttackIndicatorStatus.OFF);
                o.save();
            });
    }
}
