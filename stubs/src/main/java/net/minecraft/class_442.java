/* Stand-in for Minecraft's TitleScreen (intermediary class_442): the logo and the main menu buttons. */
package net.minecraft;

public class class_442 extends class_437 {
    private final class_8020 logoDrawer = new class_8020();

    public class_442() { super(class_2561.method_43470("Title Screen")); }

    @Override protected void method_25426() {
        int x = field_22789 / 2 - 100, y = field_22790 / 4 + 48;
        // Enters the world file's world at once, where the game opens a world list; the game's
        // Realms and language buttons are also absent here.
        method_37063(class_4185.method_46430(class_2561.method_43470("Singleplayer"), b -> field_22787.worldFile.join(field_22787, null)).method_46434(x, y, 200, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Multiplayer"), b -> field_22787.method_1507(new class_500(this))).method_46434(x, y + 24, 200, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Options..."), b -> field_22787.method_1507(new class_429(this, field_22787.field_1690))).method_46434(x, y + 72, 98, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Quit Game"), b -> field_22787.stop()).method_46434(x + 102, y + 72, 98, 20).method_46431());
    }

    @Override public void method_25394(class_332 ctx, int mx, int my, float delta) {
        method_25420(ctx, mx, my, delta);
        logoDrawer.method_48209(ctx, field_22789, 1f);
        for (class_364 c : method_25396()) if (c instanceof class_339 w) w.method_25394(ctx, mx, my, delta);
    }

    @Override public boolean method_25422() { return false; }
}
