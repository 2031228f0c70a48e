/*
 * Builds the Pack Display options screen, where each row reads or changes a field on the shared
 * HillsHud.config object and the footer button opens the layout screen for the "pack" element.
 */
package gg.ralveto.hud;

/** Options screen for the Pack Display module. */
public class HillsPackDisplayScreen extends HillsOptionsScreen {

    public HillsPackDisplayScreen() {
        super("Pack Display", "show your active resource packs", "pack");
    }

    @Override
    protected void build() {
        // The lambdas below capture this one config object, so they keep editing it even if
        // HillsHud.config is later replaced.
        HillsConfig c = HillsHud.config;
        toggle("Enabled", "show the active resource packs",
                () -> c.packDisplay, () -> c.packDisplay = !c.packDisplay);
        toggle("Show Names", "draw the pack name beside its icon",
                () -> c.packNames, () -> c.packNames = !c.packNames);
        cycle("Layout", "stack vertically or in a row of icons",
                () -> c.packHorizontal ? "Horizontal" : "Vertical",
                () -> c.packHorizontal = !c.packHorizontal);
        toggle("Background", "dark box behind each pack",
                () -> c.packBackground, () -> c.packBackground = !c.packBackground);
        // The 8 to 32 range matches the clamp in HillsPackDisplay.iconSize, and values are rounded
        // to whole pixels before being stored.
        slider("Icon Size", () -> c.packIconSize, v -> c.packIconSize = (int) Math.round(v),
                8, 32, v -> (int) v + "px");
        colorRow("Name Color", () -> c.packColor, v -> c.packColor = v);

        // Scale is stored through setScale under the "pack" key rather than by assigning packScale
        // directly.
        slider("Size", () -> c.packScale, v -> c.setScale("pack", v), 0.5, 2.5,
                v -> String.format("%.2fx", v));

        footerButton("Drag on screen", true,
                () -> { if (field_22787 != null) field_22787.method_1507(new HillsLayoutScreen("pack")); });
    }
}
