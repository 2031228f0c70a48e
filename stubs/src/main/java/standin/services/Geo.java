// Stand-in for ip-api.com's /json/<host>?fields=... over the host table in data/geo.json. A known host
// answers status "success" with the requested fields; any other host answers status "fail".
package standin.services;

import static standin.services.Services.*;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

class Geo {
    private final JsonObject table;

    Geo() throws Exception { table = load("geo.json").getAsJsonObject(); }

    Reply serve(HttpExchange ex) {
        String host = tail(ex), fields = query(ex).get("fields");
        if (!table.has(host.toLowerCase())) return json(200, obj("status", "fail", "message", "invalid query", "query", host));
        JsonObject all = table.getAsJsonObject(host.toLowerCase()).deepCopy(), out = new JsonObject();
        all.addProperty("status", "success");
        all.addProperty("query", host);
        if (fields == null) return json(200, all);
        for (String f : fields.split(",")) if (all.has(f)) out.add(f, all.get(f));
        return json(200, out);
    }
}
