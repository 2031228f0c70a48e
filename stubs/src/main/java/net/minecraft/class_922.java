/* Stand-in for Minecraft's LivingEntityRenderer (intermediary class_922): decides name labels. */
package net.minecraft;

public class class_922 {
    /** hasLabel: every visible entity but the camera's own. */
    public boolean method_4055(class_1309 entity, double squaredDistance) {
        return entity != class_310.method_1551().method_1560() && !entity.method_5767();
    }
}
