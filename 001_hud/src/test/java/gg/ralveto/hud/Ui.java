package gg.ralveto.hud;

import java.awt.image.BufferedImage;
import java.util.List;
import org.joml.Vector2f;

/** Finds what a fresh frame shows and points at it, so a test clicks what the player sees. */
final class Ui {
    /** The Hills menu's drawing scale in the 640x360 GUI; its inline option rows are drawn at it. */
    static final double MENU = 0.575;

    private Ui() {}

    /** Index of the last text s drawn in a fresh frame (the open screen draws after the HUD). */
    private static int find(String s) {
        List<String> t = Game.frame();
        int i = t.lastIndexOf(s);
        if (i < 0) throw new AssertionError("\"" + s + "\" is not drawn: " + t);
        return i;
    }

    /** The middle, in GUI pixels, of the i-th text of the last frame. */
    private static Vector2f mid(int i) {
        int[] b = Game.mc().lastContext().textBoxes.get(i);
        return new Vector2f((b[0] + b[2] / 2f) / 2, (b[1] + b[3] / 2f) / 2);
    }

    static Vector2f at(String s) { return mid(find(s)); }

    /** Whether s is drawn within a moment (a toast fades in over its first frames). */
    static boolean shown(String s) throws InterruptedException {
        for (int i = 0; i < 20; i++, Thread.sleep(20)) if (Game.frame().contains(s)) return true;
        return false;
    }

    static void click(String s) { click(s, 0, 0); }

    /** Clicks dx, dy GUI pixels off the middle of the text s. */
    static void click(String s, double dx, double dy) { Vector2f p = at(s); Game.click(p.x + dx, p.y + dy); }

    /** Clicks the text drawn right after the label s: a key row's key, a cycle row's value. */
    static void clickNext(String s) {
        Vector2f p = mid(find(s) + 1);
        Game.click(p.x, p.y);
    }

    /** Opens the Hills menu with Right Shift, from no screen. */
    static void menu() {
        Game.mc().method_1507(null);
        Game.key("keydown", "Shift_R");
        Game.key("keyup", "Shift_R");
    }

    /** Opens a module's options from its card: the menu, a search for its title, then OPTIONS. */
    static void options(String title) {
        menu();
        click("Search modules");
        Game.type(title);
        click("OPTIONS");
    }

    /** Sets the slider of the row labelled s to fraction f of its track, drawn at this scale: a drag from the
     *  middle of the track. */
    static void slide(String s, double f, double scale) {
        int i = find(s);
        String value = Game.mc().lastContext().texts.get(i + 1);
        Vector2f v = mid(i + 1);
        double track = v.x - value.length() * 3 * scale - 132 * scale, y = v.y;
        Game.drag(track + 60 * scale, y, track + 120 * f * scale, y);
    }

    /** Clicks the swatch of this colour on the colour row labelled s. */
    static void swatch(String s, int argb) {
        Vector2f p = at(s);
        BufferedImage f = Game.mc().lastFrame();
        int y = Math.round(p.y * 2);
        for (int x = Math.round(p.x * 2); x < f.getWidth(); x++) {
            if (f.getRGB(x, y) == argb) { Game.click(x / 2.0 + 2, p.y); return; }
        }
        throw new AssertionError("no swatch " + Integer.toHexString(argb) + " on row " + s);
    }
}
