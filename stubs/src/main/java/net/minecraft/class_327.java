/* Stand-in for Minecraft's TextRenderer (intermediary class_327): a fixed-advance font. */
package net.minecraft;

public class class_327 {
    /** Advance of every glyph in GUI pixels. */
    static final int ADVANCE = 6;
    /** Colours of the section-sign codes 0-f. */
    static final int[] CODE_COLORS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};

    /** fontHeight */
    public final int field_2000 = 9;

    /** getWidth(String) */
    public int method_1727(String s) { return s == null ? 0 : width(class_2561.method_43470(s).method_30937()); }

    /** getWidth(StringVisitable) */
    public int method_27525(class_2561 t) { return t == null ? 0 : width(t.method_30937()); }

    int width(class_5481 t) {
        int[] n = {0}; boolean[] code = {false};
        t.accept((i, st, cp) -> {
            if (code[0]) code[0] = false; else if (cp == 0xA7) code[0] = true; else n[0]++;
            return true;
        });
        return n[0] * ADVANCE;
    }
}
