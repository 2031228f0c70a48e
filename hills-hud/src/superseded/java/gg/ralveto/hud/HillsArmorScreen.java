/*
 * Builds the Armor Status options page. Each control is a getter and setter pair of lambdas on the
 * shared HillsConfig. Toggles and two-way cycle rows flip booleans, and the warn slider sets the
 * durability percentage that HillsArmorWarn checks every tick.
 */
package gg.ralveto.hud;

public class HillsArmorScreen extends HillsOptionsScreen {
    public HillsArmorScreen() { super("Armor Status", "durability / hand / arrows", "armor"); }

    @Override protected void build() {
        // Every lambda below reads and writes this one config object, so changes take effect as
        // soon as a control is used.
        HillsConfig c = HillsHud.config;
        toggle("Show Armor",   null, () -> c.armorShowArmor,  () -> c.armorShowArmor = !c.armorShowArmor);
        toggle("Show Hand Item",  null, () -> c.armorShowHand,   () -> c.armorShowHand = !c.armorShowHand);
        toggle("Show Arrows",  null, () -> c.armorShowArrows, () -> c.armorShowArrows = !c.armorShowArrows);
        // Cycle rows have only two states, so each click flips the boolean and the label swaps
        // between the two names.
        cycle("Display", "number or durability bar", () -> c.armorBars ? "Bar" : "Number", () -> c.armorBars = !c.armorBars);
        cycle("Layout",   "row or column",           () -> c.armorHorizontal ? "Horizontal" : "Vertical", () -> c.armorHorizontal = !c.armorHorizontal);
        toggle("Dynamic Color", "color follows durability", () -> c.armorDynamic, () -> c.armorDynamic = !c.armorDynamic);
        toggle("Text Shadow", null, () -> c.armorShadow, () -> c.armorShadow = !c.armorShadow);
        colorRow("Color", () -> c.getColor("armor"), v -> c.setColor("armor", v));
        toggle("Break Warning Sound", "alert when a piece is about to break", () -> c.armorWarnSound, () -> c.armorWarnSound = !c.armorWarnSound);
        // The slider spans 3 to 30 and is rounded to an int. For example, 12.6 becomes 13, and the
        // sound plays once a piece drops to 13% or less of its durability.
        slider("Warn At", () -> c.armorWarnThreshold, v -> c.armorWarnThreshold = (int) Math.round(v), 3, 30, v -> (int) v + "%");
        // Opens the layout editor for the "armor" element.
        footerButton("Edit in Layout", true, () -> { if (field_22787 != null) field_22787.method_1507(new HillsLayoutScreen("armor")); });
    }
}
