package gg.ralveto.hud;

import java.awt.image.BufferedImage;
import java.util.List;
import net.minecraft.class_332;

/** Reads the last drawn frame back: where a text was drawn and which colours lie in an area. Frame
 *  pixels are GUI pixels times 2. */
final class Drawn {
    private Drawn() {}

    /** Draws a frame; its texts. */
    static List<String> frame() { return Game.frame(); }

    /** {x, y, w, h, argb, shadow} in frame pixels of each drawing of text s in the last frame. */
    static List<int[]> all(String s) {
        class_332 c = Game.mc().lastContext();
        List<int[]> out = new java.util.ArrayList<>();
        for (int i = 0; i < c.texts.size(); i++) if (c.texts.get(i).equals(s)) out.add(c.textBoxes.get(i));
        return out;
    }

    /** The last drawing of text s (the one on top), or null. */
    static int[] box(String s) { List<int[]> a = all(s); return a.isEmpty() ? null : a.get(a.size() - 1); }

    /** Pixels of exactly this colour in the GUI rectangle (x1, y1)-(x2, y2). */
    static int count(int argb, int x1, int y1, int x2, int y2) {
        BufferedImage img = Game.mc().lastFrame();
        int n = 0;
        for (int y = y1 * 2; y < y2 * 2; y++) for (int x = x1 * 2; x < x2 * 2; x++) if (img.getRGB(x, y) == argb) n++;
        return n;
    }

    /** Left click at the middle of the last drawing of text s (GUI coordinates). */
    static void click(String s) { int[] b = box(s); Game.click((b[0] + b[2] / 2) / 2.0, (b[1] + b[3] / 2) / 2.0); }
}
