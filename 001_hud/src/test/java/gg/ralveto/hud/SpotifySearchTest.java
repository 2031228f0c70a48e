package gg.ralveto.hud;

import static gg.ralveto.hud.SpotifyTest.logged;
import static gg.ralveto.hud.SpotifyTest.until;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** SP5: search, play and queue against the stand-in's catalogue. */
@ExtendWith(InGame.class)
class SpotifySearchTest {
    @Test
    void searchListsPlaysAndQueues() throws Exception {
        SpotifyTest.start(true);
        until(() -> HillsSpotify.current != null);
        SpotifyControlsTest.press("F9");
        assertTrue(Game.mc().field_1755 instanceof HillsSpotifySearchScreen);
        Game.key("key", "Return");
        Thread.sleep(300);
        assertTrue(Game.frame().contains("Type a song to search"));
        assertFalse(logged("/v1/search"));
        Game.key("key", "Escape");

        Game.mc().method_1507(new HillsSpotifyScreen());
        Game.click(160, 320);   // "Search Songs"
        assertTrue(Game.mc().field_1755 instanceof HillsSpotifySearchScreen);
        Game.type("mira");
        until(() -> Game.frame().contains("Glass Orchard"));
        assertTrue(logged("spotifyApi GET /v1/search?type=track&q=mira 200"));
        // Rows from y 106, 26 apart; Play at x 484..532, + Queue at 536..586 (panel 560 wide at x 40).
        Game.click(508, 140);
        until(() -> Game.frame().contains("Now: Glass Orchard - Mira Vale"));
        Game.click(560, 114);
        until(() -> logged("spotifyApi POST /v1/me/player/queue?uri=spotify%3Atrack%3A3pLnTrn0Lantern5xQ1aZ 204"));
    }
}
