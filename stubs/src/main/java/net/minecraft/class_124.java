/* Stand-in for Minecraft's Formatting (intermediary class_124): the colours the mod names. */
package net.minecraft;

public enum class_124 {
    /** GRAY */
    field_1080(0xAAAAAA);

    public final int color;
    class_124(int color) { this.color = color; }
}
