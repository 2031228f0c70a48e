/* Stand-in for Minecraft's Session (intermediary class_320): the signed-in account. */
package net.minecraft;

import java.util.Optional;
import java.util.UUID;

public class class_320 {
    private final String username;
    private final UUID uuid;

    public class_320(String username, UUID uuid, String accessToken, Optional<String> xuid, Optional<String> clientId) {
        this.username = username; this.uuid = uuid;
    }

    /** getUsername */
    public String method_1676() { return username; }
    /** getUuidOrNull */
    public UUID method_44717() { return uuid; }
}
