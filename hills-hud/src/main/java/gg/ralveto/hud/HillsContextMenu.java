/*
 * Keeps a popup list of items. open copies the list in, sizes the box and places it; render draws
 * it with a fade-in and per-row hover easing; click either runs or dismisses. `items` and `anim`
 * are parallel lists that open fills together and close clears together, so anim.get(i) is the
 * hover value for items.get(i). Rows are laid out in one top-down walk in which a null-label
 * separator takes SEP pixels and every other item takes ROW. render and click repeat that same
 * walk. While the menu is open, any click closes it and is consumed, and only a click on an
 * enabled row with an action also runs that action.
 */
package gg.ralveto.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Context menu for Hills screens.
 *
 * <p>Supports normal items, danger items (red, for destructive actions),
 * disabled items and separators. Self-animating - call {@link #render} every
 * frame and route {@link #click} from the screen's mouseClicked.
 */
public final class HillsContextMenu {

    public static final class Item {
        public final String label;
        public final boolean danger, enabled;
        public final Runnable action;

        public Item(String label, boolean danger, boolean enabled, Runnable action) {
            this.label = label;
            this.danger = danger;
            this.enabled = enabled;
            this.action = action;
        }

        public static Item of(String label, Runnable action) {
            return new Item(label, false, true, action);
        }

        public static Item danger(String label, Runnable action) {
            return new Item(label, true, true, action);
        }

        /**
         * A greyed-out section header / divider.
         */
        public static Item disabled(String label) {
            return new Item(label, false, false, null);
        }

        /**
         * A null label is what marks a separator everywhere below. It takes SEP height instead of
         * ROW and can never be hovered or run.
         */
        public static Item separator() {
            return new Item(null, false, false, null);
        }
    }

    /**
     * ROW is the height of a labelled item, SEP the height of a separator, and PAD the inset at
     * top and bottom.
     */
    private static final int ROW = 25, SEP = 5, PAD = 4;

    private final List<Item> items = new ArrayList<>();
    private final List<Float> anim = new ArrayList<>();
    private boolean open;
    private int x, y, w, h;
    private float openAnim;

    public boolean isOpen() {
        return open;
    }

    public void close() {
        open = false;
        items.clear();
        anim.clear();
        openAnim = 0f;
    }

    /**
     * Open at (ax, ay), kept inside the given window bounds and flipped
     * upward if it would run past the bottom.
     */
    public void open(int ax, int ay, List<Item> list, class_327 tr, int winX, int winY, int winW, int winH) {
        items.clear();
        anim.clear();
        items.addAll(list);
        for (int i = 0; i < items.size(); i++) {
            anim.add(0f);
        }
        // The width is the widest label plus 26, held within 115..140. A 100 px label gives 126
        // and a 130 px label is cut to 140. The starting value of 90 never wins, because 115 is
        // the floor.
        int widest = 90;
        for (Item it : items) {
            if (it.label != null) {
                widest = Math.max(widest, tr.method_27525(HillsMenuScreen.ui(it.label)) + 26);
            }
        }
        w = Math.min(140, Math.max(115, widest));
        // For example, three items and one separator give 8 + 3*25 + 5 = 88.
        h = PAD * 2;
        for (Item it : items) {
            h += (it.label == null ? SEP : ROW);
        }
        // x is first pulled left to keep 4 px from the right edge, then pushed right to keep 4 px
        // from the left. The left bound is applied last, so it wins when the window is narrower
        // than the menu.
        x = Math.min(ax, winX + winW - w - 4);
        x = Math.max(winX + 4, x);
        // If the menu would end within 4 px of the bottom, it opens upward so that its bottom sits
        // at ay. It is then kept at least 4 px below the top.
        y = ay + h > winY + winH - 4 ? ay - h : ay;
        y = Math.max(winY + 4, y);
        open = true;
        openAnim = 0f;
    }

    public void render(class_332 ctx, class_327 tr, int mx, int my, float step) {
        if (!open) return;
        // The fade reaches full once the step values add up to about 0.11. alpha scales every
        // colour drawn below.
        openAnim = Math.min(1f, openAnim + step * 9f);
        int alpha = (int) (openAnim * 255);

        // soft shadow under the menu
        for (int i = 3; i >= 1; i--) {
            HillsUI.panel(ctx, x - i, y - i + 2, w + i * 2, h + i * 2, 5, HillsUI.alpha(0xFF000000, (int) (alpha * 0.16f)));
        }
        HillsUI.panel(ctx, x, y, w, h, 4, HillsUI.alpha(0xFF111925, alpha));
        HillsUI.border(ctx, x, y, w, h, 4, HillsUI.alpha(0xFF2B3A4F, alpha));

        int ry = y + PAD;
        for (int i = 0; i < items.size(); i++) {
            Item it = items.get(i);
            if (it.label == null) {
                ctx.method_25294(x + 8, ry + 2, x + w - 8, ry + 2 + 1, HillsUI.alpha(0xFF2B3A4F, alpha));
                ry += SEP;
                continue;
            }
            boolean hov = it.enabled && mx >= x && mx <= x + w && my >= ry && my <= ry + ROW;
            // The ease factor step*12 is capped at 1, so a large step snaps to the target instead
            // of overshooting. Disabled items never count as hovered.
            anim.set(i, anim.get(i) + ((hov ? 1f : 0f) - anim.get(i)) * Math.min(1f, step * 12f));
            float t = anim.get(i);
            if (t > 0.01f) {
                HillsUI.panel(ctx, x + 3, ry + 1, w - 6, ROW - 2, 3,
                        HillsUI.alpha(it.danger ? 0xFF3A1F27 : 0xFF1D293B, (int) (t * alpha)));
            }
            int col = !it.enabled ? 0xFF8593A5
                    : it.danger ? 0xFFF06C7A
                    : HillsUI.mix(0xFFDCE4EF, 0xFFFFFFFF, t);
            ctx.method_51439(tr, HillsMenuScreen.ui(it.label), x + 11, ry + 8,
                    HillsUI.alpha(col, alpha), false);
            ry += ROW;
        }
    }

    /**
     * @return true if the click was consumed (inside the menu or dismissing it).
     */
    public boolean click(double mx, double my) {
        if (!open) return false;
        // A click outside dismisses the menu and still returns true, so the screen won't act on it
        // as well.
        if (mx < x || mx > x + w || my < y || my > y + h) {
            close();
            return true;
        }
        int ry = y + PAD;
        for (Item it : items) {
            if (it.label == null) {
                ry += SEP;
                continue;
            }
            if (my >= ry && my <= ry + ROW) {
                if (it.enabled && it.action != null) {
                    // The action runs after close, so an action that opens the menu again isn't
                    // undone by this close.
                    Runnable a = it.action;
                    close();
                    a.run();
                } else close();
                return true;
            }
            ry += ROW;
        }
        // Clicks in the top or bottom padding also close the menu.
        close();
        return true;
    }
}
