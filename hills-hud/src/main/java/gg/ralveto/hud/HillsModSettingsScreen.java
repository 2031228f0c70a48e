/*
 * Builds the options page for a single HUD module, whose config key is held in `type` and read by
 * every row lambda. `build` adds rows that read and write the shared `HillsHud.config`: enable,
 * background, size, then prefix, colour and text-effect rows, or the FPS counter's own shadow
 * toggle in their place. The footer hands the same key to `HillsLayoutScreen` as its focus.
 */
package gg.ralveto.hud;

/**
 * The per-module page behind a HUD-element preview: the module's own options
 * and a button to place it on screen.
 */
public class HillsModSettingsScreen extends HillsOptionsScreen {
        private final String type;

        /**
         * Candidate prefixes for the Prefix cycle; any type other than fps or ping, server
         * included, gets the default set. The "" entry lets cycling reach an empty prefix, which
         * the row shows as "(none)".
         */
        private static String[] presets(String type) {
                switch (type) {
                        case "fps": return new String[]{"FPS:", "FPS", "", "\u26a1"};
                        case "ping": return new String[]{"Ping:", "Ping", "", "ms"};
                        default: return new String[]{"IP:", "Server:", "", "\u2691"};
                }
        }

        public HillsModSettingsScreen(String type) {
                super(HillsConfig.label(type), "Options and screen position", type.equals("server") ? "server" : type);
                this.type = type;
        }

        @Override
        protected void build() {
                HillsConfig c = HillsHud.config;
                // Core HUD modules can never be disabled from their preview page.
                if (HillsMenuScreen.LOCKED.contains(type))
                        lockedToggle("Enabled", "show this module on the HUD");
                else
                        toggle("Enabled", "show this module on the HUD", () -> c.isOn(type), () -> c.toggle(type));
                toggle("Background", "dark box behind this module", () -> c.getBg(type), () -> c.toggleBg(type));
                // Writes the same per-module scale that scrolling over the module in the layout
                // editor steps by 0.1; here the range is 0.5 to 2.5, so a value of 1.25 shows as
                // "1.25x".
                slider("Size", () -> c.getScale(type), v -> c.setScale(type, v), 0.5, 2.5,
                                v -> String.format("%.2fx", v));
                // The FPS counter has only its own shadow option, no colours.
                if (!type.equals("fpscounter")) {
                        cycle("Prefix", "text shown before the value",
                                        () -> { String p = c.getPrefix(type); return p == null || p.isEmpty() ? "(none)" : p; },
                                        () -> { String[] pr = presets(type);
                                                // A prefix not in the list counts as index 0; the
                                                // last preset wraps to the first.
                                                String cur = c.getPrefix(type); int idx = 0;
                                                // With a null prefix no entry matches, so idx stays
                                                // 0 and the next prefix set is pr[1]; for "ms" on
                                                // ping, idx is 3 and (3 + 1) % 4 picks "Ping:".
                                                for (int i = 0; i < pr.length; i++) if (pr[i].equals(cur)) { idx = i; break; }
                                                c.setPrefix(type, pr[(idx + 1) % pr.length]); });
                        // Shared HUD text colours and effects
                        colorRow("Prefix Colour", () -> c.hudPrefixColor, v -> c.hudPrefixColor = v);
                        colorRow("Value Colour", () -> c.hudValueColor, v -> c.hudValueColor = v);
                        toggle("Text shadow", "drop shadow behind HUD text",
                                        () -> c.hudTextShadow, () -> c.hudTextShadow = !c.hudTextShadow);
                        toggle("Text outline", "thin dark outline so text stays readable on bright ground",
                                        () -> c.hudTextOutline, () -> c.hudTextOutline = !c.hudTextOutline);
                } else {
                        toggle("Text shadow", "drop shadow behind the counter",
                                        () -> c.fpsBigShadow, () -> c.fpsBigShadow = !c.fpsBigShadow);
                }
                footerButton("Drag on screen", true, () -> {
                        // The layout editor draws this module as active because `type` becomes its
                        // focus, and its save button goes to `HillsMenuScreen` rather than back to
                        // this page.
                        if (field_22787 != null) field_22787.method_1507(new HillsLayoutScreen(type));
                });
        }
}
