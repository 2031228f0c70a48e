/*
 * Lets other code call the private sidebar renderer method_1757 of class_329 by casting a
 * class_329 instance to this interface.
 */
package gg.ralveto.hud.mixin;

import net.minecraft.class_266;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes the (private) vanilla sidebar renderer {@code method_1757}.
 */
@Mixin(class_329.class)
public interface InGameHudInvoker {
    @Invoker("method_1757")
    void hills$renderSidebar(class_332 context, class_266 objective);
}
