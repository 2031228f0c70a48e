/* Stand-in for Minecraft's AttackIndicator (intermediary class_4061). */
package net.minecraft;

public enum class_4061 {
    field_18151("Off"),
    field_18152("Crosshair"),
    field_18153("Hotbar");

    private final String label;
    class_4061(String label) { this.label = label; }
    @Override public String toString() { return label; }
}
