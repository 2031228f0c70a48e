/*
 * Starts Spotify with linked tokens through SpotifyTest.start, which does nothing once a start has
 * run. It then checks the search screen, opened from F9 and from HillsSpotifyScreen, against the
 * API calls in the log.
 */
package gg.ralveto.hud;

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
        assertTrue(Game.until(() -> HillsSpotify.current != null));
        Game.pressKey("F9");
        assertTrue(Game.mc().field_1755 instanceof HillsSpotifySearchScreen);
        Game.key("key", "Return");
        // The pause gives any search time to be sent, so its absence from the log shows that an
        // empty query sends no request.
        Thread.sleep(300);
        assertTrue(Game.frame().contains("Type a song to search"));
        assertFalse(Game.logged("/v1/search"));
        Game.key("key", "Escape");

        Game.mc().method_1507(new HillsSpotifyScreen());
        Game.click(160, 320);   // "Search Songs"
        assertTrue(Game.mc().field_1755 instanceof HillsSpotifySearchScreen);
        Game.type("mira");
        assertTrue(Game.until(() -> Game.texts().contains("Glass Orchard")));
        assertTrue(Game.logged("spotifyApi GET /v1/search?type=track&q=mira 200"));
        // Rows from y 106, 26 apart; Play at x 484..532, + Queue at 536..586 (panel 560 wide at x 40).
        Game.click(508, 140);
        // y 140 falls in the second row (106 + 26 = 132 to 158), so that Play button starts Glass
        // Orchard.
        assertTrue(Game.until(() -> Game.texts().contains("Now: Glass Orchard - Mira Vale")));
        // y 114 falls in the first row (106 to 132) and x 560 in its + Queue button, so the first
        // result is queued.
        Game.click(560, 114);
        assertTrue(Game.until(() -> Game.logged("spotifyApi POST /v1/me/player/queue?uri=spotify%3Atrack%3A3pLnTrn0Lantern5xQ1aZ 204")));
    }
}
