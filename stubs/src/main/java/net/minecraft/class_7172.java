/* Stand-in for Minecraft's SimpleOption (intermediary class_7172): one game option. setValue keeps a value
 * inside the option's range, as the game's validation does; field_37868 is the raw value. */
package net.minecraft;

import java.util.function.Predicate;

public class class_7172<T> {
    final String key;
    private final Predicate<T> valid;
    private T field_37868;

    class_7172(String key, T value, Predicate<T> valid) { this.key = key; this.field_37868 = value; this.valid = valid; }

    /** getValue */
    public T method_41753() { return field_37868; }

    /** setValue: a value out of range is refused. */
    public void method_41748(T v) {
        if (v != null && valid.test(v)) field_37868 = v;
        else System.out.println("[game] option " + key + ": illegal value " + v);
    }
}
