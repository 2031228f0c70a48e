package gg.ralveto.hud.mixin;

import gg.ralveto.hud.HillsConfig;
import gg.ralveto.hud.HillsHud;
import gg.ralveto.hud.HillsReconnect;

import net.minecraft.class_2561;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_419;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds a "Reconnect" button on the vanilla disconnected screen. Injected at
 * TAIL of init, so the screen's own widgets exist; we find the topmost button,
 * push the buttons below it down to make room, and add ours directly under it
 * at the same size. require=0 so a layout change degrades gracefully instead
 * of breaking the disconnect screen.
 */
@Mixin(class_419.class)
public abstract class DisconnectedScreenMixin extends class_437 {

    protected DisconnectedScreenMixin(class_2561 title) { super(title); }

    @Inject(method = "method_25426()V", at = @At("TAIL"), require = 0)
    private void hills$reconnect(CallbackInfo ci) {
        // With no config or the feature disabled, no button is added and nothing is armed.
        HillsConfig c = HillsHud.config;
        if (c == null || !c.reconnectEnabled) return;

        if (!HillsReconnect.canReconnect()) return;   // nothing to reconnect to

        // Button off: nothing added. Auto-reconnect still works via the countdown.
        if (!c.reconnectButton) {
            // Arming happens only on paths that add no button. When a button is added, bind is
            // called instead.
            if (c.autoReconnect) HillsReconnect.arm(this);
            return;
        }

        // Find the topmost button.
        class_4185 back = null;
        for (class_364 e : this.method_25396()) {
            if (e instanceof class_4185 bw) {
                // Topmost means the smallest y, and on a tie the first button found is kept.
                if (back == null || bw.method_46427() < back.method_46427()) back = bw;
            }
        }
        if (back == null) {
            if (c.autoReconnect) HillsReconnect.arm(this);
            return;
        }
        int bx = back.method_46426(), bw = back.method_25368(), bh = back.method_25364();
        // With a height of 20, the new button sits 24 below the top of back and others shift by
        // 24.
        int ny = back.method_46427() + bh + 4;       // our button sits just under it
        int delta = bh + 4;                          // shift lower buttons down by this much
        for (class_364 e : this.method_25396()) {
            // Buttons starting at ny - 1 or lower move down. back and buttons beside it on the
            // same row stay put.
            if (e instanceof class_4185 b2 && b2 != back && b2.method_46427() >= ny - 1)
                b2.method_46419(b2.method_46427() + delta);
        }

        class_4185 rec = class_4185.method_46430(
                class_2561.method_43470("Reconnect"), b -> HillsReconnect.reconnect(this.field_22787))
                .method_46434(bx, ny, bw, bh).method_46431();
        this.method_37063(rec);          // makes it a drawable/selectable element
        HillsReconnect.bind(rec, this);
    }
}
