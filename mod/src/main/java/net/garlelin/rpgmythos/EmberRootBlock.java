package net.garlelin.rpgmythos;

import net.garlelin.rpgmythos.core.ModBlockTags;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Ember root. It only takes hold on a block of
 * {@link ModBlockTags#SUPPORTS_EMBER_ROOT}; a root whose support is gone
 * comes loose on its next random tick.
 */
public class EmberRootBlock extends Block {
    public EmberRootBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Only the block directly below counts. A supporting block above or beside the root does
        // not hold it.
        return level.getBlockState(pos.below()).is(ModBlockTags.SUPPORTS_EMBER_ROOT);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Support is rechecked only on random ticks, so a root can stay in place for a while after
        // its support goes. The true flag makes it drop its loot when it breaks.
        if (!state.canSurvive(level, pos)) {
            level.destroyBlock(pos, true);
        }
    }
}
