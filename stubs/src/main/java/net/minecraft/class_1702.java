/* Stand-in for Minecraft's HungerManager (intermediary class_1702). */
package net.minecraft;

public class class_1702 {
    int food = 20; float saturation = 5f;
    /** getFoodLevel */
    public int method_7586() { return food; }
    /** getSaturationLevel */
    public float method_7589() { return saturation; }
}
