/* Stand-in for Minecraft's item Registry (intermediary class_2378): ids to the stand-in's items. */
package net.minecraft;

public class class_2378 {
    /** get: AIR for an unknown id, as the game's default entry. */
    public class_1792 method_63535(class_2960 id) { return class_1802.BY_ID.getOrDefault(id.toString(), class_1802.field_8162); }
    /** getId */
    public class_2960 method_10221(class_1792 item) { return class_2960.method_12829(item.id); }
}
