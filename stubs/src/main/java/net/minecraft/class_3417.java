/* Stand-in for Minecraft's SoundEvents (intermediary class_3417): the sounds the mod plays. */
package net.minecraft;

public final class class_3417 {
    private class_3417() {}
    /** ENTITY_ITEM_BREAK */
    public static final class_3414 field_14833 = new class_3414(class_2960.method_60656("entity.item.break"));
}
