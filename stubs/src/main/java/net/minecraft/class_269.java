/* Stand-in for Minecraft's Scoreboard (intermediary class_269). */
package net.minecraft;

public class class_269 {
    class_266 sidebar;
    /** getObjectiveForSlot */
    public class_266 method_1189(class_8646 slot) { return slot == class_8646.field_45157 ? sidebar : null; }
}
