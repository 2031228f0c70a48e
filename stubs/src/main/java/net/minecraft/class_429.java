/* Stand-in for Minecraft's OptionsScreen (intermediary class_429): the FOV and a Done button. */
package net.minecraft;

public class class_429 extends class_437 {
    private final class_437 parent;
    private final class_315 options;

    public class_429(class_437 parent, class_315 options) { super(class_2561.method_43470("Options")); this.parent = parent; this.options = options; }

    @Override protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43470("FOV: " + options.method_41808().method_41753()), b -> {
            // Each click adds 10 and wraps from 110 back to 30, where the game uses a slider over
            // that range.
            options.method_41808().method_41748(options.method_41808().method_41753() >= 110 ? 30 : options.method_41808().method_41753() + 10);
            b.method_25355(class_2561.method_43470("FOV: " + options.method_41808().method_41753()));
        }).method_46434(field_22789 / 2 - 155, field_22790 / 6 + 42, 150, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> method_25419()).method_46434(field_22789 / 2 - 100, field_22790 / 6 + 168, 200, 20).method_46431());
    }

    @Override public void method_25419() { options.method_1640(); field_22787.method_1507(parent); }
}
