package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_5498;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** K1 freelook and K2 zoom: held keys, mouse motion and wheel, the camera and FOV of the frame. */
@ExtendWith(InGame.class)
class CameraTest {
    /** K1: holding R looks around in third person without turning the body; release restores the view. */
    @Test
    void freelook() {
        class_310 mc = Game.mc();
        Game.key("keydown", "r");
        assertEquals(class_5498.field_26665, mc.field_1690.method_31044());
        float yaw = mc.field_1724.method_36454();
        Game.move(320, 180);
        Game.frame();
        class_4184 cam = mc.field_1773.method_19418();
        float camYaw = cam.method_19330(), camPitch = cam.method_19329();
        Game.move(370, 200);
        Game.frame();
        assertEquals(camYaw + 15, cam.method_19330(), 0.01);
        assertEquals(camPitch + 6, cam.method_19329(), 0.01);
        assertEquals(yaw, mc.field_1724.method_36454());
        Game.key("key", "F3");
        Game.key("keyup", "r");
        assertEquals(class_5498.field_26664, mc.field_1690.method_31044());
        Game.frame();
        assertEquals(yaw, cam.method_19330());
    }

    /** K2: holding C scales the FOV (smooth, snappy, instant), the wheel zooms instead of picking a slot and
     *  the mouse turns slower; release restores the FOV. */
    @Test
    void zoom() throws Exception {
        class_310 mc = Game.mc();
        float[] fov = new float[3];
        for (int style = 0; style < 3; style++) {
            HillsHud.config.zoomStyle = style;
            Thread.sleep(150);
            Game.key("keydown", "c");
            Game.frame();
            fov[style] = mc.field_1773.lastFov;
            if (style == 2) break;
            HillsHud.config.zoomStyle = 2;
            Game.key("keyup", "c");
        }
        assertTrue(70 > fov[0] && fov[0] > fov[1] && fov[1] > fov[2], java.util.Arrays.toString(fov));
        assertEquals(70 / 4f, fov[2], 0.01);
        class_1799 held = mc.field_1724.method_6047();
        Game.scroll(100, 100, 1);
        Game.ticks(1);
        Game.frame();
        assertEquals(70 / 5f, mc.field_1773.lastFov, 0.01);
        assertSame(held, mc.field_1724.method_6047());
        float yaw = mc.field_1724.method_36454();
        Game.move(150, 100);
        assertEquals(yaw + 100 * 0.15f / 5, mc.field_1724.method_36454(), 0.01);
        Game.key("key", "F3");
        Game.key("keyup", "c");
        Game.frame();
        assertEquals(70, mc.field_1773.lastFov);
    }
}
