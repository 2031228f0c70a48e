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
        Ui.menu();
        assertTrue(Game.mc().field_1755 instanceof HillsMenuScreen);
        Game.mc().method_1507(null);
        Game.key("key", "Escape");
        Game.key("keydown", "Shift_R");
        Game.key("keyup", "Shift_R");
        assertTrue(Game.mc().field_1755 instanceof HillsPauseScreen);
    }

    @Test
    void searchChipsSortAndViewFilterTheCards() {
        Ui.menu();
        Ui.click("Search modules");
        Game.type("clo");
        List<String> t = Game.frame();
        assertTrue(t.contains("Clock") && !t.contains("FPS Counter"), t.toString());
        Game.type("zz");
        assertTrue(Game.frame().contains("No modules match"));
        Game.key("key", "Escape", "Escape"); // the first drops the search focus, the second the query
        Ui.click("SERVER");
        t = Game.frame();
        assertTrue(t.contains("Player Lookup") && !t.contains("Clock"), t.toString());
        Ui.click("ALL");
        Vector2f search = Ui.at("Search modules");
        double left = search.x - 7 * 6 * Ui.MENU;
        Game.click(left - 43 * Ui.MENU, search.y); // sort: Alphabetical
        t = Game.frame();
        assertTrue(t.indexOf("Armor Status") < t.indexOf("Big FPS") && t.indexOf("Big FPS") < t.indexOf("FPS Counter"), t.toString());
        assertEquals(Ui.at("Armor Status").y, Ui.at("Big FPS").y); // a grid row
        Game.click(left - 75 * Ui.MENU, search.y); // grid -> list: one card a row
        assertTrue(Ui.at("Big FPS").y > Ui.at("Armor Status").y);
    }

    @Test
    void clickingACardsBarTogglesTheModuleAndSavesIt() throws Exception {
        Ui.menu();
        Ui.click("Search modules");
        Game.type("FPS Counter");
        boolean was = HillsHud.config.fps;
        Ui.click(was ? "ENABLED" : "DISABLED");
        assertEquals(!was, HillsHud.config.fps);
        assertTrue(Game.frame().contains(was ? "DISABLED" : "ENABLED"));
        assertTrue(Files.readString(Game.run().toPath().resolve("hills-hud.json")).contains("\"fps\": " + !was));
    }

    @Test
    void optionsOpensInlineOrFullScreen() {
        Ui.options("FPS Counter");
        assertTrue(Game.mc().field_1755 instanceof HillsMenuScreen && Game.frame().contains("Prefix"));
        Ui.options("Clock");
        assertTrue(Game.mc().field_1755 instanceof HillsClockScreen);
        Ui.menu();
        Ui.click("Search modules");
        Game.type("Nametag");
        Ui.click("NO OPTIONS");
        assertFalse(Game.frame().contains("Back"));
    }
}
