package gg.ralveto.hud.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;

/**
 * Escape: when the escape menu option is on, opening the game menu in-game with no
 * other screen open shows Hills' pause screen instead of the vanilla one. The
 * pause-only variant is left alone. On any failure, falls back to the normal
 * behavior (no crash).
 */
@Mixin(net.minecraft.class_310.class)
public class MinecraftClientMixin {

    @Inject(method = "method_20539(Z)V", at = @At("HEAD"), cancellable = true, require = 0)
    private void hills$escapeMenu(boolean pauseOnly,
                                  org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        try {
            // The pause-only call keeps the vanilla behavior.
            if (pauseOnly) return;
            if (gg.ralveto.hud.HillsHud.config == null || !gg.ralveto.hud.HillsHud.config.escapeMenu) return;
            net.minecraft.class_310 mc = (net.minecraft.class_310) (Object) this;
            if (mc.field_1687 == null) return;            // ESC only in-game
            if (mc.field_1755 != null) return;            // another screen is open: leave it to vanilla
            // The screen is opened before cancelling. If opening throws, the cancel is skipped and
            // the vanilla menu opens.
            mc.method_1507(new gg.ralveto.hud.HillsPauseScreen());
            ci.cancel();                                  // suppresses the vanilla pause menu
        } catch (Throwable t) {
            gg.ralveto.hud.HillsSafe.fail("MinecraftClientMixin#escapeMenu", t);
        }
    }
}
