// Stand-in for lrclib.net: /api/get (exact track, artist, optional album, duration within 2 s; 404 on a miss)
// and /api/search (track name and optional artist, substring match; [] on a miss). The records are the LRC
// files in data/lyrics; each names its track with [ti:], [ar:], [al:] and [length:m:ss] tags.
package standin.services;

import static standin.services.Services.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

class Lyrics {
    private static final Pattern TAG = Pattern.compile("\\[(ti|ar|al|length):\\s*(.*?)\\s*]");
    private final List<JsonObject> records = new ArrayList<>();

    Lyrics() throws Exception {
        try (Stream<Path> files = Files.list(DATA.resolve("lyrics"))) {
            for (Path p : files.sorted().toList()) {
                StringBuilder synced = new StringBuilder(), plain = new StringBuilder();
                JsonObject r = obj("id", records.size() + 1, "instrumental", false);
                for (String line : Files.readAllLines(p)) {
                    Matcher m = TAG.matcher(line);
                    if (m.matches()) {
                        String v = m.group(2);
                        switch (m.group(1)) {
                            case "ti" -> r.addProperty("trackName", v);
                            case "ar" -> r.addProperty("artistName", v);
                            case "al" -> r.addProperty("albumName", v);
                            default -> r.addProperty("duration", Integer.parseInt(v.split(":")[0]) * 60 + Double.parseDouble(v.split(":")[1]));
                        }
                    } else if (!line.isBlank()) {
                        synced.append(line).append('\n');
                        String text = line.replaceAll("^(\\[[0-9:.]+])+", "").trim();
                        if (!text.isEmpty()) plain.append(text).append('\n');
                    }
                }
                r.addProperty("plainLyrics", plain.toString().trim());
                r.addProperty("syncedLyrics", synced.toString().trim());
                records.add(r);
            }
        }
    }

    Reply serve(HttpExchange ex) {
        Map<String, String> q = query(ex);
        // A search by lrclib's q keyword alone is not read here: track falls back to "", so every
        // record matches.
        String track = q.getOrDefault("track_name", ""), artist = q.get("artist_name"), album = q.get("album_name");
        if (ex.getHttpContext().getPath().equals("/api/get")) {
            double dur = Double.parseDouble(q.getOrDefault("duration", "0"));
            for (JsonObject r : records)
                if (is(r, "trackName", track) && is(r, "artistName", artist) && (album == null || is(r, "albumName", album))
                        && Math.abs(r.get("duration").getAsDouble() - dur) <= 2) return json(200, r);
            return json(404, obj("code", 404, "name", "TrackNotFound", "message", "Failed to find specified track"));
        }
        JsonArray out = new JsonArray();
        for (JsonObject r : records)
            if (has(r, "trackName", track) && (artist == null || has(r, "artistName", artist))) out.add(r);
        return json(200, out);
    }

    private static boolean is(JsonObject r, String k, String v) { return v != null && r.get(k).getAsString().equalsIgnoreCase(v); }
    private static boolean has(JsonObject r, String k, String v) { return r.get(k).getAsString().toLowerCase().contains(v.toLowerCase()); }
}
