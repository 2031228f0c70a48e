/* Stand-in for Minecraft's GraphicsMode (intermediary class_5365). */
package net.minecraft;

public enum class_5365 {
    field_25427("FAST"),
    field_25428("FANCY"),
    field_25429("FABULOUS");

    private final String label;
    class_5365(String label) { this.label = label; }
    @Override public String toString() { return label; }
}
