/* Stand-in for Minecraft's font source of a Style (intermediary class_11719). */
package net.minecraft;

public interface class_11719 {
    /** A font given by its resource id. */
    record class_11721(class_2960 comp_4673) implements class_11719 {}
}
