package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.class_433;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** M5, M8-M29: each options page, opened from its card (or the SETTINGS tab), used by its rows. Pages up to
 *  Scoreboard are drawn inline in the menu, the others are full screens. */
@ExtendWith(InGame.class)
class OptionPagesTest {
    private static HillsConfig c() { return HillsHud.config; }

    private static void toggled(String page, String row, java.util.function.BooleanSupplier field) {
        Ui.options(page);
        boolean was = field.getAsBoolean();
        Ui.click(row);
        assertEquals(!was, field.getAsBoolean());
    }

    @Test
    void generalEscapeMenuRowGivesTheVanillaPauseMenu() {
        Ui.menu();
        Ui.click("SETTINGS");
        Ui.click("Escape Menu");
        Game.mc().method_1507(null);
        Game.key("key", "Escape");
        assertTrue(Game.mc().field_1755 instanceof class_433);
        c().escapeMenu = true;
    }

    @Test
    void generalMenuBlurRowSetsTheGamesBlur() {
        Ui.menu();
        Ui.click("SETTINGS");
        Ui.click("Menu Blur");
        assertEquals(0, Game.mc().field_1690.method_60792().method_41753());
        Ui.click("Menu Blur");
        assertEquals(5, Game.mc().field_1690.method_60792().method_41753());
    }

    @Test
    void generalOpenMenuKeyIsReboundInline() {
        Ui.menu();
        Ui.click("SETTINGS");
        Ui.click("Right Shift");
        Game.key("key", "F8");
        assertEquals(297, c().menuKeyCode);
        Game.mc().method_1507(null);
        Game.key("keydown", "F8");
        Game.key("keyup", "F8");
        assertTrue(Game.mc().field_1755 instanceof HillsMenuScreen);
        c().menuKeyCode = 344;
    }

    @Test
    void fpsPrefixRowChangesTheHudText() {
        Ui.options("FPS Counter");
        Ui.click("Prefix");
        assertEquals("FPS", c().fpsPrefix);
        Game.mc().method_1507(null);
        List<String> t = Game.frame();
        assertTrue(t.contains("FPS") && !t.contains("FPS:"), t.toString());
        Ui.options("Big FPS");
        assertFalse(Game.frame().contains("Prefix"));
    }

    @Test
    void armorWarnAtSlider() {
        Ui.options("Armor Status");
        Ui.slide("Warn At", 1.02, Ui.MENU);
        assertEquals(30, c().armorWarnThreshold);
    }

    @Test
    void potionColourSwatch() {
        Ui.options("Potion Effects");
        Ui.swatch("Color", 0xFFFF5E44);
        assertEquals(0xFFFF5E44, c().potionColor);
    }

    @Test
    void saturationStyleCycleRebuildsThePage() {
        Ui.options("Saturation");
        Ui.click("Style");
        assertEquals(1, c().satStyle);
        assertTrue(Game.frame().contains("Position"));
    }

    @Test
    void chatWidthSliderSetsTheGameOption() {
        Ui.options("Custom Chat");
        Game.scroll(320, 200, -5);
        Ui.slide("Chat Width", 0.5, Ui.MENU);
        assertEquals(0.5, Game.mc().field_1690.method_42556().method_41753(), 0.02);
    }

    @Test
    void scoreboardScaleSlider() {
        Ui.options("Scoreboard");
        Ui.slide("Scale", 1.02, Ui.MENU);
        assertEquals(2.0, c().sbScale);
    }

    @Test
    void zoomKeyRebindAndEscapeKeepsIt() {
        Ui.options("Zoom");
        Ui.clickNext("Zoom Key");
        Game.key("key", "F8");
        assertEquals(297, c().zoomKeyCode);
        Ui.clickNext("Zoom Key");
        Game.key("key", "Escape");
        assertEquals(297, c().zoomKeyCode);
        assertTrue(Game.mc().field_1755 instanceof HillsZoomScreen);
        Game.key("key", "Escape"); // and closing the page goes back to the menu
        assertTrue(Game.mc().field_1755 instanceof HillsMenuScreen);
    }

    @Test
    void discordEnabledToggle() { toggled("Discord RPC", "Enabled", () -> c().discordRpc); }

    @Test
    void crosshairStyleCycle() {
        Ui.options("Crosshair");
        int was = c().crosshairStyle;
        Ui.click("Style");
        assertEquals((was + 1) % HillsCrosshair.STYLES.length, c().crosshairStyle);
    }

    @Test
    void clockFormatCycleAndDragOnScreenFooter() {
        Ui.options("Clock");
        Ui.click("Format");
        assertTrue(c().clock24h);
        Ui.click("Drag on screen");
        assertTrue(Game.mc().field_1755 instanceof HillsLayoutScreen);
    }

    @Test
    void reconnectDelaySliderDrag() {
        Ui.options("Reconnect");
        Ui.slide("Auto Delay", 1, 1);
        assertEquals(30, c().reconnectDelay);
    }

    @Test
    void spotifyScrollsToItsKeyRows() {
        Ui.options("Spotify");
        Game.scroll(320, 200, -20);
        Ui.clickNext("Play/Pause Key");
        Game.key("key", "F9");
        assertEquals(298, c().spotifyPlayKey);
    }

    @Test
    void playerLookupOpenLookupFooter() {
        Ui.options("Player Lookup");
        Ui.click("Open Lookup");
        assertTrue(Game.mc().field_1755 instanceof HillsPlayerLookupScreen);
    }

    @Test
    void keystrokesPressedColourSwatch() {
        Ui.options("Keystrokes");
        Game.scroll(320, 200, -20);
        Ui.swatch("Pressed Color", 0xFF4DA6FF);
        assertEquals(0xFF4DA6FF, c().ksPressed);
    }

    @Test
    void packIconSizeSliderDrag() {
        Ui.options("Pack Display");
        Ui.slide("Icon Size", 0, 1);
        assertEquals(8, c().packIconSize);
    }

    @Test
    void coordsBiomeToggle() { toggled("Coordinates", "Show Biome", () -> c().coordsBiome); }

    @Test
    void toggleSprintEnabledToggle() { toggled("Toggle Sprint", "Enabled", () -> c().toggleSprint); }

    @Test
    void toggleSneakIndicatorToggle() { toggled("Toggle Sneak", "Status Indicator", () -> c().toggleIndicator); }

    @Test
    void itemCounterAddHeldItemFooter() {
        Ui.options("Item Counter");
        int n = c().itemCounterIds.size();
        Ui.click("Add held item");
        assertEquals(n + 1, c().itemCounterIds.size());
    }

    @Test
    void itemPhysicsEnabledToggle() { toggled("Item Physics", "Enabled", () -> c().itemPhysics); }

    @Test
    void jumpResetShowForSliderDrag() {
        Ui.options("Jump Reset");
        Ui.slide("Show for", 1, 1);
        assertEquals(4000, c().jumpResetHoldMs);
    }

    @Test
    void hitboxesInReachColourSwatch() {
        Ui.options("Player Hitboxes");
        Ui.swatch("In-reach color", 0xFF48E0E0);
        assertEquals(0xFF48E0E0, c().hitboxInReachColor);
    }
}
