package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.util.List;
import net.fabricmc.loader.impl.StandInLauncher;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.ExtendWith;

/** SP1 to SP3 against the Spotify and lrclib stand-ins, with the launcher's token file (access token expired). */
@ExtendWith(InGame.class)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SpotifyTest {
    static long started;
    static String expired;

    /** Starts the stand-in services (with the launcher's files when linked), then the game with Spotify on and
     *  its keys on F6 (play/pause), F7 (next), F8 (previous), F9 (search). */
    static void start(boolean linked) throws Exception {
        if (started > 0) return;
        Game.config("{\"spotify\": true, \"spotifyPlayKey\": 295,"
                + " \"spotifyNextKey\": 296, \"spotifyPrevKey\": 297, \"spotifySearchKey\": 298}");
        started = System.currentTimeMillis();
        Game.services(linked);
        if (linked) expired = tokens().get("access").getAsString();
        Game.mc();
    }

    static JsonObject tokens() throws Exception {
        return JsonParser.parseString(Files.readString(StandInLauncher.runDir().resolve("hills-spotify.json"))).getAsJsonObject();
    }

    @Test
    void expiredTokenIsRefreshedAndSaved() throws Exception {
        start(true);
        assertTrue(Game.until(() -> HillsSpotify.current != null));
        assertTrue(Game.logged("spotifyAccounts POST /api/token 200"), Game.LOG.toString());
        JsonObject saved = tokens();
        assertFalse(saved.get("access").getAsString().equals(expired));
        assertTrue(saved.get("expires").getAsLong() > System.currentTimeMillis() + 3_000_000);
        Game.mc().method_1507(new HillsSpotifyScreen());
        assertTrue(Game.frame().contains("Linked"));
        Game.mc().method_1507(null);
    }

    @Test
    void cardShowsTheStandInsTrackWithArt() throws Exception {
        start(true);
        // The art square at the card's top left (6, 104), 38 wide, in the track's colour #e0a040.
        assertTrue(Game.until(() -> Game.texts().contains("Paper Lanterns") && Game.pixel(25, 123) == 0xFFE0A040));
        List<String> texts = Game.frame();
        assertTrue(texts.containsAll(List.of("Mira Vale", "2:34")), texts.toString());
        long shown = texts.stream().filter(s -> s.matches("\\d:\\d\\d") && !s.equals("2:34")).mapToLong(
                s -> Long.parseLong(s.substring(0, 1)) * 60 + Long.parseLong(s.substring(2))).findFirst().orElse(-9);
        assertTrue(Math.abs(shown - (System.currentTimeMillis() - started) / 1000) <= 2, shown + " " + texts);
        assertTrue(Game.logged("spotifyApi GET /art/"), Game.LOG.toString());
    }

    @Test
    @Order(1)   // first, while the stand-in's track is still before its second lyric line (0:14.5)
    void lyricLineFollowsThePosition() throws Exception {
        start(true);
        HillsConfig c = HillsHud.config;
        c.lyricsMultiline = false;
        assertTrue(Game.until(() -> Game.texts().contains("We folded paper lanterns by the shore")));   // [00:08.00]
        assertTrue(Game.until(() -> Game.texts().contains("And wrote our names on every one")));        // [00:14.50]
        assertFalse(Game.frame().contains("We folded paper lanterns by the shore"));
        c.lyricsMultiline = true;
        List<String> texts = Game.frame();
        assertTrue(texts.containsAll(List.of("We folded paper lanterns by the shore", "And wrote our names on every one",
                "The tide came in a little more")), texts.toString());
        // The pill's accent edge runs 13 below the anchor: screen height - 62 when centred, else lyricsY.
        Thread.sleep(250);
        Game.frame();
        assertEquals(0xFF1DB954, Game.pixel(320, 360 - 62 + 13));
        c.lyricsCenter = false;
        c.lyricsY = 60;
        Game.frame();
        assertEquals(0xFF1DB954, Game.pixel(320, 60 + 13));
    }
}
