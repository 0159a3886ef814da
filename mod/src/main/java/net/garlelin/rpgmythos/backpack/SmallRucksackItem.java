/*
 * Defines a one-row backpack tier of nine slots in nine columns, so BackpackMenu starts its grid
 * at x offset 8.
 */
package net.garlelin.rpgmythos.backpack;

import net.minecraft.world.item.Item;

public class SmallRucksackItem extends AbstractBackpackItem {
    public SmallRucksackItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public int getInventorySize() {
        return 9;
    }

    @Override
    public int getRows() {
        return 1;
    }

    @Override
    public int getColumns() {
        return 9;
    }
}
