/* Stand-in for Minecraft's ServerInfo (intermediary class_642): a server entry and its last ping. */
package net.minecraft;

public class class_642 {
    /** name, address */
    public String field_3752, field_3761;
    /** ping in ms */
    public long field_3758;
    /** players online/max, once pinged */
    public class_2926.class_2927 field_41861;
    /** label (motd) */
    public class_2561 field_3757 = class_2561.method_43473();
    private class_9083 status = class_9083.field_47880;

    public class_642(String name, String address) { field_3752 = name; field_3761 = address; }

    /** getStatus, setStatus */
    public class_9083 method_55825() { return status; }
    public void method_55824(class_9083 s) { status = s; }

    /** Status: INITIAL, PINGING, UNREACHABLE, INCOMPATIBLE, SUCCESSFUL */
    public enum class_9083 { field_47880, field_47881, field_47882, field_47883, field_47884 }
}
