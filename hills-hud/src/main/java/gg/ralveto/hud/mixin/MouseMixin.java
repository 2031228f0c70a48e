package gg.ralveto.hud.mixin;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;

/**
 * Zoom: while zoom is active, intercept the scroll wheel BEFORE vanilla and hand it to
 * HillsZoom instead of scrolling the hotbar. onMouseScroll(window, horizontal,
 * vertical): vertical > 0 = scroll up. Cancelling means vanilla does not process the scroll.
 * On any failure, it does nothing (scroll works as normal).
 */
@Mixin(net.minecraft.class_312.class)
public class MouseMixin {

    @Inject(method = "method_1598(JDD)V", at = @At("HEAD"), cancellable = true)
    private void hills$zoomScroll(long window, double horizontal, double vertical,
                                  org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        try {
            // All three conditions must hold. Otherwise the scroll reaches vanilla, for example
            // for hotbar selection.
            if (gg.ralveto.hud.HillsHud.config != null && gg.ralveto.hud.HillsHud.config.zoom
                    && gg.ralveto.hud.HillsZoom.active) {
                // Only the vertical amount is passed on. Horizontal scroll is dropped while zoom
                // is active.
                gg.ralveto.hud.HillsZoom.scroll(vertical);
                // Cancelled after scroll. If scroll throws, the event still reaches vanilla.
                ci.cancel();
            }
        } catch (Throwable t) {
            gg.ralveto.hud.HillsSafe.fail("MouseMixin#zoomScroll", t);
        }
    }

    /** CPS: registers each mouse button PRESS (action 1). Manipulates nothing. */
    @Inject(method = "method_1601(JLnet/minecraft/class_11910;I)V",
            at = @At("HEAD"), require = 0)
    private void hills$cps(long window, net.minecraft.class_11910 input, int action,
                           org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        try {
            // Counted at HEAD, before vanilla handles the click. Other action values are not
            // counted, so one press counts once.
            if (action == GLFW.GLFW_PRESS) gg.ralveto.hud.HillsKeystrokes.registerClick(input.comp_4801());
        } catch (Throwable t) {
            gg.ralveto.hud.HillsSafe.fail("MouseMixin#cps", t);
        }
    }
}
