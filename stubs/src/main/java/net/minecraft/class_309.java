/* Stand-in for Minecraft's Keyboard (intermediary class_309): key and char events go to the open screen,
 * or, in game, to the key bindings and the game's own keys (Esc, F1, F2, F3, F5, T, /). Also the clipboard.
 * F3 logs the last frame's camera, player look and FOV (the game shows them on its debug screen). */
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_309 {
    /** Key codes of the mouse buttons in key bindings. */
    static final int MOUSE = 1000;
    private final class_310 client;
    private String clipboard = "";

    class_309(class_310 client) { this.client = client; }

    /** onKey: action 1 press, 2 repeat, 0 release. */
    public void onKey(long window, int action, class_11908 input) {
        int key = input.comp_4795();
        if (action != 0 && key == GLFW.GLFW_KEY_F2) { try { client.screenshot(); } catch (Exception e) { System.out.println("[game] screenshot failed: " + e); } return; }
        class_437 screen = client.field_1755;
        if (screen != null) {
            if (action != 0) screen.method_25404(input);
            return;
        }
        if (action != 2) setKey(key, action == 1);
        if (action == 1) {
            if (key == GLFW.GLFW_KEY_ESCAPE) client.method_20539(false);
            else if (key == GLFW.GLFW_KEY_F1) client.field_1690.field_1842 = !client.field_1690.field_1842;
            else if (key == GLFW.GLFW_KEY_F3 && client.field_1724 != null) {
                class_4184 c = client.field_1773.method_19418();
                System.out.println("[game] camera yaw " + c.method_19330() + " pitch " + c.method_19329() + ", player yaw "
                        + client.field_1724.method_36454() + " pitch " + client.field_1724.method_36455() + ", fov "
                        + client.field_1773.lastFov + ", " + client.field_1690.method_31044());
            }
        }
    }

    /** onChar */
    public void onChar(long window, class_11905 input) {
        if (client.field_1755 != null) client.field_1755.method_25400(input);
    }

    /** Holds or releases the key bindings on this key (or mouse button). */
    void setKey(int code, boolean down) {
        for (class_304 k : client.field_1690.keys) if (k.code == code) k.onKey(down);
    }

    /** Game keys that act on their press, handled each tick as the game does. */
    void tick() {
        class_315 o = client.field_1690;
        if (client.field_1755 != null || client.field_1687 == null) return;
        while (o.field_1824.method_1436()) o.method_31043(o.method_31044().next());
        if (o.field_1890.method_1436()) client.method_1507(new class_408(""));
        else if (o.field_1845.method_1436()) client.method_1507(new class_408("/"));
    }

    /** setClipboard */
    public void method_1455(String s) {
        clipboard = s;
        if (client.method_22683().method_4490() != 0) GLFW.glfwSetClipboardString(client.method_22683().method_4490(), s);
    }

    /** getClipboard */
    public String method_1460() {
        long h = client.method_22683().method_4490();
        String s = h != 0 ? GLFW.glfwGetClipboardString(h) : null;
        return s != null ? s : clipboard;
    }
}
