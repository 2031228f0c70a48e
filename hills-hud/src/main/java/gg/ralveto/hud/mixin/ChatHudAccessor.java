/*
 * Accessor interface exposing the chat HUD's field_2061 message list for reading outside the
 * class.
 */
package gg.ralveto.hud.mixin;

import java.util.List;

import net.minecraft.class_303;
import net.minecraft.class_338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_338.class)
public interface ChatHudAccessor {
    @Accessor("field_2061")
    List<class_303> hills$getMessages();
}
