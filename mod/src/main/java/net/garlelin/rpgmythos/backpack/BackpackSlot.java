package net.garlelin.rpgmythos.backpack;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Backpack slot: refuses items that cannot be put inside container items (other backpacks,
 * shulker boxes...), like the shulker box slot
 * */
public class BackpackSlot extends Slot {

    public BackpackSlot(Container container, int slot, int x, int y) {
        super(container, slot, x, y);
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        // Same rule as BackpackContainer.canPlaceItem, so the slot and the container refuse the
        // same stacks.
        return stack.canFitInsideContainerItems();
    }
}
