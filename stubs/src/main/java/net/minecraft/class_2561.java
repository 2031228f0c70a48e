/* Stand-in for Minecraft's Text (intermediary class_2561): a chat/GUI text component. */
package net.minecraft;

public interface class_2561 {
    /** Literal text. */
    static class_5250 method_43470(String s) { return new class_5250(s); }
    /** Empty text. */
    static class_5250 method_43473() { return new class_5250(""); }

    class_2583 method_10866();
    java.util.List<class_2561> method_10855();
    String content();

    /** Plain string of this text and its siblings. */
    default String getString() {
        StringBuilder sb = new StringBuilder(content());
        for (class_2561 s : method_10855()) sb.append(s.getString());
        return sb.toString();
    }

    /** Ordered (visitable) form, one code point at a time with its style. */
    default class_5481 method_30937() {
        return v -> visit(this, class_2583.field_24360, v, new int[1]);
    }

    private static boolean visit(class_2561 t, class_2583 parent, class_5224 v, int[] idx) {
        class_2583 st = t.method_10866().inherit(parent);
        String c = t.content();
        for (int i = 0; i < c.length(); ) {
            int cp = c.codePointAt(i);
            if (!v.accept(idx[0]++, st, cp)) return false;
            i += Character.charCount(cp);
        }
        for (class_2561 s : t.method_10855()) if (!visit(s, st, v, idx)) return false;
        return true;
    }
}
