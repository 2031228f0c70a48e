/*
 * Builds the settings page for the potion HUD element; each row pairs a label with a getter and a
 * setter lambda over the shared HillsHud.config object, so edits land directly on that config.
 */
package gg.ralveto.hud;

/** Hills Settings -> HUD Elements -> Potion Effects. */
public class HillsPotionScreen extends HillsOptionsScreen {

    public HillsPotionScreen() {
        super("Potion Effects", "active effects + time", "potion");
    }

    @Override
    protected void build() {
        HillsConfig c = HillsHud.config;

        toggle("Dynamic Color", "warns as the effect runs out",
            () -> c.potionDynamic, () -> c.potionDynamic = !c.potionDynamic);
        toggle("Component Shadow", null,
            () -> c.potionShadow, () -> c.potionShadow = !c.potionShadow);

        // Unlike the toggles, color goes through the keyed getColor/setColor accessors with the
        // "potion" key instead of a direct field.
        colorRow("Color", () -> c.getColor("potion"), v -> c.setColor("potion", v));
    }
}
