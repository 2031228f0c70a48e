/*
 * Builds the keystrokes settings page: each toggle pairs a getter with a flip of one boolean on
 * the shared HillsHud.config, the colour rows and size slider write config values, and a footer
 * button opens the layout editor.
 */
package gg.ralveto.hud;

/** Keystrokes feature page — WASD boxes with live CPS. */
public class HillsKeystrokesScreen extends HillsOptionsScreen {
    public HillsKeystrokesScreen() { super("Keystrokes", "WASD + clicks-per-second display", "keystrokes"); }
    @Override protected void build() {
        // The lambdas capture this config object, so they keep editing it even if HillsHud.config
        // is later replaced.
        HillsConfig c = HillsHud.config;
        toggle("Enabled", "show the keystrokes overlay", () -> c.keystrokes, () -> c.keystrokes = !c.keystrokes);
        // With all four group toggles off, HillsKeystrokes.width returns 0.
        toggle("Movement (WASD)", "show the W/A/S/D keys", () -> c.ksMovement, () -> c.ksMovement = !c.ksMovement);
        toggle("Space", "show the jump/space bar", () -> c.ksSpace, () -> c.ksSpace = !c.ksSpace);
        toggle("Mouse + CPS", "show LMB/RMB with clicks-per-second", () -> c.ksMouse, () -> c.ksMouse = !c.ksMouse);
        toggle("Sneak / Sprint", "show the sneak + sprint keys", () -> c.ksSneakSprint, () -> c.ksSneakSprint = !c.ksSneakSprint);
        toggle("Key Labels", "draw the letters on each key", () -> c.ksShowText, () -> c.ksShowText = !c.ksShowText);
        toggle("Backgrounds", "draw the key boxes (off = text only)", () -> c.ksBackground, () -> c.ksBackground = !c.ksBackground);
        colorRow("Idle Color", () -> c.ksColor, v -> c.ksColor = v);
        colorRow("Pressed Color", () -> c.ksPressed, v -> c.ksPressed = v);
        // The slider is bounded to 0.5–2.5; for example, 1.25 is labelled "1.25x".
        slider("Size", () -> c.keystrokesScale, v -> c.setScale("keystrokes", v), 0.5, 2.5, v -> String.format("%.2fx", v));
        // The string "keystrokes" must match an ELEMENTS entry in HillsLayoutScreen, so that
        // element is highlighted as the focus.
        footerButton("Drag on screen", true, () -> { if (field_22787 != null) field_22787.method_1507(new HillsLayoutScreen("keystrokes")); });
    }
}
