package gg.ralveto.hud.mixin;

import gg.ralveto.hud.Freelook;
import gg.ralveto.hud.HillsHud;
import gg.ralveto.hud.HillsSafe;
import gg.ralveto.hud.HillsZoom;

import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_3532;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1297.class)
public class EntityMixin {

    // Zoom: while a scope is held, shrink mouse-look deltas so the camera pans/
    // rotates less aggressively (a "slight" optic-style tuning). Only the local
    // player's turn is affected.
    @ModifyVariable(method = "method_5872(DD)V",
            at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private double hills$zoomSensX(double cursorDeltaX) { return cursorDeltaX * hills$lookScale(); }

    /**
     * Both axes use the same scale, so the ratio between horizontal and vertical turning is kept.
     */
    @ModifyVariable(method = "method_5872(DD)V",
            at = @At("HEAD"), argsOnly = true, ordinal = 1)
    private double hills$zoomSensY(double cursorDeltaY) { return cursorDeltaY * hills$lookScale(); }

    private double hills$lookScale() {
        if (HillsHud.config == null || !HillsHud.config.zoom || !HillsZoom.active) return 1.0;
        // Other entities that run method_5872 keep their full turn.
        if ((Object) this != class_310.method_1551().field_1724) return 1.0;
        // With zoom level 10 the factor is 0.1, so the 0.15 floor applies instead.
        return Math.max(0.15, HillsZoom.factor());   // floor so it never fully freezes
    }

    @Inject(method = "method_5872(DD)V", at = @At("HEAD"), cancellable = true)
    private void hills$freelook(double cursorDeltaX, double cursorDeltaY, CallbackInfo ci) {
        try {
            if (!Freelook.active) return;
            class_310 mc = class_310.method_1551();
            if ((Object) this != mc.field_1724) return; // only the local player's view

            // Accumulate the turn into the freelook offset.
            Freelook.yaw += (float) cursorDeltaX * 0.15f;
            // Pitch is clamped to -90..90, while yaw accumulates without bound. Each delta is
            // scaled by 0.15.
            Freelook.pitch = class_3532.method_15363(Freelook.pitch + (float) cursorDeltaY * 0.15f, -90f, 90f);
            // Cancelling skips the entity's own turn, so only Freelook's offsets change.
            ci.cancel();   // body never turns
        } catch (Throwable hillsT) { HillsSafe.fail("EntityMixin#freelook", hillsT); }
    }
}
