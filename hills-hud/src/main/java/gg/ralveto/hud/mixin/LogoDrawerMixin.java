package gg.ralveto.hud.mixin;

import net.minecraft.class_8020;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;

/**
 * Replaces the vanilla logo with Hills' title logo, but only while the title screen is
 * open; everywhere else the vanilla logo is drawn as usual.
 */
@Mixin(class_8020.class)
public class LogoDrawerMixin {

    @Inject(method = "method_48209(Lnet/minecraft/class_332;IF)V",
            at = @At("HEAD"), cancellable = true, require = 0)
    private void hills$replaceLogo(net.minecraft.class_332 context, int screenWidth,
                                   float alpha, org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        try {
            // Any other current screen, including none, falls through to the vanilla logo.
            if (!(net.minecraft.class_310.method_1551().field_1755 instanceof net.minecraft.class_442)) return;
            gg.ralveto.hud.HillsMenuScreen.drawTitleLogo(context, screenWidth);
            // Cancelled only after drawTitleLogo returns. If it throws, the vanilla logo is still
            // drawn.
            ci.cancel();
        } catch (Throwable t) {
            gg.ralveto.hud.HillsSafe.fail("LogoDrawerMixin#replaceLogo", t);
        }
    }
}
