/* Stand-in for Minecraft's ping options (intermediary class_12239). */
package net.minecraft;

public record class_12239(boolean flag) {
    public static class_12239 method_75867(boolean flag) { return new class_12239(flag); }
}
