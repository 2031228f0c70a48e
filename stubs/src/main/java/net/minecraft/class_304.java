/* Stand-in for Minecraft's KeyBinding (intermediary class_304): a bound key, held state and press count. */
package net.minecraft;

public class class_304 {
    final String name;
    int code;
    private boolean pressed;
    private int timesPressed;

    class_304(String name, int code) { this.name = name; this.code = code; }

    /** isPressed */
    public boolean method_1434() { return pressed; }
    /** wasPressed: takes one counted press. */
    public boolean method_1436() { if (timesPressed == 0) return false; timesPressed--; return true; }
    /** setPressed */
    public void method_23481(boolean p) { pressed = p; }

    /** The key went down (each press counts, even while the binding is held) or up. */
    void onKey(boolean down) { if (down) timesPressed++; pressed = down; }
}
