package gg.ralveto.hud.mixin;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Companion to {@link ChatHudHeadInteractMixin}: the same head handling for lines emitted
 * through the other chat callback. applyHead returns the x at which the text continues.
 */
@Mixin(targets = "net/minecraft/class_338$class_12333")
public abstract class ChatHudHeadMixin {

    @Shadow
    @Final
    private net.minecraft.class_332 field_64427;

    /**
     * With require = 0, a non-matching target leaves these lines without heads instead of failing
     * the mixin.
     */
    @Redirect(
            method = "method_75807(IFLnet/minecraft/class_5481;)Z",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_12225;method_75766(Lnet/minecraft/class_11735;IILnet/minecraft/class_12225$class_12227;Lnet/minecraft/class_5481;)V"),
            require = 0)
    private void hills$head(net.minecraft.class_12225 consumer, net.minecraft.class_11735 alignment,
                            int x, int y, net.minecraft.class_12225.class_12227 trans,
                            net.minecraft.class_5481 text) {
        // Same as the companion: applyHead is given y - 1 and returns the new text x. The
        // alignment, y, trans and text are passed on untouched.
        consumer.method_75766(alignment,
                gg.ralveto.hud.HillsChatHeads.applyHead(field_64427, text, x, y - 1), y, trans, text);
    }
}
