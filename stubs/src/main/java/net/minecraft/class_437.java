/* Stand-in for Minecraft's Screen (intermediary class_437): a GUI screen with widgets, taking input. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364 {
    protected final class_2561 field_22785;
    /** client */
    protected class_310 field_22787;
    /** textRenderer */
    protected class_327 field_22793;
    /** width, height */
    public int field_22789, field_22790;
    private final List<class_364> children = new ArrayList<>();
    private class_364 focused;
    private boolean dragging;

    protected class_437(class_2561 title) { this.field_22785 = title; }

    /** getTitle */
    public class_2561 method_25440() { return field_22785; }

    /** init(width, height): lays the screen out afresh at this size. */
    public void method_25423(int w, int h) {
        field_22787 = class_310.method_1551();
        field_22793 = field_22787.field_1772;
        field_22789 = w; field_22790 = h;
        method_41843();
    }

    /** clearAndInit */
    protected void method_41843() {
        children.clear(); focused = null;
        method_25426();
        for (var l : net.fabricmc.fabric.api.client.screen.v1.ScreenEvents.AFTER_INIT.handlers()) l.afterInit(field_22787, this, field_22789, field_22790);
    }

    /** init */
    protected void method_25426() {}

    /** tick */
    public void method_25393() {}

    /** removed */
    public void method_25432() {}

    /** children */
    public List<? extends class_364> method_25396() { return children; }

    /** The live widget list Fabric's Screens.getButtons hands out. */
    public List<class_364> standInChildren() { return children; }

    /** addDrawableChild */
    protected <T extends class_364> T method_37063(T w) { children.add(w); return w; }

    /** render */
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        method_25420(ctx, mx, my, delta);
        drawContents(ctx, mx, my, delta);
    }

    /** The title and the widgets. Only the game's own screens here get the title from this base; a mod's
     *  screen draws its own, as in the game. */
    void drawContents(class_332 ctx, int mx, int my, float delta) {
        if (getClass().getPackageName().equals("net.minecraft")) ctx.method_27534(field_22793, field_22785, field_22789 / 2, 15, 0xFFFFFFFF);
        for (class_364 c : new ArrayList<>(children)) if (c instanceof class_339 w) w.method_25394(ctx, mx, my, delta);
    }

    /** renderBackground: dims the world, or a plain backdrop with no world. */
    public void method_25420(class_332 ctx, int mx, int my, float delta) {
        ctx.method_25294(0, 0, field_22789, field_22790, field_22787 != null && field_22787.field_1687 != null ? 0x80101010 : 0xFF2B2118);
    }

    /** close */
    public void method_25419() { field_22787.method_1507(null); }

    /** shouldPause */
    public boolean method_25421() { return true; }

    /** shouldCloseOnEsc */
    public boolean method_25422() { return true; }

    @Override public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_364 c : new ArrayList<>(children)) {
            if (c.method_25402(click, doubled)) {
                focused = c;
                if (click.method_74245() == 0) dragging = true;
                return true;
            }
        }
        return false;
    }

    @Override public boolean method_25406(class_11909 click) {
        dragging = false;
        return focused != null && focused.method_25406(click);
    }

    @Override public boolean method_25403(class_11909 click, double dx, double dy) {
        return focused != null && dragging && click.method_74245() == 0 && focused.method_25403(click, dx, dy);
    }

    @Override public boolean method_25401(double x, double y, double h, double v) {
        for (class_364 c : children) if (c.method_25405(x, y) && c.method_25401(x, y, h, v)) return true;
        return false;
    }

    @Override public boolean method_25404(class_11908 input) {
        if (input.comp_4795() == 256 && method_25422()) { method_25419(); return true; }
        return focused != null && focused.method_25404(input);
    }

    @Override public boolean method_25400(class_11905 input) {
        return focused != null && focused.method_25400(input);
    }
}
