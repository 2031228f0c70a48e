/* Stand-in for Minecraft's Direction (intermediary class_2350): the horizontal directions. */
package net.minecraft;

public enum class_2350 {
    /** SOUTH, WEST, NORTH, EAST, in the order yaw turns through them */
    field_11035, field_11039, field_11043, field_11034;

    /** fromHorizontalDegrees */
    static class_2350 fromYaw(double yaw) { return values()[(int) Math.floor(yaw / 90.0 + 0.5) & 3]; }
}
