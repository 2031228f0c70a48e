/*
 * Builds the settings page for the jump reset readout: each toggle, slider and color row reads and
 * writes a field of the shared HillsHud.config through a getter and setter lambda, so changes
 * apply to the live config at once. The same "jumpreset" id goes to the parent, to setScale and to
 * the layout screen.
 */
package gg.ralveto.hud;

public class HillsJumpResetScreen extends HillsOptionsScreen {

    public HillsJumpResetScreen() {
        super("Jump Reset", "knockback reset timing (ms)", "jumpreset");
    }

    @Override
    protected void build() {
        HillsConfig c = HillsHud.config;
        toggle("Enabled", "show the jump reset indicator", () -> c.jumpReset, () -> c.jumpReset = !c.jumpReset);
        toggle("Background", "dark box behind the text", () -> c.jumpResetBg, () -> c.jumpResetBg = !c.jumpResetBg);
        toggle("Timing bar", "a bar that fills more the further off you were", () -> c.jumpResetBar, () -> c.jumpResetBar = !c.jumpResetBar);
        slider("Perfect under", () -> c.jumpResetPerfectMs, v -> c.jumpResetPerfectMs = (int) Math.round(v),
                25, 150, v -> String.format("%.0f ms", v));
        // The close threshold is raised to at least the perfect threshold, so with perfect at 120
        // a dragged value of 90 stores 120 and the CLOSE band never starts below PERFECT.
        slider("Close under", () -> c.jumpResetCloseMs, v -> c.jumpResetCloseMs = Math.max(c.jumpResetPerfectMs, (int) Math.round(v)),
                75, 300, v -> String.format("%.0f ms", v));
        slider("Show for", () -> c.jumpResetHoldMs, v -> c.jumpResetHoldMs = (int) Math.round(v),
                500, 4000, v -> String.format("%.1f s", v / 1000));
        colorRow("Perfect color", () -> c.jumpResetPerfectColor, v -> c.jumpResetPerfectColor = v);
        colorRow("Close color", () -> c.jumpResetCloseColor, v -> c.jumpResetCloseColor = v);
        colorRow("Too-early color", () -> c.jumpResetBadColor, v -> c.jumpResetBadColor = v);
        slider("Size", () -> c.jumpResetScale, v -> c.setScale("jumpreset", v), 0.5, 2.5, v -> String.format("%.2fx", v));
        footerButton("Drag on screen", true, () -> { if (field_22787 != null) field_22787.method_1507(new HillsLayoutScreen("jumpreset")); });
    }
}
