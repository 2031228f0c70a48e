/*
 * Builds the saturation settings page from the live config, with rows chosen by the current style:
 * Bar gets colour, thickness and food-preview rows, and Icons gets position controls and a link to
 * the layout editor. The Style and Food Preview actions call method_41843 after changing their
 * value, because build decides which rows exist.
 */
package gg.ralveto.hud;

/** Saturation — style-aware settings. */
public class HillsSaturationScreen extends HillsOptionsScreen {

    public HillsSaturationScreen() {
        super("Saturation", "How your hidden saturation is shown", "sat");
    }

    private static String styleName(HillsConfig c) {
        // floorMod keeps the index in range for any stored value, so satStyle 3 with two styles
        // gives index 1, "Icons".
        return HillsSaturation.STYLES[Math.floorMod(c.satStyle, HillsSaturation.STYLES.length)];
    }

    @Override
    protected void build() {
        HillsConfig c = HillsHud.config;

        cycle("Style", "on the hunger bar, or a separate row of haunches",
                () -> styleName(c), () -> { c.satStyle = Math.floorMod(c.satStyle + 1, HillsSaturation.STYLES.length); method_41843(); });

        if (styleName(c).equals("Bar")) {
            colorRow("Colour", () -> c.satColor, v -> c.satColor = v);
            slider("Thickness", () -> c.satBarThickness, v -> c.satBarThickness = (int) Math.round(v), 1, 3, v -> (int) v + " px");
            toggle("Food Preview", "show what the food in your hand would add",
                    () -> c.satFoodPreview, () -> { c.satFoodPreview = !c.satFoodPreview; method_41843(); });
            if (c.satFoodPreview)
                colorRow("Preview Colour", () -> c.satPreviewColor, v -> c.satPreviewColor = v);
        } else {
            // Clicking only clears satCustom, which returns posX and posY to their default spot.
            cycle("Position", "click to reset to auto",
                    () -> c.satCustom ? "Custom" : "Above Food", () -> c.satCustom = false);
            footerButton("Edit in Layout", true, () -> {
                if (field_22787 != null) field_22787.method_1507(new HillsLayoutScreen("sat"));
            });
        }
    }
}
