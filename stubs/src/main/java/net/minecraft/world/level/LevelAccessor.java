// Stand-in for Minecraft's LevelAccessor (rpgmythos stubs): a world that can be read and have blocks set.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader, EntityGetter, ScheduledTickAccess {

    /** Sets the state at pos (flags as Block.UPDATE_*); false when nothing changed. */
    boolean setBlock(BlockPos pos, BlockState state, int flags);

    Difficulty getDifficulty();
}
