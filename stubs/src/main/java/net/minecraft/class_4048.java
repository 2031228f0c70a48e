/* Stand-in for Minecraft's EntityDimensions (intermediary class_4048). */
package net.minecraft;

public record class_4048(float width, float height) {
    /** getBoxAt */
    public class_238 method_30757(class_243 p) {
        double h = width / 2.0;
        return new class_238(p.field_1352 - h, p.field_1351, p.field_1350 - h, p.field_1352 + h, p.field_1351 + height, p.field_1350 + h);
    }
}
