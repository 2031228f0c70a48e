/* Stand-in for Minecraft's ItemStack (intermediary class_1799). */
package net.minecraft;

public class class_1799 {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);
    private final class_1792 item;
    private int count, damage;

    public class_1799(class_1792 item) { this(item, 1); }
    public class_1799(class_1792 item, int count) { this.item = item; this.count = count; }

    /** getItem */
    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    /** isEmpty */
    public boolean method_7960() { return item == class_1802.field_8162 || count <= 0; }
    /** getCount */
    public int method_7947() { return count; }
    /** isDamageable */
    public boolean method_7963() { return item.maxDamage > 0; }
    /** getMaxDamage */
    public int method_7936() { return item.maxDamage; }
    /** getDamage */
    public int method_7919() { return damage; }
    /** setDamage */
    public void method_7974(int d) { damage = Math.max(0, Math.min(d, item.maxDamage)); }
    /** isOf */
    public boolean method_31574(class_1792 i) { return method_7909() == i; }
    /** getName: the item's name from its id, e.g. "Cooked Beef". */
    public class_2561 method_7964() {
        // The name is built from the id's path, with each word capitalised, while the game uses
        // the item's translated name, so here it never changes with language.
        String path = item.id.substring(item.id.indexOf(':') + 1);
        StringBuilder sb = new StringBuilder();
        for (String w : path.split("_")) sb.append(sb.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        return class_2561.method_43470(sb.toString());
    }
    /** get(component) */
    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<T> type) { return type == class_9334.field_50075 ? (T) item.food : null; }
}
