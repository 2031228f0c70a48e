// Stand-in for the player-profile services, all over data/players.json: api.mojang.com (name -> uuid, 404 when
// unknown), sessionserver.mojang.com (uuid -> profile with a base64 "textures" property whose SKIN url is a
// 64x64 skin this class draws from the player's colour), api.ashcon.app, playerdb.co, laby.net (name history),
// namemc.com's profile page, and the head-image sites mc-heads.net, crafatar.com and minotar.net.
package standin.services;

import static standin.services.Services.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

class Profiles {
    final List<JsonObject> players = new ArrayList<>();

    Profiles() throws Exception { for (JsonElement p : load("players.json").getAsJsonArray()) players.add(p.getAsJsonObject()); }

    /** The player with this name (any case) or uuid (dashed or plain), else null. */
    private JsonObject find(String who) {
        for (JsonObject p : players)
            if (p.get("name").getAsString().equalsIgnoreCase(who) || p.get("uuid").getAsString().equalsIgnoreCase(who.replace("-", ""))) return p;
        return null;
    }

    private static String s(JsonObject p, String k) { return p.get(k).getAsString(); }
    private static String dashed(String u) { return u.replaceFirst("(.{8})(.{4})(.{4})(.{4})(.{12})", "$1-$2-$3-$4-$5"); }
    private static String skinUrl(HttpExchange ex, JsonObject p) { return base(ex) + "/skins/" + s(p, "uuid"); }

    Reply mojang(HttpExchange ex) {
        // Because find also matches a uuid, this name lookup answers for a uuid too, which
        // api.mojang.com's by-name endpoint does not.
        JsonObject p = find(tail(ex));
        return p == null ? json(404, obj("path", ex.getRequestURI().getPath(), "errorMessage", "Couldn't find any profile with name " + tail(ex)))
                : json(200, obj("id", p.get("uuid"), "name", p.get("name")));
    }

    Reply session(HttpExchange ex) throws Exception {
        JsonObject p = find(tail(ex));
        if (p == null) return new Reply(ex.getHttpContext().getPath().equals("/skins/") ? 404 : 204, null, new byte[0]);
        if (ex.getHttpContext().getPath().equals("/skins/")) return png(skin(p));
        String textures = GSON.toJson(obj("timestamp", System.currentTimeMillis(), "profileId", p.get("uuid"), "profileName", p.get("name"),
                "textures", obj("SKIN", obj("url", skinUrl(ex, p)))));
        JsonArray props = new JsonArray();
        props.add(obj("name", "textures", "value", Base64.getEncoder().encodeToString(textures.getBytes(StandardCharsets.UTF_8))));
        return json(200, obj("id", p.get("uuid"), "name", p.get("name"), "properties", props));
    }

    Reply ashcon(HttpExchange ex) {
        JsonObject p = find(tail(ex));
        if (p == null) return json(404, obj("code", 404, "error", "Not Found", "reason", "No user with the name '" + tail(ex) + "' was found"));
        JsonArray history = new JsonArray();
        for (JsonElement h : p.getAsJsonArray("history")) {
            JsonObject e = obj("username", h.getAsJsonObject().get("name"));
            if (h.getAsJsonObject().has("changed_at")) e.add("changed_at", h.getAsJsonObject().get("changed_at"));
            history.add(e);
        }
        return json(200, obj("uuid", dashed(s(p, "uuid")), "username", p.get("name"), "username_history", history,
                "textures", obj("custom", true, "slim", false, "skin", obj("url", skinUrl(ex, p)))));
    }

    Reply playerdb(HttpExchange ex) {
        JsonObject p = find(tail(ex));
        if (p == null) return json(400, obj("code", "minecraft.invalid_username", "message", "Mojang API lookup failed.", "data", new JsonObject(), "success", false));
        return json(200, obj("code", "player.found", "message", "Successfully found player by given ID.", "success", true,
                "data", obj("player", obj("username", p.get("name"), "id", dashed(s(p, "uuid")), "raw_id", p.get("uuid"), "skin_texture", skinUrl(ex, p)))));
    }

    Reply laby(HttpExchange ex) {
        String[] parts = tail(ex).split("/");
        JsonObject p = parts.length == 2 && parts[1].equals("get-names") ? find(parts[0]) : null;
        if (p == null) return json(404, obj("error", "Not Found"));
        JsonArray out = new JsonArray();
        for (JsonElement h : p.getAsJsonArray("history"))
            out.add(obj("name", h.getAsJsonObject().get("name"), "changed_at", h.getAsJsonObject().get("changed_at")));
        return json(200, out);
    }

    Reply namemc(HttpExchange ex) {
        JsonObject p = find(tail(ex));
        if (p == null) return text(404, "text/html", "<h1>Profile not found</h1>");
        StringBuilder h = new StringBuilder("<h1>" + s(p, "name") + "</h1><p>" + dashed(s(p, "uuid")) + "</p><ul>");
        for (JsonElement e : p.getAsJsonArray("history")) h.append("<li>").append(e.getAsJsonObject().get("name").getAsString()).append("</li>");
        return text(200, "text/html", h + "</ul>");
    }

    /** mc-heads /avatar/<who>[/size], minotar /helm/<who>[/size], crafatar /avatars/<uuid>?size=N&default=<name>. */
    Reply head(HttpExchange ex) throws Exception {
        String[] parts = tail(ex).split("/");
        Map<String, String> q = query(ex);
        JsonObject p = find(parts[0]);
        if (p == null && q.containsKey("default")) p = find(q.get("default"));
        if (p == null) return text(404, "text/plain", "Not found");
        // A missing size gives 8 pixels here, where crafatar defaults to 160.
        int size = Integer.parseInt(parts.length > 1 ? parts[1] : q.getOrDefault("size", "8"));
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        img.createGraphics().drawImage(skin(p).getSubimage(8, 8, 8, 8), 0, 0, size, size, null);
        return png(img);
    }

    /** A 64x64 skin in the player's colour: head and body filled, hat layer left clear, two light eyes. */
    private static BufferedImage skin(JsonObject p) {
        BufferedImage img = fill(64, s(p, "color"));
        for (int y = 0; y < 16; y++) for (int x = 32; x < 64; x++) img.setRGB(x, y, 0);
        img.setRGB(9, 12, 0xFFFFFFFF); img.setRGB(14, 12, 0xFFFFFFFF);
        return img;
    }
}
