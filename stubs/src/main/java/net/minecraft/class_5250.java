/* Stand-in for Minecraft's MutableText (intermediary class_5250). */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final String content;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String content) { this.content = content == null ? "" : content; }

    @Override public String content() { return content; }
    @Override public class_2583 method_10866() { return style; }
    @Override public List<class_2561> method_10855() { return siblings; }

    /** append */
    public class_5250 method_10852(class_2561 t) { siblings.add(t); return this; }
    /** setStyle */
    public class_5250 method_10862(class_2583 s) { style = s; return this; }
    /** styled */
    public class_5250 method_27694(UnaryOperator<class_2583> f) { style = f.apply(style); return this; }
    /** formatted */
    public class_5250 method_27692(class_124 f) { style = style.withColor(f.color); return this; }

    /**
     * Gives the plain string, where the game's toString also shows the content, style and
     * siblings.
     */
    @Override public String toString() { return getString(); }
}
