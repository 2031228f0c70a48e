/* Stand-in for Minecraft's chat line text drawer (intermediary class_12225): takes one line of text to
 * draw at a position, aligned, with a fade. */
package net.minecraft;

public interface class_12225 {
    void method_75766(class_11735 alignment, int x, int y, class_12227 trans, class_5481 text);

    /** How a line is drawn: its opacity. */
    record class_12227(float opacity) {}
}
