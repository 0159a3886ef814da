// Stand-in for Minecraft's ShieldItem (rpgmythos stubs): the shield item kind.
package net.minecraft.world.item;

public class ShieldItem extends Item {

    public ShieldItem(Item.Properties properties) {
        super(properties);
    }
}
