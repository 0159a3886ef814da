// Stand-in for Minecraft's WallHangingSignBlock (rpgmythos stubs): a hanging sign on a wall, holding its block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.WoodType;

public class WallHangingSignBlock extends Block implements EntityBlock {

    private final WoodType type;

    public WallHangingSignBlock(WoodType type, BlockBehaviour.Properties properties) {
        super(properties);
        this.type = type;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Gives a plain block entity without text, unlike Minecraft's HangingSignBlockEntity.
        return BlockEntityTypes.HANGING_SIGN.create(pos, state);
    }
}
