/*
 * Builds the potion effects settings page: two toggles that flip boolean fields on the shared
 * HillsHud.config, and a colour row read and written under the "potion" key through getColor and
 * setColor.
 */
package gg.ralveto.hud;

public class HillsPotionScreen extends HillsOptionsScreen {

    public HillsPotionScreen() {
        super("Potion Effects", "active effects + time", "potion");
    }

    @Override
    protected void build() {
        HillsConfig cfg = HillsHud.config;

        toggle("Dynamic Color", "warns as the effect runs out", () -> cfg.potionDynamic, () -> cfg.potionDynamic = !cfg.potionDynamic);
        toggle("Text Shadow", null, () -> cfg.potionShadow, () -> cfg.potionShadow = !cfg.potionShadow);

        colorRow("Color", () -> cfg.getColor("potion"), v -> cfg.setColor("potion", v));
    }
}
