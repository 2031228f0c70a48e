package gg.ralveto.hud.mixin;

import gg.ralveto.hud.HillsHud;
import gg.ralveto.hud.HillsKeystrokes;
import gg.ralveto.hud.HillsSafe;
import gg.ralveto.hud.HillsZoom;

import net.minecraft.class_312;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Scroll zoom: while zoomed, the wheel adjusts the zoom instead of the hotbar. */
@Mixin(class_312.class)
public class MouseMixin {

    /**
     * Only intercepts while zooming. Otherwise the wheel reaches vanilla unchanged.
     */
    @Inject(method = "method_1598(JDD)V", at = @At("HEAD"), cancellable = true)
    private void hills$zoomScroll(long window, double horizontal, double vertical, CallbackInfo ci) {
        try {
            // All three conditions must hold, or the scroll goes to the hotbar.
            if (HillsHud.config == null || !HillsHud.config.zoom || !HillsZoom.active) return;
            HillsZoom.scroll(vertical);
            ci.cancel(); // do not also scroll the hotbar while zooming
        } catch (Throwable hillsT) { HillsSafe.fail("MouseMixin#zoomScroll", hillsT); }
    }

    /** Count presses only (action 1) for the CPS counters. */
    @Inject(method = "method_1601(JIII)V", at = @At("HEAD"), require = 0)
    private void hills$cps(long window, int button, int action, int mods, CallbackInfo ci) {
        // Counts regardless of any config flag. Releases and repeats are ignored, and the button
        // number is passed on as given.
        try {
            if (action == GLFW.GLFW_PRESS) {
                HillsKeystrokes.registerClick(button);
            }
        } catch (Throwable hillsT) { HillsSafe.fail("MouseMixin#cps", hillsT); }
    }
}
