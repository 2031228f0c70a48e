/* Stand-in for Minecraft's MathHelper (intermediary class_3532). */
package net.minecraft;

public final class class_3532 {
    private class_3532() {}
    /** clamp */
    public static float method_15363(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
}
