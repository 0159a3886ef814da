// Stand-in for Minecraft's BowItem (rpgmythos stubs): the bow item kind.
package net.minecraft.world.item;

public class BowItem extends Item {

    public BowItem(Item.Properties properties) {
        super(properties);
    }
}
