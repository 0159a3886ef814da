// Stand-in for Minecraft's FenceGateBlock (rpgmythos stubs): a fence gate of a wood type.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.WoodType;

public class FenceGateBlock extends Block {

    private final WoodType type;

    public FenceGateBlock(WoodType type, BlockBehaviour.Properties properties) {
        super(properties);
        this.type = type;
    }
}
