/* Stand-in for Minecraft's ResourcePackProfile (intermediary class_3288): an enabled pack. */
package net.minecraft;

import java.nio.file.Path;

/**
 * Unlike the game's profile, this one has no description, compatibility or position.
 */
public class class_3288 {
    private final String id, name;
    private final Path root;
    private final class_5352 source;

    class_3288(String id, String name, Path root, class_5352 source) { this.id = id; this.name = name; this.root = root; this.source = source; }

    /** getId */
    public String method_14463() { return id; }
    /** getDisplayName */
    public class_2561 method_14457() { return class_2561.method_43470(name); }
    /** getSource */
    public class_5352 method_29483() { return source; }
    /** createResourcePack */
    public class_3262 method_14458() { return new class_3262(root); }
}
