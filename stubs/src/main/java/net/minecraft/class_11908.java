/* Stand-in for Minecraft's KeyInput (intermediary class_11908): a key event. */
package net.minecraft;

public record class_11908(int comp_4795, int comp_4796, int comp_4797) {
    private boolean ctrl() { return (comp_4797 & 2) != 0; }
    /** isCopy: Ctrl+C */
    public boolean method_74242() { return ctrl() && comp_4795 == 67; }
    /** isPaste: Ctrl+V */
    public boolean method_74243() { return ctrl() && comp_4795 == 86; }
}
