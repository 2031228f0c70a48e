/* Stand-in for Minecraft's PlayerListHud (intermediary class_355): the tab list, shown while Tab is held. */
package net.minecraft;

import java.util.List;

public class class_355 {
    private final class_310 client;
    class_355(class_310 client) { this.client = client; }

    /** getPlayerName */
    public class_2561 method_1918(class_640 entry) { return class_2561.method_43470(entry.method_2966().name()); }

    void render(class_332 ctx, int width) {
        class_634 nh = client.method_1562();
        if (nh == null) return;
        class_327 tr = client.field_1772;
        List<class_640> entries = List.copyOf(nh.method_2880());
        // Each name is built once a frame, so the width and the drawn text are the same.
        List<class_2561> names = entries.stream().map(this::method_1918).toList();
        int y = 10, w = 0;
        for (class_2561 n : names) w = Math.max(w, tr.method_27525(n) + 40);
        ctx.method_25294(width / 2 - w / 2 - 2, y - 2, width / 2 + w / 2 + 2, y + names.size() * 9 + 1, 0x80000000);
        for (int i = 0; i < names.size(); i++, y += 9) {
            ctx.method_51439(tr, names.get(i), width / 2 - w / 2, y, 0xFFFFFFFF, true);
            String ms = entries.get(i).method_2959() + "ms";
            ctx.method_51433(tr, ms, width / 2 + w / 2 - tr.method_1727(ms), y, 0xFF55FF55, true);
        }
    }
}
