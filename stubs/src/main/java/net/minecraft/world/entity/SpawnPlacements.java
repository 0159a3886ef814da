// Stand-in for Minecraft's SpawnPlacements (rpgmythos stubs): each entity type's spawn placement, heightmap and spawn rule.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

public class SpawnPlacements {

    private static final Map<EntityType<?>, Data> DATA_BY_TYPE = new HashMap<>();

    public record Data(SpawnPlacementType placement, Heightmap.Types heightmap, SpawnPredicate<?> predicate) {
    }

    /** Stand-in plumbing: RegisterSpawnPlacementsEvent stores a type's placement here. */
    public static <T extends Entity> void register(EntityType<T> type, SpawnPlacementType placement,
                                                   Heightmap.Types heightmap, SpawnPredicate<T> predicate) {
        // Vanilla throws when a type is registered twice, but this stub silently replaces the
        // earlier entry.
        DATA_BY_TYPE.put(type, new Data(placement, heightmap, predicate));
    }

    public static Data getData(EntityType<?> type) {
        return DATA_BY_TYPE.get(type);
    }

    public static SpawnPlacementType getPlacementType(EntityType<?> type) {
        Data data = DATA_BY_TYPE.get(type);
        return data == null ? SpawnPlacementTypes.NO_RESTRICTIONS : data.placement();
    }

    public static Heightmap.Types getHeightmapType(EntityType<?> type) {
        Data data = DATA_BY_TYPE.get(type);
        return data == null ? Heightmap.Types.MOTION_BLOCKING_NO_LEAVES : data.heightmap();
    }

    /** The spot suits the type's placement (on ground, in water...). */
    public static boolean isSpawnPositionOk(EntityType<?> type, LevelReader level, BlockPos pos) {
        return getPlacementType(type).isSpawnPositionOk(level, pos, type);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Entity> boolean checkSpawnRules(EntityType<T> type, ServerLevelAccessor level,
                                                             EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        Data data = DATA_BY_TYPE.get(type);
        return data == null || ((SpawnPredicate<T>) data.predicate()).test(type, level, reason, pos, random);
    }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> type, ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random);
    }
}
