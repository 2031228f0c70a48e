/* Stand-in for Minecraft's ServerAddress (intermediary class_639): host and port. */
package net.minecraft;

public record class_639(String host, int port) {
    /** parse */
    public static class_639 method_2950(String s) {
        int i = s.lastIndexOf(':');
        if (i > 0 && s.indexOf(':') == i) {
            try { return new class_639(s.substring(0, i), Integer.parseInt(s.substring(i + 1))); } catch (NumberFormatException ignored) {}
        }
        return new class_639(s, 25565);
    }
}
