/* Stand-in for Minecraft's NativeImage (intermediary class_1011): an ARGB image in memory. */
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
    final BufferedImage img;

    public class_1011(int w, int h, boolean useStb) { img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB); }
    private class_1011(BufferedImage img) { this.img = img; }

    /** read(InputStream): a PNG. */
    public static class_1011 method_4309(InputStream in) throws IOException {
        BufferedImage b = ImageIO.read(in);
        if (b == null) throw new IOException("Bad image");
        BufferedImage a = new BufferedImage(b.getWidth(), b.getHeight(), BufferedImage.TYPE_INT_ARGB);
        a.getGraphics().drawImage(b, 0, 0, null);
        return new class_1011(a);
    }

    /** getWidth */
    public int method_4307() { return img.getWidth(); }
    /** getHeight */
    public int method_4323() { return img.getHeight(); }
    /** setColorArgb */
    public void method_61941(int x, int y, int argb) { img.setRGB(x, y, argb); }
    /** getColorArgb */
    public int method_61940(int x, int y) { return img.getRGB(x, y); }

    /**
     * Closing frees nothing in this stub, while the game's NativeImage releases its native pixel
     * memory on close.
     */
    @Override public void close() {}
}
