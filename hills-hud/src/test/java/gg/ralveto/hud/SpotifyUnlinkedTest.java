/*
 * Runs the Spotify setup with start(false) and checks that the HUD has no "Nothing playing" line,
 * that the Spotify screen reports it is not linked, and that no spotifyApi or spotifyAccounts
 * entry is logged.
 */
package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** SP1 without the launcher's token file. */
@ExtendWith(InGame.class)
class SpotifyUnlinkedTest {
    @Test
    void noTokenFileMeansNotLinkedAndNoPolling() throws Exception {
        SpotifyTest.start(false);
        // The wait lets any request made in the background reach the log before the last check.
        Thread.sleep(1000);
        Game.ticks(2);
        assertFalse(Game.frame().contains("Nothing playing"));
        Game.mc().method_1507(new HillsSpotifyScreen());
        assertTrue(Game.frame().contains("Not linked — use launcher"));
        assertFalse(Game.logged("spotifyApi ") || Game.logged("spotifyAccounts "), Game.LOG.toString());
    }
}
