/* Stand-in for Minecraft's VertexConsumerProvider (intermediary class_4597). */
package net.minecraft;

public interface class_4597 {
    /** getBuffer */
    class_4588 method_73477(class_12249 layer);
}
