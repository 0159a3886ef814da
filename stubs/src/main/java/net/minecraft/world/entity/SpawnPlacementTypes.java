// Stand-in for Minecraft's SpawnPlacementTypes (rpgmythos stubs): the placement kinds and the spots each allows.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

public interface SpawnPlacementTypes {

    SpawnPlacementType NO_RESTRICTIONS = (level, pos, type) -> true;
    /** Water at the spot, and no full block over it. */
    SpawnPlacementType IN_WATER = (level, pos, type) -> type != null && level.getFluidState(pos).is(FluidTags.WATER)
            && !level.getBlockState(pos.above()).isRedstoneConductor(level, pos.above());
    SpawnPlacementType IN_LAVA = (level, pos, type) -> type != null && level.getFluidState(pos).getType() == Fluids.LAVA;
    /** A block below that mobs may spawn on, and room (no full block, no fluid) at the spot and above it. */
    SpawnPlacementType ON_GROUND = (level, pos, type) -> type != null
            && level.getBlockState(pos.below()).isValidSpawn(level, pos.below(), type)
            && isValidEmptySpawnBlock(level, pos) && isValidEmptySpawnBlock(level, pos.above());

    private static boolean isValidEmptySpawnBlock(LevelReader level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return !state.isSolid() && state.getFluidState().isEmpty();
    }
}
