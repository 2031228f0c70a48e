/* Stand-in for Minecraft's Window (intermediary class_1041). With DISPLAY set it is a real GLFW window
 * (no client API) whose key, char, mouse and scroll callbacks reach the stand-in keyboard and mouse, and
 * which shows each frame; without DISPLAY (or with -Dhills.headless=true) it is headless. */
package net.minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWVidMode;

public class class_1041 {
    final int scale = 2;
    int width = 1280, height = 720;
    private final long handle;
    private final class_310 client;
    private boolean fullscreen;

    class_1041(class_310 client) {
        this.client = client;
        long h = 0;
        if (System.getenv("DISPLAY") != null && !Boolean.getBoolean("hills.headless") && GLFW.glfwInit()) {
            GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
            h = GLFW.glfwCreateWindow(width, height, "Minecraft (stand-in)", 0L, 0L);
        }
        handle = h;
        if (h == 0) return;
        GLFW.glfwSetKeyCallback(h, (w, key, scancode, action, mods) -> client.field_1774.onKey(w, action, new class_11908(key, scancode, mods)));
        GLFW.glfwSetCharModsCallback(h, (w, cp, mods) -> client.field_1774.onChar(w, new class_11905(cp, mods)));
        GLFW.glfwSetMouseButtonCallback(h, (w, button, action, mods) -> client.field_1729.method_1601(w, new class_11910(button, mods), action));
        GLFW.glfwSetScrollCallback(h, (w, dx, dy) -> client.field_1729.method_1598(w, dx, dy));
        GLFW.glfwSetCursorPosCallback(h, (w, x, y) -> client.field_1729.method_1600(w, x, y));
        GLFW.glfwSetWindowCloseCallback(h, w -> client.stop());
    }

    /** getHandle: 0 when headless. */
    public long method_4490() { return handle; }
    /** getScaledWidth, getScaledHeight */
    public int method_4486() { return width / scale; }
    public int method_4502() { return height / scale; }
    /** getScaleFactor */
    public double method_4495() { return scale; }

    public void pollEvents() { if (handle != 0) GLFW.glfwPollEvents(); }

    /** isFullscreen */
    public boolean method_4498() { return fullscreen; }

    /** toggleFullscreen: the window's own state; the fullscreen option is the caller's to set, as in the game. */
    public void method_4500() {
        fullscreen = !fullscreen;
        method_4485(client.field_1690.method_42433().method_41753(), null);
    }

    /** updateFullscreen: puts the window on the primary monitor, or back to 1280x720. */
    private void method_4485(boolean vsync, class_10219 capturer) {
        if (handle == 0) return;
        long monitor = GLFW.glfwGetPrimaryMonitor();
        if (fullscreen && monitor != 0L) {
            GLFWVidMode mode = GLFW.glfwGetVideoMode(monitor);
            GLFW.glfwSetWindowMonitor(handle, monitor, 0, 0, mode.width(), mode.height(), mode.refreshRate());
        } else {
            GLFW.glfwSetWindowMonitor(handle, 0L, 40, 40, 1280, 720, GLFW.GLFW_DONT_CARE);
        }
        System.out.println("[game] window " + (fullscreen ? "fullscreen" : "windowed") + ", decorated="
                + GLFW.glfwGetWindowAttrib(handle, GLFW.GLFW_DECORATED) + ", monitor=" + GLFW.glfwGetWindowMonitor(handle));
    }

    /** The stand-in has no renderer, so the window shows no content: frames are kept for screenshots (F2),
     *  and the title carries the FPS, set each time the count rolls over. */
    void showFps() {
        if (handle != 0) GLFW.glfwSetWindowTitle(handle, "Minecraft (stand-in) - " + client.method_47599() + " fps");
    }
}
