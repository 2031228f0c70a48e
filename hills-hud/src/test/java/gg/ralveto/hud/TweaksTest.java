/*
 * Opens a settings page of the menu through Game, clicks or slides a row, and checks the resulting
 * values on the game's options object and in options.txt. page returns that options object, saved
 * rereads the file, and boost and pvp collect fixed lists of options so that a whole preset
 * compares in one assertion. Toggle tests record the values first and expect them back after a
 * second click.
 */
package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import net.minecraft.class_1041;
import net.minecraft.class_315;
import net.minecraft.class_4061;
import net.minecraft.class_4063;
import net.minecraft.class_4066;
import net.minecraft.class_5365;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.lwjgl.glfw.GLFW;

/** T1-T7 and the Field of View slider: rows of the menu's SETTINGS pages (General, Performance, PvP) write
 *  the game's options and save options.txt. */
@ExtendWith(InGame.class)
class TweaksTest {
    /**
     * Returns the client's field_1690 options object, the one the page's rows write, so tests can
     * read values straight from it.
     */
    private static class_315 page(String name) {
        Game.settings(name);
        return Game.mc().field_1690;
    }

    /**
     * Reads the file anew on each call, so each assertion sees what was saved by then; a missing
     * file throws.
     */
    private static String saved() throws Exception { return Files.readString(Game.run().toPath().resolve("options.txt")); }

    /**
     * Four values in the order fpsBoost expects them: a class_5365, a class_4063 and two booleans.
     */
    private static List<Object> boost(class_315 o) {
        return List.of(o.method_42534().method_41753(), o.method_42528().method_41753(), o.method_42435().method_41753(),
                o.method_42433().method_41753());
    }

    /** T1: FPS Boost lightens four options and restores the player's own on the second click. */
    @Test
    void fpsBoost() throws Exception {
        class_315 o = page("General");
        // Starting from field_18163 makes this value differ from the boost's field_18162, so a
        // restore that did nothing would fail the last check.
        o.method_42528().method_41748(class_4063.field_18163);
        List<Object> before = boost(o);
        Game.click("FPS Boost");
        assertEquals(List.of(class_5365.field_25427, class_4063.field_18162, false, false), boost(o));
        assertTrue(saved().contains("graphicsMode:FAST") && saved().contains("renderClouds:OFF"), saved());
        Game.click("FPS Boost");
        assertEquals(before, boost(o));
        // The restored field_18163 is expected to be saved as renderClouds:FAST.
        assertTrue(saved().contains("renderClouds:FAST"), saved());
    }

    /** T2: Fullbright writes gamma 10 past the option's range, keeps it each tick, and restores the old gamma. */
    @Test
    void fullbright() {
        class_315 o = page("General");
        // 0.3 lies inside the option's range and differs from 10.0, so the final check can tell a
        // restore apart from the boosted value.
        o.method_42473().method_41748(0.3);
        Game.click("Fullbright");
        Game.ticks(2);
        assertEquals(10.0, o.method_42473().method_41753());
        Game.click("Fullbright");
        assertEquals(0.3, o.method_42473().method_41753());
    }

    /** T3: Borderless goes fullscreen as an undecorated window on no monitor, and back. */
    @Test
    void borderless() {
        page("General");
        class_1041 w = Game.mc().method_22683();
        // h is the native GLFW window handle, so the attributes can be read from GLFW directly
        // rather than through the game's window.
        long h = w.method_4490();
        Game.click("Borderless Fullscreen");
        assertEquals(true, w.method_4498());
        assertEquals(GLFW.GLFW_FALSE, GLFW.glfwGetWindowAttrib(h, GLFW.GLFW_DECORATED));
        // Monitor 0 means GLFW keeps a windowed-mode window, not exclusive fullscreen, even while
        // method_4498 reads true.
        assertEquals(0L, GLFW.glfwGetWindowMonitor(h));
        Game.click("Borderless Fullscreen");
        assertEquals(false, w.method_4498());
        assertEquals(GLFW.GLFW_TRUE, GLFW.glfwGetWindowAttrib(h, GLFW.GLFW_DECORATED));
    }

    /**
     * Eight values in the order both PvP tests compare them: booleans at 0, 5 and 7, doubles at 1
     * to 4, and the cycling class_4061 at 6.
     */
    private static List<Object> pvp(class_315 o) {
        return List.of(o.method_42448().method_41753(), o.method_42454().method_41753(), o.method_42453().method_41753(),
                o.method_48974().method_41753(), o.method_42472().method_41753(), o.method_41807().method_41753(),
                o.method_42565().method_41753(), o.method_42423().method_41753());
    }

