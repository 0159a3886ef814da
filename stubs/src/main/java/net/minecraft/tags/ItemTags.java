// Stand-in for Minecraft's ItemTags (rpgmythos stubs): vanilla item tags; members in data/<ns>/tags/item/.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/**
 * Only these item tags exist here, a small part of vanilla's ItemTags.
 */
public interface ItemTags {

    TagKey<Item> AXES = create("axes");
    TagKey<Item> HOES = create("hoes");
    TagKey<Item> SHOVELS = create("shovels");
    TagKey<Item> SWORDS = create("swords");
    TagKey<Item> IRON_TOOL_MATERIALS = create("iron_tool_materials");
    TagKey<Item> DIAMOND_TOOL_MATERIALS = create("diamond_tool_materials");
    TagKey<Item> REPAIRS_LEATHER_ARMOR = create("repairs_leather_armor");
    TagKey<Item> REPAIRS_CHAIN_ARMOR = create("repairs_chain_armor");
    TagKey<Item> REPAIRS_COPPER_ARMOR = create("repairs_copper_armor");
    TagKey<Item> REPAIRS_IRON_ARMOR = create("repairs_iron_armor");
    TagKey<Item> REPAIRS_GOLD_ARMOR = create("repairs_gold_armor");
    TagKey<Item> REPAIRS_DIAMOND_ARMOR = create("repairs_diamond_armor");
    TagKey<Item> REPAIRS_TURTLE_HELMET = create("repairs_turtle_helmet");
    TagKey<Item> REPAIRS_NETHERITE_ARMOR = create("repairs_netherite_armor");

    private static TagKey<Item> create(String name) {
        return TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
    }
}
