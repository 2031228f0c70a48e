/* Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634): the connection to the server.
 * The server is not rebuilt: chat the player sends is echoed back into chat, and a command is printed. */
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_634 {
    private final class_310 client;
    private final class_746 player;
    private final Map<UUID, class_640> entries = new LinkedHashMap<>();

    class_634(class_310 client, class_746 player) { this.client = client; this.player = player; }

    void add(GameProfile p, int latency) { entries.put(p.id(), new class_640(p, latency)); }

    /** getPlayerListEntry */
    public class_640 method_2871(UUID id) { return entries.get(id); }
    /** getPlayerList */
    public Collection<class_640> method_2880() { return entries.values(); }

    /** sendChatMessage */
    public void method_45729(String text) {
        System.out.println("[server] chat <" + player.profile.name() + "> " + text);
        client.execute(() -> client.field_1705.method_1743().method_1812(class_2561.method_43470("<" + player.profile.name() + "> " + text)));
    }

    /** sendChatCommand */
    public void method_45730(String command) { System.out.println("[server] command /" + command); }
}
