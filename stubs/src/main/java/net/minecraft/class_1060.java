/* Stand-in for Minecraft's TextureManager (intermediary class_1060): registered dynamic textures, and
 * PNGs read from the classpath under assets/<namespace>/. */
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public class class_1060 {
    private static final Map<class_2960, class_1043> DYNAMIC = new ConcurrentHashMap<>();
    private static final Map<class_2960, BufferedImage> FILES = new ConcurrentHashMap<>();
    private static final BufferedImage NONE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);

    /** registerTexture */
    public void method_4616(class_2960 id, class_1043 tex) { DYNAMIC.put(id, tex); }
    /** destroyTexture */
    public void method_4615(class_2960 id) { DYNAMIC.remove(id); }

    /** The image of a texture or GUI sprite id; null when the stand-in has no such art. */
    static BufferedImage image(class_2960 id) {
        class_1043 t = DYNAMIC.get(id);
        if (t != null) return t.method_71659().img;
        BufferedImage b = FILES.computeIfAbsent(id, k -> {
            String p = k.method_12832().endsWith(".png") ? k.method_12832() : "textures/gui/sprites/" + k.method_12832() + ".png";
            try (InputStream in = class_1060.class.getClassLoader().getResourceAsStream("assets/" + k.method_12836() + "/" + p)) {
                return in == null ? NONE : ImageIO.read(in);
            } catch (Exception e) { return NONE; }
        });
        return b == NONE ? null : b;
    }
}
