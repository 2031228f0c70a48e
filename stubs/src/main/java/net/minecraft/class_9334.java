/* Stand-in for Minecraft's DataComponentTypes (intermediary class_9334). */
package net.minecraft;

public final class class_9334 {
    private class_9334() {}
    /** FOOD */
    public static final class_9331<class_4174> field_50075 = new class_9331<>("food");
}
