package gg.ralveto.hud;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.impl.StandInLauncher;
import net.minecraft.class_11905;
import net.minecraft.class_11910;
import net.minecraft.class_310;

/** The running stand-in game of a test, and its real input: keys as X key events through GLFW (xdotool, under
 *  Xvfb), clicks and drags through the stand-in mouse, text through char events. */
public final class Game {
    private static class_310 mc;

    private Game() {}

    /** The client, started on the example world on first use. */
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
    public static List<String> frame() { mc().render(); return mc.lastContext().texts; }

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

    /** A left click at GUI coordinates: the pointer moves there, presses and releases. */
    public static void click(double x, double y) {
        move(x, y);
        mc().field_1729.method_1601(0, new class_11910(0, 0), 1);
        mc.field_1729.method_1601(0, new class_11910(0, 0), 0);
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
}
