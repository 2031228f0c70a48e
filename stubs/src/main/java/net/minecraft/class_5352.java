/* Stand-in for Minecraft's ResourcePackSource (intermediary class_5352). */
package net.minecraft;

public enum class_5352 {
    /** NONE (a pack the player added), BUILTIN, SERVER */
    field_25347, field_25348, field_25350
}
