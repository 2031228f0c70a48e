package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.class_442;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.ExtendWith;

/** X1 title logo and X2 own nametag: start on the title screen, then play singleplayer. */
@ExtendWith(InGame.class)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TitleTest {
    /** X1: the title screen draws the Hills logo instead of the vanilla one. */
    @Test @Order(1)
    void hillsLogo() throws Exception {
        Game.world(w -> w.addProperty("startIn", "title"));
        Game.mc();
        assertTrue(Game.mc().field_1755 instanceof class_442);
        List<String> texts = Game.frame();
        assertTrue(texts.contains("Singleplayer"), texts.toString());
        assertFalse(texts.contains("M I N E C R A F T"), texts.toString());
        assertFalse(Game.count(0xFF6E6E6E, 0, 0, 640, 360) > 0, "vanilla logo plate");
    }

    /** X2: in third person your own name shows above you only while the nametag module is on. */
    @Test @Order(2)
    void ownNametag() throws Exception {
        Game.press("Singleplayer");
        assertFalse(Game.frame().contains("Emberly"));
        Game.key("key", "F5");
        assertFalse(Game.frame().contains("Emberly"));
        HillsHud.config.nametag = true;
        assertTrue(Game.frame().contains("Emberly"));
    }
}
