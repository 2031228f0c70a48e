package gg.ralveto.hud;

import static gg.ralveto.hud.SpotifyTest.logged;
import static gg.ralveto.hud.SpotifyTest.until;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** SP4: the hotkeys and the options page's rows drive the stand-in's player; SP3's track without lyrics. */
@ExtendWith(InGame.class)
class SpotifyControlsTest {
    static void press(String key) { Game.key("keydown", key); Game.key("keyup", key); }

    static String title() { HillsSpotify.Track t = HillsSpotify.current; return t == null ? "" : t.title; }

    @Test
    void hotkeysAndRowsDriveThePlayer() throws Exception {
        SpotifyTest.start(true);
        until(() -> title().equals("Paper Lanterns") && HillsSpotify.current.playing);
        press("F6");
        until(() -> !HillsSpotify.current.playing);
        assertTrue(logged("spotifyApi PUT /v1/me/player/pause 204"));
        press("F7");
        until(() -> Game.frame().contains("The Quiet Coast"));
        press("F8");
        press("F8");
        until(() -> Game.frame().contains("Glass Orchard"));
        // Glass Orchard has no lyrics: once lrclib's last search has answered, no lyric pill is drawn.
        until(() -> logged("lrclib GET /api/search?track_name=Glass+Orchard 200"));
        Thread.sleep(300);
        Game.frame();
        assertNotEquals(0xFF1DB954, Game.mc().lastFrame().getRGB(640, 2 * (360 - 62 + 13)));

        // The rows (GUI 640x360: rows from y 80, 34 high, 4 apart): Previous, Play / Pause, Next.
        Game.mc().method_1507(new HillsSpotifyScreen());
        assertTrue(Game.frame().contains("> Play"));
        Game.click(300, 211);
        until(() -> HillsSpotify.current.playing && Game.frame().contains("|| Pause"));
        Game.click(300, 249);
        until(() -> title().equals("Paper Lanterns"));
        Game.click(300, 173);
        until(() -> title().equals("Glass Orchard"));
    }
}
