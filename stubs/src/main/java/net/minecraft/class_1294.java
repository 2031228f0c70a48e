/* Stand-in for Minecraft's StatusEffects (intermediary class_1294): the effects, registered by id. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1294 {
    private class_1294() {}
    static final Map<String, class_6880<class_1291>> BY_ID = new LinkedHashMap<>();

    private static class_6880<class_1291> reg(String path, String name) {
        class_6880<class_1291> e = new class_6880<>(new class_1291(name), new class_5321<>(class_2960.method_60656(path)));
        BY_ID.put("minecraft:" + path, e);
        return e;
    }

    /** SPEED, STRENGTH */
    public static final class_6880<class_1291> field_5904 = reg("speed", "Speed"), field_5910 = reg("strength", "Strength");

    static {
        // These effects are reachable only through BY_ID here, unlike the game's StatusEffects,
        // which has a public constant for each.
        reg("haste", "Haste"); reg("regeneration", "Regeneration"); reg("resistance", "Resistance");
        reg("fire_resistance", "Fire Resistance"); reg("night_vision", "Night Vision"); reg("absorption", "Absorption");
        reg("poison", "Poison"); reg("slowness", "Slowness"); reg("jump_boost", "Jump Boost");
    }
}
