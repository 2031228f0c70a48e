package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.List;
import javax.imageio.ImageIO;
import net.minecraft.class_11910;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.ExtendWith;

/** The elements that follow play: the hit at tick 160 of the example world, keys and clicks, the target,
 *  other players, the sidebar and the enabled packs. */
@ExtendWith(InGame.class)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HudPlayTest {
    /** H15: a jump one tick before the world file's hit reads as a perfect reset. */
    @Test
    @Order(1)
    void jumpReset() {
        Game.mc();
        HillsHud.config.jumpReset = true;
        Game.ticks((int) (158 - Game.mc().ticks));
        Game.key("keydown", "space");
        Game.ticks(1);
        Game.key("keyup", "space");
        List<String> texts = Game.frame();
        HillsHud.config.jumpReset = false;
        assertTrue(texts.contains("JUMP RESET"), texts.toString());
        assertTrue(texts.stream().anyMatch(s -> s.matches("\\d+ms  PERFECT")), texts.toString());
    }

    /** H10: the target colour while a player is under the crosshair; nothing while a bow is drawn. */
    @Test
    void crosshair() {
        Game.mc();
        HillsConfig c = HillsHud.config;
        c.crosshair = true;
        Game.frame();
        assertTrue(Game.count(c.crosshairTargetColor, 310, 170, 330, 190) > 0);
        Game.mc().field_1729.method_1598(0, 0, -1); // the wheel picks the bow in hotbar slot 1
        Game.mc().field_1729.method_1601(0, new class_11910(1, 0), 1);
        Game.ticks(1);
        Game.frame();
        Game.mc().field_1729.method_1601(0, new class_11910(1, 0), 0);
        Game.mc().field_1729.method_1598(0, 0, 1);
        c.crosshair = false;
        assertEquals(0, Game.count(c.crosshairTargetColor, 310, 170, 330, 190));
        assertEquals(0, Game.count(c.crosshairColor, 310, 170, 330, 190));
    }

    /** H11: a held W lights its key in the accent colour, and three left clicks count as 3 CPS. */
    @Test
    void keystrokesAndCps() throws Exception {
        Game.mc();
        HillsConfig c = HillsHud.config;
        c.keystrokes = true;
        Game.key("keydown", "w");
        for (int i = 0; i < 3; i++) {
            Game.mc().field_1729.method_1601(0, new class_11910(0, 0), 1);
            Game.mc().field_1729.method_1601(0, new class_11910(0, 0), 0);
        }
        Thread.sleep(150);
        List<String> texts = Game.frame();
        Game.key("keyup", "w");
        c.keystrokes = false;
        int x = c.keystrokesX, y = c.keystrokesY;
        assertTrue(Game.count(c.ksPressed, x + 20, y, x + 38, y + 18) > 0);
        assertEquals(0, Game.count(c.ksPressed, x, y + 20, x + 18, y + 38));
        assertTrue(Collections.indexOfSubList(texts, List.of("LMB", "3", "RMB", "0")) >= 0, texts.toString());
    }

    /** H12: the world file's pack by its name, with its pack.png as the icon; not the built-in one. */
    @Test
    void packDisplay() throws Exception {
        Game.mc();
        HillsConfig c = HillsHud.config;
        c.packDisplay = true;
        BufferedImage icon = ImageIO.read(Game.WORLD.resolveSibling("packs/soft-light/pack.png").toFile());
        List<String> texts = Game.frame();
        Game.until(() -> Game.pixel(c.packX + 0.5, c.packY + 0.5) == icon.getRGB(0, 0));
        c.packDisplay = false;
        assertTrue(texts.contains("Soft Light") && !texts.contains("Default"), texts.toString());
        assertEquals(icon.getRGB(0, 0), Game.pixel(c.packX + 0.5, c.packY + 0.5));
    }

    /** H17: other players get boxes in the hitbox colour; walking up to RiverStone turns his red. */
    @Test
    void playerHitboxes() throws Exception {
        Game.mc();
        HillsConfig c = HillsHud.config;
        c.playerHitboxes = true;
        c.hitboxColor = 0xFF00FFFF;
        Game.frame();
        assertTrue(Game.count(c.hitboxColor, 0, 0, 640, 360) > 0);
        assertEquals(0, Game.count(c.hitboxInReachColor, 0, 0, 640, 360));
        Game.key("keydown", "w");
        boolean red = Game.until(() -> Game.count(c.hitboxInReachColor, 0, 0, 640, 360) > 0);
        Game.key("keyup", "w");
        c.playerHitboxes = false;
        assertTrue(red);
    }

    /** H18: the sidebar moved by sbX and scaled by sbScale about the right edge's middle. */
    @Test
    void scoreboardMoveAndScale() {
        Game.mc();
        HillsConfig c = HillsHud.config;
        Game.frame();
        int[] before = Game.box("EXAMPLE");
        c.scoreboard = true;
        c.sbScale = 2.0;
        c.sbX = -40;
        Game.frame();
        c.scoreboard = false;
        int[] after = Game.box("EXAMPLE");
        assertEquals(before[3] * 2, after[3]);
        assertEquals(2 * (-40 + 640 + 2 * (before[0] / 2 - 640)), after[0]);
    }
}
