/* Stand-in for Minecraft's StatusEffectUtil (intermediary class_1292). */
package net.minecraft;

public final class class_1292 {
    private class_1292() {}
    /** getDurationText: m:ss of the remaining ticks. */
    public static class_2561 method_5577(class_1293 e, float multiplier, float tickRate) {
        int s = (int) Math.floor(e.method_5584() * multiplier / tickRate);
        return class_2561.method_43470(String.format("%d:%02d", s / 60, s % 60));
    }
}
