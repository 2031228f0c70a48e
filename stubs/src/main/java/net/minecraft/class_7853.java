/* Stand-in for Minecraft's ProfileKeys (intermediary class_7853): chat signing keys. None are made here:
 * the sign-in services are not rebuilt. */
package net.minecraft;

import com.mojang.authlib.minecraft.UserApiService;
import java.nio.file.Path;

public class class_7853 {
    /** create */
    public static class_7853 method_46532(UserApiService service, class_320 session, Path root) { return new class_7853(); }
}
