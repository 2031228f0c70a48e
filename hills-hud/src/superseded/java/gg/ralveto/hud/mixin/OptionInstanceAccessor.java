/*
 * Mixin accessor that lets callers write any Object into field_37868 of class_7172.
 */
package gg.ralveto.hud.mixin;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(net.minecraft.class_7172.class)
public interface OptionInstanceAccessor {
    @org.spongepowered.asm.mixin.gen.Accessor("field_37868")
    void hills$setRawValue(Object value);
}
