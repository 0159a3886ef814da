// Stand-in for Minecraft's BlockTags (rpgmythos stubs): vanilla block tags; members in data/<ns>/tags/block/.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

/**
 * Only a few of vanilla's block tags are declared here.
 */
public interface BlockTags {

    TagKey<Block> LEAVES = create("leaves");
    TagKey<Block> CLIMBABLE = create("climbable");
    TagKey<Block> MINEABLE_WITH_AXE = create("mineable/axe");
    TagKey<Block> MINEABLE_WITH_HOE = create("mineable/hoe");
    TagKey<Block> MINEABLE_WITH_PICKAXE = create("mineable/pickaxe");
    TagKey<Block> MINEABLE_WITH_SHOVEL = create("mineable/shovel");
    TagKey<Block> INCORRECT_FOR_IRON_TOOL = create("incorrect_for_iron_tool");
    TagKey<Block> INCORRECT_FOR_DIAMOND_TOOL = create("incorrect_for_diamond_tool");
    TagKey<Block> INCORRECT_FOR_NETHERITE_TOOL = create("incorrect_for_netherite_tool");

    private static TagKey<Block> create(String name) {
        return TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
    }
}
