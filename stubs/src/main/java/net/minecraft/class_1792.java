/* Stand-in for Minecraft's Item (intermediary class_1792): an item type with its id, durability and food. */
package net.minecraft;

public class class_1792 {
    final String id;
    final int maxDamage;
    final class_4174 food;

    class_1792(String id, int maxDamage, class_4174 food) { this.id = id; this.maxDamage = maxDamage; this.food = food; }
}
