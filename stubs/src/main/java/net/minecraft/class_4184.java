/* Stand-in for Minecraft's Camera (intermediary class_4184): placed at the focused entity's eyes each
 * frame, turned to its look, and pulled back 4 blocks in third person. */
package net.minecraft;

public class class_4184 {
    private class_243 pos = new class_243(0, 0, 0);
    private float yaw, pitch;

    /** update(area, focusedEntity, thirdPerson, inverseView, tickDelta) */
    public void method_19321(class_1937 area, class_1297 focused, boolean thirdPerson, boolean inverseView, float tickDelta) {
        class_243 eye = focused.method_33571();
        pos = eye;
        method_19325(focused.method_36454() + (inverseView ? 180f : 0f), inverseView ? -focused.method_36455() : focused.method_36455());
        if (thirdPerson) {
            double[] f = forward();
            pos = new class_243(eye.field_1352 - f[0] * 4, eye.field_1351 - f[1] * 4, eye.field_1350 - f[2] * 4);
        }
    }

    /** setRotation */
    protected void method_19325(float yaw, float pitch) { this.yaw = yaw; this.pitch = pitch; }

    /** getCameraPos */
    public class_243 method_71156() { return pos; }
    /** getYaw, getPitch */
    public float method_19330() { return yaw; }
    public float method_19329() { return pitch; }

    /** The unit vector the camera looks along. */
    double[] forward() {
        double y = Math.toRadians(yaw), p = Math.toRadians(pitch);
        return new double[]{-Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p)};
    }
}
