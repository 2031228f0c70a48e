/* Stand-in for Minecraft's render layers (intermediary class_12249): only lines exist here. */
package net.minecraft;

public final class class_12249 {
    private static final class_12249 LINES = new class_12249();
    private class_12249() {}
    /** lines */
    public static class_12249 method_76015() { return LINES; }
}
