/*
 * Moves the whole chat layer and carries several chat tweaks. The render head pushes the draw
 * matrix and translates it by chatX/chatY plus scroll-easing and new-message slide offsets, and
 * the render return pops it again; hills$pushed links the two. The two click-mapping hooks
 * subtract the same chatX/chatY so hit tests follow the moved layer. Other hooks scale the
 * background alpha, draw a head before each line, raise the history limit, notify animation and
 * translation on each added line, and prepend timestamps. Copy-on-click reuses the shadowed
 * hit-test methods to turn a clicked row into a message index.
 */
package gg.ralveto.hud.mixin;

import gg.ralveto.hud.HillsChat;
import gg.ralveto.hud.HillsChatHeads;
import gg.ralveto.hud.HillsHud;
import gg.ralveto.hud.HillsSafe;
import gg.ralveto.hud.HillsTranslate;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_303;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_338;
import net.minecraft.class_4587;
import net.minecraft.class_5481;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Chat HUD layer. Moves the whole chat (reposition), scales the background
 * opacity, and provides copy-on-click. Some injections use Mixin require=0
 * so a version mismatch degrades gracefully.
 */
@Mixin(class_338.class)
public abstract class ChatHudMixin {
    @Shadow @Final private class_310 field_2062;
    /**
     * field_2061 holds one entry per message and field_2064 one entry per visible row;
     * copy-on-click maps from the second to the first.
     */
    @Shadow @Final private List<class_303> field_2061;
    @Shadow @Final private List<class_303.class_7590> field_2064;
    /**
     * Integer offset that the scroll easing chases; multiplied by method_44752 to turn a row
     * difference into pixels.
     */
    @Shadow private int field_2066;

    @Shadow public abstract class_2583 method_1816(double mouseX, double mouseY);
    @Shadow private int method_44752() { return 9; }
    @Shadow private double method_44722(double x) { return x; }
    @Shadow private double method_44724(double y) { return y; }
    @Shadow private int method_45588(double chatLineX, double chatLineY) { return -1; }

    /**
     * Set only after a successful push, so postRender pops only when preRender actually pushed.
     */
    private boolean hills$pushed = false;

    /** Reposition the entire chat layer via a translate at the start of render. */
    @Inject(method = "method_1805(Lnet/minecraft/class_332;IIIZ)V", at = @At("HEAD"))
    private void hills$preRender(class_332 ctx, int currentTick, int mouseX, int mouseY, boolean focused, CallbackInfo ci) {
        try {
            hills$pushed = false;
            if (HillsHud.config == null || !HillsHud.config.chat) return;
            double dx = HillsHud.config.chatX;
            double dy = HillsHud.config.chatY;
            if (HillsHud.config.chatSmooth) {                       // scroll easing
                // Halves the gap each frame, e.g. smooth 0 chasing 10 gives 5, 7.5, 8.75, then
                // snaps once within 0.01.
                HillsChat.smooth += (field_2066 - HillsChat.smooth) * 0.5f;
                if (Math.abs(HillsChat.smooth - field_2066) < 0.01f) HillsChat.smooth = field_2066;
                // With smooth 7.5, offset 10 and a row height of 9, dy shifts by -22.5 so the rows
                // appear at the eased position.
                dy += (HillsChat.smooth - field_2066) * method_44752();
            }
            if (HillsHud.config.chatAnim) dy += HillsChat.animOffset(method_44752()); // new-msg slide
            class_4587 ms = ctx.method_51448();
            ms.method_22903();
            // The translate runs after the push, so everything the vanilla render draws afterwards
            // is shifted.
            ms.method_22904(dx, dy, 0.0);
            hills$pushed = true;
        } catch (Throwable hillsT) { HillsSafe.fail("ChatHudMixin#preRender", hillsT); }
    }

    @Inject(method = "method_1805(Lnet/minecraft/class_332;IIIZ)V", at = @At("RETURN"))
    private void hills$postRender(class_332 ctx, int currentTick, int mouseX, int mouseY, boolean focused, CallbackInfo ci) {
        try {
            // Resetting the flag here keeps a later frame that skips the push from popping a
            // matrix it never pushed.
            if (hills$pushed) { ctx.method_51448().method_22909(); hills$pushed = false; }
        } catch (Throwable hillsT) { HillsSafe.fail("ChatHudMixin#postRender", hillsT); }
    }

