package gg.ralveto.hud.mixin;

import net.minecraft.class_7172;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Writes an option's raw value field directly, bypassing the validation that
 * {@code setValue()} runs.
 */
@Mixin(class_7172.class)
public interface SimpleOptionAccessor {
    /**
     * The parameter is Object, so nothing checks the value's type at this call. Callers must pass
     * the option's own type.
     */
    @Accessor("field_37868")
    void hills$setRawValue(Object value);
}
