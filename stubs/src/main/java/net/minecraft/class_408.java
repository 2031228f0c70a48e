/* Stand-in for Minecraft's ChatScreen (intermediary class_408): a line to type; Enter sends it as chat,
 * or as a command when it starts with "/". The wheel scrolls the chat; closing scrolls it back. */
package net.minecraft;

public class class_408 extends class_437 {
    private String text;

    public class_408(String initial) { super(class_2561.method_43470("Chat")); text = initial; }

    @Override public void method_25394(class_332 ctx, int mx, int my, float delta) {
        ctx.method_25294(2, field_22790 - 14, field_22789 - 2, field_22790 - 2, 0x80000000);
        ctx.method_51433(field_22793, text + "_", 4, field_22790 - 12, 0xFFFFFFFF, true);
    }

    @Override public boolean method_25400(class_11905 input) { text += new String(Character.toChars(input.comp_4793())); return true; }

    @Override public boolean method_25404(class_11908 input) {
        int key = input.comp_4795();
        if (key == 259 && !text.isEmpty()) { text = text.substring(0, text.offsetByCodePoints(text.length(), -1)); return true; }
        if (key == 257 || key == 335) {
            String s = text.trim();
            if (!s.isEmpty() && field_22787.method_1562() != null) {
                if (s.startsWith("/")) field_22787.method_1562().method_45730(s.substring(1));
                else field_22787.method_1562().method_45729(s);
            }
            field_22787.method_1507(null);
            return true;
        }
        return super.method_25404(input);
    }

    @Override public boolean method_25401(double x, double y, double h, double v) {
        // Each wheel notch scrolls one line whatever modifiers are held. Minecraft's chat screen
        // scrolls seven lines a notch unless Shift is held.
        field_22787.field_1705.method_1743().scroll((int) Math.signum(v));
        return true;
    }

    @Override public void method_25432() { field_22787.field_1705.method_1743().resetScroll(); }

    @Override public boolean method_25421() { return false; }
}
