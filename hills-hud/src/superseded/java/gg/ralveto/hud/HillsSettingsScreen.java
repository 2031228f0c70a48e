/*
 * Settings page on top of HillsOptionsScreen: build registers sliders, toggles, key binds and
 * footer links that read and write the shared HillsHud.config. Toggles that affect the game flip
 * the stored flag first and then pass the new value to a HillsTweaks apply method, so the effect
 * follows the flag.
 */
package gg.ralveto.hud;

public class HillsSettingsScreen extends HillsOptionsScreen {
    public HillsSettingsScreen() { super("Settings", "global client options", "settings"); }

    @Override
    protected void build() {
        HillsConfig config = HillsHud.config;

        // The menu scale snaps to steps of 0.05. A slider value of 0.83 becomes round(16.6)/20 =
        // 0.85, labelled with its rounded percentage.
        slider("Menu Size", () -> config.menuScale,
                v -> config.menuScale = Math.round(v * 20) / 20.0, 0.4, 1.2, v -> Math.round(v * 100) + "%");
        // Field of view is not kept in config: it is read from and written to HillsTweaks, rounded
        // to a whole number, and 70 is labelled as normal.
        slider("Field of View", () -> HillsTweaks.getFov(),
                v -> HillsTweaks.setFov((int) Math.round(v)), 30, 110, v -> {
                    int f = (int) v;
                    return f == 70 ? "70 (Normal)" : String.valueOf(f);
                });

        toggle("FPS Boost", "fast graphics, no clouds/shadows", () -> config.fpsBoost,
                () -> { config.fpsBoost = !config.fpsBoost; HillsTweaks.applyFpsBoost(config.fpsBoost); });
        toggle("Borderless Fullscreen", "windowed, no title bar", () -> config.borderless,
                () -> { config.borderless = !config.borderless; HillsTweaks.applyBorderless(config.borderless); });
        // Freelook only flips the flag, with no apply call.
        toggle("Freelook", "hold key to look around freely", () -> config.freelookEnabled,
                () -> config.freelookEnabled = !config.freelookEnabled);
        toggle("Fullbright", "see in the dark", () -> config.fullbright,
                () -> { config.fullbright = !config.fullbright; HillsTweaks.applyFullbright(config.fullbright); });

        // Each key bind stores the chosen key code straight into its config field.
        keybind("Open Menu Key", () -> config.menuKeyCode, v -> config.menuKeyCode = v);
        keybind("Freelook Key", () -> config.freelookKeyCode, v -> config.freelookKeyCode = v);
        keybind("Zoom Key", () -> config.zoomKeyCode, v -> config.zoomKeyCode = v);
        keybind("Chat Search Key", () -> config.chatSearchKeyCode, v -> config.chatSearchKeyCode = v);

        footerButton("Performance", false, () -> { if (field_22787 != null) field_22787.method_1507(new HillsPerformanceScreen()); });
        footerButton("PvP", false, () -> { if (field_22787 != null) field_22787.method_1507(new HillsPvpScreen()); });
    }
}
