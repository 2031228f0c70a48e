/* Stand-in for Minecraft's ChunkBuilderMode (intermediary class_6597). */
package net.minecraft;

public enum class_6597 {
    field_34789("Threaded"),
    field_34790("Nearby");

    private final String label;
    class_6597(String label) { this.label = label; }
    @Override public String toString() { return label; }
}
