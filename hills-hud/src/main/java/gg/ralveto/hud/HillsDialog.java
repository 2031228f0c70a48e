/*
 * Holds the state of one modal dialog and draws it. The dialog is either a text prompt, with an
 * optional choice list and validator, or a confirmation that has no field. prompt or confirm fills
 * the fields and opens the dialog. Each render then lays it out and records the cancel, OK, field
 * and choice rectangles, which click tests afterwards, so a click only hits what the last frame
 * drew. Typed characters and backspace edit the text. submit checks the trimmed text and, once it
 * passes, closes the dialog before handing the text and the picked index to the handler.
 */
package gg.ralveto.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * The HUD's own modal, drawn wholly by us in the palette, with a text field,
 * an optional validator, and an optional list of choices.
 *
 * Used via {@link #prompt} and {@link #confirm}; the result arrives through a
 * callback, so callers never touch a screen.
 */
public final class HillsDialog {

    /** Receives the entered text and (for choice dialogs) the picked index. */
    public interface Handler { void accept(String text, int choice); }

    /** Returns an error message, or null when the text is acceptable. */
    public interface Validator { String check(String text); }

    /**
     * True between prompt/confirm and close. While it is false, render, click, charTyped,
     * backspace and selectAllClear do nothing, and the methods that return a flag return false.
     */
    private boolean open;
    private String title = "";
    /**
     * Null means no message block; height and render both skip it.
     */
    private String message = null;
    private String fieldLabel = null;
    /**
     * Non-null adds an error line below the field and switches the field border to the alternate
     * colour. Typing, backspace, clearing, close and each new open reset it to null.
     */
    private String error = null;
    /**
     * Null hides the list; when set, choice indexes into it.
     */
    private String[] choices = null;
    private String text = "";
    private boolean hasField;
    /**
     * Set only by confirm; it picks the flat OK button style instead of the gradient one.
     */
    private boolean danger;
    private String confirmLabel = "Save";
    /**
     * Reset to 0 on every open and passed to the handler even when there is no list, so a plain
     * prompt reports 0.
     */
    private int choice;
    private Handler handler;
    private Validator validator;

    /**
     * Fade-in progress from 0 to 1. It is reset on open, raised by render and scales every alpha
     * through a.
     */
    private float anim;
    /**
     * Accumulated frame delta that drives the caret blink; nothing resets it.
     */
    private float caret;
    /**
     * Rectangles are {x, y, width, height} as drawn by the last render; click reads them.
     */
    private int[] cancelRect = {0, 0, 0, 0};
    private int[] okRect = {0, 0, 0, 0};
    private int[] fieldRect = {0, 0, 0, 0};
    /**
     * Rebuilt by each render that shows choices; click walks it to pick a row.
     */
    private int[][] choiceRects = new int[0][];

    public boolean isOpen() {
        return open;
    }

    /**
     * Drops the handler and validator along with the error. text and choices stay as they are
     * until the next prompt or confirm overwrites them.
     */
    public void close() {
        open = false;
        handler = null;
        validator = null;
        error = null;
    }

    /**
     * Open a text prompt. {@code choices} may be null; when set the dialog
     * also shows a list and {@code handler} receives the picked index.
     */
    public void prompt(String title, String fieldLabel, String initial,
                       String confirmLabel, String[] choices,
                       Validator v, Handler h) {
        // Every per-dialog field is reset here so nothing from the previous dialog carries over; a
        // null initial becomes an empty field.
        this.title = title;
        this.fieldLabel = fieldLabel;
        this.message = null;
        this.text = initial == null ? "" : initial;
        this.confirmLabel = confirmLabel;
        this.choices = choices;
        this.validator = v;
        this.handler = h;
        this.hasField = true;
        this.danger = false;
        this.choice = 0;
        this.error = null;
        this.anim = 0f;
        this.open = true;
    }

    /** Open a yes/no confirmation. */
    public void confirm(String title, String message, String confirmLabel,
                        Handler h) {
        // There is no field, so charTyped and backspace return false, and danger selects the
        // warning-styled OK button.
        this.title = title;
        this.message = message;
        this.fieldLabel = null;
        this.choices = null;
        this.confirmLabel = confirmLabel;
        this.handler = h;
        this.validator = null;
        this.hasField = false;
        this.danger = true;
        this.choice = 0;
        this.error = null;
        this.anim = 0f;
        this.open = true;
    }

    /**
     * Must stay in step with the vertical steps in render, because the buttons are anchored to the
     * bottom of this height. Example: a prompt with two choices gives 44 + 40 + 52 + 42 = 178.
     */
    private int height(class_327 tr, int w) {
        int h = 44;                                  // title zone
        // n wrapped lines cost 26 + (n - 1) * 11, so three lines add 48.
        if (message != null) h += 26 + (wrap(tr, message, w - 32).size() - 1) * 11;
        if (hasField) h += 12 /* label */ + 28 /* field */;
        if (choices != null) h += choices.length * 20 + 12;
        if (error != null) h += 12;
        h += 42;                                     // buttons
        return h;
    }

    /**
     * Draws the dialog and records the hit rectangles used by click; mx and my only drive the
     * hover highlights.
     */
    public void render(class_332 c, class_327 tr, int mx, int my,
                       float delta, int winX, int winY, int winW, int winH) {
        if (!open) return;
        // anim reaches 1 once the summed delta reaches 0.125; a maps it to 0..255.
        anim = Math.min(1f, anim + delta * 8f);
        caret += delta;
        int a = (int) (anim * 255f);

        // Dim the whole window
        c.method_25294(winX, winY, winX + winW, winY + winH,
                HillsUI.alpha(0xFF000000, (int) (anim * 140)));

        // Width is capped at 360 and kept 40 short of a narrower window; the dialog is centred
        // both ways.
        int w = Math.min(360, winW - 40);
        int h = height(tr, w);
        int x = winX + (winW - w) / 2;
        int y = winY + (winH - h) / 2;

        // Shadow — without it the dialog reads as a flat patch floating in
        // the window. Stacked translucent rims fake a soft drop.
        for (int i = 4; i >= 1; i--) {
            // The loop starts with the widest rim: i = 4 grows the rectangle by 4 on every side
            // and shifts it 2 down. Each rim has 13% of a, so the overlaps darken toward the
            // dialog edge.
            HillsUI.panel(c, x - i, y - i + 2, w + i * 2, h + i * 2, 7,
                    HillsUI.alpha(0xFF000000, (int) (a * 0.13f)));
        }

        HillsUI.panel(c, x, y, w, h, 6, HillsUI.alpha(0xFF111925, a));
        HillsUI.border(c, x, y, w, h, 6, HillsUI.alpha(0xFF2B3A4F, a));
        // Accent edge along the top.
        c.method_25294(x + 1, y + 1, x + w - 1, y + 2,
                HillsUI.alpha(0xFF1F2C3E, a));

        // Running vertical cursor; each block below draws at it and then advances it.
        int cy = y + 14;
        c.method_51439(tr, HillsMenuScreen.ui(title), x + 16, cy,
                HillsUI.alpha(0xFFFFFFFF, a), false);
        cy += 22;

        if (message != null) {
            for (String line : wrap(tr, message, w - 32)) {
                c.method_51439(tr, HillsMenuScreen.ui(line), x + 16, cy,
                        HillsUI.alpha(0xFFDCE4EF, a), false);
                cy += 11;
            }
            cy += 8;
        }

        if (hasField) {
            c.method_51439(tr, HillsMenuScreen.ui(fieldLabel), x + 16, cy,
                    HillsUI.alpha(0xFFA8B4C4, a), false);
            cy += 12;
            // Recomputed every frame so the field follows window resizes.
            fieldRect = new int[]{x + 16, cy, w - 32, 24};
            HillsUI.panel(c, fieldRect[0], fieldRect[1], fieldRect[2], fieldRect[3],
                    3, HillsUI.alpha(0xFF0D131D, a));
            HillsUI.border(c, fieldRect[0], fieldRect[1], fieldRect[2], fieldRect[3],
                    3, HillsUI.alpha(error != null ? 0xFFF06C7A : 0xFF39A6FF, a));
            // Odd and even halves of each caret unit toggle the underscore: caret 0.3 gives 0 and
            // shows it, 0.6 gives 1 and hides it.
            String shown = text + (((int) (caret * 2)) % 2 == 0 ? "_" : "");
            c.method_51439(tr, HillsMenuScreen.ui(shown), fieldRect[0] + 8,
                    fieldRect[1] + 8, HillsUI.alpha(0xFFFFFFFF, a), false);
            cy += 28;
        }

        if (error != null) {
            c.method_51439(tr, HillsMenuScreen.ui(error), x + 16, cy,
                    HillsUI.alpha(0xFFF06C7A, a), false);
            cy += 12;
        }

        if (choices != null) {
            // Sized to the current choices so that click never walks stale rows.
            choiceRects = new int[choices.length][];
            for (int i = 0; i < choices.length; i++) {
                int ry = cy + i * 20;
                choiceRects[i] = new int[]{x + 16, ry, w - 32, 18};
                // Hovering only brightens the label; the selection changes in click.
                boolean hov = hit(choiceRects[i], mx, my);
                // Radio
                int cxx = x + 22, cyy = ry + 9;
                // The selected radio is filled with the accent colour and gets a small inner dot.
                HillsUI.panel(c, cxx - 5, cyy - 5, 10, 10, 5,
                        HillsUI.alpha(i == choice ? 0xFF39A6FF : 0xFF172131, a));
                if (i == choice) {
                    HillsUI.panel(c, cxx - 2, cyy - 2, 4, 4, 2,
                            HillsUI.alpha(0xFF201C15, a));
                }
                c.method_51439(tr, HillsMenuScreen.ui(choices[i]), x + 36, ry + 5,
                        HillsUI.alpha(i == choice || hov ? 0xFFFFFFFF : 0xFFDCE4EF, a),
                        false);
            }
            cy += choices.length * 20 + 10;
        }

        // Buttons, bottom right
        int bw = 84, bh = 24;
        // Buttons sit 14 px above the bottom: with h = 178 and bh = 24, by = y + 140.
        int by = y + h - bh - 14;
        // OK is the rightmost button, 16 px from the edge, and Cancel sits 8 px to its left.
        okRect = new int[]{x + w - 16 - bw, by, bw, bh};
        cancelRect = new int[]{okRect[0] - 8 - bw, by, bw, bh};

        boolean cHov = hit(cancelRect, mx, my);
        HillsUI.panel(c, cancelRect[0], cancelRect[1], bw, bh, 3,
                HillsUI.alpha(cHov ? 0xFF1D293B : 0xFF172131, a));
        HillsUI.border(c, cancelRect[0], cancelRect[1], bw, bh, 3,
                HillsUI.alpha(0xFF2B3A4F, a));
        centered(c, tr, "Cancel", cancelRect, HillsUI.alpha(0xFFDCE4EF, a));

        boolean oHov = hit(okRect, mx, my);
        if (danger) {
            HillsUI.panel(c, okRect[0], okRect[1], bw, bh, 3,
                    HillsUI.alpha(oHov ? 0xFF6A2F38 : 0xFF3A1F27, a));
            HillsUI.border(c, okRect[0], okRect[1], bw, bh, 3,
                    HillsUI.alpha(0xFFF06C7A, a));
            centered(c, tr, confirmLabel, okRect, HillsUI.alpha(0xFFFFE3E6, a));
        } else {
            HillsUI.vgrad(c, okRect[0] + 1, okRect[1] + 1, bw - 2, bh - 2,
                    oHov ? 0xFF1D5C90 : 0xFF174B78,
                    oHov ? 0xFF2B3175 : 0xFF242A62);
            HillsUI.border(c, okRect[0], okRect[1], bw, bh, 3,
                    HillsUI.alpha(0xFF39A6FF, a));
            centered(c, tr, confirmLabel, okRect, HillsUI.alpha(0xFFFFFFFF, a));
        }
    }

    private static void centered(class_332 c, class_327 tr, String s,
                                 int[] r, int col) {
        // Vertical centring assumes 8 px of text: in a 24 px button the text starts at r[1] + 8.
        int lw = tr.method_27525(HillsMenuScreen.ui(s));
        c.method_51439(tr, HillsMenuScreen.ui(s), r[0] + (r[2] - lw) / 2,
                r[1] + (r[3] - 8) / 2, col, false);
    }

    /**
     * Both edges count as inside, and a null rectangle never hits.
     */
    private static boolean hit(int[] r, double mx, double my) {
        return r != null && mx >= r[0] && mx <= r[0] + r[2]
                && my >= r[1] && my <= r[1] + r[3];
    }

    /**
     * Greedy wrap at single spaces. A word wider than max is never split and ends up alone on its
     * own line. An empty string yields an empty list.
     */
    private static List<String> wrap(class_327 tr, String s, int max) {
        List<String> out = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : s.split(" ")) {
            String probe = line.length() == 0 ? word : line + " " + word;
            if (tr.method_27525(HillsMenuScreen.ui(probe)) > max && line.length() > 0) {
                out.add(line.toString());
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(probe);
            }
        }
        if (line.length() > 0) out.add(line.toString());
        return out;
    }

    /** @return true while the dialog is open (the click is swallowed) */
    public boolean click(double mx, double my) {
        // Tests Cancel first, then OK, then the choice rows.
        if (!open) return false;
        // Cancel closes without calling the handler.
        if (hit(cancelRect, mx, my)) { close(); return true; }
        if (hit(okRect, mx, my)) { submit(); return true; }
        if (choices != null) {
            for (int i = 0; i < choiceRects.length; i++) {
                // Picking a row only selects it; submitting still needs OK or submit.
                if (hit(choiceRects[i], mx, my)) { choice = i; return true; }
            }
        }
        // Any other click is swallowed while the dialog is open.
        return true;
    }

    /**
     * A validator error keeps the dialog open with the message shown. The handler and values are
     * copied before close nulls the handler. Calling the handler after close lets it open another
     * dialog through prompt or confirm without that dialog being closed straight away.
     */
    public void submit() {
        if (validator != null) {
            String err = validator.check(text.trim());
            if (err != null) { error = err; return; }
        }
        Handler h = handler;
        String t = text.trim();
        int ch = choice;
        close();
        if (h != null) h.accept(t, ch);
    }

    /**
     * Control characters below 32 are ignored and the text is capped at 32 chars. The method still
     * returns true, so the key counts as consumed while a field is open.
     */
    public boolean charTyped(char chr) {
        if (!open || !hasField) return false;
        if (chr >= 32 && text.length() < 32) {
            text += chr;
            error = null;
        }
        return true;
    }

    /**
     * Removes the last character; it returns true even on empty text so the key stays consumed.
     */
    public boolean backspace() {
        if (!open || !hasField) return false;
        if (!text.isEmpty()) {
            text = text.substring(0, text.length() - 1);
            error = null;
        }
        return true;
    }

    /** Clears the field. */
    public void selectAllClear() {
        // Does nothing when the dialog is closed or has no field.
        if (open && hasField) { text = ""; error = null; }
    }
}
