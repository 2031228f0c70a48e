package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** The text readouts (FPS, ping, server, big FPS, clock), their panels, and the rows of their options page
 *  that issue 6 mended. Each test puts back the settings it changes. */
@ExtendWith(InGame.class)
class HudTest {
    /** H1-H3: the measured FPS, the player's own latency in the tab list and the server joined. */
    @Test
    void fpsPingAndServerText() {
        Game.mc();
        Game.ticks(2);
        Game.frame();
        List<String> texts = Game.frame();
        assertTrue(texts.containsAll(List.of("FPS:", String.valueOf(Game.mc().method_47599()), "Ping:", "42", "IP:",
                "play.example.net")), texts.toString());
    }

    /** H4: the number with "FPS" beside it, at its default size 2. */
    @Test
    void bigFps() {
        Game.mc();
        HillsHud.config.fpsBig = true;
        Game.frame();
        HillsHud.config.fpsBig = false;
        assertEquals(32, Game.box("FPS")[3]);
        assertEquals(32, Game.all(String.valueOf(Game.mc().method_47599())).get(0)[3]);
    }

    /** H9: 12-hour time with seconds by default, 24-hour without them when chosen. */
    @Test
    void clock() {
        Game.mc();
        HillsConfig c = HillsHud.config;
        c.clock = true;
        assertTrue(Game.frame().stream().anyMatch(s -> s.matches("\\d{1,2}:\\d{2}:\\d{2} [AP]M")));
        c.clock24h = true;
        c.clockSeconds = false;
        assertTrue(Game.frame().stream().anyMatch(s -> s.matches("\\d{2}:\\d{2}")));
        c.clock = c.clock24h = false;
        c.clockSeconds = true;
    }

    /** H19: boxes stacked with their left edges lined up share the widest one's width; one moved out of the
     *  column keeps its own. */
    @Test
    void panelsShareTheColumnWidth() {
        Game.mc();
        Game.frame();
        int ip = panelWidth("IP:");
        assertEquals(ip, panelWidth("FPS:"));
        assertEquals(ip, panelWidth("Ping:"));
        HillsHud.config.pingX = 200;
        Game.frame();
        HillsHud.config.pingX = 6;
        assertTrue(panelWidth("Ping:") < ip);
    }

    /** Frame pixels from the text's start to where the dark panel behind it ends, along its middle row. */
    private static int panelWidth(String label) {
        int[] b = Game.box(label);
        BufferedImage img = Game.mc().lastFrame();
        int x = b[0], y = b[1] + b[3] / 2;
        while (!sky(img.getRGB(x, y))) x++;
        return x - b[0];
    }

    /** The stand-in's sky runs from 0x78A7FF to 0xC0D8FF: full blue (and not the white text). */
    private static boolean sky(int rgb) { return (rgb & 0xFFFFFF) != 0xFFFFFF && (rgb & 0xFF) == 0xFF; }

    /** Issue 6, 1: the Size row of the FPS page grows the FPS text. */
    @Test
    void sizeRowGrowsTheFpsText() {
        Game.mc();
        Game.frame();
        int before = Game.box("FPS:")[3];
        Game.mc().method_1507(new HillsModSettingsScreen("fps"));
        Game.frame();
        int[] size = Game.box("Size"), value = Game.box("1.00x");
        Game.click(value[0] / 2 - 12, (size[1] + size[3] / 2) / 2.0); // the right end of the slider
        Game.mc().method_1507(null);
        Game.frame();
        HillsHud.config.fpsScale = 1.0;
        assertEquals(before * 5 / 2, Game.box("FPS:")[3]);
    }

    /** Issue 6, 2: the Background row of the Big FPS page takes away the Big FPS box, not the IP box. */
    @Test
    void bigFpsBackgroundRow() {
        Game.mc();
        HillsConfig c = HillsHud.config;
        c.fpsBig = true;
        Game.frame();
        assertFalse(sky(Game.pixel(c.fpsBigX - 2, c.fpsBigY + 2)));
        Game.mc().method_1507(new HillsModSettingsScreen("fpscounter"));
        Game.click("Background");
        Game.mc().method_1507(null);
        Game.frame();
        assertTrue(sky(Game.pixel(c.fpsBigX - 2, c.fpsBigY + 2)));
        assertTrue(c.serverBg);
        c.fpsBig = false;
        c.fpsBigBg = true;
    }

    /** Issue 6, 3: HUD text is outlined by default (four black copies around it); the Text shadow and Text
     *  outline rows give it a shadow and take the outline away. */
    @Test
    void shadowAndOutlineRows() {
        Game.mc();
        Game.frame();
        List<int[]> fps = Game.all("FPS:");
        assertEquals(5, fps.size());
        assertEquals(4, fps.stream().filter(b -> b[4] == 0xFF000000).count());
        assertEquals(0, Game.box("FPS:")[5]);
        Game.mc().method_1507(new HillsModSettingsScreen("fps"));
        Game.scroll(320, 200, -10);
        Game.click("Text shadow");
        Game.click("Text outline");
        Game.mc().method_1507(null);
        Game.frame();
        HillsHud.config.hudTextShadow = false;
        HillsHud.config.hudTextOutline = true;
        assertEquals(1, Game.all("FPS:").size());
        assertEquals(1, Game.box("FPS:")[5]);
    }
}
