/* Stand-in for Minecraft's ResourcePack (intermediary class_3262): files read from the pack's folder. */
package net.minecraft;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public class class_3262 implements AutoCloseable {
    private final Path root;
    class_3262(Path root) { this.root = root; }

    /** openRoot: null when the pack has no such file. */
    public class_7367<InputStream> method_14410(String... segments) {
        Path p = root;
        for (String s : segments) p = p.resolve(s);
        Path f = p;
        return Files.isRegularFile(f) ? () -> Files.newInputStream(f) : null;
    }

    @Override public void close() {}
}
