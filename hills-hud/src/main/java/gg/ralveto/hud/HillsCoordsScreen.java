/*
 * Builds the settings rows of the coordinates overlay. Each row is bound to a field of the shared
 * HillsHud.config through a getter and a setter lambda, so changes apply as the controls move.
 */
package gg.ralveto.hud;

/** Coordinates overlay settings. */
public class HillsCoordsScreen extends HillsOptionsScreen {

    public HillsCoordsScreen() { super("Coordinates", "your X/Y/Z, facing and biome", "coords"); }

    @Override
    protected void build() {
        HillsConfig c = HillsHud.config;

        toggle("Enabled", "show the coordinates overlay",
                () -> c.coords, () -> c.coords = !c.coords);

        toggle("Show Biome", "include the current biome",
                () -> c.coordsBiome, () -> c.coordsBiome = !c.coordsBiome);
        toggle("Show Facing", "include the direction you're facing",
                () -> c.coordsDirection, () -> c.coordsDirection = !c.coordsDirection);

        toggle("Background", "dark box behind the text",
                () -> c.coordsBg, () -> c.coordsBg = !c.coordsBg);

        colorRow("Color", () -> c.coordsColor, v -> c.coordsColor = v);

        // Size goes through setScale with the coords key rather than a plain field. A value of
        // 1.25 is labelled 1.25x.
        slider("Size", () -> c.coordsScale, v -> c.setScale("coords", v),
                0.5, 2.5, v -> String.format("%.2fx", v));

        // Opens the layout screen on the coords element, and only when field_22787 is set.
        footerButton("Drag on screen", true,
                () -> { if (field_22787 != null) field_22787.method_1507(new HillsLayoutScreen("coords")); });
    }
}
