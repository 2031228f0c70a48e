package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import gg.ralveto.hud.mixin.ChatHudAccessor;
import java.util.Base64;
import java.util.List;
import net.minecraft.class_303;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** The chat features (JOBS.md C1..C6) on the lines of the world file and of the player. */
@ExtendWith(InGame.class)
class ChatTest {
    /** The chat history, newest first. */
    private static List<class_303> lines;

    /** Once per game: the stand-in services, and the example world with 120 server lines delivered before its
     *  own, RiverStone's skin on the services' port and MossyKnight's on another host. */
    private static void join() throws Exception {
        if (lines != null) { Game.mc().method_1507(null); return; }
        Game.services(false);
        Game.world(world -> {
            JsonArray events = new JsonArray();
            for (int i = 1; i <= 120; i++) {
                JsonObject e = new JsonObject();
                e.addProperty("tick", 1);
                e.addProperty("chat", "[Server] notice " + i);
                events.add(e);
            }
            events.addAll(world.getAsJsonArray("events"));
            world.add("events", events);
            String textures = System.getProperty("hills.url.textures"), skin = "{\"textures\":{\"SKIN\":{\"url\":\"%s/skins/%s\"}}}";
            world.getAsJsonArray("players").get(0).getAsJsonObject().addProperty("skin",
                    Base64.getEncoder().encodeToString(skin.formatted(textures, "5b0e8a9c3f2d4e61a7c4d2e9f0b13a77").getBytes()));
            world.getAsJsonArray("players").get(1).getAsJsonObject().addProperty("skin", Base64.getEncoder().encodeToString(
                    skin.formatted(textures.replace("127.0.0.1", "localhost"), "a17c55e02b9f4c3d8e6a0f4b2c7d9e10").getBytes()));
        });
        Game.ticks(110);
        Game.frame();
        lines = ((ChatHudAccessor) Game.mc().field_1705.method_1743()).hills$getMessages();
    }

    /** The player says this through the chat screen: T, the text, Enter (the server echoes it). */
    private static void say(String text) {
        Game.key("key", "t");
        Game.type(text);
        Game.key("key", "Return");
    }

    private static String line(int i) { return lines.get(i).comp_893().getString(); }

    /** The colour just right of the left edge of the 8x8 head before this line of the last frame. */
    private static int head(String text) {
        List<int[]> b = Game.all(text);
        return b.isEmpty() ? 0 : Game.pixel(5, b.get(0)[1] / 2.0 + 1);
    }

    /** C1: a new line slides up into place, the offset moves the chat, and a scroll eases over frames. */
    @Test
    void offsetSmoothScrollAndSlideIn() throws Exception {
        join();
        say("slide in");
        Game.frame();
        int moving = Game.box("<Emberly> slide in")[1];
        Thread.sleep(400);
        Game.frame();
        int[] settled = Game.box("<Emberly> slide in");
        assertTrue(moving > settled[1] && moving - settled[1] <= 18, moving + " then " + settled[1]);

        HillsHud.config.chatX = 10;
        HillsHud.config.chatY = -20;
        Game.frame();
        int[] offset = Game.box("<Emberly> slide in");
        HillsHud.config.chatX = HillsHud.config.chatY = 0;
        assertEquals(settled[0] + 20, offset[0]);
        assertEquals(settled[1] - 40, offset[1]);

        Game.key("key", "t");
        String older = line(1);
        Game.frame();
        int before = Game.box(older)[1];
        Game.scroll(100, 200, 1);
        Game.frame();
        int first = Game.box(older)[1];
        for (int i = 0; i < 11; i++) Game.frame();
        int after = Game.box(older)[1];
        Game.key("key", "Escape");
        assertEquals(before + 18, after, "scrolled one line");
        assertEquals(after - 9, first, "half a line behind on the first frame");
    }

    /** C2: more than 100 lines are kept with chatInfinite, 100 without. */
    @Test
    void infiniteHistory() throws Exception {
        join();
        assertTrue(lines.size() > 120, "kept " + lines.size());
        HillsHud.config.chatInfinite = false;
        say("trim");
        HillsHud.config.chatInfinite = true;
        assertEquals(100, lines.size());
        assertEquals("<Emberly> trim", line(0));
    }

    /** C3: with timestamps on, a line starts with "[HH:MM] ". */
    @Test
    void timestamps() throws Exception {
        join();
        HillsHud.config.chatTimestamps = true;
        say("what time is it");
        HillsHud.config.chatTimestamps = false;
        assertTrue(line(0).matches("\\[\\d\\d:\\d\\d] <Emberly> what time is it"), line(0));
        Game.frame();
        int[] b = Game.box(line(0));
        // The stamp (8 glyphs of 12 frame px) is gray, the message keeps its white.
        assertTrue(Game.count(0xFFAAAAAA, b[0] / 2, b[1] / 2, b[0] / 2 + 48, b[1] / 2 + 8) > 0);
        assertTrue(Game.count(0xFFFFFFFF, b[0] / 2 + 48, b[1] / 2, (b[0] + b[2]) / 2, b[1] / 2 + 8) > 0);
    }

