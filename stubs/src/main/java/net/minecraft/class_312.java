/* Stand-in for Minecraft's Mouse (intermediary class_312): buttons, motion and scroll go to the open
 * screen; in game the cursor is locked and turns the player, buttons press attack/use, the wheel picks
 * the hotbar slot. */
package net.minecraft;

public class class_312 {
    private final class_310 client;
    private double x, y;
    private int held = -1;
    private long lastClick; private int lastButton = -1;
    private boolean locked, skip;

    class_312(class_310 client) { this.client = client; }

    double guiX() { return x / client.method_22683().scale; }
    double guiY() { return y / client.method_22683().scale; }

    /** In game the cursor is hidden and only its motion counts; the first motion after locking is the jump to
     *  the pointer's place, not a turn, so it is skipped. */
    void setLocked(boolean l) {
        if (l && !locked) skip = true;
        locked = l;
        long h = client.method_22683().method_4490();
        if (h != 0) org.lwjgl.glfw.GLFW.glfwSetInputMode(h, org.lwjgl.glfw.GLFW.GLFW_CURSOR, l ? org.lwjgl.glfw.GLFW.GLFW_CURSOR_DISABLED : org.lwjgl.glfw.GLFW.GLFW_CURSOR_NORMAL);
    }

    /** onMouseButton: action 1 press, 0 release. */
    public void method_1601(long window, class_11910 input, int action) {
        class_437 screen = client.field_1755;
        if (screen == null) { client.field_1774.setKey(class_309.MOUSE + input.comp_4801(), action == 1); return; }
        class_11909 click = new class_11909(guiX(), guiY(), input);
        if (action == 1) {
            long now = System.currentTimeMillis();
            boolean doubled = input.comp_4801() == lastButton && now - lastClick < 250;
            lastClick = now; lastButton = input.comp_4801();
            held = input.comp_4801();
            screen.method_25402(click, doubled);
        } else {
            held = -1;
            screen.method_25406(click);
        }
    }

    /** onMouseScroll */
    public void method_1598(long window, double horizontal, double vertical) {
        class_437 screen = client.field_1755;
        if (screen != null) { screen.method_25401(guiX(), guiY(), horizontal, vertical); return; }
        if (client.field_1724 != null && vertical != 0) {
            class_1661 inv = client.field_1724.method_31548();
            inv.selected = Math.floorMod(inv.selected - (int) Math.signum(vertical), 9);
        }
    }

    /** onCursorPos */
    public void method_1600(long window, double nx, double ny) {
        double dx = nx - x, dy = ny - y;
        x = nx; y = ny;
        class_437 screen = client.field_1755;
        if (screen != null) {
            if (held >= 0) screen.method_25403(new class_11909(guiX(), guiY(), new class_11910(held, 0)), dx / client.method_22683().scale, dy / client.method_22683().scale);
        } else if (locked && client.field_1724 != null) {
            if (skip) skip = false; else client.field_1724.method_5872(dx, dy);
        }
    }
}
