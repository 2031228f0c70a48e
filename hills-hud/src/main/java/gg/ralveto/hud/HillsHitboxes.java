/*
 * Draws outlines around other players within a configured range during world rendering, as a box,
 * a horizontal ring or both. For each player it takes the bounding box moved by an offset computed
 * with the partial tick tp. It uses the in-reach colour when the nearest point of that box lies
 * within reach of the local player's eye. Coordinates are shifted by the camera position so all
 * lines are camera-relative, and every line goes through one shared consumer. Any throwable is
 * swallowed, so a failure only skips the outlines for that frame.
 */
package gg.ralveto.hud;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_12249;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_259;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_9974;

/**
 * Entity hitboxes — outline boxes (and optionally a circle) around nearby
 * players, with an in-reach colour when you're close enough to hit them.
 */
public class HillsHitboxes {

    /**
     * Returns early when the world, the player, the matrices or the consumers are missing, or when
     * both shapes are switched off.
     */
    public static void render(WorldRenderContext ctx) {
        try {
            class_310 mc = class_310.method_1551();
            if (mc.field_1687 == null || mc.field_1724 == null) return;
            class_4587 ms = ctx.matrices();
            class_4597 vcp = ctx.consumers();
            if (ms == null || vcp == null) return;

            HillsConfig c = HillsHud.config;
            if (!c.hitboxShowBox && !c.hitboxShowCircle) return;

            // Line width is floored at 0.5 whatever the config holds.
            float lineW = (float) Math.max(0.5, c.hitboxLineWidth);
            // The range is squared here, so it is compared with a squared distance; a range of 8
            // becomes 64.
            double maxSq = (double) c.hitboxRange * c.hitboxRange;
            class_4184 camera = mc.field_1773.method_19418();
            class_243 cam = camera.method_71156();
            class_243 eye = mc.field_1724.method_33571();
            double reach = mc.field_1724.method_55755();
            float tp = mc.method_61966().method_60637(false);
            class_4588 lines = vcp.method_73477(class_12249.method_76015());
            class_4587.class_4665 e = ms.method_23760();

            for (class_1657 p : mc.field_1687.method_18456()) {
                // The local player is never outlined.
                if (p == mc.field_1724) continue;
                if (p.method_31481() || p.method_5767()) continue;
                if (p.method_5858(mc.field_1724) > maxSq) continue;

                class_238 box = p.method_18377(p.method_18376())
                    .method_30757(p.method_30950(tp));

                // The in-reach colour applies only when that option is on.
                boolean hit = c.hitboxReachColor && withinReach(eye, box, reach);
                int color = hit ? c.hitboxInReachColor : c.hitboxColor;

                if (c.hitboxShowBox) {
                    // The box is translated by minus the camera position so its coordinates match
                    // the camera-relative circle.
                    class_9974.method_62296(ms, lines,
                        class_259.method_1078(box.method_989(-cam.field_1352, -cam.field_1351, -cam.field_1350)),
                        0, 0, 0, color, lineW);
                }

                if (c.hitboxShowCircle) {
                    double cx = (box.field_1323 + box.field_1320) / 2 - cam.field_1352;
                    double cz = (box.field_1321 + box.field_1324) / 2 - cam.field_1350;
                    double cy = box.field_1322 - cam.field_1351;
                    // The radius is half the box's extent on one axis plus the pad: a 0.6 wide box
                    // with a pad of 0.1 gives 0.4.
                    double radius = (box.field_1320 - box.field_1323) / 2 + c.hitboxCirclePad;
                    drawCircle(lines, e, cx, cy, cz, radius, color, lineW);
                }
            }
        } catch (Throwable ignored) {}
    }

    /**
     * On each axis the gap is zero inside the box's span and the distance to the nearer face
     * outside it. With eye x = 0 and a box spanning 2..3, dx is 2. Squared gaps are compared with
     * the squared reach.
     */
    private static boolean withinReach(class_243 eye, class_238 box, double reach) {
        // Distance to the nearest point of the box, not the centre — a player
        // standing at the edge of your reach still counts as hittable.
        double dx = Math.max(Math.max(box.field_1323 - eye.field_1352, 0), eye.field_1352 - box.field_1320);
        double dy = Math.max(Math.max(box.field_1322 - eye.field_1351, 0), eye.field_1351 - box.field_1325);
        double dz = Math.max(Math.max(box.field_1321 - eye.field_1350, 0), eye.field_1350 - box.field_1324);
        return dx*dx + dy*dy + dz*dz <= reach * reach;
    }

    private static void drawCircle(class_4588 lines, class_4587.class_4665 e,
                                   double cx, double cy, double cz, double r,
                                   int color, float lineW) {
        // Approximates the circle with 32 chords. Each chord emits two vertices that share a
        // normal equal to the chord's unit direction.
        int seg = 32;
        double prevX = cx + r;
        double prevZ = cz;
        for (int i = 1; i <= seg; i++) {
            double a = (Math.PI * 2 * i) / seg;
            double x = cx + r * Math.cos(a);
            double z = cz + r * Math.sin(a);
            double nx = x - prevX;
            double nz = z - prevZ;
            double len = Math.sqrt(nx * nx + nz * nz);
            // Guards the division when the radius is zero and both ends coincide.
            if (len < 1e-6) len = 1;
            float fnx = (float) (nx / len);
            float fnz = (float) (nz / len);
            lines.method_56824(e, (float) prevX, (float) cy, (float) prevZ)
                .method_39415(color).method_60831(e, fnx, 0, fnz).method_75298(lineW);
            lines.method_56824(e, (float) x, (float) cy, (float) z)
                .method_39415(color).method_60831(e, fnx, 0, fnz).method_75298(lineW);
            prevX = x;
            prevZ = z;
        }
    }
}
