/*
 * Draws a centred pause panel with a wordmark, a subtitle and five stacked buttons, and turns
 * clicks on them into screen changes. method_25426 works out the panel origin from field_22789 and
 * field_22790 and fills rects with one box per label. method_25394 and method_25402 both read
 * rects, so layout must run before either of them. A button's index picks both its styling (index
 * 0 is primary, the last is danger) and its case in action, so LABELS order and the switch cases
 * must stay in step.
 */
package gg.ralveto.hud;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_429;
import net.minecraft.class_437;
import net.minecraft.class_500;
import net.minecraft.class_638;
import org.lwjgl.glfw.GLFW;

public class HillsPauseScreen extends class_437 {

    /**
     * Panel origin and size, set in method_25426 and reused by every draw call.
     */
    private int px, py, pw, ph;

    private static final String[] LABELS = {"BACK TO GAME", "SERVERS", "SETTINGS", "OPTIONS", "DISCONNECT"};
    /**
     * One {x, y, width, height} array per label; entries stay null until method_25426 runs.
     */
    private final int[][] rects = new int[LABELS.length][];

    public HillsPauseScreen() {
        super(class_2561.method_43470("Hills Menu"));
    }

    @Override
    protected void method_25426() {
        pw = 230;
        ph = 312;
        // Centring example: with field_22789 = 480, px = (480 - 230) / 2 = 125; an odd leftover
        // rounds down through integer division.
        px = (this.field_22789 - pw) / 2;
        py = (this.field_22790 - ph) / 2;

        int bw = pw - 48;
        int bx = px + 24;
        int bh = 30;
        int gap = 12;
        // Buttons start 92 px below the panel top to leave room for the wordmark and subtitle;
        // five 30 px rows with 12 px gaps span 198 px and end at py + 290, inside the 312 px
        // panel.
        int y = py + 92;
        for (int i = 0; i < LABELS.length; i++) {
            rects[i] = new int[]{bx, y, bw, bh};
            y += bh + gap;
        }
    }

    /**
     * The empty body means the inherited method_25420 does nothing here, because method_25394
     * paints its own backdrop.
     */
    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        HillsMenuScreen.backdrop(graphics, this.field_22789, this.field_22790);
        HillsMenuScreen.shadow(graphics, px, py, pw, ph);
        HillsMenuScreen.drawPanel(graphics, px, py, pw, ph);
        int accent = HillsMenuScreen.accentColor();
        graphics.method_25294(px + 16, py + 2, px + pw - 16, py + 4, accent);

        int ww = 128;
        // Keeps the wordmark's 333:45 source aspect: 128 * 45 / 333 = 17.3, rounded to 17 px tall.
        int wh = Math.round(ww * 45f / 333f);
        HillsMenuScreen.tex(graphics, HillsMenuScreen.WORDMARK,
                px + (pw - ww) / 2, py + 26, ww, wh, 333, 45);
        graphics.method_27534(this.field_22793, HillsMenuScreen.font("GAME PAUSED"),
                px + pw / 2, py + 26 + wh + 8, HillsUI.TEXT_SUB);

        for (int i = 0; i < LABELS.length; i++) {
            int[] r = rects[i];
            boolean hov = in(r, mouseX, mouseY);
            boolean primary = i == 0;
            boolean danger = i == LABELS.length - 1;
            HillsMenuScreen.sliceFill(graphics, r[0], r[1], r[2], r[3], primary, hov);

            int tw = this.field_22793.method_27525(HillsMenuScreen.font(LABELS[i]));
            // Index 0 is always white; the last label uses a warm red that brightens on hover; the
            // others switch from TEXT_SUB to TEXT on hover.
            int col = primary ? 0xFFFFFFFF
                    : danger ? (hov ? 0xFFFF6A4A : 0xFFE08A6E)
                    : (hov ? HillsUI.TEXT : HillsUI.TEXT_SUB);
            // Centres the label horizontally by its measured width and vertically by an 8 px glyph
            // height, then shifts it up one pixel.
            graphics.method_51439(this.field_22793, HillsMenuScreen.font(LABELS[i]),
                    r[0] + (r[2] - tw) / 2, r[1] + (r[3] - 8) / 2 - 1, col, false);
        }

        // Called after the panel is drawn, so whatever the inherited method_25394 draws lands on
        // top of it.
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    /**
     * Inclusive on every edge, so a point on the right or bottom border counts as inside.
     */
    private boolean in(int[] r, double mx, double my) {
        return mx >= r[0] && mx <= r[0] + r[2] && my >= r[1] && my <= r[1] + r[3];
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mx = click.comp_4798(), my = click.comp_4799();
        // The first matching box wins and the click is consumed; a click that misses every box
        // falls through to the superclass.
        for (int i = 0; i < rects.length; i++) {
            if (in(rects[i], mx, my)) {
                action(i);
                return true;
            }
        }
        return super.method_25402(click, doubled);
    }

    private void action(int i) {
        // Without field_22787 no button acts, yet method_25402 still reports the click as handled.
        if (this.field_22787 == null) return;
        switch (i) {
            case 0 -> this.field_22787.method_1507(null);
            case 1 -> this.field_22787.method_1507(new class_500(this));
            case 2 -> this.field_22787.method_1507(new HillsMenuScreen());
            case 3 -> this.field_22787.method_1507(new class_429(this, this.field_22787.field_1690));
            case 4 -> {
                // Index 4 acts only when field_1687 is non-null; otherwise the click does nothing.
                if (this.field_22787.field_1687 != null) this.field_22787.method_73360(class_638.field_61021);
            }
        }
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Escape does the same as button 0 and is consumed even when field_22787 is null.
        if (input.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
            if (this.field_22787 != null) this.field_22787.method_1507(null);
            return true;
        }
        return super.method_25404(input);
    }

    @Override
    public boolean method_25421() {
        return true;
    }
}
