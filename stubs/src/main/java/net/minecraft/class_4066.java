/* Stand-in for Minecraft's ParticlesMode (intermediary class_4066). */
package net.minecraft;

public enum class_4066 {
    field_18197("All"),
    field_18198("Decreased"),
    field_18199("Minimal");

    private final String label;
    class_4066(String label) { this.label = label; }
    @Override public String toString() { return label; }
}
