package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import net.minecraft.class_1293;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.ExtendWith;

/** The elements that show the player's state from the example world file: two armour pieces, a bow and
 *  arrows, two effects, food 17 with saturation 5 and cooked beef in hand, position, facing and biome. */
@ExtendWith(InGame.class)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HudStatusTest {
    /** H5: the helmet (363 - 40) and chestplate (240 - 200) left, the 12 beef in hand, 48 + 5 arrows. */
    @Test
    void armorStatus() {
        Game.mc();
        HillsHud.config.armorStatus = true;
        List<String> texts = Game.frame();
        HillsHud.config.armorStatus = false;
        assertTrue(Collections.indexOfSubList(texts, List.of("323", "40", "12", "53")) >= 0, texts.toString());
    }

    /** H6: at a 20 % threshold the chestplate (16 % left) warns once, through the sound manager. */
    @Test
    void armorBreakWarning() {
        Game.mc();
        HillsHud.config.armorWarnThreshold = 20;
        Game.ticks(3);
        HillsHud.config.armorWarnThreshold = 10;
        assertEquals(List.of("minecraft:entity.item.break volume=0.8 pitch=1.5"), Game.mc().getSoundManager().played);
    }

    /** H7: one row per effect: Speed at amplifier 1 with its time left, Night Vision without end; with dynamic
     *  colours, an effect in its last 3 seconds shows bright red. */
    @Test
    void potions() {
        Game.mc();
        HillsHud.config.potions = true;
        List<String> texts = Game.frame();
        assertTrue(texts.stream().anyMatch(s -> s.matches("Speed II: 1:\\d\\d")), texts.toString());
        assertTrue(texts.contains("Night Vision: \u221E"), texts.toString());

        List<class_1293> effects = (List<class_1293>) Game.mc().field_1724.method_6026();
        class_1293 speed = effects.get(0);
        effects.set(0, new class_1293(speed.method_5579(), 60, 1));
        HillsHud.config.potionDynamic = true;
        Game.frame();
        int argb = Game.all("Speed II: 0:03").get(0)[4];
        effects.set(0, speed);
        HillsHud.config.potions = HillsHud.config.potionDynamic = false;
        assertTrue((argb >> 16 & 0xFF) >= 0xCC, Integer.toHexString(argb));
    }

    /** H8 and issue 6, 7: saturation 5 in the Overlay style outlines the right of the hunger bar, and the
     *  clock and crosshair drawn after it are still there; the cooked beef in hand pulses the saturation it
     *  would add; the Icons style draws haunches above the bar. */
    @Test
    void saturationBothStyles() {
        Game.mc();
        HillsConfig c = HillsHud.config;
        c.saturation = c.clock = c.crosshair = true;
        List<String> texts = Game.frame();
        assertTrue(Game.count(c.satColor, 330, 321, 411, 330) > 0);
        assertTrue(texts.stream().anyMatch(s -> s.endsWith("M")), texts.toString());
        assertTrue(Game.count(c.crosshairTargetColor, 310, 170, 330, 190) > 0);
        while (Math.floorMod(Game.mc().field_1687.method_75260(), 32) != 16) Game.ticks(1); // the pulse at its height
        Game.frame();
        int[] pulse = Game.mc().lastFrame().getRGB(660, 642, 162, 18, null, 0, 162);
        c.satFoodPreview = false;
        Game.frame();
        c.satFoodPreview = true;
        assertFalse(Arrays.equals(pulse, Game.mc().lastFrame().getRGB(660, 642, 162, 18, null, 0, 162))); // the beef's gain
        c.satStyle = 1;
        Game.frame();
        assertEquals(0, Game.count(c.satColor, 330, 321, 411, 330));
        assertTrue(Game.count(0xFF8A8A8A, 330, 311, 411, 320) > 0); // the haunches' placeholder art
        c.satStyle = 0;
        c.saturation = c.clock = c.crosshair = false;
    }

    /** H13: the block position, the facing from the yaw (180) and the biome. */
    @Test
    void coordinates() {
        Game.mc();
        HillsHud.config.coords = HillsHud.config.coordsDirection = true;
        List<String> texts = Game.frame();
        HillsHud.config.coords = false;
        assertTrue(texts.containsAll(List.of("XYZ: 120, 64, -36", "Facing: North (-Z)", "Biome: Plains")), texts.toString());
    }

    /** H14: each tracked item (full or bare id) with its count across the inventory. An id that names no
     *  item draws nothing and the rest of the HUD (the sprint tag, drawn last) still draws; an empty list
     *  counts diamonds. */
    @Test
    void itemCounter() {
        Game.mc();
        HillsConfig c = HillsHud.config;
        c.fps = false;
        c.toggleSprint = true;
        Game.key("key", "Control_L");
        c.itemCounter = true;
        c.itemCounterIds = new ArrayList<>(List.of("minecraft:ender_pearl", "arrow"));
        List<String> texts = Game.frame();
        assertTrue(Collections.indexOfSubList(texts, List.of("16", "48")) >= 0, texts.toString());
        c.itemCounterIds = new ArrayList<>(List.of("minecraft:no_such_item"));
        List<String> wrong = Game.frame();
        c.itemCounter = false;
        assertEquals(Game.frame(), wrong);
        assertTrue(wrong.contains("Sprinting"));
        c.itemCounter = true;
        c.itemCounterIds = new ArrayList<>();
        assertTrue(Game.frame().contains("0"));
        Game.key("key", "Control_L");
        c.itemCounter = c.toggleSprint = false;
        c.fps = true;
    }

    /** Issue 8: every element on, each drawn with the world file's values, after its hit at tick 160. */
    @Test
    @Order(Integer.MAX_VALUE)
    void everyElementFromTheWorldFile() throws Exception {
        Game.mc();
        HillsConfig c = HillsHud.config;
        c.fpsBig = c.armorStatus = c.potions = c.saturation = c.clock = c.crosshair = c.keystrokes = c.packDisplay
                = c.coords = c.itemCounter = c.jumpReset = c.toggleSprint = c.playerHitboxes = c.scoreboard = true;
        c.itemCounterIds = new ArrayList<>(List.of("minecraft:ender_pearl"));
        Game.ticks((int) (165 - Game.mc().ticks));
        Game.key("key", "Control_L");
        List<String> texts = Game.frame();
        for (String s : List.of("FPS", "FPS:", "42", "play.example.net", "323", "40", "12", "53", "Night Vision: \u221E",
                "LMB", "Soft Light", "Biome: Plains", "16", "JUMP RESET", "\u2014  NO JUMP", "Sprinting", "EXAMPLE"))
            assertTrue(texts.contains(s), s + " in " + texts);
        assertTrue(texts.stream().anyMatch(s -> s.startsWith("Speed II: ")), texts.toString());
        Game.mc().screenshot();
    }
}
