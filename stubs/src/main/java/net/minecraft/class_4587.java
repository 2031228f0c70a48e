/* Stand-in for Minecraft's MatrixStack (intermediary class_4587): world positions here are already
 * relative to the camera, so its entry is the identity. */
package net.minecraft;

public class class_4587 {
    private final class_4665 entry = new class_4665();
    /** peek */
    public class_4665 method_23760() { return entry; }
    /** Entry */
    public static class class_4665 {}
}
