package gg.ralveto.hud.mixin;

import gg.ralveto.hud.HillsHud;
import gg.ralveto.hud.HillsSafe;
import gg.ralveto.hud.HillsServerRegion;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_642;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Server list: paints the detected region on each entry and shows its details
 * as a tooltip while hovered. The call is wrapped so the entry render can never
 * throw.
 */
@Mixin(targets = "net/minecraft/class_4267$class_4270")
public abstract class ServerEntryMixin {

    // Server info of this entry.
    @Shadow
    public abstract class_642 method_20133();

    /**
     * TAIL, so the region paints over the finished vanilla entry. require = 0 skips it if the
     * target is absent.
     */
    @Inject(method = "method_25343(Lnet/minecraft/class_332;IIIIIIIZF)V", at = @At("TAIL"), require = 0)
    private void hills$region(class_332 ctx, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float delta, CallbackInfo ci) {
        try {
            if (HillsHud.config == null || !HillsHud.config.serverRegion) return;
            try {
                class_310 mc = class_310.method_1551();
                // A true result is what triggers the tooltip.
                boolean over = HillsServerRegion.render(ctx, mc.field_1772, method_20133(), x, y, entryWidth, entryHeight, mouseX, mouseY);
                if (over) {
                    // Tooltip at the cursor.
                    List<class_2561> lines = new ArrayList<>();
                    // Each string becomes one tooltip line, in order.
                    for (String s : HillsServerRegion.lines(method_20133())) {
                        lines.add(class_2561.method_43470(s));
                    }
                    ctx.method_51434(mc.field_1772, lines, mouseX, mouseY);
                }
            } catch (Throwable inner) { HillsSafe.fail("ServerEntryMixin#region", inner); } // never break the vanilla server-list entry render
        } catch (Throwable hillsT) { HillsSafe.fail("ServerEntryMixin#region", hillsT); }
    }
}
