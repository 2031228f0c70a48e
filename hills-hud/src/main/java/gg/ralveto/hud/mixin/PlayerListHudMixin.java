/*
 * After the tab list computes a player's display name, looks up the entry's profile name through
 * HillsPeers and, only when that name counts as a client user, swaps the return value for a
 * composite text. Any error while doing so leaves the vanilla name in place.
 */
package gg.ralveto.hud.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mark tablist names of players who are also running Hills Hud.
 * We prefix the vanilla display name with an icon instead of replacing it,
 * so the original styling is preserved.
 */
@Mixin(class_355.class)
public class PlayerListHudMixin {
    // private-use glyph drawn from the hills-hud:icons font
    private static final String FEATHER = new String(Character.toChars(0xE000));
    /**
     * The empty base style with only its font set to the "hills-hud":"icons" identifier, applied
     * to the glyph alone.
     */
    private static final class_2583 HILLS_ICON_STYLE = class_2583.field_24360.method_27704(
            new net.minecraft.class_11719.class_11721(net.minecraft.class_2960.method_60655("hills-hud", "icons")));

    /**
     * RETURN lets cir hold the name vanilla already built; cancellable is required for
     * setReturnValue to work.
     */
    @Inject(method = "method_1918(Lnet/minecraft/class_640;)Lnet/minecraft/class_2561;", at = @At("RETURN"), cancellable = true, require = 0)
    private void hills$markClientUsers(class_640 entry,
                                       CallbackInfoReturnable<class_2561> cir) {
        try {
            try {
                if (entry == null) return;

                String name = gg.ralveto.hud.HillsPeers.profileName(entry.method_2966());
                if (!gg.ralveto.hud.HillsPeers.isClientUser(name)) return;

                class_2561 original = cir.getReturnValue();
                // A null name has nothing to prefix, so vanilla's value stays.
                if (original == null) return;

                // Order is glyph, single space, then the untouched original, so "Steve" shows as
                // the icon, a space, and Steve in its own styling.
                cir.setReturnValue(class_2561.method_43473()
                        .method_10852(class_2561.method_43470(FEATHER)
                                .method_10862(HILLS_ICON_STYLE))
                        .method_10852(class_2561.method_43470(" "))
                        .method_10852(original));
            } catch (Throwable e) {
            }
            return;
        } catch (Throwable t) {
            gg.ralveto.hud.HillsSafe.fail("PlayerListHudMixin#markClientUsers", t);
        }
    }
}
