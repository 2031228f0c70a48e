/* Stand-in for Minecraft's DrawContext (intermediary class_332): flat 2D drawing into the frame image,
 * following its Matrix3x2fStack and scissor. Textures are drawn as their placeholder art. */
package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    private final Graphics2D g;
    private final int scale;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(32);
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private List<class_5481> tooltip; private int tipX, tipY;
    /** Every text drawn into this frame, in order, for reading the frame back. */
    public final List<String> texts = new java.util.ArrayList<>();
    /** Where each of texts was drawn: {x, y, w, h, argb, shadow 0/1} in frame pixels. */
    public final List<int[]> textBoxes = new java.util.ArrayList<>();

    public class_332(BufferedImage frame, int scale) {
        this.g = frame.createGraphics();
        this.scale = scale;
        g.setComposite(AlphaComposite.SrcOver);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 8 * scale));
    }

    /** getMatrices */
    public Matrix3x2fStack method_51448() { return pose; }

    /** Device rectangle {x, y, w, h} of the GUI rectangle (x1, y1)-(x2, y2) under the current pose. */
    private int[] rect(float x1, float y1, float x2, float y2) {
        Vector2f a = pose.transformPosition(x1, y1, new Vector2f()), b = pose.transformPosition(x2, y2, new Vector2f());
        int dx1 = Math.round(Math.min(a.x, b.x) * scale), dy1 = Math.round(Math.min(a.y, b.y) * scale);
        int dx2 = Math.round(Math.max(a.x, b.x) * scale), dy2 = Math.round(Math.max(a.y, b.y) * scale);
        return new int[]{dx1, dy1, dx2 - dx1, dy2 - dy1};
    }

    private static Color argb(int c) { return new Color(c, true); }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        if ((color >>> 24) == 0) return;
        int[] r = rect(x1, y1, x2, y2);
        g.setColor(argb(color));
        g.fillRect(r[0], r[1], r[2], r[3]);
    }

    /** fillGradient (vertical) */
    public void method_25296(int x1, int y1, int x2, int y2, int top, int bottom) {
        int[] r = rect(x1, y1, x2, y2);
        g.setPaint(new GradientPaint(0, r[1], argb(top), 0, r[1] + r[3], argb(bottom)));
        g.fillRect(r[0], r[1], r[2], r[3]);
        g.setPaint(null);
    }

    /** enableScissor */
    public void method_44379(int x1, int y1, int x2, int y2) {
        int[] r = rect(x1, y1, x2, y2);
        if (!scissors.isEmpty()) {
            int[] p = scissors.peek();
            int nx = Math.max(r[0], p[0]), ny = Math.max(r[1], p[1]);
            r = new int[]{nx, ny, Math.max(0, Math.min(r[0] + r[2], p[0] + p[2]) - nx), Math.max(0, Math.min(r[1] + r[3], p[1] + p[3]) - ny)};
        }
        scissors.push(r);
        g.setClip(r[0], r[1], r[2], r[3]);
    }

    /** disableScissor */
    public void method_44380() {
        if (!scissors.isEmpty()) scissors.pop();
        int[] p = scissors.peek();
        if (p == null) g.setClip(null); else g.setClip(p[0], p[1], p[2], p[3]);
    }

    /** drawText(renderer, text, x, y, color, shadow) */
    public void method_51439(class_327 tr, class_2561 text, int x, int y, int color, boolean shadow) {
        method_51430(tr, text.method_30937(), x, y, color, shadow);
    }

    /** drawText(renderer, ordered text, x, y, color, shadow) */
    public void method_51430(class_327 tr, class_5481 text, int x, int y, int color, boolean shadow) {
        StringBuilder sb = new StringBuilder();
        text.accept((i, st, cp) -> { sb.appendCodePoint(cp); return true; });
        texts.add(sb.toString());
        int[] b = rect(x, y, x + tr.width(text), y + 8);
        textBoxes.add(new int[]{b[0], b[1], b[2], b[3], color, shadow ? 1 : 0});
        if ((color >>> 24) == 0) return;
        if (shadow) glyphs(text, x + 1, y + 1, (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2));
        glyphs(text, x, y, color);
    }

    /** drawText(renderer, string, x, y, color, shadow) */
    public void method_51433(class_327 tr, String s, int x, int y, int color, boolean shadow) {
        method_51439(tr, class_2561.method_43470(s), x, y, color, shadow);
    }

    /** drawTextWithShadow */
    public void method_27535(class_327 tr, class_2561 text, int x, int y, int color) {
        method_51439(tr, text, x, y, color, true);
    }

    /** drawCenteredTextWithShadow */
    public void method_27534(class_327 tr, class_2561 text, int cx, int y, int color) {
        method_51439(tr, text, cx - tr.method_27525(text) / 2, y, color, true);
    }

    /** Draws each code point in the fixed font; section-sign codes set the colour like the game's. */
    private void glyphs(class_5481 text, int x, int y, int color) {
        int[] cx = {x}; int[] col = {color}; boolean[] code = {false};
        text.accept((i, style, cp) -> {
            if (code[0]) { code[0] = false; int d = Character.digit(cp, 16); col[0] = d < 0 ? color : (color & 0xFF000000) | class_327.CODE_COLORS[d]; return true; }
            if (cp == 0xA7) { code[0] = true; return true; }
            int c = style.color != null ? (color & 0xFF000000) | style.color : col[0];
            int[] r = rect(cx[0], y, cx[0] + class_327.ADVANCE, y + 8);
            if (g.getFont().getSize() != r[3]) g.setFont(g.getFont().deriveFont((float) r[3]));
            g.setColor(argb(c));
            g.drawString(new String(Character.toChars(cp)), r[0], r[1] + r[3] - scale);
            cx[0] += class_327.ADVANCE;
            return true;
        });
    }

    /** drawItem: the item's placeholder icon. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack == null || stack.method_7960()) return;
        placeholder(x, y, 16, 16, 0xFF000000 | (stack.method_7909().id.hashCode() & 0x7F7F7F) | 0x404040);
    }

    /** drawGuiTexture(pipeline, sprite, x, y, w, h) */
    public void method_52706(class_10799 pipeline, class_2960 id, int x, int y, int w, int h) {
        texture(id, x, y, w, h, 0, 0, 1, 1);
    }

    /** drawTexture(pipeline, id, x, y, u, v, w, h, regionW, regionH, texW, texH) */
    public void method_25302(class_10799 pipeline, class_2960 id, int x, int y, float u, float v, int w, int h,
                             int rw, int rh, int tw, int th) {
        texture(id, x, y, w, h, u / tw, v / th, (u + rw) / tw, (v + rh) / th);
    }

    /** drawTexture(pipeline, id, x, y, u, v, w, h, texW, texH) */
    public void method_25290(class_10799 pipeline, class_2960 id, int x, int y, float u, float v, int w, int h, int tw, int th) {
        method_25302(pipeline, id, x, y, u, v, w, h, w, h, tw, th);
    }

    /** drawTexturedQuad(id, x1, y1, x2, y2, u1, u2, v1, v2) */
    public void method_70845(class_2960 id, int x1, int y1, int x2, int y2, float u1, float u2, float v1, float v2) {
        texture(id, x1, y1, x2 - x1, y2 - y1, u1, v1, u2, v2);
    }

    private void texture(class_2960 id, int x, int y, int w, int h, float u1, float v1, float u2, float v2) {
        BufferedImage img = class_1060.image(id);
        if (img == null) { placeholder(x, y, w, h, 0xFF8A8A8A); return; }
        int[] r = rect(x, y, x + w, y + h);
        int sx1 = Math.round(u1 * img.getWidth()), sy1 = Math.round(v1 * img.getHeight());
        int sx2 = Math.round(u2 * img.getWidth()), sy2 = Math.round(v2 * img.getHeight());
        g.drawImage(img, r[0], r[1], r[0] + r[2], r[1] + r[3], sx1, sy1, sx2, sy2, null);
    }

    /** Art the stand-in does not have: a framed box in a colour of its own. */
    private void placeholder(int x, int y, int w, int h, int color) {
        method_25294(x, y, x + w, y + h, (color & 0xFFFFFF) | 0x90000000);
        method_25294(x, y, x + w, y + 1, color); method_25294(x, y + h - 1, x + w, y + h, color);
        method_25294(x, y, x + 1, y + h, color); method_25294(x + w - 1, y, x + w, y + h, color);
    }

    /** A straight line between two GUI points, for the projected world pass. */
    public void line(int x1, int y1, int x2, int y2, int color, float width) {
        int[] a = rect(x1, y1, x1, y1), b = rect(x2, y2, x2, y2);
        g.setColor(argb(color));
        g.setStroke(new java.awt.BasicStroke(width * scale / 2f));
        g.drawLine(a[0], a[1], b[0], b[1]);
    }

    /** drawTooltip: shown on top once the frame's screen is drawn. */
    public void method_71274(List<class_5481> lines, int x, int y) { tooltip = lines; tipX = x; tipY = y; }

    /** applyBlur: the stand-in has no world behind menus to blur. */
    public void method_71278() {}

    /** Draws the tooltip set this frame, if any. */
    public void drawTooltip(class_327 tr) {
        if (tooltip == null || tooltip.isEmpty()) return;
        int w = 0; for (class_5481 l : tooltip) w = Math.max(w, tr.width(l));
        int x = tipX + 12, y = tipY - 12, h = tooltip.size() * 10;
        method_25294(x - 3, y - 3, x + w + 3, y + h + 1, 0xF0100010);
        for (class_5481 l : tooltip) { method_51430(tr, l, x, y, 0xFFFFFFFF, true); y += 10; }
        tooltip = null;
    }

    public void dispose() { g.dispose(); }
}
