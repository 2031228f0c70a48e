/*
 * Turns on the toggle-sprint or toggle-sneak setting, then uses latch to check that one key event
 * leaves the matching key binding held with its HUD tag shown, and that a second key event clears
 * both.
 */
package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_304;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** K3/K4: a tap of the game's sprint or sneak key latches it (with its status tag) until the next tap. */
@ExtendWith(InGame.class)
class TogglesTest {
    @Test
    void toggleSprint() {
        Game.mc();
        HillsHud.config.toggleSprint = true;
        latch("Control_L", Game.mc().field_1690.field_1867, "Sprinting");
    }

    @Test
    void toggleSneak() {
        Game.mc();
        HillsHud.config.toggleSneak = true;
        latch("Shift_L", Game.mc().field_1690.field_1832, "Sneaking");
    }

    /**
     * Five ticks pass before the first check, so the binding must stay held after the key event
     * has passed; the release needs only one tick to show.
     */
    private static void latch(String key, class_304 binding, String tag) {
        Game.key("key", key);
        Game.ticks(5);
        assertTrue(binding.method_1434());
        assertTrue(Game.frame().contains(tag));
        Game.key("key", key);
        Game.ticks(1);
        assertFalse(binding.method_1434());
        assertFalse(Game.frame().contains(tag));
    }
}
