/*
 * Holds up to three short-lived text notifications in arrival order and draws them as fading cards
 * stacked from a window's bottom-right corner. push() adds a toast and evicts the oldest beyond
 * the limit. Expired toasts are removed only inside render(), which then lays out whatever
 * remains.
 */
package gg.ralveto.hud;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Lightweight stacking notifications for the Hills HUD.
 */
public final class HillsToasts {
    /**
     * Each toast lives 2.6 s, fading in over its first 160 ms and out over its last 300 ms.
     */
    private static final long LIFE_MS = 2600;
    private static final int MAX = 3;

    private static final class Toast {
        final String text;
        final long born;
        Toast(String text, long born) { this.text = text; this.born = born; }
    }

    private final Deque<Toast> live = new ArrayDeque<>();

    public void push(String text) {
        // Removing from the front keeps the three newest toasts.
        live.addLast(new Toast(text, System.currentTimeMillis()));
        while (live.size() > MAX) live.removeFirst();
    }

    /** Drops every live toast. */
    public void clear() {
        live.clear();
    }

    /**
     * Draws every live toast, stacked upward from the window's bottom-right corner,
     * fading in and out at the ends of its lifetime.
     */
    public void render(class_332 c, class_327 tr, int winX, int winY, int winW, int winH) {

        if (live.isEmpty()) return;
        long now = System.currentTimeMillis();
        // Pruning before layout stops expired toasts from holding a stack slot.
        live.removeIf(t -> now - t.born > LIFE_MS);

        int i = 0;
        for (Toast t : live) {
            long age = now - t.born;
            float a = Math.min(1f, age / 160f);
            long left = LIFE_MS - age;
            // Example: a toast 80 ms old gets a=0.5, and one with 150 ms left also gets 0.5, about
            // alpha 127.
            if (left < 300) a = Math.min(a, Math.max(0f, left / 300f));
            int alpha = (int) (a * 255);
            // Nearly invisible toasts are skipped but still take a slot, so the others do not
            // jump.
            if (alpha <= 4) { i++; continue; }

            int w = tr.method_27525(HillsMenuScreen.ui(t.text)) + 30, h = 22;
            int x = winX + winW - w - 12;
            // The oldest toast sits lowest and newer ones stack 28 px higher each.
            int y = winY + winH - 12 - h - i * (h + 6);
            HillsUI.panel(c, x, y, w, h, 4, HillsUI.alpha(0xFF111925, (int) (alpha * 0.96f)));
            HillsUI.border(c, x, y, w, h, 4, HillsUI.alpha(0xFF2B3A4F, alpha));
            // small checkmark icon
            int cx = x + 12, cy = y + h / 2;
            // Two short diagonal strokes of 1 px fills draw the checkmark.
            for (int k = 0; k < 3; k++) c.method_25294(cx - 4 + k, cy + k - 1, cx - 3 + k, cy + k + 1, HillsUI.alpha(0xFFD7A24A, alpha));
            for (int k = 0; k < 4; k++) c.method_25294(cx - 1 + k, cy + 1 - k, cx + k, cy + 3 - k, HillsUI.alpha(0xFFD7A24A, alpha));
            c.method_51439(tr, HillsMenuScreen.ui(t.text), x + 22, y + (h - 8) / 2, HillsUI.alpha(0xFFFFFFFF, alpha), false);
            i++;
        }
    }
}
