/* Stand-in for Minecraft's InputSupplier (intermediary class_7367). */
package net.minecraft;

import java.io.IOException;

@FunctionalInterface
public interface class_7367<T> {
    T get() throws IOException;
}
