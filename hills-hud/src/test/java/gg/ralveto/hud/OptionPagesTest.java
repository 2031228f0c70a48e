/*
 * Opens each module's options page, through Game.options or the SETTINGS tab via Game.settings,
 * works one row and checks the value it writes to HillsHud.config or to a game option. The helper
 * toggled compares accent pixels near a switch row before and after a click, and sets runs any row
 * action and compares one field. Slider calls pass Game.MENU as the scale on pages drawn inside
 * the menu and 1 on full-screen pages.
 */
package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Supplier;
import net.minecraft.class_433;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** M5, M8-M29: each options page, opened from its card (or the SETTINGS tab), used by its rows. Pages up to
 *  Scoreboard are drawn inline in the menu, the others are full screens. */
@ExtendWith(InGame.class)
class OptionPagesTest {
    /**
     * Reads the field on each call, so a test sees whichever object HillsHud.config holds at that
     * moment.
     */
    private static HillsConfig c() { return HillsHud.config; }

    /** Clicks a toggle row; the setting flips and the switch art beside the row turns accent or back. */
    private static void toggled(String page, String row, java.util.function.BooleanSupplier field) {
        Game.options(page);
        boolean was = field.getAsBoolean();
        // Counts accent-coloured pixels across the full width, in a band from 10 above to 20 below
        // the row's label, as a baseline before the click.
        int y = (int) Game.at(row).y, accent = Game.count(HillsMenuScreen.accentColor(), 0, y - 10, 640, y + 20);
        Game.click(row);
        // Draws a frame so that the second count sees the switch in its new state.
        Game.frame();
        assertEquals(!was, field.getAsBoolean());
        // Turning on must add accent pixels to the band; turning off must not, so the count then
        // stays at or below the baseline.
        assertEquals(!was, Game.count(HillsMenuScreen.accentColor(), 0, y - 10, 640, y + 20) > accent);
    }

    /** Opens the page, works its row and checks the setting the row changes. */
    private static void sets(String page, Runnable row, Object value, Supplier<Object> field) {
        Game.options(page);
        row.run();
        assertEquals(value, field.get());
    }

    @Test
    void generalEscapeMenuRowGivesTheVanillaPauseMenu() {
        Game.settings("Escape Menu");
        Game.mc().method_1507(null);
        Game.key("key", "Escape");
        assertTrue(Game.mc().field_1755 instanceof class_433);
        // Put back on so that Escape gives HillsPauseScreen again for the rest of the run.
        c().escapeMenu = true;
    }

    @Test
    void generalMenuBlurRowSetsTheGamesBlur() {
        Game.settings("Menu Blur");
        // The game's blur option starts at 0 here, and one click on the row sets it to 5.
        assertEquals(0, Game.mc().field_1690.method_60792().method_41753());
        Game.click("Menu Blur");
        assertEquals(5, Game.mc().field_1690.method_60792().method_41753());
    }

    @Test
    void generalOpenMenuKeyIsReboundInline() {
        Game.settings("Right Shift");
        // With the rebind box armed, F8 is stored as code 297 and the menu then opens on F8; the
        // test ends by restoring 344, the default that ProfilesTest expects.
        Game.key("key", "F8");
        assertEquals(297, c().menuKeyCode);
        Game.mc().method_1507(null);
        Game.pressKey("F8");
        assertTrue(Game.mc().field_1755 instanceof HillsMenuScreen);
        c().menuKeyCode = 344;
    }

    @Test
    void fpsPrefixRowChangesTheHudText() {
        Game.options("FPS Counter");
        Game.click("Prefix");
        assertEquals("FPS", c().fpsPrefix);
        Game.mc().method_1507(null);
        List<String> t = Game.frame();
        // The shortened prefix drops the colon from the HUD text, and the Big FPS page has no
        // Prefix row at all.
        assertTrue(t.contains("FPS") && !t.contains("FPS:"), t.toString());
        Game.options("Big FPS");
        assertFalse(Game.frame().contains("Prefix"));
    }

    /**
     * A fraction just past 1 drags beyond the track's right end, and the threshold must then read
     * 30.
     */
    @Test
    void armorWarnAtSlider() { sets("Armor Status", () -> Game.slide("Warn At", 1.02, Game.MENU), 30, () -> c().armorWarnThreshold); }

    @Test
    void potionColourSwatch() { sets("Potion Effects", () -> Game.swatch("Color", 0xFFFF5E44), 0xFFFF5E44, () -> c().potionColor); }

    @Test
    void saturationStyleCycleRebuildsThePage() {
        Game.options("Saturation");
        Game.click("Style");
        assertEquals(1, c().satStyle);
        // Cycling Style rebuilds the rows, so the page now shows a Position row.
        assertTrue(Game.frame().contains("Position"));
    }

