package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertTrue;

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
        Path ipc = Path.of(System.getenv("XDG_RUNTIME_DIR")), log = StandInLauncher.runDir().resolve("discord.log");
        Files.createDirectories(ipc);
        Game.world(w -> w.addProperty("startIn", "title"));
        Process discord = new ProcessBuilder("sh", Game.WORLD.resolveSibling("discord.sh").toString(),
                System.getProperty("java.class.path"), log.toString()).inheritIO().start();
        try {
            assertTrue(Game.until(() -> Files.exists(ipc.resolve("discord-ipc-0"))), "no IPC socket");
            Game.mc();
            await(log, "details=\"Minecraft 1\\.21\\.9\" state=\"In the main menu\" start=\\d+");
            Game.click("Multiplayer");
            Thread.sleep(300);   // so the next click is no double click (which would join at once)
            Game.click("Example Network");
            Game.click("Join Server");
            await(log, "state=\"On play\\.example\\.net\" start=\\d+");
            Game.options("Discord RPC");
            Game.click("Enabled");
            await(log, "activity cleared");
        } finally {
            discord.destroy();
            discord.waitFor();
        }
    }

    /** Ticks the game until the log has a line matching the pattern. */
    private static void await(Path log, String pattern) throws Exception {
        Pattern p = Pattern.compile(pattern);
        assertTrue(Game.until(() -> Files.exists(log) && p.matcher(Files.readString(log)).find()), "no " + pattern);
    }
}
