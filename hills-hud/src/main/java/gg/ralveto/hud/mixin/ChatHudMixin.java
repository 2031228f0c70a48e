package gg.ralveto.hud.mixin;

import net.minecraft.class_338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;

/**
 * Chat: optionally enlarge the message buffer, add a timestamp to each message, pass
 * new messages to the translator, and offset the whole chat (configured position,
 * smooth scrolling, animation). On anything unexpected, does nothing.
 */
@Mixin(class_338.class)
public abstract class ChatHudMixin {

    @Shadow
    private int field_2066; // scrolledLines

    /**
     * The body is never run because the target's line height is used. The scroll offsets multiply
     * by it to turn lines into pixels.
     */
    @Shadow
    private int method_44752() { return 9; }

    /**
     * Records whether preRender pushed a matrix, so postRender pops once and only after a push.
     */
    private boolean hills$pushed = false;

    /** Message buffer capacity (vanilla 100) -> high with "unlimited". */
    @org.spongepowered.asm.mixin.injection.ModifyConstant(
            method = "method_58744(Lnet/minecraft/class_303;)V",
            constant = @org.spongepowered.asm.mixin.injection.Constant(intValue = 100),
            require = 0)
    private int hills$maxMessages(int original) {
        // Chat and chatInfinite must both be on. A null config keeps the vanilla capacity.
        return gg.ralveto.hud.HillsHud.config != null && gg.ralveto.hud.HillsHud.config.chat
                && gg.ralveto.hud.HillsHud.config.chatInfinite ? 32767 : original;
    }

    /** Adds a timestamp to each incoming message. */
    @org.spongepowered.asm.mixin.injection.ModifyVariable(
            method = "method_44811(Lnet/minecraft/class_2561;Lnet/minecraft/class_7469;Lnet/minecraft/class_7591;)V",
            at = @org.spongepowered.asm.mixin.injection.At("HEAD"), argsOnly = true, require = 0)
    private net.minecraft.class_2561 hills$timestamp(net.minecraft.class_2561 msg) {
        // A null message or unloaded config leaves the message untouched.
        if (msg == null || gg.ralveto.hud.HillsHud.config == null) return msg;
        if (!gg.ralveto.hud.HillsHud.config.chat || !gg.ralveto.hud.HillsHud.config.chatTimestamps) return msg;
        // A translation line carries the stamp of the line it translates.
        if (gg.ralveto.hud.HillsTranslate.injecting) return msg;
        return gg.ralveto.hud.HillsChat.withTimestamp(msg);
    }

    /**
     * Runs before the line is stored. The inner try keeps translator errors from being reported,
     * while HillsChat errors still go to HillsSafe.
     */
    @Inject(method = "method_58744(Lnet/minecraft/class_303;)V", at = @At("HEAD"), require = 0)
    private void hills$translate(net.minecraft.class_303 line, org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        try {
            // If this throws, the translator is skipped for this message.
            gg.ralveto.hud.HillsChat.onMessage();
            try { gg.ralveto.hud.HillsTranslate.onMessage(line.comp_893().getString()); } catch (Throwable ignored) {}
        } catch (Throwable t) {
            gg.ralveto.hud.HillsSafe.fail("ChatHudMixin#translate", t);
        }
    }

    /** Applies the configured chat offset plus the smooth-scroll/animation offsets by translating the pose. */
    @Inject(method = "method_75804(Lnet/minecraft/class_332;Lnet/minecraft/class_327;IIIZZ)V", at = @At("HEAD"), require = 0)
    private void hills$preRender(net.minecraft.class_332 ctx, net.minecraft.class_327 tr, int x, int y, int color, boolean selected, boolean focused, org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        try {
            // Reset first, so an early return or exception below leaves postRender nothing to pop.
            hills$pushed = false;
            if (gg.ralveto.hud.HillsHud.config == null || !gg.ralveto.hud.HillsHud.config.chat) return;
            double dx = gg.ralveto.hud.HillsHud.config.chatX;
            double dy = gg.ralveto.hud.HillsHud.config.chatY;
            if (gg.ralveto.hud.HillsHud.config.chatSmooth) {
                // Moves halfway toward the scroll position each frame. Going from 0 toward 10
                // gives 5, then 7.5, then 8.75.
                gg.ralveto.hud.HillsChat.smooth += (field_2066 - gg.ralveto.hud.HillsChat.smooth) * 0.5f;
                // Snaps once within 0.01 of a line, so the offset reaches exactly 0 and stops
                // changing.
                if (Math.abs(gg.ralveto.hud.HillsChat.smooth - field_2066) < 0.01f) gg.ralveto.hud.HillsChat.smooth = field_2066;
                // Remaining lag in lines times line height gives pixels. For example, 2.5 lines
                // behind at height 9 gives 22.5.
                dy += (gg.ralveto.hud.HillsChat.smooth - field_2066) * method_44752();
            }
            if (gg.ralveto.hud.HillsHud.config.chatAnim) {
                dy += gg.ralveto.hud.HillsChat.animOffset(method_44752());
            }
            // Nothing to translate, so no push is made and hills$pushed stays false.
            if (dx == 0 && dy == 0) return;
            org.joml.Matrix3x2fStack ms = ctx.method_51448();
            ms.pushMatrix();
            ms.translate((float) dx, (float) dy);
            // Set only after the push has succeeded.
            hills$pushed = true;
        } catch (Throwable t) {
            gg.ralveto.hud.HillsSafe.fail("ChatHudMixin#preRender", t);
        }
    }

    /** Pops the pose pushed in preRender, if any. */
    @Inject(method = "method_75804(Lnet/minecraft/class_332;Lnet/minecraft/class_327;IIIZZ)V", at = @At("RETURN"), require = 0)
    private void hills$postRender(net.minecraft.class_332 ctx, net.minecraft.class_327 tr, int x, int y, int color, boolean selected, boolean focused, org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        try {
            if (hills$pushed) {
                ctx.method_51448().popMatrix();
                hills$pushed = false;
            }
        } catch (Throwable t) {
            gg.ralveto.hud.HillsSafe.fail("ChatHudMixin#postRender", t);
        }
    }
}
