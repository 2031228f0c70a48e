/*
 * Wraps account details in a class_320. A null or empty xuid becomes an empty Optional, and the
 * microsoft flag picks between two class_320.class_321 constants.
 */
package gg.ralveto.hud;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_320;

/** Builds a vanilla session from account details. */
public final class HillsSession {
    private HillsSession() {}

    public static class_320 build(String name, UUID uuid, String token, String xuid, boolean microsoft) {
        Optional<String> x = (xuid != null && !xuid.isEmpty()) ? Optional.of(xuid) : Optional.empty();
        return new class_320(name, uuid, token, x, Optional.empty(),
                microsoft ? class_320.class_321.field_34962 : class_320.class_321.field_1990);
    }
}
