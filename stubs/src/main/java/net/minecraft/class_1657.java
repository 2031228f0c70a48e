/* Stand-in for Minecraft's PlayerEntity (intermediary class_1657). */
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    final GameProfile profile;
    final class_1702 hunger = new class_1702();
    final class_1661 inventory = new class_1661();

    public class_1657(GameProfile profile) { super(profile.id()); this.profile = profile; }

    public GameProfile getGameProfile() { return profile; }
    /** getHungerManager */
    public class_1702 method_7344() { return hunger; }
    /** getInventory */
    public class_1661 method_31548() { return inventory; }
    /** The main hand is the selected hotbar slot. */
    @Override public class_1799 method_6118(class_1304 slot) {
        return slot == class_1304.field_6173 ? inventory.slots[inventory.selected] : super.method_6118(slot);
    }
    /** getEntityInteractionRange */
    public double method_55755() { return 3.0; }
    /** isSpectator, isCreative */
    public boolean method_7325() { return false; }
    /**
     * The player is never creative in this stub, while the game answers from the player's game
     * mode.
     */
    public boolean method_68878() { return false; }
}
