package gg.ralveto.hud.mixin;

import gg.ralveto.hud.HillsHud;
import gg.ralveto.hud.HillsSafe;

import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Shows the local player's own nametag when the toggle is on and the camera
 * is not in first person.
 */
@Mixin(class_922.class)
public class LivingEntityRendererMixin {

    /**
     * Setting a return value at HEAD replaces vanilla's check. Returning without one leaves the
     * decision to vanilla.
     */
    @Inject(method = "method_4055(Lnet/minecraft/class_1309;D)Z", at = @At("HEAD"), cancellable = true)
    private void hills$selfNametag(class_1309 entity, double distanceSq, CallbackInfoReturnable<Boolean> cir) {
        try {
            class_310 mc = class_310.method_1551();
            if (HillsHud.config == null || !HillsHud.config.nametag) return;
            // A reference comparison, so only the local player's own entity is affected.
            if (mc.field_1724 != entity || mc.field_1690 == null) return; // another entity's tag, vanilla
            if (mc.field_1690.method_31044().method_31034()) return;     // first person, vanilla
            // Forced true whatever distanceSq is.
            cir.setReturnValue(true);
        } catch (Throwable hillsT) { HillsSafe.fail("LivingEntityRendererMixin#selfNametag", hillsT); }
    }
}
