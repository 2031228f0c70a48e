/* Stand-in for Minecraft's MultiplayerServerListPinger (intermediary class_644). A pinged server answers
 * from the world file's data a few ticks later; an address no listed server has is unreachable. */
package net.minecraft;

import static net.minecraft.class_638.WorldFile.num;
import static net.minecraft.class_638.WorldFile.str;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

public class class_644 {
    private record Pending(class_642 info, Runnable callback, long due) {}

    private final List<Pending> pending = new ArrayList<>();

    /** add: starts a ping of this server. */
    public void method_3003(class_642 info, Runnable saver, Runnable pingCallback, class_12239 options) {
        info.method_55824(class_642.class_9083.field_47881);
        pending.add(new Pending(info, pingCallback, System.currentTimeMillis() + 200));
    }

    /** tick: the answers that have arrived. */
    public void method_3000() {
        long now = System.currentTimeMillis();
        pending.removeIf(p -> {
            if (now < p.due()) return false;
            class_642 info = p.info();
            JsonObject d = class_310.method_1551().worldFile.serverData(info.field_3761);
            if (d == null) { info.method_55824(class_642.class_9083.field_47882); return true; }
            info.field_3758 = (long) num(d, "ping", 0);
            info.field_41861 = new class_2926.class_2927((int) num(d, "max", 20), (int) num(d, "online", 0));
            info.field_3757 = class_2561.method_43470(str(d, "motd", "A Minecraft Server"));
            info.method_55824(class_642.class_9083.field_47884);
            p.callback().run();
            return true;
        });
    }

    /** cancel */
    public void method_3004() { pending.clear(); }
}
