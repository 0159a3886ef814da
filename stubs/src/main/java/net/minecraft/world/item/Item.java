// Stand-in for Minecraft's Item (rpgmythos stubs).
package net.minecraft.world.item;

public class Item {

    public Item(Item.Properties properties) {
    }

    public static class Properties {
    }
}
