package gg.ralveto.hud.mixin;

import gg.ralveto.hud.Freelook;

import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Freelook: redirects the camera's rotation call in method_19321, the point where the view
 * direction is set from the focused entity. While freelook is active the free look angles
 * are used instead, so the view turns without turning the entity.
 */
@Mixin(class_4184.class)
public abstract class CameraMixin {

    /**
     * Shadowed so the redirect can call the real rotation setter on this camera. The instance
     * argument is not needed because it is this camera.
     */
    @Shadow
    protected abstract void method_19325(float yaw, float pitch);

    @Redirect(
            method = "method_19321(Lnet/minecraft/class_1937;Lnet/minecraft/class_1297;ZZF)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_4184;method_19325(FF)V"))
    private void hills$rotate(class_4184 instance, float yaw, float pitch) {
        // When freelook is off, the angles computed from the entity pass through unchanged.
        if (Freelook.active) {
            method_19325(Freelook.yaw, Freelook.pitch);
        } else {
            method_19325(yaw, pitch);
        }
    }
}
