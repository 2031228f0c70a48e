/*
 * After each multiplayer list entry has rendered, draws a region indicator over it when the
 * serverRegion option is on, and shows a tooltip of region lines while the cursor is over that
 * indicator. The entry's bounds, the mouse position, and the object from the shadowed method_20133
 * are passed to HillsServerRegion.render, which draws and reports whether the cursor is over it.
 * Errors go to HillsSafe.fail instead of being thrown.
 */
package gg.ralveto.hud.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Server region indicator in the multiplayer list: draws on each entry (after
 * vanilla renders it) and shows the region lines as a tooltip while hovered.
 */
@Mixin(targets = "net/minecraft/class_4267$class_4270")
public abstract class ServerEntryMixin {

    /**
     * Gives the mixin access to the entry's own method_20133, whose result feeds both render and
     * lines.
     */
    @Shadow
    public abstract net.minecraft.class_642 method_20133();

    /**
     * TAIL runs after vanilla has drawn the entry, so the indicator ends up on top.
     */
    @org.spongepowered.asm.mixin.injection.Inject(
            method = "method_25343(Lnet/minecraft/class_332;IIZF)V",
            at = @org.spongepowered.asm.mixin.injection.At("TAIL"), require = 0)
    private void hills$region(net.minecraft.class_332 ctx, int mouseX, int mouseY, boolean hovered,
                              float delta,
                              org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        try {
            if (gg.ralveto.hud.HillsHud.config == null || !gg.ralveto.hud.HillsHud.config.serverRegion) return;
            try {
                // The double cast through Object is needed because the mixin class is unrelated to
                // class_8021 at compile time; at runtime this is the entry widget.
                net.minecraft.class_8021 self = (net.minecraft.class_8021) (Object) this;
                int x = self.method_46426();
                int y = self.method_46427();
                int w = self.method_25368();
                int h = self.method_25364();
                net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
                boolean over = gg.ralveto.hud.HillsServerRegion.render(
                        ctx, mc.field_1772, method_20133(), x, y, w, h, mouseX, mouseY);
                // The tooltip depends on render's returned flag, not on the hovered parameter.
                if (over) {
                    java.util.List<net.minecraft.class_5481> lines = new java.util.ArrayList<>();
                    for (String s : gg.ralveto.hud.HillsServerRegion.lines(method_20133())) {
                        // Each string becomes literal text turned into the class_5481 form that
                        // method_71274 accepts.
                        lines.add(net.minecraft.class_2561.method_43470(s).method_30937());
                    }
                    ctx.method_71274(lines, mouseX, mouseY);
                }
            } catch (Throwable inner) { gg.ralveto.hud.HillsSafe.fail("ServerEntryMixin#region", inner); }
        } catch (Throwable t) {
            gg.ralveto.hud.HillsSafe.fail("ServerEntryMixin#region", t);
        }
    }
}
