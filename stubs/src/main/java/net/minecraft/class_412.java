/* Stand-in for Minecraft's ConnectScreen (intermediary class_412): "Connecting..." for a moment, then the
 * world of the run's world file on that server, or the disconnected screen when no listed server has
 * that address. */
package net.minecraft;

public class class_412 extends class_437 {
    private final class_437 parent;
    private final class_639 address;
    private final class_642 info;
    private int ticks;

    private class_412(class_437 parent, class_639 address, class_642 info) {
        super(class_2561.method_43470("Connecting to the server..."));
        this.parent = parent; this.address = address; this.info = info;
    }

    /** connect(parent, client, address, info, quickPlay, cookies) */
    public static void method_36877(class_437 parent, class_310 client, class_639 address, class_642 info, boolean quickPlay, Object cookies) {
        System.out.println("[game] connecting to " + address.host() + ":" + address.port());
        client.method_1507(new class_412(parent, address, info));
    }

    @Override public void method_25393() {
        if (++ticks < 10) return;
        if (field_22787.worldFile.serverData(info.field_3761) != null) field_22787.worldFile.join(field_22787, info);
        else field_22787.method_1507(new class_419(parent, class_2561.method_43470("Failed to connect to the server"), class_2561.method_43470("Unknown host " + address.host())));
    }

    @Override public boolean method_25422() { return false; }
}
