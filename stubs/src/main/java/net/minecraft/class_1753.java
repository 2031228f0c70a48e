/* Stand-in for Minecraft's BowItem (intermediary class_1753). */
package net.minecraft;

public class class_1753 extends class_1792 {
    class_1753(String id, int maxDamage) { super(id, maxDamage, null); }
}
