/*
 * Before each button it clears the screen, presses Escape and checks for HillsPauseScreen, so
 * every button starts from a fresh pause menu. DISCONNECT comes last because the test expects
 * field_1687 to be null after it.
 */
package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_429;
import net.minecraft.class_500;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** M7: Escape in a world opens the Hills pause menu; each of its buttons goes where it says. */
@ExtendWith(InGame.class)
class PauseTest {
    private static void pause(String button) {
        Game.mc().method_1507(null);
        Game.key("key", "Escape");
        assertTrue(Game.mc().field_1755 instanceof HillsPauseScreen);
        Game.click(button);
    }

    @Test
    void escapeOpensTheHillsPauseMenuAndItsButtonsWork() {
        Game.mc();
        Game.ticks(2);
        pause("BACK TO GAME");
        // BACK TO GAME leaves no screen at all.
        assertNull(Game.mc().field_1755);
        pause("SERVERS");
        assertTrue(Game.mc().field_1755 instanceof class_500);
        pause("SETTINGS");
        assertTrue(Game.mc().field_1755 instanceof HillsMenuScreen);
        pause("OPTIONS");
        assertTrue(Game.mc().field_1755 instanceof class_429);
        pause("DISCONNECT");
        assertNull(Game.mc().field_1687);
    }
}
