package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** SP4: the hotkeys and the options page's rows drive the stand-in's player; SP3's track without lyrics. */
@ExtendWith(InGame.class)
class SpotifyControlsTest {
    static String title() { HillsSpotify.Track t = HillsSpotify.current; return t == null ? "" : t.title; }

    @Test
    void hotkeysAndRowsDriveThePlayer() throws Exception {
        SpotifyTest.start(true);
        assertTrue(Game.until(() -> title().equals("Paper Lanterns") && HillsSpotify.current.playing));
        Game.pressKey("F6");
        assertTrue(Game.until(() -> !HillsSpotify.current.playing));
        assertTrue(Game.logged("spotifyApi PUT /v1/me/player/pause 204"));
        Game.pressKey("F7");
        assertTrue(Game.until(() -> Game.texts().contains("The Quiet Coast")));
        Game.pressKey("F8");
        Game.pressKey("F8");
        assertTrue(Game.until(() -> Game.texts().contains("Glass Orchard")));
        // Glass Orchard has no lyrics: once lrclib's last search has answered, no lyric pill is drawn.
        assertTrue(Game.until(() -> Game.logged("lrclib GET /api/search?track_name=Glass+Orchard 200")));
        Thread.sleep(300);
        Game.frame();
        assertNotEquals(0xFF1DB954, Game.pixel(320, 360 - 62 + 13));

        // The rows (GUI 640x360: rows from y 80, 34 high, 4 apart): Previous, Play / Pause, Next.
        Game.mc().method_1507(new HillsSpotifyScreen());
        assertTrue(Game.frame().contains("> Play"));
        Game.click(300, 211);
        assertTrue(Game.until(() -> HillsSpotify.current.playing && Game.texts().contains("|| Pause")));
        Game.click(300, 249);
        assertTrue(Game.until(() -> title().equals("Paper Lanterns")));
        Game.click(300, 173);
        assertTrue(Game.until(() -> title().equals("Glass Orchard")));
    }
}
