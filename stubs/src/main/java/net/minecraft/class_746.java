/* Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): the local player, moved by the
 * movement keys each tick, with plain jump, gravity and knockback. */
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_1657 {
    double groundY;

    public class_746(GameProfile profile) { super(profile); }

    void tickMovement(class_310 mc) {
        class_315 o = mc.field_1690;
        boolean free = mc.field_1755 == null;
        double fwd = free ? (o.field_1894.method_1434() ? 1 : 0) - (o.field_1881.method_1434() ? 1 : 0) : 0;
        double side = free ? (o.field_1913.method_1434() ? 1 : 0) - (o.field_1849.method_1434() ? 1 : 0) : 0;
        double speed = o.field_1832.method_1434() ? 0.04 : o.field_1867.method_1434() && fwd > 0 ? 0.13 : 0.1;
        double rad = Math.toRadians(yaw);
        double vx = (-Math.sin(rad) * fwd + Math.cos(rad) * side) * speed, vz = (Math.cos(rad) * fwd + Math.sin(rad) * side) * speed;
        double vy = velocity.field_1351;
        if (onGround && free && o.field_1903.method_1434()) vy = 0.42;
        x += vx + kbX; z += vz + kbZ; y += vy;
        kbX *= 0.6; kbZ *= 0.6;
        onGround = y <= groundY;
        if (onGround) { y = groundY; vy = 0; } else vy = (vy - 0.08) * 0.98;
        velocity = new class_243(vx, vy, vz);
        // The use key draws a bow or crossbow held in the main hand.
        class_1792 held = method_6047().method_7909();
        usingItem = free && o.field_1904.method_1434() && (held instanceof class_1753 || held instanceof class_1764);
    }

    private double kbX, kbZ;

    /** A hit from the server: hurt time and a knock back and up. */
    void hurt() {
        field_6235 = 10;
        double rad = Math.toRadians(yaw);
        kbX = Math.sin(rad) * 0.4; kbZ = -Math.cos(rad) * 0.4;
        // The lift takes the player off the ground in the next movement, as the game's velocity does.
        velocity = new class_243(velocity.field_1352, 0.36, velocity.field_1350);
        System.out.println("[server] " + profile.name() + " was hit");
    }
}
