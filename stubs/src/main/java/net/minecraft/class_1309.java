/* Stand-in for Minecraft's LivingEntity (intermediary class_1309): health, effects and equipment. */
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class class_1309 extends class_1297 {
    public float health = 20f;
    /**
     * Active effects sit in a plain list, so one effect type can appear twice, while the game keys
     * its active effects by type.
     */
    protected final List<class_1293> effects = new ArrayList<>();
    protected final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    protected boolean usingItem;
    /** hurtTime */
    public int field_6235;

    public class_1309(UUID uuid) { super(uuid); }

    /** getMaxHealth */
    public float method_6063() { return 20f; }
    /** getStatusEffects */
    public Collection<class_1293> method_6026() { return effects; }
    /** getEquippedStack */
    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    public void equip(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
    /** getMainHandStack, getOffHandStack */
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }
    /** isUsingItem */
    public boolean method_6115() { return usingItem; }
    /** getActiveItem */
    public class_1799 method_6030() { return usingItem ? method_6047() : class_1799.field_8037; }
}
