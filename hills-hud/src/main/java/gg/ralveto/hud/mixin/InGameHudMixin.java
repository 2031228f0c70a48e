package gg.ralveto.hud.mixin;

import net.minecraft.class_329;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;

/**
 * Scoreboard + crosshair. The sidebar render is wrapped in a pushed pose that applies the
 * configured offset and a scale around the right edge at mid-height. The vanilla crosshair
 * render is cancelled at the start when the crosshair option is on. Failures are reported,
 * never thrown.
 */
@Mixin(class_329.class)
public class InGameHudMixin {

    /**
     * Pushes a pose that sbPost pops. sbPost checks the same config condition to decide whether to
     * pop.
     */
    @Inject(method = "method_1757(Lnet/minecraft/class_332;Lnet/minecraft/class_266;)V",
            at = @At("HEAD"))
    private void hills$sbPre(net.minecraft.class_332 ctx, net.minecraft.class_266 objective,
                             org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        try {
            if (gg.ralveto.hud.HillsHud.config == null || !gg.ralveto.hud.HillsHud.config.scoreboard) return;
            net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
            float w = mc.method_22683().method_4486();
            float h = mc.method_22683().method_4502();
            org.joml.Matrix3x2fStack ms = ctx.method_51448();
            ms.pushMatrix();
            // The offset comes before the scale, so sbX and sbY act in unscaled pixels.
            ms.translate(gg.ralveto.hud.HillsHud.config.sbX, gg.ralveto.hud.HillsHud.config.sbY);
            float s = (float) gg.ralveto.hud.HillsHud.config.sbScale;
            // Scales around the point (w, h/2). With s = 0.5, a point 100 px left of the right
            // edge ends up 50 px left of it.
            ms.translate(w, h / 2f); ms.scale(s, s); ms.translate(-w, -h / 2f);
        } catch (Throwable t) {
            gg.ralveto.hud.HillsSafe.fail("InGameHudMixin#sbPre", t);
        }
    }

    @Inject(method = "method_1757(Lnet/minecraft/class_332;Lnet/minecraft/class_266;)V",
            at = @At("RETURN"))
    private void hills$sbPost(net.minecraft.class_332 ctx, net.minecraft.class_266 objective,
                              org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        try {
            if (gg.ralveto.hud.HillsHud.config == null || !gg.ralveto.hud.HillsHud.config.scoreboard) return;
            // Pops only when sbPre's condition holds, matching its push.
            ctx.method_51448().popMatrix();
        } catch (Throwable t) {
            gg.ralveto.hud.HillsSafe.fail("InGameHudMixin#sbPost", t);
        }
    }

    /** Skips the vanilla crosshair when the crosshair option is enabled. */
    @Inject(method = "method_1736(Lnet/minecraft/class_332;Lnet/minecraft/class_9779;)V",
            at = @At("HEAD"), cancellable = true, require = 0)
    private void hills$hideCrosshair(net.minecraft.class_332 ctx, net.minecraft.class_9779 tickCounter,
                                     org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        try {
            // Cancelling at HEAD skips the whole vanilla crosshair for this frame.
            if (gg.ralveto.hud.HillsHud.config != null && gg.ralveto.hud.HillsHud.config.crosshair) ci.cancel();
        } catch (Throwable t) {
            gg.ralveto.hud.HillsSafe.fail("InGameHudMixin#hideCrosshair", t);
        }
    }
}
