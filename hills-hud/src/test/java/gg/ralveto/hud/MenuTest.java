/*
 * Drives the Hills menu in a running game: the menu key, the search box, the category chips, the
 * sort and view buttons, a card's enable bar and its options link. Each test reads what the next
 * frame draws through Game.frame or Game.at, and checks HillsHud.config or the saved
 * hills-hud.json for the setting behind it.
 */
package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import org.joml.Vector2f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** M1-M4: the Hills menu, opened by its key, searched, and its cards used. */
@ExtendWith(InGame.class)
class MenuTest {
    @Test
    void rightShiftOpensTheMenuOnlyWithNoScreenOpen() {
        Game.menu();
        assertTrue(Game.mc().field_1755 instanceof HillsMenuScreen);
        Game.mc().method_1507(null);
        Game.key("key", "Escape");
        // Escape has just opened HillsPauseScreen, so right shift pressed now must leave that
        // screen in place: the menu key acts only with no screen open.
        Game.pressKey("Shift_R");
        assertTrue(Game.mc().field_1755 instanceof HillsPauseScreen);
    }

    @Test
    void searchChipsSortAndViewFilterTheCards() {
        Game.search("clo");
        List<String> t = Game.frame();
        assertTrue(t.contains("Clock") && !t.contains("FPS Counter"), t.toString());
        Game.type("zz");
        assertTrue(Game.frame().contains("No modules match"));
        Game.key("key", "Escape", "Escape"); // the first drops the search focus, the second the query
        Game.click("SERVER");
        t = Game.frame();
        assertTrue(t.contains("Player Lookup") && !t.contains("Clock"), t.toString());
        Game.click("ALL");
        Vector2f search = Game.at("Search modules");
        // The sort and view buttons are found at fixed distances left of this point. With
        // Game.MENU at 1, the point is 42 px left of the search label, the sort button 85 px left
        // and the view toggle 117 px left.
        double left = search.x - 7 * 6 * Game.MENU;
        Game.click(left - 43 * Game.MENU, search.y); // sort: Alphabetical
        t = Game.frame();
        assertTrue(t.indexOf("Armor Status") < t.indexOf("Big FPS") && t.indexOf("Big FPS") < t.indexOf("FPS Counter"), t.toString());
        // Equal y puts the two cards side by side in one grid row; after the list toggle, Big FPS
        // must sit lower.
        assertEquals(Game.at("Armor Status").y, Game.at("Big FPS").y); // a grid row
        Game.click(left - 75 * Game.MENU, search.y); // grid -> list: one card a row
        assertTrue(Game.at("Big FPS").y > Game.at("Armor Status").y);
    }

    @Test
    void clickingACardsBarTogglesTheModuleAndSavesIt() throws Exception {
        Game.search("FPS Counter");
        // Reading the state first lets the test pass whichever way the stored config starts.
        boolean was = HillsHud.config.fps;
        Game.click(was ? "ENABLED" : "DISABLED");
        assertEquals(!was, HillsHud.config.fps);
        assertTrue(Game.frame().contains(was ? "DISABLED" : "ENABLED"));
        assertTrue(Files.readString(Game.run().toPath().resolve("hills-hud.json")).contains("\"fps\": " + !was));
    }

    @Test
    void optionsOpensInlineOrFullScreen() {
        Game.options("FPS Counter");
        assertTrue(Game.mc().field_1755 instanceof HillsMenuScreen && Game.frame().contains("Prefix"));
        Game.options("Clock");
        assertTrue(Game.mc().field_1755 instanceof HillsClockScreen);
        Game.search("Nametag");
        Game.click("NO OPTIONS");
        assertFalse(Game.frame().contains("Back"));
    }
}
