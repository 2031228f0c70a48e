package gg.ralveto.hud.mixin;

import gg.ralveto.hud.HillsHud;

import net.minecraft.class_2561;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_500;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds a "Servers" button to the Game Menu, directly below the Disconnect button,
 * opening the multiplayer screen.
 */
@Mixin(class_433.class)
public abstract class GameMenuScreenMixin extends class_437 {
    @Shadow
    private class_4185 field_40792;

    protected GameMenuScreenMixin(class_2561 title) {
        super(title);
    }

    /**
     * Runs at TAIL so the vanilla widgets already exist and can be shifted. With require = 0, a
     * missing target skips this injection instead of failing the load.
     */
    @Inject(method = "method_20543()V", at = @At("TAIL"), require = 0)
    private void hills$servers(CallbackInfo ci) {
        // With no Disconnect button to anchor on, nothing is added.
        if (HillsHud.config == null || !HillsHud.config.serverBrowser || this.field_40792 == null) return;

        // Anchor on the Disconnect button.
        int bx = this.field_40792.method_46426();
        int by = this.field_40792.method_46427();
        int bw = this.field_40792.method_25368();
        int bh = this.field_40792.method_25364();
        // The new row sits 4 px below the anchor, e.g. by = 100 and bh = 20 give ny = 124.
        int ny = by + bh + 4;

        // Push every other widget that sits at/below the new row down one slot,
        // so it doesn't overlap Servers.
        int delta = bh + 4;
        for (class_364 e : this.method_25396()) {
            // The one-pixel tolerance also catches widgets starting just above the row. The anchor
            // itself never moves.
            if (e instanceof class_339 cw && cw != this.field_40792
                    && cw.method_46427() >= ny - 1) {
                cw.method_46419(cw.method_46427() + delta);
            }
        }

        class_4185 servers = class_4185.method_46430(class_2561.method_43470("Servers"), b -> {
            if (this.field_22787 != null) this.field_22787.method_1507(new class_500((class_433) (Object) this));
        }).method_46434(bx, ny, bw, bh).method_46431();
        // Added only after the loop, so the shift never moves the new button.
        this.method_37063(servers);
    }
}
