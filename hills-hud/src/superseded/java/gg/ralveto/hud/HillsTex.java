package gg.ralveto.hud;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Hills — Dynamic texture helper.
 *
 * Registers a decoded image with Minecraft's texture manager and returns an
 * id under the {@code hills-hud} namespace for drawing in the GUI.
 *
 * The {@code dyn/} segment keeps the namespace tidy — these are dynamically
 * registered textures that exist only to back HUD widgets.
 */
public final class HillsTex {
    private HillsTex() {}

    /**
     * Register an image as a dynamic texture and return its id.
     *
     * @param key      a name for the texture (e.g. {@code "myqr"},
     *                 {@code "ci_abc123.png"}).
     * @param img      the decoded image backing the texture.
     */
    public static class_2960 register(String key, class_1011 img) {
        // The id is hills-hud:dyn/ plus the key, so "myqr" becomes hills-hud:dyn/myqr. Callers
        // must keep the value returned here to draw the texture later.
        class_2960 id = class_2960.method_60655("hills-hud", "dyn/" + key);
        class_310.method_1551().method_1531().method_4616(id, new class_1043(img));
        return id;
    }

    /** Draw a registered texture at (x, y) at {@code size} pixels. */
    public static void draw(class_332 ctx, class_2960 id, int x, int y, int size, int texW, int texH) {
        // The full texW by texH image, taken from its origin, is drawn into a size by size square.
        ctx.method_25302(class_1921::method_62277,
                 id, x, y, 0f, 0f, size, size, texW, texH, texW, texH);
    }
}
