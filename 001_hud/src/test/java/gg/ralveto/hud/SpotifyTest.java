package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.fabricmc.loader.impl.StandInLauncher;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.ExtendWith;
import standin.services.Services;

/** SP1 to SP3 against the Spotify and lrclib stand-ins, with the launcher's token file (access token expired). */
@ExtendWith(InGame.class)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SpotifyTest {
    /** What the stand-in services printed: their request log. */
    static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    static long started;
    static String expired;

    /** Starts the stand-in services (with the launcher's files when linked), then the game with Spotify on and
     *  its keys on F6 (play/pause), F7 (next), F8 (previous), F9 (search). */
    static void start(boolean linked) throws Exception {
        if (started > 0) return;
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) { LOG.write(b); out.write(b); }
        }, true));
        Path run = StandInLauncher.runDir();
        Files.writeString(run.resolve("hills-hud.json"), "{\"spotify\": true, \"spotifyPlayKey\": 295,"
                + " \"spotifyNextKey\": 296, \"spotifyPrevKey\": 297, \"spotifySearchKey\": 298}");
        started = System.currentTimeMillis();
        Services.main(linked ? new String[] {"--port", "0", "--run", run.toString()} : new String[] {"--port", "0"});
        if (linked) expired = tokens().get("access").getAsString();
        Game.mc();
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 25_000; !done.getAsBoolean(); Thread.sleep(50)) {
            assertTrue(System.currentTimeMillis() < end, "timed out; services log:\n" + LOG);
            Game.ticks(1);
        }
    }

    static boolean logged(String line) { return LOG.toString().contains(line); }

    static JsonObject tokens() throws Exception {
        return JsonParser.parseString(Files.readString(StandInLauncher.runDir().resolve("hills-spotify.json"))).getAsJsonObject();
    }

    @Test
    void expiredTokenIsRefreshedAndSaved() throws Exception {
        start(true);
        until(() -> HillsSpotify.current != null);
        assertTrue(logged("spotifyAccounts POST /api/token 200"), LOG.toString());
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
        until(() -> Game.frame().contains("Paper Lanterns") && Game.mc().lastFrame().getRGB(2 * 25, 2 * 123) == 0xFFE0A040);
        List<String> texts = Game.frame();
        assertTrue(texts.containsAll(List.of("Mira Vale", "2:34")), texts.toString());
        long shown = texts.stream().filter(s -> s.matches("\\d:\\d\\d") && !s.equals("2:34")).mapToLong(
                s -> Long.parseLong(s.substring(0, 1)) * 60 + Long.parseLong(s.substring(2))).findFirst().orElse(-9);
        assertTrue(Math.abs(shown - (System.currentTimeMillis() - started) / 1000) <= 2, shown + " " + texts);
        assertTrue(logged("spotifyApi GET /art/"), LOG.toString());
    }

    @Test
    @Order(1)   // first, while the stand-in's track is still before its second lyric line (0:14.5)
    void lyricLineFollowsThePosition() throws Exception {
        start(true);
        HillsConfig c = HillsHud.config;
        c.lyricsMultiline = false;
        until(() -> Game.frame().contains("We folded paper lanterns by the shore"));   // [00:08.00]
        until(() -> Game.frame().contains("And wrote our names on every one"));        // [00:14.50]
        assertFalse(Game.frame().contains("We folded paper lanterns by the shore"));
        c.lyricsMultiline = true;
        List<String> texts = Game.frame();
        assertTrue(texts.containsAll(List.of("We folded paper lanterns by the shore", "And wrote our names on every one",
                "The tide came in a little more")), texts.toString());
        // The pill's accent edge runs 13 below the anchor: screen height - 62 when centred, else lyricsY.
        Thread.sleep(250);
        Game.frame();
        assertEquals(0xFF1DB954, Game.mc().lastFrame().getRGB(640, 2 * (360 - 62 + 13)));
        c.lyricsCenter = false;
        c.lyricsY = 60;
        Game.frame();
        assertEquals(0xFF1DB954, Game.mc().lastFrame().getRGB(640, 2 * (60 + 13)));
    }
}