    /** T4: PvP Mode sets its preset and restores the options it found. */
    @Test
    void pvpMode() throws Exception {
        class_315 o = page("PvP");
        // Index 7 set to true and index 6 set to field_18153 both differ from the preset's false
        // and field_18152, so the restore check has real changes to undo.
        o.method_42423().method_41748(true);
        o.method_42565().method_41748(class_4061.field_18153);
        List<Object> before = pvp(o);
        Game.click("PvP Mode");
        assertEquals(List.of(false, 0.0, 0.0, 0.0, 0.0, true, class_4061.field_18152, false), pvp(o));
        assertTrue(saved().contains("autoJump:false"), saved());
        Game.click("PvP Mode");
        assertEquals(before, pvp(o));
    }

    /** T5: the Quality Preset row applies the next preset. */
    @Test
    void qualityPreset() throws Exception {
        class_315 o = page("Performance");
        Game.click("Quality Preset");
        // No preset is chosen first, so the expected Good depends on the state the test starts in.
        assertTrue(Game.frame().contains("Good"));
        assertEquals(List.of(10, class_5365.field_25428, class_4063.field_18163, class_4066.field_18198, 260),
                List.of(o.method_42503().method_41753(), o.method_42534().method_41753(), o.method_42528().method_41753(),
                        o.method_42475().method_41753(), o.method_42524().method_41753()));
        assertTrue(saved().contains("renderDistance:10"), saved());
    }

    /** T6: each Performance row writes its option. */
    @Test
    void performanceRows() throws Exception {
        class_315 o = page("Performance");
        List<Object> before = List.of(o.method_42475().method_41753(), o.method_75329().method_41753(),
                o.method_41792().method_41753(), o.method_42435().method_41753(), o.method_42528().method_41753());
        // A slide to 1 is the right end: render distance 32 and Max FPS 260, which the row shows
        // as Unlimited.
        Game.slide("Render Distance", 1, Game.MENU);
        Game.slide("Max FPS", 1, Game.MENU);
        assertTrue(Game.frame().contains("Unlimited"));
        for (String row : new String[]{"Particles", "Fast Graphics", "Smooth Lighting", "Entity Shadows", "Clouds"}) Game.click(row);
        // Expected values come from before: the class_4066 steps to the next of three and wraps,
        // so ordinal 2 gives (2 + 1) % 3 = 0; the two-way rows flip; the class_4063 goes from
        // field_18162 to field_18164, and from anything else to field_18162.
        class_4066 p = (class_4066) before.get(0);
        assertEquals(List.of(32, 260, class_4066.values()[(p.ordinal() + 1) % 3],
                        before.get(1) == class_5365.field_25427 ? class_5365.field_25428 : class_5365.field_25427,
                        !(Boolean) before.get(2), !(Boolean) before.get(3),
                        before.get(4) == class_4063.field_18162 ? class_4063.field_18164 : class_4063.field_18162),
                List.of(o.method_42503().method_41753(), o.method_42524().method_41753(), o.method_42475().method_41753(),
                        o.method_75329().method_41753(), o.method_41792().method_41753(), o.method_42435().method_41753(),
                        o.method_42528().method_41753()));
        assertTrue(saved().contains("renderDistance:32"), saved());
    }

    /** T7: each PvP shortcut row flips its option; the attack indicator cycles. */
    @Test
    void pvpRows() throws Exception {
        class_315 o = page("PvP");
        List<Object> before = pvp(o);
        for (String row : new String[]{"View Bobbing", "Sprint FOV", "Screen Distortion", "Damage Tilt", "Raw Mouse Input",
                "Auto Jump", "Attack Indicator"}) Game.click(row);
        class_4061 a = (class_4061) before.get(6);
        // A double above 0 is expected to become 0.0 and 0.0 to become 1.0, so 0.5 gives 0.0; the
        // fifth value stays as it was, and the class_4061 steps like the class_4066 in
        // performanceRows.
        assertEquals(List.of(!(Boolean) before.get(0), (Double) before.get(1) > 0 ? 0.0 : 1.0, (Double) before.get(2) > 0 ? 0.0 : 1.0,
                (Double) before.get(3) > 0 ? 0.0 : 1.0, before.get(4), !(Boolean) before.get(5),
                class_4061.values()[(a.ordinal() + 1) % 3], !(Boolean) before.get(7)), pvp(o));
        // The saved bobView must match the flipped first value: true before gives bobView:false.
        assertTrue(saved().contains("bobView:" + !(Boolean) before.get(0)), saved());
    }

    /** The Field of View slider sets the FOV option, saved, and the next frame's FOV. */
    @Test
    void fovSlider() throws Exception {
        class_315 o = page("General");
        // 0.75 of the way along the slider's 30 to 110 range gives 30 + 0.75 × 80 = 90.
        Game.slide("Field of View", 0.75, Game.MENU);
        assertEquals(90, o.method_41808().method_41753());
        // The trailing newline makes fov:90 a whole entry, so fov:900 would not match.
        assertTrue(saved().contains("fov:90\n"), saved());
        // Closing the screen and drawing one frame lets field_1773 take the new FOV before lastFov
        // is read.
        Game.mc().method_1507(null);
        Game.frame();
        assertEquals(90, Game.mc().field_1773.lastFov);
    }
}
