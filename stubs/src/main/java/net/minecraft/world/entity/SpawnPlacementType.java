// Stand-in for Minecraft's SpawnPlacementType (rpgmythos stubs): where a type may spawn (on ground, in water...), checked by natural spawning.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

public interface SpawnPlacementType {

    boolean isSpawnPositionOk(LevelReader level, BlockPos pos, EntityType<?> type);
}
