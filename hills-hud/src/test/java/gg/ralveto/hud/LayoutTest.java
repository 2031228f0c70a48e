/*
 * Opens the layout editor from the Hills menu, drags the FPS readout about 150 GUI pixels down and
 * 3 to the right so it snaps to Ping's left edge, scrolls over Ping to grow it, then saves and
 * checks what was stored.
 */
package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import org.joml.Vector2f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** M6: the HUD layout editor. */
@ExtendWith(InGame.class)
class LayoutTest {
    @Test
    void dragSnapsScrollResizesOffIsDimmedAndSaveStores() throws Exception {
        Game.menu();
        Game.click("EDIT HUD LAYOUT");
        assertTrue(Game.frame().contains("off")); // switched-off elements carry the tag over their dimmed box
        Vector2f fps = Game.at("FPS:");
        Game.drag(fps.x, fps.y, fps.x + 3, fps.y + 150);
        HillsConfig c = HillsHud.config;
        assertEquals(c.pingX, c.fpsX); // 3 px off Ping's left edge snaps onto it
        assertTrue(c.fpsY > 140, "fpsY " + c.fpsY);
        Vector2f ping = Game.at("Ping:");
        Game.scroll(ping.x, ping.y, 1);
        assertEquals(1.1, c.getScale("ping"), 1e-9);
        Game.click("SAVE & CLOSE");
        assertTrue(Game.mc().field_1755 instanceof HillsMenuScreen);
        // The file on disk must hold the dragged fpsY, so the save wrote the new position out and
        // did not only change the live config.
        assertTrue(Files.readString(Game.run().toPath().resolve("hills-hud.json")).contains("\"fpsY\": " + c.fpsY));
    }
}
