package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.impl.StandInLauncher;
import net.minecraft.class_500;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.ExtendWith;

/** Accounts A1 and tab-list marks A3, in one game played in order: switch account on the title's
 *  server list, then join a server and look at the tab list. */
@ExtendWith(InGame.class)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AccountTest {
    /** A1: "<name> ▾" opens the accounts (none without the launcher's file, then the file's, with heads);
     *  a click swaps the session and the button follows. */
    @Test @Order(1)
    void switchAccount() throws Exception {
        Game.services(false);
        Game.world(w -> w.addProperty("startIn", "title"));
        Game.mc();
        Game.press("Multiplayer");
        Game.press("Emberly  ▾");
        assertTrue(Game.frame().contains("No accounts found"));

        Files.copy(Game.WORLD.resolveSibling("launcher/hills-accounts.json"), StandInLauncher.runDir().resolve("hills-accounts.json"));
        Game.click(167, 322); // Refresh, the first footer button
        assertTrue(Game.until(() -> Game.count(0xFFC08040, 0, 0, 640, 360) > 0 && Game.count(0xFF4A9A50, 0, 0, 640, 360) > 0),
                "heads in the players' skin colours");
        List<String> texts = Game.texts();
        assertTrue(texts.containsAll(List.of("RiverStone", "Microsoft", "MossyKnight", "Offline", "Switch")), texts.toString());

        Game.click(320, 98); // RiverStone, the first row
        assertTrue(Game.mc().field_1755 instanceof class_500);
        assertEquals("RiverStone", Game.mc().method_1548().method_1676());
        assertEquals("5b0e8a9c-3f2d-4e61-a7c4-d2e9f0b13a77", Game.mc().method_1548().method_44717().toString());
        assertTrue(Game.frame().contains("RiverStone  ▾"));
    }

    /** A3: names listed in peers.json get the feather glyph; an edit to the file shows within its 5 s re-read. */
    @Test @Order(2)
    void tabListMarks() throws Exception {
        // HillsPeers reads $APPDATA/HillsClient/peers.json, else ~/AppData/Roaming/HillsClient/peers.json
        assertEquals(null, System.getenv("APPDATA"));
        System.setProperty("user.home", StandInLauncher.runDir().toAbsolutePath().toString());
        Path peers = StandInLauncher.runDir().resolve("AppData/Roaming/HillsClient/peers.json");
        Files.createDirectories(peers.getParent());
        Files.copy(Game.WORLD.resolveSibling("launcher/peers.json"), peers);
        Game.click(320, 48); // double click on the first server joins it
        Game.click(320, 48);
        Game.ticks(12);

        Game.key("keydown", "Tab");
        // The roster may swap in mid-frame, so each check waits for a whole frame drawn with one roster.
        assertTrue(Game.until(() -> Game.texts().containsAll(List.of("\uE000 RiverStone", "\uE000 MossyKnight", "Ashgrove"))),
                Game.texts().toString());

        Files.writeString(peers, "{\"players\": [\"RiverStone\", \"Ashgrove\"]}");
        assertTrue(Game.until(() -> Game.texts().containsAll(List.of("\uE000 RiverStone", "\uE000 Ashgrove"))
                && !Game.texts().contains("\uE000 MossyKnight")), Game.texts().toString());
        Game.key("keyup", "Tab");
    }
}
