package gg.ralveto.hud;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import net.fabricmc.loader.impl.StandInLauncher;
import net.minecraft.class_11905;
import net.minecraft.class_11910;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_364;
import org.joml.Vector2f;
import standin.services.Services;

/** The running stand-in game of a test, and its real input: keys as X key events through GLFW (xdotool, under
 *  Xvfb), clicks and drags through the stand-in mouse, text through char events. It reads the last frame back
 *  (where a text was drawn, which colours lie where) so a test clicks what the player sees, and sets up a run:
 *  the outside services, hills-hud.json and the world file. Frame pixels are GUI pixels times 2. */
public final class Game {
    /** The example world file (stubs/world.json), beside data/, launcher/, packs/ and discord.sh. */
    static final Path WORLD = Path.of(System.getProperty("hills.world"));
    /** The Hills menu's drawing scale in the 640x360 GUI; its inline option rows are drawn at it. */
    static final double MENU = 0.575;
    /** What the game and the stand-in services printed since the test first used Game (the services log each
     *  request). */
    static final StringBuffer LOG = new StringBuffer();
    private static class_310 mc;

    static {
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) { out.write(b); LOG.append((char) b); }
        }, true));
    }

    private Game() {}

    /** The client, started on the world file (hills.world) on first use. */
    public static class_310 mc() {
        if (mc == null) {
            try { mc = class_310.start(Path.of(System.getProperty("hills.world")), StandInLauncher.runDir()); }
            catch (Exception e) { throw new IllegalStateException(e); }
        }
        return mc;
    }

    public static File run() { return mc().field_1697; }

    public static void ticks(int n) { for (int i = 0; i < n; i++) mc().tick(); }

    /** Draws a frame and returns the texts drawn into it. */
    public static List<String> frame() { mc().render(); return texts(); }

    /** The texts of the last frame, in drawing order. */
    static List<String> texts() { return mc().lastContext().texts; }

    /** {x, y, w, h, argb, shadow} in frame pixels of each drawing of text s in the last frame. */
    static List<int[]> all(String s) {
        List<int[]> out = new ArrayList<>();
        for (int i = 0; i < texts().size(); i++) if (texts().get(i).equals(s)) out.add(mc.lastContext().textBoxes.get(i));
        return out;
    }

    /** Index of the last drawing of text s in the last frame (the open screen draws after the HUD). */
    private static int last(String s) {
        int i = texts().lastIndexOf(s);
        if (i < 0) throw new AssertionError("\"" + s + "\" is not drawn: " + texts());
        return i;
    }

    /** The last drawing of text s in the last frame (the one on top), as in all. */
    static int[] box(String s) { return mc().lastContext().textBoxes.get(last(s)); }

    /** The middle, in GUI pixels, of the i-th text of the last frame. */
    private static Vector2f mid(int i) {
        int[] b = mc.lastContext().textBoxes.get(i);
        return new Vector2f((b[0] + b[2] / 2f) / 2, (b[1] + b[3] / 2f) / 2);
    }

    /** Draws a frame; the middle of the last drawing of text s in it. */
    static Vector2f at(String s) { frame(); return mid(last(s)); }

    /** Pixels of exactly this colour in the GUI rectangle (x1, y1)-(x2, y2) of the last frame. */
    static int count(int argb, int x1, int y1, int x2, int y2) {
        BufferedImage img = mc().lastFrame();
        int n = 0;
        for (int y = y1 * 2; y < y2 * 2; y++) for (int x = x1 * 2; x < x2 * 2; x++) if (img.getRGB(x, y) == argb) n++;
        return n;
    }

    /** The colour of the last frame at this GUI point. */
    static int pixel(double x, double y) { return mc().lastFrame().getRGB((int) (x * 2), (int) (y * 2)); }

    /** Every 50 ms, for at most 25 s: the game (once started) ticks and draws a frame, until ok holds; whether it held. */
    static boolean until(Callable<Boolean> ok) throws Exception {
        for (long end = System.currentTimeMillis() + 25_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            if (mc != null) { mc.tick(); frame(); }
            if (ok.call()) return true;
        }
        return false;
    }

    static boolean logged(String line) { return LOG.indexOf(line) >= 0; }

    /** Starts the outside services in this JVM once; they point the hills.url.* settings at themselves. With
     *  launcherFiles they also write the Hills launcher's files into the run folder. */
    static void services(boolean launcherFiles) throws Exception {
        if (System.getProperty("hills.url.ipApi") != null) return;
        String run = StandInLauncher.runDir().toString();
        Services.main(launcherFiles ? new String[] {"--port", "0", "--run", run} : new String[] {"--port", "0"});
    }

    /** Writes hills-hud.json (read at start) into the run folder. */
    static void config(String json) throws Exception {
        Files.writeString(StandInLauncher.runDir().resolve("hills-hud.json"), json);
    }

    /** The game starts on the example world as edit changes it, written into the run folder. */
    static void world(Consumer<JsonObject> edit) throws Exception {
        JsonObject w = JsonParser.parseString(Files.readString(WORLD)).getAsJsonObject();
        edit.accept(w);
        Path file = StandInLauncher.runDir().resolve("world.json");
        Files.writeString(file, w.toString());
        System.setProperty("hills.world", file.toString());
    }

    /** Sends X key events (xdotool key|keydown|keyup names) to the game window, then lets GLFW read them
     *  and runs a tick. */
    public static void key(String action, String... keys) {
        long window = mc().method_22683().method_4490();
        if (window == 0) throw new IllegalStateException("keys need the game window: run under Xvfb (xvfb-run)");
        String[] cmd = new String[keys.length + 2];
        cmd[0] = "xdotool"; cmd[1] = action;
        System.arraycopy(keys, 0, cmd, 2, keys.length);
        try {
            new ProcessBuilder("xdotool", "search", "--sync", "--name", "stand-in", "windowfocus", "--sync").start().waitFor();
            new ProcessBuilder(cmd).inheritIO().start().waitFor();
            for (int i = 0; i < 5; i++) { mc.method_22683().pollEvents(); Thread.sleep(10); }
        } catch (Exception e) { throw new IllegalStateException(e); }
        mc.tick();
    }

    /** Holds a key for a tick, so that the keys the game reads each tick see it. */
    static void pressKey(String key) {
        key("keydown", key);
        key("keyup", key);
    }

    /** A left click at GUI coordinates: the pointer moves there, presses and releases. */
    public static void click(double x, double y) {
        move(x, y);
        mc().field_1729.method_1601(0, new class_11910(0, 0), 1);
        mc.field_1729.method_1601(0, new class_11910(0, 0), 0);
    }

    static void click(String s) { click(s, 0, 0); }

    /** Draws a frame and clicks dx, dy GUI pixels off the middle of the text s in it. */
    static void click(String s, double dx, double dy) { Vector2f p = at(s); click(p.x + dx, p.y + dy); }

    /** Clicks the text drawn right after the label s: a key row's key, a cycle row's value. */
    static void clickNext(String s) {
        frame();
        Vector2f p = mid(last(s) + 1);
        click(p.x, p.y);
    }

    /** Clicks the open screen's button with this label. */
    static void press(String label) {
        for (class_364 c : mc().field_1755.method_25396())
            if (c instanceof class_339 b && b.method_25369().getString().equals(label)) {
                click(b.method_46426() + b.method_25368() / 2.0, b.method_46427() + b.method_25364() / 2.0);
                return;
            }
        throw new AssertionError("no button " + label + " on " + mc.field_1755);
    }

    /** A left-button drag between GUI points. */
    public static void drag(double x1, double y1, double x2, double y2) {
        move(x1, y1);
        mc().field_1729.method_1601(0, new class_11910(0, 0), 1);
        move(x2, y2);
        mc.field_1729.method_1601(0, new class_11910(0, 0), 0);
    }

    public static void move(double x, double y) { mc().field_1729.method_1600(0, x * 2, y * 2); }

    public static void scroll(double x, double y, double amount) { move(x, y); mc().field_1729.method_1598(0, 0, amount); }

    /** Types text as char events. */
    public static void type(String s) { s.codePoints().forEach(cp -> mc().field_1774.onChar(0, new class_11905(cp, 0))); }

    /** Opens the Hills menu with Right Shift, from no screen. */
    static void menu() {
        mc().method_1507(null);
        pressKey("Shift_R");
    }

    /** Opens the Hills menu and types text into its module search. */
    static void search(String text) {
        menu();
        click("Search modules");
        type(text);
    }

    /** Opens a module's options from its card: a search for its title, then OPTIONS. */
    static void options(String title) {
        search(title);
        click("OPTIONS");
    }

    /** Clicks name (a page or a row) on the menu's SETTINGS tab. */
    static void settings(String name) {
        menu();
        click("SETTINGS");
        click(name);
    }

    /** Sets the slider of the row labelled s to fraction f of its track, drawn at this scale: a drag from the
     *  middle of the track. */
    static void slide(String s, double f, double scale) {
        frame();
        int i = last(s) + 1;
        Vector2f v = mid(i);
        double track = v.x - texts().get(i).length() * 3 * scale - 132 * scale, y = v.y;
        drag(track + 60 * scale, y, track + 120 * f * scale, y);
    }

    /** Clicks the swatch of this colour on the colour row labelled s. */
    static void swatch(String s, int argb) {
        Vector2f p = at(s);
        BufferedImage f = mc.lastFrame();
        int y = Math.round(p.y * 2);
        for (int x = Math.round(p.x * 2); x < f.getWidth(); x++) {
            if (f.getRGB(x, y) == argb) { click(x / 2.0 + 2, p.y); return; }
        }
        throw new AssertionError("no swatch " + Integer.toHexString(argb) + " on row " + s);
    }
}
