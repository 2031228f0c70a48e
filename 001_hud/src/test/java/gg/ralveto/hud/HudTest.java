package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(InGame.class)
class HudTest {
    @Test
    void fpsAndServerText() {
        Game.mc();
        Game.ticks(2);
        Game.frame();
        List<String> texts = Game.frame();
        assertTrue(texts.contains("FPS:"), texts.toString());
        assertTrue(texts.contains(String.valueOf(Game.mc().method_47599())), texts.toString());
        assertTrue(texts.contains("play.example.net"), texts.toString());
    }
}
