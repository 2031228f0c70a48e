/* Stand-in for Minecraft's GameMenuScreen (intermediary class_433): the vanilla pause menu. */
package net.minecraft;

public class class_433 extends class_437 {
    private final boolean showMenu;
    /** exitButton */
    private class_4185 field_40792;

    public class_433(boolean showMenu) { super(class_2561.method_43470(showMenu ? "Game Menu" : "Paused")); this.showMenu = showMenu; }

    @Override protected void method_25426() { if (showMenu) method_20543(); }

    /** initWidgets */
    private void method_20543() {
        // Only three buttons are built, where the game's pause menu also has others such as
        // Advancements and Statistics.
        int x = field_22789 / 2 - 102, y = field_22790 / 4 + 8;
        method_37063(class_4185.method_46430(class_2561.method_43470("Back to Game"), b -> field_22787.method_1507(null)).method_46434(x, y, 204, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Options..."), b -> field_22787.method_1507(new class_429(this, field_22787.field_1690))).method_46434(x, y + 24, 204, 20).method_46431());
        field_40792 = method_37063(class_4185.method_46430(class_2561.method_43470("Disconnect"), b -> field_22787.method_73360(class_638.field_61021)).method_46434(x, y + 48, 204, 20).method_46431());
    }
}