    @Test
    void chatWidthSliderSetsTheGameOption() {
        Game.options("Custom Chat");
        // Scrolls the page down so the Chat Width row is in reach; the 0.02 tolerance allows for
        // where the drag lands.
        Game.scroll(320, 200, -5);
        Game.slide("Chat Width", 0.5, Game.MENU);
        assertEquals(0.5, Game.mc().field_1690.method_42556().method_41753(), 0.02);
    }

    @Test
    void scoreboardScaleSlider() { sets("Scoreboard", () -> Game.slide("Scale", 1.02, Game.MENU), 2.0, () -> c().sbScale); }

    @Test
    void zoomKeyRebindAndEscapeKeepsIt() {
        Game.options("Zoom");
        Game.clickNext("Zoom Key");
        Game.key("key", "F8");
        assertEquals(297, c().zoomKeyCode);
        Game.clickNext("Zoom Key");
        Game.key("key", "Escape");
        // A second rebind cancelled by Escape keeps 297 and leaves the zoom page open, so only the
        // next Escape leaves that page.
        assertEquals(297, c().zoomKeyCode);
        assertTrue(Game.mc().field_1755 instanceof HillsZoomScreen);
        Game.key("key", "Escape"); // and closing the page goes back to the menu
        assertTrue(Game.mc().field_1755 instanceof HillsMenuScreen);
    }

    @Test
    void discordEnabledToggle() { toggled("Discord RPC", "Enabled", () -> c().discordRpc); }

    @Test
    void crosshairStyleCycle() {
        Game.options("Crosshair");
        int was = c().crosshairStyle;
        Game.click("Style");
        // Each click moves to the next style and wraps, so from the last index the style goes back
        // to 0.
        assertEquals((was + 1) % HillsCrosshair.STYLES.length, c().crosshairStyle);
        // This game started with no config file: the saved style is what the next start loads.
        assertEquals(c().crosshairStyle, HillsConfig.load().crosshairStyle);
    }

    @Test
    void clockFormatCycleAndDragOnScreenFooter() {
        Game.options("Clock");
        Game.click("Format");
        assertTrue(c().clock24h);
        Game.click("Drag on screen");
        assertTrue(Game.mc().field_1755 instanceof HillsLayoutScreen);
    }

    @Test
    void reconnectDelaySliderDrag() { sets("Reconnect", () -> Game.slide("Auto Delay", 1, 1), 30, () -> c().reconnectDelay); }

    @Test
    void spotifyScrollsToItsKeyRows() {
        Game.options("Spotify");
        // Scrolls far enough to bring the key rows into view; F9 is then stored as 298.
        Game.scroll(320, 200, -20);
        Game.clickNext("Play/Pause Key");
        Game.key("key", "F9");
        assertEquals(298, c().spotifyPlayKey);
    }

    @Test
    void playerLookupOpenLookupFooter() {
        Game.options("Player Lookup");
        Game.click("Open Lookup");
        assertTrue(Game.mc().field_1755 instanceof HillsPlayerLookupScreen);
    }

    @Test
    void keystrokesPressedColourSwatch() {
        sets("Keystrokes", () -> { Game.scroll(320, 200, -20); Game.swatch("Pressed Color", 0xFF4DA6FF); }, 0xFF4DA6FF, () -> c().ksPressed);
    }

    @Test
    void packIconSizeSliderDrag() { sets("Pack Display", () -> Game.slide("Icon Size", 0, 1), 8, () -> c().packIconSize); }

    @Test
    void coordsBiomeToggle() { toggled("Coordinates", "Show Biome", () -> c().coordsBiome); }

    @Test
    void toggleSprintEnabledToggle() { toggled("Toggle Sprint", "Enabled", () -> c().toggleSprint); }

    @Test
    void toggleSneakIndicatorToggle() { toggled("Toggle Sneak", "Status Indicator", () -> c().toggleIndicator); }

    @Test
    void itemCounterAddHeldItemFooter() {
        Game.options("Item Counter");
        int n = c().itemCounterIds.size();
        Game.click("Add held item");
        assertEquals(n + 1, c().itemCounterIds.size());
    }

    @Test
    void itemPhysicsEnabledToggle() { toggled("Item Physics", "Enabled", () -> c().itemPhysics); }

    @Test
    void jumpResetShowForSliderDrag() { sets("Jump Reset", () -> Game.slide("Show for", 1, 1), 4000, () -> c().jumpResetHoldMs); }

    @Test
    void hitboxesInReachColourSwatch() {
        sets("Player Hitboxes", () -> Game.swatch("In-reach color", 0xFF48E0E0), 0xFF48E0E0, () -> c().hitboxInReachColor);
    }
}
