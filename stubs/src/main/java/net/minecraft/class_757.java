/* Stand-in for Minecraft's GameRenderer (intermediary class_757). There is no 3D renderer: the world pass
 * draws a flat sky and ground, and projects players (as boxes with name labels) and the line segments
 * mods emit after entities onto the frame. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;

public class class_757 {
    private final class_4184 camera = new class_4184();
    private final class_922 labels = new class_922();
    /** The FOV of the last frame, in degrees. */
    public float lastFov;

    /** getCamera */
    public class_4184 method_19418() { return camera; }

    /** getFov: the FOV option. */
    private float method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
        // Returns the FOV option unchanged, ignoring the camera, tick delta and changingFov,
        // whereas the game's getFov also scales it by FOV effects and submersion in fluids.
        return class_310.method_1551().field_1690.method_41808().method_41753();
    }

    void renderWorld(class_310 mc, class_332 ctx) {
        class_5498 persp = mc.field_1690.method_31044();
        camera.method_19321(mc.field_1687, mc.field_1724, !persp.method_31034(), persp == class_5498.field_26666, 1f);
        lastFov = method_3196(camera, 1f, true);
        int w = mc.method_22683().method_4486(), h = mc.method_22683().method_4502();
        double f = (h / 2.0) / Math.tan(Math.toRadians(lastFov) / 2);
        int horizon = (int) Math.round(h / 2.0 - Math.tan(Math.toRadians(camera.method_19329())) * f);
        ctx.method_25296(0, 0, w, Math.max(0, Math.min(h, horizon)), 0xFF78A7FF, 0xFFC0D8FF);
        ctx.method_25294(0, Math.max(0, Math.min(h, horizon)), w, h, 0xFF5B8731);
        List<double[]> segs = new ArrayList<>();
        class_243 cam = camera.method_71156();
        for (class_1657 p : mc.field_1687.method_18456()) {
            if (p == mc.field_1724 && persp.method_31034()) continue;
            class_238 box = p.method_18377(p.method_18376()).method_30757(p.method_30950(1f)).method_989(-cam.field_1352, -cam.field_1351, -cam.field_1350);
            class_9974.method_62296(new class_4587(), collector(segs), class_259.method_1078(box), 0, 0, 0, 0xFF303030, 1f);
            if (labels.method_4055(p, p.method_5858(mc.field_1724))) {
                int[] s = project((box.field_1323 + box.field_1320) / 2, box.field_1325 + 0.5, (box.field_1321 + box.field_1324) / 2, w, h, f);
                if (s != null) {
                    class_2561 name = class_2561.method_43470(p.getGameProfile().name());
                    int nw = mc.field_1772.method_27525(name);
                    ctx.method_25294(s[0] - nw / 2 - 1, s[1] - 1, s[0] + nw / 2 + 1, s[1] + 8, 0x40000000);
                    ctx.method_51439(mc.field_1772, name, s[0] - nw / 2, s[1], 0xFFFFFFFF, false);
                }
            }
        }
        class_4588 mods = collector(segs);
        WorldRenderContext wctx = new WorldRenderContext() {
            private final class_4587 ms = new class_4587();
            @Override public class_4587 matrices() { return ms; }
            // Every render layer hands out the same line collector, which pairs any vertices into
            // segments whatever the layer, whereas the game gives each layer its own buffer.
            @Override public class_4597 consumers() { return layer -> mods; }
        };
        // Only the after-entities event is invoked from this pass; the other world render events
        // are not fired here.
        for (WorldRenderEvents.AfterEntities l : WorldRenderEvents.AFTER_ENTITIES.handlers()) l.afterEntities(wctx);
        for (double[] s : segs) {
            int[] a = project(s[0], s[1], s[2], w, h, f), b = project(s[3], s[4], s[5], w, h, f);
            if (a != null && b != null) ctx.line(a[0], a[1], b[0], b[1], (int) s[6], (float) s[7]);
        }
    }

    /** Collects {x1,y1,z1,x2,y2,z2,color,width} segments from vertex pairs. */
    private static class_4588 collector(List<double[]> out) {
        return new class_4588() {
            private double[] cur;
            private boolean second;
            @Override public class_4588 method_56824(class_4587.class_4665 e, float x, float y, float z) {
                if (!second) cur = new double[]{x, y, z, 0, 0, 0, 0xFFFFFFFF, 1};
                else { cur[3] = x; cur[4] = y; cur[5] = z; out.add(cur); }
                second = !second;
                return this;
            }
            @Override public class_4588 method_39415(int argb) { cur[6] = argb; return this; }
            @Override public class_4588 method_75298(float width) { cur[7] = width; return this; }
        };
    }

    /** GUI position of a camera-relative point, or null behind the camera. */
    private int[] project(double x, double y, double z, int w, int h, double f) {
        double[] fw = camera.forward();
        double yr = Math.toRadians(camera.method_19330());
        double[] right = {-Math.cos(yr), 0, -Math.sin(yr)};
        double[] up = {right[1] * fw[2] - right[2] * fw[1], right[2] * fw[0] - right[0] * fw[2], right[0] * fw[1] - right[1] * fw[0]};
        double cz = x * fw[0] + y * fw[1] + z * fw[2];
        if (cz < 0.05) return null;
        double cx = x * right[0] + y * right[1] + z * right[2], cy = x * up[0] + y * up[1] + z * up[2];
        return new int[]{(int) Math.round(w / 2.0 + cx / cz * f), (int) Math.round(h / 2.0 - cy / cz * f)};
    }
}
