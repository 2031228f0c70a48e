/* Stand-in for Minecraft's PlayerInventory (intermediary class_1661): 36 slots, the first 9 the hotbar. */
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    final class_1799[] slots = new class_1799[36];
    int selected;

    class_1661() { Arrays.fill(slots, class_1799.field_8037); }

    /** size */
    public int method_5439() { return slots.length; }
    /** getStack */
    public class_1799 method_5438(int i) { return slots[i]; }
}
