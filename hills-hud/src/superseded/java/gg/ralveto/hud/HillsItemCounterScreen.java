/*
 * Builds the item-counter options page from HillsOptionsScreen's row helpers: an enable toggle,
 * one custom row per stored id, two footer buttons, then layout, colour, background and size
 * controls. Every change to the id list is followed by opening a fresh HillsItemCounterScreen, so
 * build runs again and each row's captured index matches the current list.
 */
package gg.ralveto.hud;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

/**
 * Item Counter options: list of counted items (click to remove) + add-by-held button + layout.
 */
public class HillsItemCounterScreen extends HillsOptionsScreen {
    public HillsItemCounterScreen() {
        super("Item Counter", "count chosen items in your inventory", "itemcounter");
    }

    @Override
    protected void build() {
        HillsConfig c = HillsHud.config;
        toggle("Enabled", "show the item counters", () -> c.itemCounter, () -> c.itemCounter = !c.itemCounter);

        // live list with per-row remove (rebuild the screen so clicks/hover track the new list correctly)
        List<String> ids = c.itemCounterIds;
        for (int i = 0; i < ids.size(); i++) {
            final int idx = i;
            final String id = ids.get(i);
            final class_1792 it = HillsItemCounter.resolve(id);
            // Each row captures idx, id and the resolved item when it is built. An id that no
            // longer resolves still gets a row, but with no icon and with the raw id shown, taken
            // from name.
            customRow(22, (ctx, x, y, w, mx, my, hover) -> {
                if (it != null) {
                    ctx.method_51427(new class_1799(it), x + 8, y + 3);
                }
                ctx.method_51439(field_22793, class_2561.method_43470(HillsItemCounter.name(id)), x + 30, y + 7, 0xFFEAF0FF, false);
                ctx.method_51439(field_22793, class_2561.method_43470("✕ remove"), x + w - 12 - field_22793.method_1727("✕ remove"), y + 7,
                        hover ? 0xFFFF6A4A : 0xFF8B95AE, false);
            }, (mx, my, x, y, w) -> {
                // This check stops the row from removing an index that no longer exists if the
                // list has shrunk. The page is reopened in either case, and the click is reported
                // as handled.
                if (idx < ids.size()) {
                    ids.remove(idx);
                    HillsHud.config.save();
                }
                if (field_22787 != null) {
                    field_22787.method_1507(new HillsItemCounterScreen());
                }
                return true;
            });
        }

        // addHeld already skips duplicates and saves the config, so this button only needs to
        // reopen the page to show the new row.
        footerButton("Add held item", true, () -> {
            HillsItemCounter.addHeld(field_22787);
            if (field_22787 != null) {
                field_22787.method_1507(new HillsItemCounterScreen());
            }
        });
        footerButton("Drag on screen", false, () -> {
            if (field_22787 != null) {
                field_22787.method_1507(new HillsLayoutScreen("itemcounter"));
            }
        });

        cycle("Number Position", "where the count appears", () -> c.itemCounterBelow ? "Below" : "Beside", () -> c.itemCounterBelow = !c.itemCounterBelow);
        colorRow("Number Color", () -> c.itemCounterColor, v -> c.itemCounterColor = v);
        toggle("Background", "dark box behind each counter", () -> c.itemCounterBg, () -> c.itemCounterBg = !c.itemCounterBg);
        // The slider covers 0.5 to 2.5 and writes through setScale with the "itemcounter" key
        // rather than assigning the field directly. Its label shows two decimals, for example
        // 1.25x.
        slider("Size", () -> c.itemCounterScale, v -> c.setScale("itemcounter", v), 0.5, 2.5, v -> String.format("%.2fx", v));
    }
}