    /** Scale the background alpha by the chat opacity setting. */
    @Redirect(method = "method_1805(Lnet/minecraft/class_332;IIIZ)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_25294(IIIII)V"))
    private void hills$bg(class_332 ctx, int x1, int y1, int x2, int y2, int color) {
        if (HillsHud.config != null && HillsHud.config.chat && HillsHud.config.chatTransparent) {
            // chatOpacity acts as a percentage, e.g. source alpha 128 at opacity 50 gives
            // (int)(128 * 0.5) = 64.
            int a = (int) (((color >>> 24) & 0xFF) * (HillsHud.config.chatOpacity / 100.0));
            // Replaces only the top alpha byte; the low 24 colour bits pass through unchanged.
            color = (a << 24) | (color & 0x00FFFFFF);
        }
        ctx.method_25294(x1, y1, x2, y2, color);
    }

    /** Draw each chat line's player head before the text. require=0 for safety. */
    @Redirect(method = "method_1805(Lnet/minecraft/class_332;IIIZ)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_35720(Lnet/minecraft/class_327;Lnet/minecraft/class_5481;III)I"),
            require = 0)
    private int hills$head(class_332 ctx, class_327 tr, class_5481 text, int x, int y, int color) {
        // applyHead returns the x where text should start after any head, drawn one pixel higher;
        // the text keeps its original y.
        int nx = HillsChatHeads.applyHead(ctx, text, x, y - 1);
        return ctx.method_35720(tr, text, nx, y, color);
    }

    /** Infinite history instead of the 100-line cap. */
    @ModifyConstant(method = "method_58744(Lnet/minecraft/class_303;)V", constant = @Constant(intValue = 100))
    private int hills$maxMessages(int original) {
        // Swaps the literal 100 in method_58744 for 32767 only while both chat and chatInfinite
        // are on.
        return (HillsHud.config != null && HillsHud.config.chat && HillsHud.config.chatInfinite) ? 32767 : original;
    }

    /** Notify the chat animation and translate incoming chat. require=0: if the
     *  descriptor drifts, this is skipped and the client still boots. */
    @Inject(method = "method_58744(Lnet/minecraft/class_303;)V", at = @At("HEAD"), require = 0)
    private void hills$translate(class_303 line, CallbackInfo ci) {
        try {
            // Runs at HEAD, before the vanilla code handles the new line.
            HillsChat.onMessage();
            // The inner catch swallows translation errors silently, so they never reach
            // HillsSafe.fail and the animation call above has already run.
            try { HillsTranslate.onMessage(line.comp_893().getString()); } catch (Throwable ignored) {}
        } catch (Throwable hillsT) { HillsSafe.fail("ChatHudMixin#translate", hillsT); }
    }

    /** Prepend a timestamp to every incoming message. require=0 so a
     *  descriptor mismatch skips, never crashes. */
    @ModifyVariable(method = "method_44811(Lnet/minecraft/class_2561;Lnet/minecraft/class_7469;Lnet/minecraft/class_7591;)V",
            at = @At("HEAD"), argsOnly = true, require = 0)
    private class_2561 hills$timestamp(class_2561 message) {
        // A null message or any disabled setting returns the argument untouched.
        if (message == null || HillsHud.config == null || !HillsHud.config.chat || !HillsHud.config.chatTimestamps) return message;
        return HillsChat.withTimestamp(message);
    }

    /** Shift chat click mapping to track the moved layer. */
    @ModifyVariable(method = "method_44722(D)D", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private double hills$clickX(double x) { return HillsHud.config != null && HillsHud.config.chat ? x - HillsHud.config.chatX : x; }

    /**
     * Mirrors the X hook, but subtracts only the static chatY, not the easing or slide offsets
     * added during render.
     */
    @ModifyVariable(method = "method_44724(D)D", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private double hills$clickY(double y) { return HillsHud.config != null && HillsHud.config.chat ? y - HillsHud.config.chatY : y; }

    /** Copy-on-click instead of clicking chat components. */
    @Inject(method = "method_27146(DD)Z", at = @At("HEAD"), cancellable = true)
    private void hills$copy(double mouseX, double mouseY, CallbackInfoReturnable<Boolean> cir) {
        try {
            if (HillsHud.config == null || !HillsHud.config.chat || !HillsHud.config.chatCopy) return;
            class_2583 style = method_1816(mouseX, mouseY);
            if (style != null && style.method_10970() != null) return; // keep working links
            // These two shadowed calls pass through the hooks above, so the row lookup sees
            // coordinates relative to the moved layer.
            int idx = method_45588(method_44722(mouseX), method_44724(mouseY));
            // A miss or an index outside the visible rows returns without cancelling, leaving
            // vanilla click handling in place.
            if (idx < 0 || idx >= field_2064.size()) return;
            // idx counts visible rows; each message's rows start, newest first, with its endOfEntry row.
            int msg = -1;
            // Counts flagged rows from 0 to idx inclusive, e.g. flags [true, false, true, false]
            // with idx 3 give msg 1.
            for (int i = 0; i <= idx; i++) if (field_2064.get(i).comp_898()) msg++;
            // msg stays -1 when no flagged row is found, and this bound check also guards against
            // a mismatch between the two lists.
            if (msg < 0 || msg >= field_2061.size()) return;
            String text = field_2061.get(msg).comp_893().getString();
            if (text == null || text.isEmpty()) return;
            // Hands the message text to field_1774's method_1455, then shows the confirmation line
            // to the local player if one exists.
            field_2062.field_1774.method_1455(text);
            if (field_2062.field_1724 != null) field_2062.field_1724.method_7353(class_2561.method_43470("\u00a7aCopied chat message to clipboard"), true);
            // Setting the return value cancels vanilla click handling; it is reached only after a
            // copy.
            cir.setReturnValue(true);
        } catch (Throwable hillsT) { HillsSafe.fail("ChatHudMixin#copy", hillsT); }
    }
}
