/* Stand-in for Minecraft's ChatHud (intermediary class_338): the chat lines, newest first, kept up to 100,
 * drawn at the bottom left; each visible line is handed to a line callback (class_12235 while playing,
 * class_12333 while the chat screen is open) that draws it through a class_12225. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_338 {
    private final class_310 client;
    /** messages */
    private final List<class_303> field_2061 = new ArrayList<>();
    /** scrolledLines */
    private int field_2066;

    class_338(class_310 client) { this.client = client; }

    /** getLineHeight */
    private int method_44752() { return 9; }

    /** addMessage(Text) */
    public void method_1812(class_2561 message) { method_44811(message, null, null); }

    /** addMessage(Text, signature, indicator) */
    public void method_44811(class_2561 message, class_7469 signature, class_7591 indicator) {
        System.out.println("[chat] " + message.getString());
        method_58744(new class_303((int) client.ticks, message, signature, indicator));
    }

    /** addMessage(ChatHudLine): at most 100 lines are kept. */
    private void method_58744(class_303 line) {
        field_2061.add(0, line);
        while (field_2061.size() > 100) field_2061.remove(field_2061.size() - 1);
    }

    void clear() { field_2061.clear(); field_2066 = 0; }

    /** resetScroll, when the chat screen closes */
    void resetScroll() { field_2066 = 0; }

    /** scroll, from the chat screen's mouse wheel */
    void scroll(int lines) { field_2066 = Math.max(0, Math.min(field_2066 + lines, Math.max(0, field_2061.size() - 20))); }

    /** render: the lines from the scroll position up; faded after 10 s unless the chat screen is open. */
    public void method_75804(class_332 ctx, class_327 tr, int tick, int mouseX, int mouseY, boolean focused, boolean unused) {
        int bottom = client.method_22683().method_4502() - 40, max = focused ? 20 : 10;
        int bgAlpha = (int) (client.field_1690.method_42550().method_41753() * 255);
        class_12225 drawer = (align, x, y, trans, text) -> ctx.method_51430(tr, text, x, y, ((int) (trans.opacity() * 255) << 24) | 0xFFFFFF, true);
        for (int i = 0; i < max && field_2066 + i < field_2061.size(); i++) {
            class_303 line = field_2061.get(field_2066 + i);
            int age = tick - line.comp_892();
            float opacity = focused ? 1f : Math.max(0f, Math.min(1f, (200 - age) / 20f));
            if (opacity <= 0f) continue;
            int y = bottom - (i + 1) * method_44752();
            ctx.method_25294(0, y - 1, 320, y + method_44752() - 1, (int) (bgAlpha * opacity) << 24);
            if (focused) new class_12333(ctx, drawer, y).method_75807(i, opacity, line.comp_893().method_30937());
            else new class_12235(ctx, drawer, y).method_75807(i, opacity, line.comp_893().method_30937());
        }
    }

    /** The line callback while playing. */
    static class class_12235 {
        private final class_332 field_63876;
        private final class_12225 drawer;
        private final int y;
        class_12235(class_332 ctx, class_12225 drawer, int y) { this.field_63876 = ctx; this.drawer = drawer; this.y = y; }
        boolean method_75807(int index, float opacity, class_5481 text) {
            drawer.method_75766(class_11735.LEFT, 4, y, new class_12225.class_12227(opacity), text);
            return true;
        }
    }

    /** The line callback while the chat screen is open. */
    static class class_12333 {
        private final class_332 field_64427;
        private final class_12225 drawer;
        private final int y;
        class_12333(class_332 ctx, class_12225 drawer, int y) { this.field_64427 = ctx; this.drawer = drawer; this.y = y; }
        boolean method_75807(int index, float opacity, class_5481 text) {
            drawer.method_75766(class_11735.LEFT, 4, y, new class_12225.class_12227(opacity), text);
            return true;
        }
    }
}
