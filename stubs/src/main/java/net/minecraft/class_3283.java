/* Stand-in for Minecraft's ResourcePackManager (intermediary class_3283): the built-in pack plus the
 * world file's "packs", each a folder (relative to the world file) holding its pack.png. */
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class class_3283 {
    /** getEnabledProfiles */
    public Collection<class_3288> method_14444() {
        class_310 mc = class_310.method_1551();
        List<class_3288> out = new ArrayList<>();
        out.add(new class_3288("vanilla", "Default", mc.field_1697.toPath(), class_5352.field_25348));
        for (JsonElement e : class_638.WorldFile.arr(mc.worldFile.json, "packs")) {
            JsonObject p = e.getAsJsonObject();
            String dir = p.get("dir").getAsString();
            out.add(new class_3288("file/" + dir, class_638.WorldFile.str(p, "name", dir), mc.worldFile.dir.resolve(dir), class_5352.field_25347));
        }
        return out;
    }
}
