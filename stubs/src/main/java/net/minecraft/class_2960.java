/* Stand-in for Minecraft's Identifier (intermediary class_2960): namespace:path. */
package net.minecraft;

public record class_2960(String method_12836, String method_12832) {
    /** of(namespace, path) */
    public static class_2960 method_60655(String ns, String path) { return new class_2960(ns, path); }
    /** ofVanilla(path) */
    public static class_2960 method_60656(String path) { return new class_2960("minecraft", path); }
    /** tryParse: null for a malformed id. */
    public static class_2960 method_12829(String s) {
        if (s == null) return null;
        int i = s.indexOf(':');
        String ns = i < 0 ? "minecraft" : s.substring(0, i), path = i < 0 ? s : s.substring(i + 1);
        // Unlike the game, which reads ":x" as minecraft:x and accepts an empty path, both give
        // null here.
        if (!ns.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) return null;
        return new class_2960(ns, path);
    }
    @Override public String toString() { return method_12836 + ":" + method_12832; }
}