    /** C4: heads before the lines of tab-list players: RiverStone's from his profile's skin, the others' from
     *  the head images (MossyKnight's skin is on another host than the game's textures, so it is not fetched);
     *  none before a server line. */
    @Test
    void heads() throws Exception {
        join();
        say("heads up");
        assertTrue(Game.until(() -> head("<Emberly> heads up") == 0xFFD04030), "in game");
        Game.key("key", "t");
        assertTrue(Game.until(() -> head("<RiverStone> hello Emberly") == 0xFFC08040 && head("<MossyKnight> hola amigo") == 0xFF4A9A50
                && Game.logged("textures GET /skins/5b0e8a9c3f2d4e61a7c4d2e9f0b13a77 200")
                && Game.logged("mcHeads GET /avatar/a17c55e0-2b9f-4c3d-8e6a-0f4b2c7d9e10/8 200")), "chat screen");
        assertTrue(!Game.logged("/skins/a17c55e02b9f4c3d8e6a0f4b2c7d9e10"), "MossyKnight's skin on another host");
        Game.frame();
        assertEquals(8, Game.box("[Server] Welcome to Example Network")[0]);
        assertEquals(28, Game.box("<RiverStone> hello Emberly")[0]);
        Game.key("key", "Escape");
    }

    /** C5: a "[TR]" line under a line the translator changes; a failed call adds nothing; with timestamps on,
     *  the translation keeps the one stamp of the line it translates. */
    @Test
    void translation() throws Exception {
        join();
        HillsHud.config.chatTranslate = true;
        String url = System.getProperty("hills.url.translate");
        System.setProperty("hills.url.translate", "http://127.0.0.1:1");
        say("gracias");
        Thread.sleep(500);
        System.setProperty("hills.url.translate", url);
        say("buena suerte");
        boolean shown = Game.until(() -> line(0).contains("[TR]"));
        String translated = line(0), said = line(1);
        HillsHud.config.chatTimestamps = true;
        say("buena partida");
        boolean stamped = Game.until(() -> line(0).contains("good game"));
        HillsHud.config.chatTranslate = HillsHud.config.chatTimestamps = false;
        assertTrue(shown, translated);
        assertEquals("\u00A78[TR] \u00A7r<Emberly> good luck", translated);
        assertEquals("<Emberly> buena suerte", said);
        assertTrue(stamped, line(0));
        assertTrue(line(0).matches("\u00A78\\[TR] \u00A7r\\[\\d\\d:\\d\\d] <Emberly> good game"), line(0));
        assertTrue(line(1).matches("\\[\\d\\d:\\d\\d] <Emberly> buena partida"), line(1));
        assertEquals(2, lines.stream().filter(l -> l.comp_893().getString().contains("[TR]")).count());
    }

    /** C6: H opens the search; typing filters, Ctrl+C/Ctrl+V copy and paste the query, a click copies a line,
     *  an empty query lists all, "system" hides lines without a sender, and a match after a letter whose lower
     *  case is longer (İ) is shown. */
    @Test
    void search() throws Exception {
        join();
        say("Merhaba \u0130stanbul");
        Game.pressKey("h");
        assertTrue(Game.mc().field_1755 instanceof HillsChatSearchScreen, String.valueOf(Game.mc().field_1755));
        String all = " / " + lines.size() + " messages";
        assertTrue(Game.frame().contains(lines.size() + all));
        Game.type("hola");
        assertTrue(Game.frame().contains("1" + all));
        Game.click("<MossyKnight> hola amigo");
        assertEquals("<MossyKnight> hola amigo", Game.mc().field_1774.method_1460());
        Game.key("key", "ctrl+c");
        assertEquals("hola", Game.mc().field_1774.method_1460());
        Game.key("key", "BackSpace", "BackSpace", "BackSpace", "BackSpace");
        assertTrue(Game.frame().contains(lines.size() + all));
        Game.key("key", "ctrl+v");
        assertTrue(Game.frame().contains("1" + all));

        Game.key("key", "BackSpace", "BackSpace", "BackSpace", "BackSpace");
        Game.type("welcome");
        assertTrue(Game.frame().contains("1" + all));
        Game.click("SYSTEM: ON");
        List<String> texts = Game.frame();
        assertTrue(texts.contains("0" + all) && texts.contains("No matches"), texts.toString());
        Game.key("key", "BackSpace", "BackSpace", "BackSpace", "BackSpace", "BackSpace", "BackSpace", "BackSpace");
        Game.type("stanbul");
        texts = Game.frame();
        assertTrue(texts.contains("1" + all) && texts.contains("<Emberly> Merhaba \u0130stanbul"), texts.toString());
        Game.key("key", "Escape");
    }
}
