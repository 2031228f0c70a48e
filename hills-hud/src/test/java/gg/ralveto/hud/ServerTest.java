package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.class_2561;
import net.minecraft.class_419;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_500;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.ExtendWith;

/** Server list jobs S1..S5, in one game played through in order (each test starts where the last ended). */
@ExtendWith(InGame.class)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ServerTest {
    static void start() throws Exception {
        if (HillsHud.config != null) return;
        Game.services(false);
        Game.world(w -> w.getAsJsonArray("servers").add(com.google.gson.JsonParser.parseString(
                "{\"name\": \"Fjord SMP\", \"address\": \"fjord.example.no\", \"ping\": 60, \"online\": 7, \"max\": 50}")));
        // vanilla pause menu; server browser hotkey B
        Game.config("{\"escapeMenu\": false, \"serverBrowserKeyCode\": 66}");
        Game.mc();
        Game.ticks(2);
    }

    /** S2: Esc opens the vanilla game menu, whose "Servers" button sits under Disconnect and opens the server list. */
    @Test @Order(1)
    void serversButtonInGameMenu() throws Exception {
        start();
        Game.key("key", "Escape");
        assertTrue(Game.mc().field_1755 instanceof class_433, String.valueOf(Game.mc().field_1755));
        assertTrue(Game.frame().contains("Servers"));
        Game.press("Servers");
        assertTrue(Game.mc().field_1755 instanceof class_500);
    }

    /** S1: flag and country code beside each entry, "?" for a host ip-api does not know, tooltip on hover. */
    @Test @Order(2)
    void regionInServerList() throws Exception {
        assertTrue(Game.until(() -> Game.texts().containsAll(List.of("DE", "US", "CA", "NO", "?"))), Game.texts().toString());
        assertTrue(Game.count(0xFFCE1126, 0, 0, 640, 360) > 0, "German flag's red band");
        // The 16x11 Norwegian badge: a blue upright at least 3 px wide down the flag, besides the cross bar.
        assertTrue(Game.count(0xFF00205B, 0, 0, 640, 360) >= 4 * 3 * 11, "Norwegian flag's blue cross");
        // Example Network's badge: row x 168, title at +35, 15 chars * 6 px, then 5 px
        Game.move(305, 38);
        List<String> texts = Game.frame();
        assertTrue(texts.contains("Region: Germany (DE)") && texts.contains("Host: Example Hosting"), texts.toString());
    }

    /** S3: the bound hotkey opens the server list from the game. */
    @Test @Order(3)
    void hotkeyOpensServerList() throws Exception {
        Game.press("Back");
        Game.press("Back to Game");
        assertEquals(null, Game.mc().field_1755);
        Game.pressKey("b");
        assertTrue(Game.mc().field_1755 instanceof class_500, String.valueOf(Game.mc().field_1755));
    }

    /** S4: the Server Browser lists and pings, filters, refreshes, closes back to the list, joins on click. */
    @Test @Order(4)
    void serverBrowser() throws Exception {
        class_437 list = Game.mc().field_1755;
        Game.press("Server Browser");
        assertTrue(Game.until(() -> Game.texts().contains("5 / 5 servers  ·  5 online")), Game.texts().toString());
        List<String> texts = Game.texts();
        assertTrue(texts.contains("128/500") && texts.contains("play.example.net  ·  Germany"), texts.toString());
        Game.type("north");
        texts = Game.frame();
        assertTrue(texts.contains("1 / 5 servers  ·  5 online") && texts.contains("Northfield PvP"), texts.toString());
        Game.click(492, 82); // REFRESH
        assertTrue(Game.frame().contains("..."));
        assertTrue(Game.until(() -> Game.texts().contains("40/200")));
        Game.key("key", "Escape");
        assertSame(list, Game.mc().field_1755);

        Game.press("Server Browser");
        Game.type("north");
        Game.click(300, 120); // the one row left
        Game.ticks(12);
        assertEquals(null, Game.mc().field_1755);
        assertEquals("pvp.northfield.gg", Game.mc().method_1558().field_3761);
    }

    /** S5: kicked, the Reconnect button rejoins; with auto-reconnect it counts down and rejoins by itself. */
    @Test @Order(5)
    void reconnect() throws Exception {
        Game.mc().kick(class_2561.method_43470("Server closed"));
        assertTrue(Game.mc().field_1755 instanceof class_419);
        Game.press("Reconnect");
        Game.ticks(12);
        assertEquals("pvp.northfield.gg", Game.mc().method_1558().field_3761);

        HillsHud.config.autoReconnect = true;
        HillsHud.config.reconnectDelay = 1;
        Game.mc().kick(class_2561.method_43470("Server closed"));
        Game.ticks(1);
        assertTrue(Game.frame().contains("Reconnect (1)"));
        Thread.sleep(1100);
        Game.ticks(12);
        assertEquals(null, Game.mc().field_1755);
        assertEquals("pvp.northfield.gg", Game.mc().method_1558().field_3761);
    }

    /** S5: leaving the disconnected screen during the countdown cancels the rejoin. */
    @Test @Order(6)
    void leavingStopsAutoReconnect() throws Exception {
        Game.mc().kick(class_2561.method_43470("Server closed"));
        Game.press("Back to server list");
        Thread.sleep(1100);
        Game.ticks(12);
        assertTrue(Game.mc().field_1755 instanceof class_500);
        assertEquals(null, Game.mc().field_1687);
    }
}
