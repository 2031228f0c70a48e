/* Stand-in for Minecraft's ButtonWidget (intermediary class_4185). */
package net.minecraft;

public class class_4185 extends class_339 {
    /** DEFAULT_NARRATION_SUPPLIER */
    protected static final class_7841 field_40754 = m -> m;
    private final class_4241 onPress;

    protected class_4185(int x, int y, int w, int h, class_2561 message, class_4241 onPress, class_7841 narration) {
        super(x, y, w, h, message);
        // The narration supplier is dropped, so buttons here carry nothing for the narrator,
        // unlike Minecraft's, which keep it.
        this.onPress = onPress;
    }

    /** builder */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) { return new class_7840(message, onPress); }

    @Override public void method_25348(class_11909 click, boolean doubled) { onPress.onPress(this); }

    @Override protected void method_48579(class_332 ctx, int mx, int my, float delta) {
        int x = method_46426(), y = method_46427(), w = method_25368(), h = method_25364();
        // Flat fills stand in for Minecraft's button sprites.
        ctx.method_25294(x, y, x + w, y + h, !field_22763 ? 0xFF2A2A2A : hovered ? 0xFF8A8A8A : 0xFF6A6A6A);
        ctx.method_25294(x, y + h - 2, x + w, y + h, 0xFF3A3A3A);
        ctx.method_27534(class_310.method_1551().field_1772, method_25369(), x + w / 2, y + (h - 8) / 2, field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    /** PressAction */
    public interface class_4241 { void onPress(class_4185 button); }

    /** NarrationSupplier */
    public interface class_7841 { Object createNarrationMessage(Object text); }

    /** Builder */
    public static class class_7840 {
        private final class_2561 message; private final class_4241 onPress;
        private int x, y, w = 150, h = 20;
        class_7840(class_2561 message, class_4241 onPress) { this.message = message; this.onPress = onPress; }
        /** dimensions */
        public class_7840 method_46434(int x, int y, int w, int h) { this.x = x; this.y = y; this.w = w; this.h = h; return this; }
        /** build */
        public class_4185 method_46431() { return new class_4185(x, y, w, h, message, onPress, field_40754); }
    }
}
