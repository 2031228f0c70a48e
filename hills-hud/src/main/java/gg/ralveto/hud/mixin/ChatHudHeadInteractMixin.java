package gg.ralveto.hud.mixin;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Chat heads for lines emitted through this chat callback: before the line is passed on,
 * HillsChatHeads gets the draw context and the line and returns the x at which the text
 * should continue (leaving room for the head).
 */
@Mixin(targets = "net/minecraft/class_338$class_12235")
public abstract class ChatHudHeadInteractMixin {

    /**
     * Draw context held by this callback. applyHead needs it to draw the head.
     */
    @Shadow
    @Final
    private net.minecraft.class_332 field_63876;

    /**
     * With require = 0, the mixin still applies if no call matches, and these lines then get no
     * head.
     */
    @Redirect(
            method = "method_75807(IFLnet/minecraft/class_5481;)Z",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_12225;method_75766(Lnet/minecraft/class_11735;IILnet/minecraft/class_12225$class_12227;Lnet/minecraft/class_5481;)V"),
            require = 0)
    private void hills$head(net.minecraft.class_12225 consumer, net.minecraft.class_11735 alignment,
                            int x, int y, net.minecraft.class_12225.class_12227 trans,
                            net.minecraft.class_5481 text) {
        // The head is placed at y - 1, one pixel above the text row. The x that applyHead returns
        // replaces the original x, so the text starts after the head.
        consumer.method_75766(alignment,
                gg.ralveto.hud.HillsChatHeads.applyHead(field_63876, text, x, y - 1), y, trans, text);
    }
}
