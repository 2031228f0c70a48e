/*
 * Options screen for toggle sneak; build adds two rows, each pairing a read of a flag on
 * HillsHud.config with a lambda that inverts it.
 */
package gg.ralveto.hud;

public class HillsToggleSneakScreen extends HillsOptionsScreen {
    public HillsToggleSneakScreen() {
        super("Toggle Sneak", "tap sneak to keep sneaking", "togglesneak");
    }

    @Override
    protected void build() {
        HillsConfig c = HillsHud.config;
        toggle("Enabled", "tap your Sneak key to toggle continuous sneak", () -> c.toggleSneak,
            () -> c.toggleSneak = !c.toggleSneak);
        // This is the same toggleIndicator field the sprint screen flips, so changing it here also
        // changes it there.
        toggle("Status Indicator", "show \"Sprinting\" / \"Sneaking\" above the hotbar", () -> c.toggleIndicator,
            () -> c.toggleIndicator = !c.toggleIndicator);
    }
}
