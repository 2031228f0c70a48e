package gg.ralveto.hud;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Predicate;
import net.fabricmc.loader.impl.StandInLauncher;
import net.minecraft.class_339;
import net.minecraft.class_364;

/** Shared steps of the multiplayer tests (ServerTest, AccountTest, LookupTest, TitleTest). */
final class Mp {
    /** stubs/: the example world's folder, with data/ and launcher/. */
    static final Path STUBS = Path.of(System.getProperty("hills.world")).getParent();

    private Mp() {}

    /** Starts the outside services in this JVM once; they point the hills.url.* settings at themselves. */
    static void services() throws Exception {
        if (System.getProperty("hills.url.ipApi") != null) return;
        standin.services.Services.main(new String[]{"--port", "0"});
    }

    /** Writes hills-hud.json (read at start) into the run folder. */
    static void config(String json) throws Exception {
        Files.writeString(StandInLauncher.runDir().resolve("hills-hud.json"), json);
    }

    /** The game starts on the title screen instead of in the world. */
    static void startOnTitle() throws Exception {
        Path w = StandInLauncher.runDir().resolve("world-title.json");
        Files.writeString(w, Files.readString(STUBS.resolve("world.json")).replaceFirst("\\{", "{\"startIn\": \"title\","));
        System.setProperty("hills.world", w.toString());
    }

    /** Clicks the open screen's button with this label. */
    static void press(String label) {
        for (class_364 c : Game.mc().field_1755.method_25396())
            if (c instanceof class_339 b && b.method_25369().getString().equals(label)) {
                Game.click(b.method_46426() + b.method_25368() / 2.0, b.method_46427() + b.method_25364() / 2.0);
                return;
            }
        throw new AssertionError("no button " + label + " on " + Game.mc().field_1755);
    }

    /** Ticks and draws until the frame's texts pass the check, for at most 10 s; returns the last texts. */
    static List<String> until(Predicate<List<String>> check) throws InterruptedException {
        List<String> texts = Game.frame();
        for (int i = 0; i < 100 && !check.test(texts); i++) { Thread.sleep(100); Game.ticks(1); texts = Game.frame(); }
        return texts;
    }

    /** True if the last frame has a pixel of exactly this colour (a head drawn from a service's skin). */
    static boolean drawn(int argb) {
        var img = Game.mc().lastFrame();
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) if (img.getRGB(x, y) == argb) return true;
        return false;
    }
}
