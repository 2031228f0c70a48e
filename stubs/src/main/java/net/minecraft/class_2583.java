/* Stand-in for Minecraft's Style (intermediary class_2583): colour and font of a text run. */
package net.minecraft;

public final class class_2583 {
    /** EMPTY */
    public static final class_2583 field_24360 = new class_2583(null, null);

    public final Integer color;
    public final class_11719 font;

    private class_2583(Integer color, class_11719 font) { this.color = color; this.font = font; }

    /** withFont */
    public class_2583 method_27704(class_11719 f) { return new class_2583(color, f); }
    public class_2583 withColor(Integer c) { return new class_2583(c, font); }

    /** This style with unset parts taken from the parent. */
    class_2583 inherit(class_2583 parent) {
        return new class_2583(color != null ? color : parent.color, font != null ? font : parent.font);
    }
}
