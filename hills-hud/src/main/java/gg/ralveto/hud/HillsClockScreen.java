/*
 * Builds the clock settings page, where each row pairs a reader lambda with a writer lambda over
 * the shared HillsHud.config, so rows edit its fields in place.
 */
package gg.ralveto.hud;

public class HillsClockScreen extends HillsOptionsScreen {
    public HillsClockScreen() { super("Clock", "show your system time", "clock"); }
    @Override protected void build() {
        HillsConfig c = HillsHud.config;
        toggle("Enabled", "show the system clock on the HUD", () -> c.clock, () -> c.clock = !c.clock);
        cycle("Format", "12-hour or 24-hour time", () -> c.clock24h ? "24-Hour" : "12-Hour",
                () -> c.clock24h = !c.clock24h);
        toggle("Show Seconds", "include :ss in the time", () -> c.clockSeconds, () -> c.clockSeconds = !c.clockSeconds);
        toggle("Background", "dark box behind the text", () -> c.clockBg, () -> c.clockBg = !c.clockBg);
        colorRow("Color", () -> c.clockColor, v -> c.clockColor = v);
        // Size goes through setScale with the "clock" key rather than a plain field write; values
        // span 0.5 to 2.5 and show two decimals, so 1.2 reads "1.20x".
        slider("Size", () -> c.clockScale, v -> c.setScale("clock", v), 0.5, 2.5, v -> String.format("%.2fx", v));
        footerButton("Drag on screen", true, () -> {
            if (field_22787 != null) field_22787.method_1507(new HillsLayoutScreen("clock"));
        });
    }
}
