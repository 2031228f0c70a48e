/*
 * Multiplies the field of view that method_3196 of class_757 has already computed by
 * HillsZoom.factor(), replacing the value at RETURN. Any Throwable goes to HillsSafe.fail and
 * leaves the vanilla value in place.
 */
package gg.ralveto.hud.mixin;

import gg.ralveto.hud.HillsSafe;
import gg.ralveto.hud.HillsZoom;

import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Zoom: scales the FOV returned by {@code method_3196} by the current zoom factor.
 */
@Mixin(class_757.class)
public class GameRendererMixin {

    @Inject(method = "method_3196(Lnet/minecraft/class_4184;FZ)F", at = @At("RETURN"), cancellable = true)
    private void hills$zoom(class_4184 camera, float tickDelta, boolean changingFov, CallbackInfoReturnable<Float> cir) {
        try {
            float f = HillsZoom.factor();
            // A factor of exactly 1 keeps vanilla's value; otherwise, for example, 70 times 0.25
            // returns 17.5.
            if (f != 1.0f) cir.setReturnValue(cir.getReturnValueF() * f);
        } catch (Throwable hillsT) {
            HillsSafe.fail("GameRendererMixin#zoom", hillsT);
        }
    }
}
