// Stand-in for Minecraft's Tool (rpgmythos stubs): a tool's mining rules, speed and wear per block.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.Optional;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public record Tool(List<Tool.Rule> rules, float defaultMiningSpeed, int damagePerBlock) {

    public record Rule(TagKey<Block> blocks, Optional<Float> speed, Optional<Boolean> correctForDrops) {
    }
}
