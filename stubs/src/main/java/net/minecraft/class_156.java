/* Stand-in for Minecraft's Util (intermediary class_156): the system's URL opener, which here logs it. */
package net.minecraft;

import java.net.URI;

public final class class_156 {
    private class_156() {}

    /** getOperatingSystem */
    public static class_158 method_668() { return new class_158(); }

    /** OperatingSystem */
    public static class class_158 {
        /** open(URI) */
        public void method_673(URI uri) { System.out.println("[game] open URL " + uri); }
    }
}
