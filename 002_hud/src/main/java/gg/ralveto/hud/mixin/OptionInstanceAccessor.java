package gg.ralveto.hud.mixin;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(net.minecraft.client.OptionInstance.class)
public interface OptionInstanceAccessor {
    /**
     * Writes the option's value field directly, without going through set().
     */
    @org.spongepowered.asm.mixin.gen.Accessor("value")
    void hills$setRawValue(Object value);
}
