// A plain stand-in for Google's keyless translate endpoint (translate.googleapis.com/translate_a/single,
// client=gtx, sl, tl, dt=t, q): it does not translate, it only swaps the whole words and phrases listed in
// data/phrases.json into the target language; text it doesn't know comes back unchanged. It answers in the
// service's nested-array form: [[["translated","original",null,null]],null,"<source language>"].
package standin.services;

import static standin.services.Services.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Translate {
    private final JsonArray phrases;

    Translate() throws Exception { phrases = load("phrases.json").getAsJsonArray(); }

    Reply serve(HttpExchange ex) {
        Map<String, String> q = query(ex);
        String text = q.getOrDefault("q", ""), to = q.getOrDefault("tl", "en"), from = q.getOrDefault("sl", "auto"), out = text, found = null;
        for (JsonElement e : phrases) {
            JsonObject row = e.getAsJsonObject();
            if (!row.has(to)) continue;
            for (String lang : row.keySet()) {
                if (lang.equals(to) || !(from.equals("auto") || from.equals(lang))) continue;
                Matcher m = Pattern.compile("(?iu)(?<!\\p{L})" + Pattern.quote(row.get(lang).getAsString()) + "(?!\\p{L})").matcher(out);
                if (!m.find()) continue;
                out = m.replaceAll(Matcher.quoteReplacement(row.get(to).getAsString()));
                if (found == null) found = lang;
            }
        }
        JsonArray seg = new JsonArray(), segs = new JsonArray(), root = new JsonArray();
        seg.add(out); seg.add(text); seg.add(JsonNull.INSTANCE); seg.add(JsonNull.INSTANCE);
        segs.add(seg);
        root.add(segs); root.add(JsonNull.INSTANCE); root.add(found != null ? found : from.equals("auto") ? to : from);
        return json(200, root);
    }
}
