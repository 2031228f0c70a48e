/* Stand-in for Minecraft's ResourcePackSource (intermediary class_5352). */
package net.minecraft;

public enum class_5352 {
    /** NONE, BUILTIN, and a pack the player added */
    field_25347, field_25350, field_25348
}
