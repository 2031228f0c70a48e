/* Stand-in for Minecraft's ServerMetadata (intermediary class_2926): only its player counts. */
package net.minecraft;

public final class class_2926 {
    private class_2926() {}
    /** Players: max, online */
    public record class_2927(int comp_1279, int comp_1280) {}
}
