/*
 * Moves and scales the scoreboard sidebar and can hide the crosshair. Around method_1757 of
 * class_329, the head hook pushes a matrix entry and applies the sbX/sbY offset and the sbScale
 * factor, and the return hook pops that entry, each only when the scoreboard toggle is on. A head
 * hook on method_1736 cancels that method when the crosshair toggle is on. Every hook hands any
 * Throwable to HillsSafe.fail.
 */
package gg.ralveto.hud.mixin;

import gg.ralveto.hud.HillsHud;
import gg.ralveto.hud.HillsSafe;

import net.minecraft.class_266;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class InGameHudMixin {

    /* ===================== Scoreboard: offset and scale via matrix ===================== */

    @Inject(method = "method_1757(Lnet/minecraft/class_332;Lnet/minecraft/class_266;)V", at = @At("HEAD"))
    private void hills$sbPre(class_332 ctx, class_266 objective, CallbackInfo ci) {
        try {
            if (HillsHud.config == null || !HillsHud.config.scoreboard) return;
            class_310 mc = class_310.method_1551();
            double w = mc.method_22683().method_4486(), h = mc.method_22683().method_4502();
            class_4587 ms = ctx.method_51448();
            ms.method_22903();
            ms.method_46416(HillsHud.config.sbX, HillsHud.config.sbY, 0f);
            float s = (float) HillsHud.config.sbScale;
            // Scales about the point (w, h/2), the middle of the right edge: with w=480, h=270 and
            // s=0.5, x=400 becomes 480+(400-480)*0.5=440, while x=480 stays put.
            ms.method_22904(w, h / 2.0, 0.0);
            ms.method_22905(s, s, 1f);
            ms.method_22904(-w, -h / 2.0, 0.0);
        } catch (Throwable hillsT) { HillsSafe.fail("InGameHudMixin#sbPre", hillsT); }
    }

    @Inject(method = "method_1757(Lnet/minecraft/class_332;Lnet/minecraft/class_266;)V", at = @At("RETURN"))
    private void hills$sbPost(class_332 ctx, class_266 objective, CallbackInfo ci) {
        try {
            if (HillsHud.config == null || !HillsHud.config.scoreboard) return;
            // Pops the entry pushed in hills$sbPre; this check mirrors the one there so that push
            // and pop stay paired.
            ctx.method_51448().method_22909();
        } catch (Throwable hillsT) { HillsSafe.fail("InGameHudMixin#sbPost", hillsT); }
    }

    /* ===================== Crosshair: hide entirely ===================== */

    @Inject(method = "method_1736(Lnet/minecraft/class_332;Lnet/minecraft/class_9779;)V",
            at = @At("HEAD"), cancellable = true, require = 0)
    private void hills$hideCrosshair(class_332 ctx, class_9779 tickCounter, CallbackInfo ci) {
        try {
            if (HillsHud.config != null && HillsHud.config.crosshair) ci.cancel();
        } catch (Throwable hillsT) { HillsSafe.fail("InGameHudMixin#hideCrosshair", hillsT); }
    }

}
