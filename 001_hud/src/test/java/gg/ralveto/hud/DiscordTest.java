package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;
import net.fabricmc.loader.impl.StandInLauncher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** D1: the presence follows the game, as the stand-in Discord (stubs/discord.sh, at $XDG_RUNTIME_DIR) logs it. */
@ExtendWith(InGame.class)
class DiscordTest {
    @Test
    void presenceFollowsTheGame() throws Exception {
        Path world = Path.of(System.getProperty("hills.world")), ipc = Path.of(System.getenv("XDG_RUNTIME_DIR"));
        Path run = StandInLauncher.runDir(), log = run.resolve("discord.log"), title = run.resolve("title.json");
        Files.createDirectories(ipc);
        JsonObject w = JsonParser.parseString(Files.readString(world)).getAsJsonObject();
        w.addProperty("startIn", "title");
        Files.writeString(title, w.toString());
        System.setProperty("hills.world", title.toString());
        Process discord = new ProcessBuilder("sh", world.resolveSibling("discord.sh").toString(),
                System.getProperty("java.class.path"), log.toString()).inheritIO().start();
        try {
            for (int i = 0; !Files.exists(ipc.resolve("discord-ipc-0")); i++) { if (i > 200) fail("no IPC link"); Thread.sleep(50); }
            await(log, "details=\"Minecraft 1\\.21\\.9\" state=\"In the main menu\" start=\\d+");
            Ui.click("Multiplayer");
            Thread.sleep(300);   // so the next click is no double click (which would join at once)
            Ui.click("Example Network");
            Ui.click("Join Server");
            await(log, "state=\"On play\\.example\\.net\" start=\\d+");
            Ui.options("Discord RPC");
            Ui.click("Enabled");
            await(log, "activity cleared");
        } finally {
            discord.destroy();
            discord.waitFor();
        }
    }

    /** Ticks the game until the log has a line matching the pattern, for up to 20 s. */
    private static void await(Path log, String pattern) throws Exception {
        Pattern p = Pattern.compile(pattern);
        for (long end = System.currentTimeMillis() + 20000; ; Thread.sleep(50)) {
            String text = Files.exists(log) ? Files.readString(log) : "";
            if (p.matcher(text).find()) return;
            if (System.currentTimeMillis() > end) fail("no " + pattern + " in:\n" + text);
            Game.ticks(1);
        }
    }
}
