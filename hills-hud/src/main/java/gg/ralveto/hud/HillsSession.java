/*
 * Wraps the given values into a class_320, passing xuid only when non-empty.
 */
package gg.ralveto.hud;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_320;

/** Builds Minecraft session data. */
public final class HillsSession {
    private HillsSession() {}

    public static class_320 build(String name, UUID uuid, String token, String xuid, boolean microsoft) {
        // Null and empty xuid are treated alike, both becoming Optional.empty().
        Optional<String> x = (xuid != null && !xuid.isEmpty()) ? Optional.of(xuid) : Optional.empty();
        return new class_320(name, uuid, token, x, Optional.empty());
    }
}
