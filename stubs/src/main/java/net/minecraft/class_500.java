/* Stand-in for Minecraft's MultiplayerScreen (intermediary class_500): the saved servers, pinged; click
 * selects, double click or Join Server connects. */
package net.minecraft;

public class class_500 extends class_437 {
    private final class_437 parent;
    private final class_4267 list = new class_4267();
    private class_644 pinger;

    public class_500(class_437 parent) { super(class_2561.method_43470("Play Multiplayer")); this.parent = parent; }

    @Override protected void method_25426() {
        if (pinger == null) {
            pinger = new class_644();
            class_641 servers = new class_641(field_22787);
            servers.method_2981();
            list.entries.clear();
            for (int i = 0; i < servers.method_2984(); i++) {
                list.entries.add(new class_4267.class_4270(servers.method_2982(i)));
                pinger.method_3003(servers.method_2982(i), () -> {}, () -> {}, class_12239.method_75867(false));
            }
        }
        list.top = 32;
        int y = field_22790 - 28;
        // Only Join Server, Refresh and Back exist, with no buttons to add, edit, delete or direct
        // connect as the game has.
        method_37063(class_4185.method_46430(class_2561.method_43470("Join Server"), b -> join()).method_46434(field_22789 / 2 - 154, y, 100, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Refresh"), b -> { pinger = null; method_41843(); }).method_46434(field_22789 / 2 - 50, y, 100, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), b -> method_25419()).method_46434(field_22789 / 2 + 54, y, 100, 20).method_46431());
    }

    @Override public void method_25393() { pinger.method_3000(); }

    @Override public void method_25394(class_332 ctx, int mx, int my, float delta) {
        method_25420(ctx, mx, my, delta);
        list.render(ctx, field_22789, mx, my);
        drawContents(ctx, mx, my, delta);
    }

    @Override public boolean method_25402(class_11909 click, boolean doubled) {
        if (super.method_25402(click, doubled)) return true;
        int i = list.at(click.comp_4798(), click.comp_4799());
        if (i < 0) return false;
        list.selected = i;
        if (doubled) join();
        return true;
    }

    private void join() {
        // With no row selected this just returns, where the game disables the Join Server button
        // instead.
        if (list.selected < 0) return;
        class_642 info = list.entries.get(list.selected).method_20133();
        class_412.method_36877(this, field_22787, class_639.method_2950(info.field_3761), info, false, null);
    }

    @Override public void method_25419() { field_22787.method_1507(parent); }
}
