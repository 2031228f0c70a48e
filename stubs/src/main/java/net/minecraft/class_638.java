/* Stand-in for Minecraft's ClientWorld (intermediary class_638): the world the client shows, with its
 * players, time, biome and scoreboard. WorldFile reads the run's world JSON, which describes the world,
 * the local player, the server, its tab list and the chat that arrives over time. */
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_638 extends class_1937 {
    /** The reason given when the player quits a world. */
    public static final class_2561 field_61021 = class_2561.method_43470("Quitting");

    final List<class_1657> players = new ArrayList<>();
    final class_269 scoreboard = new class_269();
    /**
     * The world has a single biome, which getBiome returns for every position.
     */
    private final class_6880<class_1959> biome;
    private long time;

    class_638(String biomeId, long time) {
        class_2960 b = class_2960.method_12829(biomeId);
        this.biome = new class_6880<>(new class_1959(), new class_5321<>(b));
        this.time = time;
    }

    /** getPlayers */
    public List<class_1657> method_18456() { return players; }
    /** getBiome */
    public class_6880<class_1959> method_23753(class_2338 pos) { return biome; }
    /** getScoreboard */
    public class_269 method_8428() { return scoreboard; }
    /** getTime */
    public long method_75260() { return time; }

    void tick(class_310 mc) {
        time++;
        for (class_1657 p : players) { p.effects.removeIf(e -> !e.tick()); if (p.field_6235 > 0) p.field_6235--; }
        if (mc.field_1724 != null) mc.field_1724.tickMovement(mc);
    }

    /** The run's world file. */
    static final class WorldFile {
        final JsonObject json;
        final Path dir;
        private long joinedAt = -1;
        private int nextEvent;

        private WorldFile(JsonObject json, Path dir) { this.json = json; this.dir = dir; }

        static WorldFile read(Path file) throws Exception {
            return new WorldFile(JsonParser.parseString(Files.readString(file)).getAsJsonObject(), file.toAbsolutePath().getParent());
        }

        static String str(JsonObject o, String k, String d) { return o.has(k) ? o.get(k).getAsString() : d; }
        static double num(JsonObject o, String k, double d) { return o.has(k) ? o.get(k).getAsDouble() : d; }
        static JsonArray arr(JsonObject o, String k) { return o.has(k) ? o.getAsJsonArray(k) : new JsonArray(); }
        private JsonObject player() { return json.getAsJsonObject("player"); }

        GameProfile profile() {
            return new GameProfile(UUID.fromString(str(player(), "uuid", "8667ba71-b85a-4004-af54-457a9734eed7")), str(player(), "name", "Steve"));
        }

        boolean startInWorld() { return !json.has("startIn") || json.get("startIn").getAsString().equals("world"); }

        /** The server joined at start, from the "server" address; null for singleplayer. */
        class_642 server() { return json.has("server") ? serverInfo(json.get("server").getAsString()) : null; }

        /** The listed server with this address, or null. */
        class_642 serverInfo(String address) {
            JsonObject s = serverData(address);
            return s == null ? null : new class_642(str(s, "name", address), str(s, "address", address));
        }

        /** The server list data of an address: ping, players, motd; null when no such server answers. */
        JsonObject serverData(String address) {
            // Matches addresses ignoring case and returns the first listed match.
            for (JsonElement e : arr(json, "servers")) if (str(e.getAsJsonObject(), "address", "").equalsIgnoreCase(address)) return e.getAsJsonObject();
            return null;
        }

        List<class_642> servers() {
            List<class_642> out = new ArrayList<>();
            for (JsonElement e : arr(json, "servers")) { JsonObject s = e.getAsJsonObject(); out.add(new class_642(str(s, "name", ""), str(s, "address", ""))); }
            return out;
        }

        static class_1799 stack(JsonObject o) {
            String id = str(o, "id", "air");
            class_1799 s = new class_1799(class_7923.field_41178.method_63535(class_2960.method_12829(id)), (int) num(o, "count", 1));
            s.method_7974((int) num(o, "damage", 0));
            return s;
        }

        /** Builds the world and player from the file and joins them, on this server or in singleplayer. */
        void join(class_310 mc, class_642 server) {
            JsonObject p = player();
            class_638 world = new class_638(str(json, "biome", "minecraft:plains"), (long) num(json, "time", 6000));
            // The local player's profile comes from the session, not from the file's player uuid
            // and name that profile() reads.
            class_746 me = new class_746(new GameProfile(mc.method_1548().method_44717(), mc.method_1548().method_1676()));
            JsonArray pos = arr(p, "pos");
            me.x = pos.size() > 0 ? pos.get(0).getAsDouble() : 0; me.y = pos.size() > 1 ? pos.get(1).getAsDouble() : 64; me.z = pos.size() > 2 ? pos.get(2).getAsDouble() : 0;
            me.groundY = me.y;
            me.setAngles((float) num(p, "yaw", 0), (float) num(p, "pitch", 0));
            me.health = (float) num(p, "health", 20);
            me.hunger.food = (int) num(p, "food", 20);
            me.hunger.saturation = (float) num(p, "saturation", 5);
            me.inventory.selected = (int) num(p, "hotbar", 0);
            if (p.has("armor")) {
                JsonObject a = p.getAsJsonObject("armor");
                String[] keys = {"head", "chest", "legs", "feet"};
                class_1304[] slots = {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};
                for (int i = 0; i < 4; i++) if (a.has(keys[i])) me.equip(slots[i], stack(a.getAsJsonObject(keys[i])));
            }
            if (p.has("offhand")) me.equip(class_1304.field_6171, stack(p.getAsJsonObject("offhand")));
            for (JsonElement e : arr(p, "inventory"))
                me.inventory.slots[(int) num(e.getAsJsonObject(), "slot", 0)] = stack(e.getAsJsonObject());
            for (JsonElement e : arr(p, "effects")) {
                JsonObject o = e.getAsJsonObject();
                String id = str(o, "id", "speed");
                class_6880<class_1291> type = class_1294.BY_ID.get(id.contains(":") ? id : "minecraft:" + id);
                double secs = num(o, "seconds", 30);
                // Seconds become ticks at 20 per second, so 30 gives 600; any negative value gives
                // -1, and an unknown effect id is skipped.
                if (type != null) me.effects.add(new class_1293(type, secs < 0 ? -1 : (int) (secs * 20), (int) num(o, "amplifier", 0)));
            }
            world.players.add(me);
            JsonObject data = server == null ? null : serverData(server.field_3761);
            class_634 handler = new class_634(mc, me);
            handler.add(me.profile, data == null ? 0 : (int) num(data, "ping", 0));
            for (JsonElement e : arr(json, "players")) {
                JsonObject o = e.getAsJsonObject();
                // Without a uuid, one is made from the name's bytes, so a name always maps to the
                // same UUID.
                GameProfile gp = new GameProfile(UUID.fromString(str(o, "uuid", UUID.nameUUIDFromBytes(str(o, "name", "?").getBytes()).toString())), str(o, "name", "?"));
                if (o.has("skin")) gp.properties().put("textures", new com.mojang.authlib.properties.Property("textures", o.get("skin").getAsString(), null));
                handler.add(gp, (int) num(o, "ping", 0));
                if (o.has("pos")) {
                    class_1657 other = new class_1657(gp);
                    JsonArray op = o.getAsJsonArray("pos");
                    other.x = op.get(0).getAsDouble(); other.y = op.get(1).getAsDouble(); other.z = op.get(2).getAsDouble();
                    world.players.add(other);
                    if (gp.name().equals(str(p, "target", ""))) mc.field_1765 = new class_3966(other);
                }
            }
            if (json.has("scoreboard")) {
                JsonObject sb = json.getAsJsonObject("scoreboard");
                class_266 obj = new class_266(class_2561.method_43470(str(sb, "title", "")));
                for (var en : sb.getAsJsonObject("lines").entrySet()) obj.scores.put(en.getKey(), en.getValue().getAsInt());
                world.scoreboard.sidebar = obj;
            }
            if (server != null && data != null) server.field_3758 = (long) num(data, "ping", 0);
            joinedAt = mc.ticks;
            nextEvent = 0;
            mc.joinWorld(world, me, handler, server);
            System.out.println("[game] joined " + (server == null ? "singleplayer" : server.field_3761) + " as " + me.profile.name());
        }

        /** Delivers the world file's events that are due: chat lines, hurts and kicks, by ticks since joining. */
        void tick(class_310 mc) {
            if (mc.field_1687 == null || joinedAt < 0) return;
            JsonArray ev = arr(json, "events");
            while (nextEvent < ev.size()) {
                JsonObject e = ev.get(nextEvent).getAsJsonObject();
                // Events are taken in file order and delivery stops at the first one not yet due,
                // so they must be sorted by tick; joined at tick 100, an event at tick 40 fires
                // once ticks reaches 140.
                if (mc.ticks - joinedAt < num(e, "tick", 0)) return;
                nextEvent++;
                if (e.has("chat")) mc.field_1705.method_1743().method_1812(class_2561.method_43470(e.get("chat").getAsString()));
                if (e.has("hurt")) mc.field_1724.hurt();
                // After a kick no later event is delivered in this tick.
                if (e.has("kick")) { mc.kick(class_2561.method_43470(e.get("kick").getAsString())); return; }
            }
        }
    }
}
