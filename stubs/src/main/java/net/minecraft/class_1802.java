/* Stand-in for Minecraft's Items (intermediary class_1802): the stand-in's item catalogue, registered by id. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1802 {
    private class_1802() {}
    static final Map<String, class_1792> BY_ID = new LinkedHashMap<>();

    private static <T extends class_1792> T reg(T item) { BY_ID.put(item.id, item); return item; }
    private static class_1792 item(String name) { return tool(name, 0); }
    private static class_1792 tool(String name, int maxDamage) { return reg(new class_1792("minecraft:" + name, maxDamage, null)); }
    private static class_1792 food(String name, int nutrition, float saturation, boolean always) {
        return reg(new class_1792("minecraft:" + name, 0, new class_4174(nutrition, saturation, always)));
    }

    /** AIR */
    public static final class_1792 field_8162 = item("air");
    /** ARROW, SPECTRAL_ARROW, TIPPED_ARROW */
    public static final class_1792 field_8107 = item("arrow"), field_8236 = item("spectral_arrow"), field_8087 = item("tipped_arrow");
    /** DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS */
    public static final class_1792 field_8805 = tool("diamond_helmet", 363), field_8058 = tool("diamond_chestplate", 528),
            field_8396 = tool("diamond_leggings", 495), field_8285 = tool("diamond_boots", 429);
    /** DIAMOND_SWORD */
    public static final class_1792 field_8802 = tool("diamond_sword", 1561);
    /** DIAMOND */
    public static final class_1792 field_8477 = item("diamond");

    static {
        // These items are reachable only through BY_ID, while the game's Items class has a public
        // constant for each of them.
        tool("iron_helmet", 165); tool("iron_chestplate", 240); tool("iron_leggings", 225); tool("iron_boots", 195);
        tool("iron_sword", 250); tool("iron_pickaxe", 250); tool("diamond_pickaxe", 1561);
        reg(new class_1753("minecraft:bow", 384)); reg(new class_1764("minecraft:crossbow", 465));
        food("cooked_beef", 8, 12.8f, false); food("bread", 5, 6.0f, false); food("golden_carrot", 6, 14.4f, false);
        food("golden_apple", 4, 9.6f, true); food("apple", 4, 2.4f, false);
        item("ender_pearl"); item("cobblestone"); item("oak_planks"); item("totem_of_undying");
    }
}
