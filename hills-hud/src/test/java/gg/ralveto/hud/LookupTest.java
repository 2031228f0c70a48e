package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** A2: the player lookup, opened by its hotkey, against the stand-in profile services. */
@ExtendWith(InGame.class)
class LookupTest {
    static final String UUID = "5b0e8a9c-3f2d-4e61-a7c4-d2e9f0b13a77";

    static void open() {
        Game.pressKey("l");
        assertTrue(Game.mc().field_1755 instanceof HillsPlayerLookupScreen, String.valueOf(Game.mc().field_1755));
    }

    @Test
    void lookUpCopyOpenAndRecent() throws Exception {
        Game.services(false);
        Game.config("{\"playerLookupKey\": 76}"); // L
        Game.mc();
        open();
        Game.type("RiverStone");
        Game.key("key", "Return");
        assertTrue(Game.until(() -> Game.texts().contains("Name history (3)") && Game.count(0xFFC08040, 0, 0, 640, 360) > 0),
                "history and the head in the skin's colour");
        List<String> texts = Game.texts();
        assertTrue(texts.containsAll(List.of(UUID, "1. RiverStone", "2. RiverStone_", "3. Riv3r", "original")), texts.toString());

        Game.click(157, 153); // Copy name
        assertEquals("RiverStone", Game.mc().field_1774.method_1460());
        Game.click(249, 153); // Copy UUID
        assertEquals(UUID, Game.mc().field_1774.method_1460());
        int from = Game.LOG.length();
        Game.click(360, 153); // View on NameMC
        String log = Game.LOG.substring(from);
        assertTrue(log.contains("[game] open URL " + System.getProperty("hills.url.namemc") + "/profile/" + UUID.replace("-", "")), log);

        // a uuid finds the player too; an unknown name shows not found; the recent lookups stay
        Game.key("key", "Escape");
        open();
        assertTrue(Game.frame().containsAll(List.of("Recent", "RiverStone")));
        Game.type("a17c55e0-2b9f-4c3d-8e6a-0f4b2c7d9e10"); // no Enter: the search runs once typing pauses
        assertTrue(Game.until(() -> Game.texts().contains("MossyKnight") && Game.texts().contains("Name history (1)")), Game.texts().toString());
        Game.key("key", "Escape");
        open();
        Game.type("NoSuchPlayer");
        Game.key("key", "Return");
        assertTrue(Game.until(() -> Game.texts().contains("Player not found")));
        texts = Game.texts();
        assertTrue(texts.containsAll(List.of("Player not found", "Recent", "MossyKnight", "RiverStone")), texts.toString());
        Game.click(300, 216); // RiverStone, now the second recent row
        assertTrue(Game.frame().contains("Name history (3)"));
    }
}
