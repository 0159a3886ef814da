// Stand-in for Minecraft's ItemCost (rpgmythos stubs): what a trade asks for, an item and a count.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record ItemCost(Item item, int count) {

    public ItemStack itemStack() {
        return new ItemStack(item, count);
    }

    /** Whether the offered stack pays this cost. */
    public boolean test(ItemStack stack) {
        return stack.is(item) && stack.getCount() >= count;
    }
}
