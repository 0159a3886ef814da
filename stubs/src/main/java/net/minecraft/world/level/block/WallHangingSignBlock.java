// Stand-in for Minecraft's WallHangingSignBlock (rpgmythos stubs): a hanging sign on a wall.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.WoodType;

public class WallHangingSignBlock extends Block {

    private final WoodType type;

    public WallHangingSignBlock(WoodType type, BlockBehaviour.Properties properties) {
        super(properties);
        this.type = type;
    }
}
