/* Stand-in for Minecraft's Entity (intermediary class_1297): position, look and motion. */
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    protected UUID uuid;
    public double x, y, z;
    protected float yaw, pitch;
    protected class_243 velocity = new class_243(0, 0, 0);
    protected boolean onGround = true;

    public class_1297(UUID uuid) { this.uuid = uuid; }

    /** getUuid */
    public UUID method_5667() { return uuid; }
    /** getBlockX, getBlockY, getBlockZ */
    public int method_31477() { return (int) Math.floor(x); }
    public int method_31478() { return (int) Math.floor(y); }
    public int method_31479() { return (int) Math.floor(z); }
    /** getBlockPos */
    public class_2338 method_24515() { return new class_2338(method_31477(), method_31478(), method_31479()); }
    /** getHorizontalFacing */
    public class_2350 method_5735() { return class_2350.fromYaw(yaw); }
    /** getYaw, getPitch */
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void setAngles(float yaw, float pitch) { this.yaw = yaw; this.pitch = pitch; }

    /** changeLookDirection: mouse movement turns the entity. */
    public void method_5872(double dx, double dy) {
        yaw += (float) dx * 0.15f;
        pitch = class_3532.method_15363(pitch + (float) dy * 0.15f, -90f, 90f);
    }

    /** isOnGround */
    public boolean method_24828() { return onGround; }
    /** getVelocity */
    public class_243 method_18798() { return velocity; }
    /** isRemoved, isInvisible */
    public boolean method_31481() { return false; }
    /**
     * The entity is never invisible in this stub, while the game reads the entity's invisibility
     * flag.
     */
    public boolean method_5767() { return false; }
    /** squaredDistanceTo */
    public double method_5858(class_1297 o) { double dx = x - o.x, dy = y - o.y, dz = z - o.z; return dx * dx + dy * dy + dz * dz; }
    /** getPose */
    public class_4050 method_18376() { return class_4050.field_18076; }
    /** getDimensions: a player-sized box. */
    public class_4048 method_18377(class_4050 pose) { return new class_4048(0.6f, 1.8f); }
    /** getLerpedPos */
    public class_243 method_30950(float delta) { return new class_243(x, y, z); }
    /** getEyePos */
    public class_243 method_33571() { return new class_243(x, y + 1.62, z); }
    /** getVehicle */
    public class_1297 method_5854() { return null; }

    /** playSound: through the client's sound manager. */
    public void method_5783(class_3414 sound, float volume, float pitch) { class_310.method_1551().soundManager.play(sound, volume, pitch); }
}
