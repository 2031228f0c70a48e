/*
 * Options screen for toggle sprint, built like the sneak screen: two rows, each reading one
 * HillsConfig flag and inverting it when toggled.
 */
package gg.ralveto.hud;

public class HillsToggleSprintScreen extends HillsOptionsScreen {
    public HillsToggleSprintScreen() {
        super("Toggle Sprint", "tap sprint to keep sprinting", "togglesprint");
    }

    @Override
    protected void build() {
        // c is read once per build, so these lambdas keep writing to that object even if
        // HillsHud.config is later replaced.
        HillsConfig c = HillsHud.config;
        toggle("Enabled", "tap your Sprint key to toggle continuous sprint", () -> c.toggleSprint,
            () -> c.toggleSprint = !c.toggleSprint);
        toggle("Status Indicator", "show \"Sprinting\" / \"Sneaking\" above the hotbar", () -> c.toggleIndicator,
            () -> c.toggleIndicator = !c.toggleIndicator);
    }
}
