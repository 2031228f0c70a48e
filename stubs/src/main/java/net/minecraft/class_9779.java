/* Stand-in for Minecraft's RenderTickCounter (intermediary class_9779). */
package net.minecraft;

public class class_9779 {
    /** getTickProgress: frames are drawn on whole ticks here. */
    public float method_60637(boolean ignoreFreeze) { return 1f; }
}
