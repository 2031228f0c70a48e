/*
 * Builds the options page for the armor status widget: toggles and cycles that flip boolean fields
 * on the shared HillsConfig, a color row, and a break-warning threshold slider. Each row reads its
 * value through a getter lambda and writes through a setter lambda, so changes land directly in
 * HillsHud.config.
 */
package gg.ralveto.hud;

public class HillsArmorScreen extends HillsOptionsScreen {
    public HillsArmorScreen() { super("Armor Status", "durability / hand / arrows", "armor"); }

    @Override protected void build() {
        HillsConfig c = HillsHud.config;
        toggle("Show Armor", null, () -> c.armorShowArmor, () -> c.armorShowArmor = !c.armorShowArmor);
        toggle("Show Hand Item", null, () -> c.armorShowHand, () -> c.armorShowHand = !c.armorShowHand);
        toggle("Show Arrows", null, () -> c.armorShowArrows, () -> c.armorShowArrows = !c.armorShowArrows);
        cycle("Display", "number or durability bar", () -> c.armorBars ? "Bar" : "Number", () -> c.armorBars = !c.armorBars);
        cycle("Layout", "row or column", () -> c.armorHorizontal ? "Horizontal" : "Vertical", () -> c.armorHorizontal = !c.armorHorizontal);
        toggle("Dynamic Color", "color follows durability", () -> c.armorDynamic, () -> c.armorDynamic = !c.armorDynamic);
        toggle("Text Shadow", null, () -> c.armorShadow, () -> c.armorShadow = !c.armorShadow);
        colorRow("Color", () -> c.getColor("armor"), v -> c.setColor("armor", v));
        toggle("Break Warning Sound", "alert when a piece is about to break", () -> c.armorWarnSound, () -> c.armorWarnSound = !c.armorWarnSound);
        // The threshold ranges from 3 to 30 and is rounded to a whole percent before it is stored.
        slider("Warn At", () -> c.armorWarnThreshold, v -> c.armorWarnThreshold = (int) Math.round(v), 3, 30, v -> (int) v + "%");
    }
}
