/* Stand-in for Minecraft's StatusEffectInstance (intermediary class_1293). */
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> type;
    private final int amplifier;
    private int duration;

    /** duration in ticks; -1 is infinite */
    public class_1293(class_6880<class_1291> type, int duration, int amplifier) { this.type = type; this.duration = duration; this.amplifier = amplifier; }

    /** getEffectType */
    public class_6880<class_1291> method_5579() { return type; }
    /** getAmplifier */
    public int method_5578() { return amplifier; }
    /** getDuration */
    public int method_5584() { return duration; }
    /** isInfinite */
    public boolean method_48559() { return duration == -1; }
    /** A tick of time: false once the effect has run out. */
    boolean tick() { return duration == -1 || --duration > 0; }
}
