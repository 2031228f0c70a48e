/* Stand-in for Minecraft's InputUtil (intermediary class_3675): key names. */
package net.minecraft;

import java.util.Map;

public final class class_3675 {
    private class_3675() {}

    private static final Map<Integer, String> NAMES = Map.ofEntries(Map.entry(32, "Space"), Map.entry(256, "Escape"),
            Map.entry(257, "Enter"), Map.entry(258, "Tab"), Map.entry(259, "Backspace"), Map.entry(340, "Left Shift"),
            Map.entry(341, "Left Control"), Map.entry(342, "Left Alt"), Map.entry(344, "Right Shift"),
            Map.entry(345, "Right Control"), Map.entry(346, "Right Alt"), Map.entry(262, "Right Arrow"),
            Map.entry(263, "Left Arrow"), Map.entry(264, "Down Arrow"), Map.entry(265, "Up Arrow"));

    /** Key */
    public record class_306(int code) {
        /** getLocalizedText */
        public class_2561 method_27445() {
            String n = NAMES.get(code);
            if (n == null && ((code >= 65 && code <= 90) || (code >= 48 && code <= 57))) n = String.valueOf((char) code);
            if (n == null && code >= 290 && code <= 314) n = "F" + (code - 289);
            // Only the listed keys, letters, digits and F1 to F25 get a name. Any other key,
            // keypad keys included, shows as "Key " and its code, where Minecraft names them.
            return class_2561.method_43470(n != null ? n : "Key " + code);
        }
    }

    /** Type */
    public enum class_307 {
        /** KEYSYM */
        field_1668;
        /** createFromCode */
        public class_306 method_1447(int code) { return new class_306(code); }
    }
}
