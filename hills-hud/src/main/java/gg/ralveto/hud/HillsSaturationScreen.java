/*
 * Builds the settings page for the saturation display on top of HillsOptionsScreen under the key
 * "sat". Which rows appear depends on the current style: the overlay style gets colour and
 * food-preview rows, while the icon style gets a position reset and a button into the Layout
 * editor.
 */
package gg.ralveto.hud;

/** Settings for how your hidden saturation is shown. */
public class HillsSaturationScreen extends HillsOptionsScreen {

    public HillsSaturationScreen() {
        super("Saturation", "How your hidden saturation is shown", "sat");
    }

    private static String styleName(HillsConfig c) {
        // floorMod keeps a stored value outside the range, such as 5 or -1, within the two names.
        return HillsSaturation.STYLES[Math.floorMod(c.satStyle, HillsSaturation.STYLES.length)];
    }

    @Override
    protected void build() {
        HillsConfig c = HillsHud.config;
        cycle("Style", "over the hunger bar, or a separate row of haunches",
                () -> styleName(c),
                () -> {
                    // Steps the style 0 → 1 → 0.
                    c.satStyle = Math.floorMod(c.satStyle + 1, HillsSaturation.STYLES.length);
                    method_41843();
                });
        // build() branches on satStyle through onBar(), so the rows shown follow the style that is
        // set.
        if (HillsSaturation.onBar()) {
            colorRow("Colour", () -> c.satColor, v -> c.satColor = v);
            toggle("Food Preview", "pulse what the food in your hand would add",
                    () -> c.satFoodPreview, () -> c.satFoodPreview = !c.satFoodPreview);
        } else {
            cycle("Position", "click to reset to auto",
                    () -> c.satCustom ? "Custom" : "Above Food",
                    () -> c.satCustom = false);
            footerButton("Edit in Layout", true,
                    () -> { if (field_22787 != null) field_22787.method_1507(new HillsLayoutScreen("sat")); });
        }
    }
}
