// Stand-in for Minecraft's CreakingHeartBlock (rpgmythos stubs): the block holding a creaking heart.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.CreakingHeartBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Has no state properties or ticker, unlike Minecraft's block, which has both.
 */
public class CreakingHeartBlock extends Block implements EntityBlock {

    public CreakingHeartBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CreakingHeartBlockEntity(pos, state);
    }
}
