package gg.ralveto.hud;

/**
 * Settings for a simple text module (FPS/Ping/Server...): enabled toggle,
 * background, prefix, color, size and a button to drag it into position.
 */
public class HillsModSettingsScreen extends HillsOptionsScreen {
    private final String type;

    public HillsModSettingsScreen(String type) {
        super(HillsConfig.label(type), "Appearance, color & position",
                type.equals("server") ? "server" : type);
        this.type = type;
    }

    @Override
    protected void build() {
        // Every row lambda reads and writes through this one config reference, captured at build
        // time.
        HillsConfig c = HillsHud.config;
        // LOCKED modules get a non-toggleable Enabled row
        if (HillsMenuScreen.LOCKED.contains(type)) lockedToggle("Enabled", "show this module on the HUD");
        else toggle("Enabled", "show this module on the HUD",
                () -> c.isOn(type), () -> c.toggle(type));
        toggle("Background", "dark box behind the text",
                () -> c.getBg(type), () -> c.toggleBg(type)); // per-module background
        cycle("Prefix", "text shown before the value",
                () -> { String p = c.getPrefix(type); return p == null || p.isEmpty() ? "(none)" : p; },
                () -> { String[] pr = presets(type); // pick from a preset list
                        // A prefix that is not in the preset list counts as index 0, so the next
                        // click picks the second preset.
                        String cur = c.getPrefix(type); int idx = 0;
                        for (int i = 0; i < pr.length; i++) if (pr[i].equals(cur)) { idx = i; break; }
                        // Wraps around: after the last preset comes the first.
                        c.setPrefix(type, pr[(idx + 1) % pr.length]); });
        colorRow("Component Color", () -> c.getColor(type), v -> c.setColor(type, v));
        // Overall module size
        slider("Size", () -> c.getScale(type), v -> c.setScale(type, v), 0.5, 2.5, v -> String.format("%.2fx", v));
        // Drag-to-position editor
        footerButton("Drag on screen", true, () -> {
            // Does nothing while minecraft is null.
            if (minecraft != null) minecraft.setScreenAndShow(new HillsLayoutScreen(type));
        });
    }

    /** Preset prefixes to cycle through, including a blank one. */
    private static String[] presets(String type) {
        // Any type other than fps or ping gets the server list. Each list includes "" so cycling
        // can clear the prefix, which the row shows as "(none)".
        return switch (type) {
            case "fps" -> new String[]{"FPS:", "FPS", "", "\u26a1"};
            case "ping" -> new String[]{"Ping:", "Ping", "", "ms"};
            default -> new String[]{"IP:", "Server:", "", "\u2691"}; // server
        };
    }
}
