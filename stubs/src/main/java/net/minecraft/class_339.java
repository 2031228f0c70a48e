/* Stand-in for Minecraft's ClickableWidget (intermediary class_339). */
package net.minecraft;

public abstract class class_339 implements class_364, class_8021 {
    private int x, y;
    protected int field_22758, field_22759;
    private class_2561 message;
    /** active, visible */
    public boolean field_22763 = true, field_22764 = true;
    protected boolean hovered;

    protected class_339(int x, int y, int w, int h, class_2561 message) {
        this.x = x; this.y = y; field_22758 = w; field_22759 = h; this.message = message;
    }

    @Override public int method_46426() { return x; }
    @Override public int method_46427() { return y; }
    @Override public int method_25368() { return field_22758; }
    @Override public int method_25364() { return field_22759; }
    /** setY */
    public void method_46419(int y) { this.y = y; }
    /** getMessage */
    public class_2561 method_25369() { return message; }
    /** setMessage */
    public void method_25355(class_2561 m) { message = m; }
    /** isSelected: hovered (the stand-in has no keyboard focus) */
    public boolean method_49606() { return hovered; }

    /** render */
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        if (!field_22764) return;
        hovered = method_25405(mx, my);
        method_48579(ctx, mx, my, delta);
    }

    /** renderWidget */
    protected abstract void method_48579(class_332 ctx, int mx, int my, float delta);

    /** onClick */
    public void method_25348(class_11909 click, boolean doubled) {}

    @Override public boolean method_25405(double mx, double my) {
        return field_22764 && mx >= x && my >= y && mx < x + field_22758 && my < y + field_22759;
    }

    @Override public boolean method_25402(class_11909 click, boolean doubled) {
        if (!field_22763 || !field_22764 || click.method_74245() != 0 || !method_25405(click.comp_4798(), click.comp_4799())) return false;
        // No click sound plays here, unlike Minecraft's widgets, which play the button click sound
        // when a click lands.
        method_25348(click, doubled);
        return true;
    }
}
