/* Stand-in for Minecraft's VertexRendering (intermediary class_9974). */
package net.minecraft;

public final class class_9974 {
    private class_9974() {}

    /** drawOutline: the shape's 12 box edges as line segments. */
    public static void method_62296(class_4587 ms, class_4588 vc, class_265 shape, double ox, double oy, double oz, int color, float width) {
        // Outlines only the shape's bounding box, where the game draws every edge of the voxel
        // shape.
        class_238 b = shape.box();
        double[] xs = {b.field_1323, b.field_1320}, ys = {b.field_1322, b.field_1325}, zs = {b.field_1321, b.field_1324};
        for (int i = 0; i < 8; i++) for (int axis = 0; axis < 3; axis++) {
            if ((i >> axis & 1) != 0) continue;
            int j = i | 1 << axis;
            vc.method_56824(ms.method_23760(), (float) (xs[i & 1] + ox), (float) (ys[i >> 1 & 1] + oy), (float) (zs[i >> 2 & 1] + oz)).method_39415(color).method_75298(width);
            vc.method_56824(ms.method_23760(), (float) (xs[j & 1] + ox), (float) (ys[j >> 1 & 1] + oy), (float) (zs[j >> 2 & 1] + oz)).method_39415(color).method_75298(width);
        }
    }
}
