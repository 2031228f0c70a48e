/* Stand-in for Minecraft's NativeImageBackedTexture (intermediary class_1043). */
package net.minecraft;

import java.util.function.Supplier;

public class class_1043 {
    private final class_1011 image;

    public class_1043(Supplier<String> name, class_1011 image) { this.image = image; }

    /** getImage */
    public class_1011 method_71659() { return image; }
}
