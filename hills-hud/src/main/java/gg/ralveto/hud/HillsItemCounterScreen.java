/*
 * Builds the item-counter options page from the config: an enable toggle, one row per tracked item
 * id, two footer actions and the appearance settings. The rows are built once from itemCounterIds,
 * so removing a row and adding the held item both change that list and then open a fresh instance
 * of this screen to rebuild them.
 */
package gg.ralveto.hud;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

/**
 * The item-counter page: which items to count, where the count shows, and the
 * look. Items are added from your hand; removal is the ✕ on each row.
 */
public class HillsItemCounterScreen extends HillsOptionsScreen {

    public HillsItemCounterScreen() {
        super("Item Counter", "count chosen items in your inventory", "itemcounter");
    }

    @Override
    protected void build() {
        HillsConfig c = HillsHud.config;

        toggle("Enabled", "show the item counters",
                () -> c.itemCounter, () -> c.itemCounter = !c.itemCounter);

        // Tracked items, each with its icon and a remove button
        List<String> ids = c.itemCounterIds;
        // Each row captures its own index and id; reopening the screen after every change keeps
        // those indexes aligned with the list.
        for (int i = 0; i < ids.size(); i++) {
            int idx = i;
            String id = ids.get(i);
            // May be null, in which case the row shows only the name and no icon.
            class_1792 it = HillsItemCounter.resolve(id);

            customRow(22,
                (ctx, x, y, w, mx, my, hover) -> {
                    if (it != null) ctx.method_51427(new class_1799(it), x + 8, y + 3);
                    ctx.method_51439(field_22793, class_2561.method_43470(HillsItemCounter.name(id)),
                            x + 30, y + 7, HillsUI.TEXT, false);
                    ctx.method_51439(field_22793, class_2561.method_43470("\u2715 remove"),
                            x + w - 12 - field_22793.method_1727("\u2715 remove"), y + 7,
                            hover ? 0xFFFF6A4A : HillsUI.TEXT_SUB, false);
                },
                (mx, my, x, y, w) -> {
                    // The bounds check keeps a stale index from throwing, and the config is saved
                    // right after the removal.
                    if (idx < ids.size()) { ids.remove(idx); HillsHud.config.save(); }
                    if (field_22787 != null) field_22787.method_1507(new HillsItemCounterScreen());
                    return true;
                });
        }

        // Add / manage actions
        footerButton("Add held item", true, () -> {
            // Reopening the screen makes any newly added item show up as a row.
            HillsItemCounter.addHeld(field_22787);
            if (field_22787 != null) field_22787.method_1507(new HillsItemCounterScreen());
        });

        footerButton("Drag on screen", false, () -> {
            if (field_22787 != null) field_22787.method_1507(new HillsLayoutScreen("itemcounter"));
        });

        // The number's placement relative to its item
        cycle("Number Position", "where the count appears",
                () -> c.itemCounterBelow ? "Below" : "Beside",
                () -> c.itemCounterBelow = !c.itemCounterBelow);
        colorRow("Number Color",
                () -> c.itemCounterColor,
                v -> c.itemCounterColor = v);
        toggle("Background", "dark box behind each counter",
                () -> c.itemCounterBg, () -> c.itemCounterBg = !c.itemCounterBg);
        // Values range from 0.5 to 2.5 and are shown with two decimals, for example 1.25x. Changes
        // go through setScale under the "itemcounter" key.
        slider("Size", () -> c.itemCounterScale, v -> c.setScale("itemcounter", v),
                0.5, 2.5, v -> String.format("%.2fx", v));
    }
}
