/* Stand-in for Minecraft's ServerList (intermediary class_641): the saved servers, which here are the
 * servers of the run's world file. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_641 {
    private final class_310 client;
    private final List<class_642> servers = new ArrayList<>();

    public class_641(class_310 client) { this.client = client; }

    /** loadFile */
    public void method_2981() { servers.clear(); servers.addAll(client.worldFile.servers()); }
    /** get */
    public class_642 method_2982(int i) { return servers.get(i); }
    /** size */
    public int method_2984() { return servers.size(); }
}
