/*
 * Mixin hooks on the chat component that act only while chat features are on in the config: they
 * raise the message cap, prefix timestamps, notify HillsChat of new messages and shift chat
 * rendering by an offset. The pre-render hook pushes a translated pose matrix and records this in
 * hills$pushed. The post-render hook pops only when that flag is set, so the two hooks work as a
 * pair within one render call. Every injection uses require = 0, so a target that is not found is
 * skipped without an error. Throwables caught in the message and render hooks go to
 * HillsSafe.fail.
 */
package gg.ralveto.hud.mixin;

import gg.ralveto.hud.HillsChat;
import gg.ralveto.hud.HillsHud;
import gg.ralveto.hud.HillsSafe;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.network.chat.Component;

import org.joml.Matrix3x2fStack;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ChatComponent.class)
public abstract class ChatComponentMixin {

    @Shadow private int chatScrollbarPos;

    @Shadow private int getLineHeight() {
        return 9;
    }

    /**
     * Set only when preRender has pushed a matrix, which tells postRender whether a pop is owed.
     */
    private boolean hills$pushed = false;

    private static final String RENDER = "extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;Lnet/minecraft/client/gui/Font;IIILnet/minecraft/client/gui/components/ChatComponent$DisplayMode;Z)V";

    /**
     * A null config counts as off, so the target's own limits stay in force until the config
     * exists.
     */
    private static boolean hills$infinite() {
        return HillsHud.config != null && HillsHud.config.chat && HillsHud.config.chatInfinite;
    }

    /**
     * Swaps the target's cap of 100 for 32767 while infinite chat is on.
     */
    @ModifyConstant(method = "addMessageToDisplayQueue(Lnet/minecraft/client/multiplayer/chat/GuiMessage;)V", constant = @Constant(intValue = 100), require = 0)
    private int hills$maxVisible(int original) {
        return hills$infinite() ? 32767 : original;
    }

    @ModifyConstant(method = "addMessageToQueue(Lnet/minecraft/client/multiplayer/chat/GuiMessage;)V", constant = @Constant(intValue = 100), require = 0)
    private int hills$maxHistory(int original) {
        return hills$infinite() ? 32767 : original;
    }

    @ModifyVariable(method = "addMessage(Lnet/minecraft/network/chat/Component;Lnet/minecraft/network/chat/MessageSignature;Lnet/minecraft/client/multiplayer/chat/GuiMessageSource;Lnet/minecraft/client/multiplayer/chat/GuiMessageTag;)V", at = @At("HEAD"), argsOnly = true, require = 0)
    private net.minecraft.network.chat.Component hills$timestamp(net.minecraft.network.chat.Component message) {
        // Returns the message untouched when it is null or when chat or timestamps are off.
        if (message == null || HillsHud.config == null || !HillsHud.config.chat || !HillsHud.config.chatTimestamps) return message;
        return HillsChat.withTimestamp(message);
    }

    @Inject(method = "addMessageToDisplayQueue(Lnet/minecraft/client/multiplayer/chat/GuiMessage;)V", at = @At("HEAD"), require = 0)
    private void hills$onMessage(GuiMessage msg, CallbackInfo ci) {
        // Any Throwable is reported rather than rethrown, so a fault here does not interrupt
        // adding the message.
        try { HillsChat.onMessage(); } catch (Throwable hillsT) { HillsSafe.fail("ChatComponentMixin#onMessage", hillsT); }
    }

    @Inject(method = "extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;Lnet/minecraft/client/gui/Font;IIILnet/minecraft/client/gui/components/ChatComponent$DisplayMode;Z)V", at = @At("HEAD"), require = 0)
    private void hills$preRender(GuiGraphicsExtractor ctx, Font font, int mouseX, int mouseY, int tick, ChatComponent.DisplayMode mode, boolean focused, CallbackInfo ci) {
        try {
            // The flag is cleared before any early return, so postRender never pops a matrix that
            // was not pushed.
            hills$pushed = false;
            if (HillsHud.config == null || !HillsHud.config.chat) return;
            double dx = HillsHud.config.chatX, dy = HillsHud.config.chatY;
            if (HillsHud.config.chatSmooth) {
                // The smoothed position moves halfway toward the real scroll position on each
                // call: from 0 toward 4 it goes 2, 3, 3.5, and so on, then snaps to 4 once within
                // 0.01.
                HillsChat.smooth += (chatScrollbarPos - HillsChat.smooth) * 0.5F;
                if (Math.abs(HillsChat.smooth - chatScrollbarPos) < 0.01F) HillsChat.smooth = chatScrollbarPos;
                // The remaining lag in lines is turned into pixels; with smooth 3.5, position 4
                // and a line height of 9, dy drops by 4.5.
                dy += (HillsChat.smooth - chatScrollbarPos) * getLineHeight();
            }
            if (HillsHud.config.chatAnim) dy += HillsChat.animOffset(getLineHeight());
            // With a zero offset no push happens and the flag stays false.
            if (dx == 0 && dy == 0) return;
            Matrix3x2fStack ms = ctx.pose();
            ms.pushMatrix();
            ms.translate((float) dx, (float) dy);
            hills$pushed = true;
        } catch (Throwable hillsT) { HillsSafe.fail("ChatComponentMixin#preRender", hillsT); }
    }

    @Inject(method = "extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;Lnet/minecraft/client/gui/Font;IIILnet/minecraft/client/gui/components/ChatComponent$DisplayMode;Z)V", at = @At("RETURN"), require = 0)
    private void hills$postRender(GuiGraphicsExtractor ctx, Font font, int mouseX, int mouseY, int tick, ChatComponent.DisplayMode mode, boolean focused, CallbackInfo ci) {
        try {
            // Pops only what preRender pushed, which keeps the pose stack balanced.
            if (hills$pushed) {
                ctx.pose().popMatrix();
                hills$pushed = false;
            }
        } catch (Throwable hillsT) { HillsSafe.fail("ChatComponentMixin#postRender", hillsT); }
    }
}
