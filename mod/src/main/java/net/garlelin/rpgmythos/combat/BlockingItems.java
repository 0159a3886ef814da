package net.garlelin.rpgmythos.combat;

import net.garlelin.rpgmythos.IShieldProperties;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;

/**
 * Detects blocking items: anything with the BLOCKS_ATTACKS component, a
 * {@link ShieldItem}, or an item with shield properties counts.
 */
public final class BlockingItems {

    private BlockingItems() {
    }

    public static boolean isBlockingItem(ItemStack stack) {
        // Empty stacks are rejected before any component or item lookup.
        if (stack.isEmpty()) {
            return false;
        }

        // The component check comes first, so any item given BLOCKS_ATTACKS counts whatever its
        // class.
        if (stack.has(DataComponents.BLOCKS_ATTACKS)) {
            return true;
        }

        Item item = stack.getItem();
        return item instanceof ShieldItem || item instanceof IShieldProperties;
    }
}
