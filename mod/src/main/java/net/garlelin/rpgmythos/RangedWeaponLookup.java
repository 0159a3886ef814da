package net.garlelin.rpgmythos;

import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;

/**
 * Tells ranged weapons from melee ones.
 */
public final class RangedWeaponLookup {

    private RangedWeaponLookup() { }

    /**
     * Checks whether the item is a ranged weapon: a bow (the mod's
     * {@link ModBowItem} included) or a crossbow.
     *
     * @param item the item in the attacker's main hand
     * @return {@code true} for ranged weapons; {@code false} for melee
     *         weapons and any other item
     */
    public static boolean isRangedWeapon(Item item) {
        // instanceof also matches subclasses of BowItem and CrossbowItem. Anything else, including
        // tridents, counts as melee.
        return item instanceof ModBowItem
                || item instanceof BowItem
                || item instanceof CrossbowItem;
    }
}
