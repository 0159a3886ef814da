// Stand-in for Minecraft's EntityBlock (rpgmythos stubs): a block that holds a block entity, maybe ticked.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public interface EntityBlock {

    BlockEntity newBlockEntity(BlockPos pos, BlockState state);

    /** The ticker the level runs on this block's entity each tick, or null for none. */
    default <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return null;
    }
}
