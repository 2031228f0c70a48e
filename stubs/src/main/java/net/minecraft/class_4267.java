/* Stand-in for Minecraft's MultiplayerServerListWidget (intermediary class_4267): the server rows. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_4267 {
    static final int ROW = 36;
    final List<class_4270> entries = new ArrayList<>();
    int top, selected = -1;

    /** ServerEntry: one server row, placed by the list before it is drawn. */
    public static class class_4270 implements class_8021 {
        private final class_642 server;
        int x, y, w = 305, h = ROW - 4;

        class_4270(class_642 server) { this.server = server; }

        /** getServer */
        public class_642 method_20133() { return server; }
        @Override public int method_46426() { return x; }
        @Override public int method_46427() { return y; }
        @Override public int method_25368() { return w; }
        @Override public int method_25364() { return h; }
        boolean over(double mx, double my) { return mx >= x && mx < x + w && my >= y && my < y + h; }

        /** render */
        public void method_25343(class_332 ctx, int mouseX, int mouseY, boolean hovered, float delta) {
            class_327 tr = class_310.method_1551().field_1772;
            if (hovered) ctx.method_25294(x - 2, y - 2, x + w + 2, y + h + 2, 0x40FFFFFF);
            // Fills a grey square where the game draws the server's icon.
            ctx.method_25294(x, y, x + 32, y + 32, 0xFF5A5A5A);
            ctx.method_51433(tr, server.field_3752, x + 35, y + 1, 0xFFFFFFFF, false);
            ctx.method_51439(tr, server.field_3757, x + 35, y + 12, 0xFF808080, false);
            // Shows the ping as text, where the game draws signal bars and gives the milliseconds
            // only in a tooltip.
            String right = server.method_55825() == class_642.class_9083.field_47884
                    ? server.field_41861.comp_1280() + "/" + server.field_41861.comp_1279() + "  " + server.field_3758 + "ms"
                    : server.method_55825() == class_642.class_9083.field_47882 ? "Can't connect" : "Pinging...";
            ctx.method_51433(tr, right, x + w - tr.method_1727(right) - 2, y + 1, 0xFF808080, false);
        }
    }

    void render(class_332 ctx, int width, int mx, int my) {
        for (int i = 0; i < entries.size(); i++) {
            class_4270 e = entries.get(i);
            // Rows are stacked down from top with no scrolling, unlike the game's list.
            e.x = width / 2 - e.w / 2; e.y = top + i * ROW;
            boolean over = e.over(mx, my);
            if (i == selected) ctx.method_25294(e.x - 2, e.y - 2, e.x + e.w + 2, e.y + e.h + 2, 0xFF808080);
            e.method_25343(ctx, mx, my, over, 0f);
        }
    }

    /** The row at this point, or -1. */
    int at(double mx, double my) {
        for (int i = 0; i < entries.size(); i++) if (entries.get(i).over(mx, my)) return i;
        return -1;
    }
}
