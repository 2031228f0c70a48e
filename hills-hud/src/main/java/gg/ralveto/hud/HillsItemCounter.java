package gg.ralveto.hud;

import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_7923;

/**
 * Item Counter HUD module: counts chosen items in your inventory and shows each with a small
 * item icon. Per-item background + customizable number color. Items are chosen via the options
 * screen.
 */
public class HillsItemCounter {

    /**
     * Resolve an id like "minecraft:diamond" (or bare "diamond") to an Item, or null.
     */
    public static class_1792 resolve(String id) {
        // Null or empty ids resolve to null.
        if (id == null || id.isEmpty()) {
            return null;
        }
        class_2960 rid = class_2960.method_12829(id);
        class_1792 it = rid == null ? null : class_7923.field_41178.method_63535(rid);
        // A lookup that yields field_8162 is treated the same as a failed one, matching the check
        // in addHeld.
        return (it == null || it == class_1802.field_8162) ? null : it;
    }

    /**
     * Total count of an item across all inventory slots.
     */
    public static int count(class_310 mc, class_1792 item) {
        // With no player, the count is 0.
        if (mc.field_1724 == null) {
            return 0;
        }
        class_1661 inv = mc.field_1724.method_31548();
        int n = 0;
        // Sums stack sizes over every slot, so the same item spread across several slots adds up.
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (!s.method_7960() && s.method_7909() == item) {
                n += s.method_7947();
            }
        }
        return n;
    }

    /**
     * Display name for an id. Unresolvable ids show the raw id, null shows "?", and any error
     * while naming also falls back to the raw id.
     */
    public static String name(String id) {
        class_1792 it = resolve(id);
        if (it == null) {
            return id == null ? "?" : id;
        }
        try {
            return new class_1799(it).method_7964().getString();
        } catch (Throwable t) {
            return id;
        }
    }

    /**
     * Vertical spacing between stacked rows: with icon-below, the count sits
     * ~18px under its item so rows need more room than the icon-beside layout.
     */
    private static int rowH() {
        // One block is 27 px tall below the icon or 16 px beside it, which leaves 1–2 px between
        // rows.
        return HillsHud.config.itemCounterBelow ? 28 : 18;
    }

    /**
     * Draw the configured item counters at the resolved top-left.
     */
    public static void render(class_332 ctx, class_310 mc, int x, int y) {
        List<String> ids = HillsHud.config.itemCounterIds;
        int cy = y;
        // An empty list still draws one field_8477 counter so the module always has something on
        // screen. height() also counts at least one row.
        if (ids.isEmpty()) {
            drawOne(ctx, mc, class_1802.field_8477, x, cy);
            return;
        }
        for (String id : ids) {
            class_1792 it = resolve(id);
            // Unresolvable ids are skipped without advancing cy, so they leave no blank row.
            if (it == null) {
                continue;
            }
            drawOne(ctx, mc, it, x, cy);
            cy += rowH();
        }
    }

    private static void drawOne(class_332 ctx, class_310 mc, class_1792 item, int x, int y) {
        HillsConfig c = HillsHud.config;
        class_327 tr = mc.field_1772;
        class_1799 stack = new class_1799(item);
        String num = String.valueOf(count(mc, item));
        int tw = tr.method_1727(num);
        boolean below = c.itemCounterBelow;

        // Skipped when SHARED_HUD_BOX is set. The box is max(16, tw)×27 below or (20+tw)×16
        // beside, padded 3 px on the left, top and right and 1 px at the bottom.
        if (c.itemCounterBg && !HillsConfig.SHARED_HUD_BOX) {
            int w = below ? Math.max(16, tw) : (20 + tw);
            int h = below ? 27 : 16;
            ctx.method_25294(x - 3, y - 3, x + w + 3, y + h + 1, HillsHud.PANEL);
        }
        ctx.method_51427(stack, x, y);
        if (below) {
            // Centres the count under the 16-px icon.
            ctx.method_27535(tr, class_2561.method_43470(num), x + 8 - tw / 2, y + 18, c.itemCounterColor);
        } else {
            ctx.method_27535(tr, class_2561.method_43470(num), x + 20, y + 4, c.itemCounterColor);
        }
    }

    /**
     * Add the item the player is holding (deduped). Returns its display name.
     */
    public static String addHeld(class_310 mc) {
        // Any error gives the same result as holding nothing.
        try {
            if (mc == null || mc.field_1724 == null) {
                return "nothing held";
            }
            class_1792 held = mc.field_1724.method_6047().method_7909();
            if (held == class_1802.field_8162) {
                return "nothing held";
            }
            String id = class_7923.field_41178.method_10221(held).toString();
            // Each id is kept only once, and the config is saved only when the list actually
            // changes.
            if (!HillsHud.config.itemCounterIds.contains(id)) {
                HillsHud.config.itemCounterIds.add(id);
                HillsHud.config.save();
            }
            return name(id);
        } catch (Throwable t) {
            return "nothing held";
        }
    }

    // bounds of the counter block

    public static int width() {
        class_327 tr = class_310.method_1551().field_1772;
        // Sized for a three-digit count rather than the live counts, so the bounds don't move as
        // counts change.
        int tw = tr.method_1727("000");
        return HillsHud.config.itemCounterBelow ? Math.max(16, tw) : (20 + tw);
    }

    public static int height() {
        // Only ids that resolve get a row, as render() skips the others.
        int n = Math.max(1, (int) HillsHud.config.itemCounterIds.stream().filter(id -> resolve(id) != null).count());
        // n rows minus the spacing after the last one. Beside with 3 ids: 3·18 − (18−16) = 52.
        // Below: 3·28 − 1 = 83.
        return n * rowH() - (rowH() - (HillsHud.config.itemCounterBelow ? 27 : 16));
    }
}
