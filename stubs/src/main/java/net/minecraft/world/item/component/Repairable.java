// Stand-in for Minecraft's Repairable (rpgmythos stubs): the items (a tag or one item) that repair an item.
package net.minecraft.world.item.component;

import java.util.Optional;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public record Repairable(Optional<TagKey<Item>> tag, Optional<Item> item) {

    public Repairable(TagKey<Item> tag) {
        this(Optional.of(tag), Optional.empty());
    }

    public Repairable(Item item) {
        this(Optional.empty(), Optional.of(item));
    }
}
