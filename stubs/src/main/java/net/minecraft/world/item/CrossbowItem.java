// Stand-in for Minecraft's CrossbowItem (rpgmythos stubs): the crossbow item kind.
package net.minecraft.world.item;

public class CrossbowItem extends Item {

    public CrossbowItem(Item.Properties properties) {
        super(properties);
    }
}
