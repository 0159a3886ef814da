package net.garlelin.rpgmythos.backpack;

import net.minecraft.world.item.Item;

/**
 * Carry-on bags which may be opened with a right-click, and thus have a container + menu
 *
 * Each backpack tier defines:
 *   Inventory size, total rows and columns
 * */
public interface IBackpackItem {
    int getInventorySize();
    int getRows();
    int getColumns();

    // the item as a backpack, or null if it is not one
    static IBackpackItem of(Item item) {
        // Returns the item as an IBackpackItem, or null. Callers then fall back to their own
        // defaults.
        return item instanceof IBackpackItem bp ? bp : null;
    }
}
