package gg.ralveto.hud;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

/** Texture upload helper for dynamically created sprites. */
public final class HillsTex {
    private HillsTex() {}

    /** Upload an image as a dynamic texture and return its id (keyed by path). */
    public static class_2960 register(String key, class_1011 img) {
        // The same key always maps to the same id under the hills-hud namespace.
        class_2960 id = class_2960.method_60655("hills-hud", "dyn/" + key);
        class_310.method_1551().method_1531()
                .method_4616(id, new class_1043(() -> "hills:" + key, img));
        return id;
    }

    /** Blit a square sprite to the GUI. */
    public static void draw(class_332 ctx, class_2960 id, int x, int y, int size, int texW, int texH) {
        // Samples the whole texW×texH texture from UV 0,0 into a size×size square.
        ctx.method_25302(class_10799.field_56883, id, x, y, 0.0F, 0.0F, size, size, texW, texH, texW, texH);
    }
}
