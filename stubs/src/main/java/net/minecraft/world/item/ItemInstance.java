// Stand-in for Minecraft's ItemInstance (rpgmythos stubs): an item with its data, as a stack is.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;

public interface ItemInstance {

    Item getItem();

    default boolean is(TagKey<Item> tag) {
        return getItem().builtInRegistryHolder().is(tag);
    }
}
