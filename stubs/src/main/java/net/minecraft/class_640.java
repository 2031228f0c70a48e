/* Stand-in for Minecraft's PlayerListEntry (intermediary class_640): a tab-list row. */
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;
    private final int latency;
    class_640(GameProfile profile, int latency) { this.profile = profile; this.latency = latency; }
    /** getProfile */
    public GameProfile method_2966() { return profile; }
    /** getLatency */
    public int method_2959() { return latency; }
}
