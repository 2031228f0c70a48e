/* Stand-in for Minecraft's Perspective (intermediary class_5498). */
package net.minecraft;

public enum class_5498 {
    field_26664("FIRST_PERSON"),
    field_26665("THIRD_PERSON_BACK"),
    field_26666("THIRD_PERSON_FRONT");

    private final String label;
    class_5498(String label) { this.label = label; }
    @Override public String toString() { return label; }
    /** isFirstPerson */
    public boolean method_31034() { return this == field_26664; }
    /** next */
    public class_5498 next() { return values()[(ordinal() + 1) % values().length]; }
}
