package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** A2: the player lookup, opened by its hotkey, against the stand-in profile services. */
@ExtendWith(InGame.class)
class LookupTest {
    static final String UUID = "5b0e8a9c-3f2d-4e61-a7c4-d2e9f0b13a77";

    static void open() {
        Game.key("keydown", "l");
        Game.key("keyup", "l");
        assertTrue(Game.mc().field_1755 instanceof HillsPlayerLookupScreen, String.valueOf(Game.mc().field_1755));
    }

    @Test
    void lookUpCopyOpenAndRecent() throws Exception {
        Mp.services();
        Mp.config("{\"playerLookupKey\": 76}"); // L
        Game.mc();
        open();
        Game.type("RiverStone");
        Game.key("key", "Return");
        List<String> texts = Mp.until(t -> t.contains("Name history (3)") && Mp.drawn(0xFFC08040));
        assertTrue(texts.containsAll(List.of(UUID, "1. RiverStone", "2. RiverStone_", "3. Riv3r", "original")), texts.toString());
        assertTrue(Mp.drawn(0xFFC08040), "head in the skin's colour");

        Game.click(157, 153); // Copy name
        assertEquals("RiverStone", Game.mc().field_1774.method_1460());
        Game.click(249, 153); // Copy UUID
        assertEquals(UUID, Game.mc().field_1774.method_1460());
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try { Game.click(360, 153); } finally { System.setOut(out); } // View on NameMC
        assertTrue(log.toString().contains("[game] open URL " + System.getProperty("hills.url.namemc") + "/profile/" + UUID.replace("-", "")), log.toString());

        // a uuid finds the player too; an unknown name shows not found; the recent lookups stay
        Game.key("key", "Escape");
        open();
        assertTrue(Game.frame().containsAll(List.of("Recent", "RiverStone")));
        Game.type("a17c55e0-2b9f-4c3d-8e6a-0f4b2c7d9e10"); // no Enter: the search runs once typing pauses
        assertTrue(Mp.until(t -> t.contains("MossyKnight") && t.contains("Name history (1)")).contains("Name history (1)"));
        Game.key("key", "Escape");
        open();
        Game.type("NoSuchPlayer");
        Game.key("key", "Return");
        texts = Mp.until(t -> t.contains("Player not found"));
        assertTrue(texts.containsAll(List.of("Player not found", "Recent", "MossyKnight", "RiverStone")), texts.toString());
        Game.click(300, 216); // RiverStone, now the second recent row
        assertTrue(Game.frame().contains("Name history (3)"));
    }
}
