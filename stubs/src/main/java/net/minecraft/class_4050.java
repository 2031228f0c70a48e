/* Stand-in for Minecraft's EntityPose (intermediary class_4050). */
package net.minecraft;

public enum class_4050 {
    /** STANDING */
    field_18076
}
