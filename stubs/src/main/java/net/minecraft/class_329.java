/* Stand-in for Minecraft's InGameHud (intermediary class_329): crosshair, hotbar with health and hunger,
 * the scoreboard sidebar, chat and the tab list, then the HUD callbacks of mods. Art is placeholder. */
package net.minecraft;

import java.util.Map;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
    private final class_310 client;
    private final class_338 chatHud;
    private final class_355 playerListHud;

    class_329(class_310 client) { this.client = client; chatHud = new class_338(client); playerListHud = new class_355(client); }

    /** getChatHud */
    public class_338 method_1743() { return chatHud; }

    /** render */
    public void method_1753(class_332 ctx, class_9779 tickCounter) {
        if (client.field_1690.field_1842) return;
        int w = client.method_22683().method_4486(), h = client.method_22683().method_4502();
        method_1736(ctx, tickCounter);
        renderHotbar(ctx, w, h);
        class_266 obj = client.field_1687.method_8428().method_1189(class_8646.field_45157);
        if (obj != null) method_1757(ctx, obj);
        chatHud.method_75804(ctx, client.field_1772, (int) client.ticks, 0, 0, client.field_1755 instanceof class_408, false);
        if (client.field_1690.field_1907.method_1434()) playerListHud.render(ctx, w);
        for (HudRenderCallback l : HudRenderCallback.EVENT.handlers()) l.onHudRender(ctx, tickCounter);
    }

    /** renderCrosshair: a plain cross in first person. */
    private void method_1736(class_332 ctx, class_9779 tickCounter) {
        if (!client.field_1690.method_31044().method_31034()) return;
        int cx = client.method_22683().method_4486() / 2, cy = client.method_22683().method_4502() / 2;
        ctx.method_25294(cx - 4, cy, cx + 5, cy + 1, 0xFFFFFFFF);
        ctx.method_25294(cx, cy - 4, cx + 1, cy + 5, 0xFFFFFFFF);
    }

    private void renderHotbar(class_332 ctx, int w, int h) {
        class_746 p = client.field_1724;
        int x = w / 2 - 91;
        ctx.method_25294(x, h - 22, x + 182, h, 0x90000000);
        for (int i = 0; i < 9; i++) ctx.method_51427(p.method_31548().method_5438(i), x + 3 + i * 20, h - 19);
        int sel = x + p.method_31548().selected * 20;
        ctx.method_25294(sel, h - 22, sel + 22, h - 21, 0xFFFFFFFF);
        ctx.method_25294(sel, h - 1, sel + 22, h, 0xFFFFFFFF);
        // Ten hearts and ten food icons are always drawn, each full or empty with no halves, in
        // every game mode: health 5 gives three full hearts (5 > 0, 2, 4). Minecraft shows two and
        // a half and hides these bars in creative and spectator.
        for (int i = 0; i < 10; i++) {
            ctx.method_52706(class_10799.field_56883, class_2960.method_60656(p.health > i * 2 ? "hud/heart/full" : "hud/heart/container"), x + i * 8, h - 39, 9, 9);
            ctx.method_52706(class_10799.field_56883, class_2960.method_60656(p.method_7344().method_7586() > i * 2 ? "hud/food_full" : "hud/food_empty"), w / 2 + 91 - 9 - i * 8, h - 39, 9, 9);
        }
    }

    /** renderScoreboardSidebar: the objective's title and scores at the right edge, centred vertically. */
    private void method_1757(class_332 ctx, class_266 objective) {
        class_327 tr = client.field_1772;
        int w = tr.method_27525(objective.title);
        for (Map.Entry<String, Integer> e : objective.scores.entrySet()) w = Math.max(w, tr.method_1727(e.getKey() + ": " + e.getValue()));
        int sw = client.method_22683().method_4486(), n = objective.scores.size();
        int top = client.method_22683().method_4502() / 2 - n * 9 / 2, left = sw - w - 3;
        ctx.method_25294(left - 2, top - 10, sw - 1, top - 1, 0x66000000);
        ctx.method_51439(tr, objective.title, left + w / 2 - tr.method_27525(objective.title) / 2, top - 9, 0xFFFFFFFF, false);
        int y = top;
        // Rows follow the map's own order, with no cap on their number. Minecraft sorts the
        // sidebar by score, highest first, and shows at most 15.
        for (Map.Entry<String, Integer> e : objective.scores.entrySet()) {
            ctx.method_25294(left - 2, y, sw - 1, y + 9, 0x4C000000);
            ctx.method_51433(tr, e.getKey(), left, y, 0xFFFFFFFF, false);
            String v = String.valueOf(e.getValue());
            ctx.method_51433(tr, v, sw - 1 - tr.method_1727(v), y, 0xFFFF5555, false);
            y += 9;
        }
    }

    /** The sprite of an effect's icon. */
    public static class_2960 method_71644(class_6880<class_1291> effect) {
        return class_2960.method_60656("mob_effect/" + effect.method_40230().map(k -> k.method_29177().method_12832()).orElse("missing"));
    }
}
