/*
 * Fills a HillsOptionsScreen with two sliders, six toggles and four key bindings in build(),
 * reading and writing HillsHud.config or HillsTweaks. Toggles that change rendering state call a
 * HillsTweaks apply or refresh method right after flipping their flag, while Freelook and Escape
 * Menu only flip the flag.
 */
package gg.ralveto.hud;

/**
 * Main client options.
 */
public class HillsSettingsScreen extends HillsOptionsScreen {

    public HillsSettingsScreen() {
        super("Settings", "Main client options for look, feel, and everyday use.", "settings");
    }

    @Override
    protected void build() {
        HillsConfig c = HillsHud.config;
        // Stored rounded to the nearest 0.05 within 0.4..1.2; 0.73 becomes 0.75 and displays as
        // "75%".
        slider("Menu Size", () -> c.menuScale, v -> c.menuScale = Math.round(v * 20) / 20.0,
                0.4, 1.2, v -> Math.round(v * 100) + "%");
        // The setter rounds to an int within 30..110, while the label truncates, and exactly 70
        // shows "70 (Normal)".
        slider("Field of View", () -> HillsTweaks.getFov(),
                v -> HillsTweaks.setFov((int) Math.round(v)),
                30, 110, v -> ((int) v == 70) ? "70 (Normal)" : String.valueOf((int) v));
        toggle("FPS Boost", "fast graphics, no clouds/shadows", () -> c.fpsBoost,
                () -> { c.fpsBoost = !c.fpsBoost; HillsTweaks.applyFpsBoost(c.fpsBoost); });
        toggle("Borderless Fullscreen", "windowed, no title bar", () -> c.borderless,
                () -> { c.borderless = !c.borderless; HillsTweaks.applyBorderless(c.borderless); });
        toggle("Freelook", "hold key to look around freely", () -> c.freelookEnabled,
                () -> c.freelookEnabled = !c.freelookEnabled);
        toggle("Fullbright", "see in the dark", () -> c.fullbright,
                () -> { c.fullbright = !c.fullbright; HillsTweaks.applyFullbright(c.fullbright); });
        toggle("Menu Blur", "blur the world behind the menus", () -> c.menuBlur,
                () -> { c.menuBlur = !c.menuBlur; HillsTweaks.refreshBlur(); });
        toggle("Escape Menu", "custom pause menu with settings + disconnect", () -> c.escapeMenu,
                () -> c.escapeMenu = !c.escapeMenu);
        // Each binding writes its chosen key code straight into its config field.
        keybind("Open Menu Key", () -> c.menuKeyCode, v -> c.menuKeyCode = v);
        keybind("Freelook Key", () -> c.freelookKeyCode, v -> c.freelookKeyCode = v);
        keybind("Zoom Key", () -> c.zoomKeyCode, v -> c.zoomKeyCode = v);
        keybind("Chat Search Key", () -> c.chatSearchKeyCode, v -> c.chatSearchKeyCode = v);
    }
}
