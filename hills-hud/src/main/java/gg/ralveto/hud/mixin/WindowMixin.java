package gg.ralveto.hud.mixin;

import gg.ralveto.hud.HillsHud;

import net.minecraft.class_1041;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWVidMode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Windowed fullscreen: when {@code borderless} is on, drop the exclusive-fullscreen
 * monitor and instead go borderless-windowed over the whole monitor. This intercepts
 * vanilla's mode switch call to {@code glfwSetWindowMonitor} and rewrites it.
 */
@Mixin(class_1041.class)
public class WindowMixin {

    /**
     * Replaces every glfwSetWindowMonitor call inside method_4485. require = 0 skips it if the
     * call is not found.
     */
    @Redirect(
            method = "method_4485(ZLnet/minecraft/class_10219;)V",
            at = @At(value = "INVOKE", target = "Lorg/lwjgl/glfw/GLFW;glfwSetWindowMonitor(JJIIIII)V"),
            require = 0
    )
    private void hills$borderless(long window, long monitor, int x, int y, int width, int height, int refreshRate) {
        boolean borderless = HillsHud.config != null && HillsHud.config.borderless;
        // A monitor of 0 means a windowed request, so only fullscreen requests are rewritten.
        if (borderless && monitor != 0L) {
            // Single-element arrays receive the monitor origin as out-parameters.
            int[] mxp = {0}, myp = {0};
            GLFW.glfwGetMonitorPos(monitor, mxp, myp);
            GLFWVidMode vid = GLFW.glfwGetVideoMode(monitor);
            // If no video mode is returned, the requested size is used instead.
            int w = vid != null ? vid.width() : width;
            int h = vid != null ? vid.height() : height;
            // Decoration off, windowed, covering the whole monitor.
            GLFW.glfwSetWindowAttrib(window, GLFW.GLFW_DECORATED, GLFW.GLFW_FALSE);
            // Passing monitor 0 keeps the window windowed. Its position is the monitor origin, so
            // a monitor at x = 1920 puts the window there.
            GLFW.glfwSetWindowMonitor(window, 0L, mxp[0], myp[0], w, h, GLFW.GLFW_DONT_CARE);
        } else {
            // Going to a normal window: restore the decoration first.
            if (monitor == 0L) {
                // Decoration is restored only when going windowed. Vanilla fullscreen leaves it
                // untouched.
                GLFW.glfwSetWindowAttrib(window, GLFW.GLFW_DECORATED, GLFW.GLFW_TRUE);
            }
            // Vanilla's arguments are passed through unchanged.
            GLFW.glfwSetWindowMonitor(window, monitor, x, y, width, height, refreshRate);
        }
    }
}
