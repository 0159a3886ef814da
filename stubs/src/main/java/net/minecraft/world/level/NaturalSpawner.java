// Stand-in for Minecraft's NaturalSpawner (rpgmythos stubs): mobs of each category under its mob cap spawn around the players in loaded chunks, from the biome's spawn entries, where their spawn placement and rule allow.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;

public final class NaturalSpawner {

    /** The chunks within 8 of one player (17 x 17): the mob caps are for that many. */
    private static final int MAGIC_NUMBER = 289;
    private static final int SPAWN_RANGE_CHUNKS = 8;

    private NaturalSpawner() {}

    /**
     * Stand-in plumbing for the spawning part of ServerChunkCache.tickChunks, each tick: with the spawn_mobs rule on
     * and players in the level, counts the mobs of each category in loaded chunks; then in each loaded chunk within 8
     * chunks of a player, in random order, each category under its cap (its max for each 289 chunks near players)
     * spawns: monsters not in peaceful, persistent ones (creatures) every 400 ticks.
     */
    public static void spawnForLevel(ServerLevel level) {
        List<ServerPlayer> players = level.players().stream().filter(player -> !player.isSpectator()).toList();
        if (!level.getGameRules().get(GameRules.SPAWN_MOBS) || players.isEmpty()) return;
        Set<ChunkPos> near = new HashSet<>();
        List<ChunkPos> loaded = new ArrayList<>();
        for (ServerPlayer player : players) {
            ChunkPos at = player.chunkPosition();
            for (int dx = -SPAWN_RANGE_CHUNKS; dx <= SPAWN_RANGE_CHUNKS; dx++) {
                for (int dz = -SPAWN_RANGE_CHUNKS; dz <= SPAWN_RANGE_CHUNKS; dz++) {
                    ChunkPos chunk = new ChunkPos(at.x + dx, at.z + dz);
                    if (near.add(chunk) && level.getChunkSource().hasChunk(chunk.x, chunk.z)) loaded.add(chunk);
                }
            }
        }
        Map<MobCategory, Integer> counts = new EnumMap<>(MobCategory.class);
        for (Entity entity : level.getAllEntities()) {
            MobCategory category = entity.getType().getCategory();
            ChunkPos chunk = entity.chunkPosition();
            if (category != MobCategory.MISC && level.getChunkSource().hasChunk(chunk.x, chunk.z)) counts.merge(category, 1, Integer::sum);
        }
        boolean spawnEnemies = level.getDifficulty() != Difficulty.PEACEFUL;
        boolean spawnPersistent = level.getGameTime() % 400L == 0L;
        RandomSource random = level.getRandom();
        for (int i = loaded.size() - 1; i > 0; i--) {
            loaded.set(i, loaded.set(random.nextInt(i + 1), loaded.get(i)));
        }
        for (ChunkPos chunk : loaded) {
            for (MobCategory category : MobCategory.values()) {
                if (category == MobCategory.MISC || !(spawnEnemies || category.isFriendly())
                        || !(spawnPersistent || !category.isPersistent())) continue;
                if (counts.getOrDefault(category, 0) < category.getMaxInstancesPerChunk() * near.size() / MAGIC_NUMBER) {
                    spawnCategoryForChunk(category, level, chunk, counts);
                }
            }
        }
    }

    /** A random spot of the chunk, between the level's floor and one above its top block. */
    private static void spawnCategoryForChunk(MobCategory category, ServerLevel level, ChunkPos chunk, Map<MobCategory, Integer> counts) {
        RandomSource random = level.getRandom();
        int x = chunk.getMinBlockX() + random.nextInt(16);
        int z = chunk.getMinBlockZ() + random.nextInt(16);
        int top = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
        BlockPos pos = new BlockPos(x, level.getMinY() + random.nextInt(top - level.getMinY() + 1), z);
        if (pos.getY() >= level.getMinY() + 1) spawnCategoryForPosition(category, level, chunk, pos, counts);
    }

    /**
     * Up to 3 packs from the spot, each of up to 4 tries (then the entry's group size) stepping a few blocks
     * aside; a pack's entry is picked by weight from the biome's spawns. A try spawns when it is over 24 blocks
     * from players and the level's spawn point, and the entry's placement, spawn rule and room allow it: the mob
     * is created, finalizeSpawn'd (NATURAL) and added. At most 4 spawn from one spot.
     */
    private static void spawnCategoryForPosition(MobCategory category, ServerLevel level, ChunkPos chunk, BlockPos pos,
                                                 Map<MobCategory, Integer> counts) {
        if (level.getBlockState(pos).isRedstoneConductor(level, pos)) return;
        RandomSource random = level.getRandom();
        int y = pos.getY();
        int spawned = 0;
        for (int pack = 0; pack < 3; pack++) {
            int x = pos.getX();
            int z = pos.getZ();
            MobSpawnSettings.SpawnerData data = null;
            SpawnGroupData groupData = null;
            int tries = (int) Math.ceil(random.nextFloat() * 4.0F);
            for (int i = 0; i < tries; i++) {
                x += random.nextInt(6) - random.nextInt(6);
                z += random.nextInt(6) - random.nextInt(6);
                BlockPos at = new BlockPos(x, y, z);
                double distance = nearestPlayerDistanceSqr(level, x + 0.5, y, z + 0.5);
                if (distance < 0 || !isRightDistanceToPlayerAndSpawnPoint(level, chunk, at, distance)) continue;
                if (data == null) {
                    Optional<MobSpawnSettings.SpawnerData> picked = level.getBiome(at).value().getMobSettings().getMobs(category).getRandom(random);
                    if (picked.isEmpty()) break;
                    data = picked.get();
                    tries = data.minCount() + random.nextInt(1 + data.maxCount() - data.minCount());
                }
                if (!isValidSpawnPositionForType(level, category, data, at, distance)) continue;
                if (!(data.type().create(level, EntitySpawnReason.NATURAL) instanceof Mob mob)) return;
                mob.snapTo(x + 0.5, y, z + 0.5, random.nextFloat() * 360.0F, 0.0F);
                int despawn = category.getDespawnDistance();
                if ((distance > despawn * despawn && mob.removeWhenFarAway(distance)) || !mob.checkSpawnObstruction(level)) continue;
                groupData = mob.finalizeSpawn(level, new DifficultyInstance(level.getDifficulty()), EntitySpawnReason.NATURAL, groupData);
                level.addFreshEntity(mob);
                counts.merge(category, 1, Integer::sum);
                if (++spawned >= 4) return;
            }
        }
    }

    private static double nearestPlayerDistanceSqr(ServerLevel level, double x, double y, double z) {
        double nearest = -1;
        for (ServerPlayer player : level.players()) {
            double distance = player.distanceToSqr(x, y, z);
            if (!player.isSpectator() && (nearest < 0 || distance < nearest)) nearest = distance;
        }
        return nearest;
    }

    private static boolean isRightDistanceToPlayerAndSpawnPoint(ServerLevel level, ChunkPos chunk, BlockPos pos, double distance) {
        if (distance <= 576.0) return false;
        BlockPos spawn = level.getSharedSpawnPos();
        double dx = spawn.getX() - pos.getX();
        double dy = spawn.getY() + 0.5 - pos.getY();
        double dz = spawn.getZ() - pos.getZ();
        if (dx * dx + dy * dy + dz * dz < 576.0) return false;
        ChunkPos at = new ChunkPos(pos);
        return at.equals(chunk) || level.getChunkSource().hasChunk(at.x, at.z);
    }

    /** Not misc; near enough unless the type may spawn far; still in the biome's spawns; placement, rule and room. */
    private static boolean isValidSpawnPositionForType(ServerLevel level, MobCategory category, MobSpawnSettings.SpawnerData data,
                                                       BlockPos pos, double distance) {
        EntityType<?> type = data.type();
        int despawn = type.getCategory().getDespawnDistance();
        if (type.getCategory() == MobCategory.MISC) return false;
        if (!type.canSpawnFarFromPlayer() && distance > despawn * despawn) return false;
        if (!level.getBiome(pos).value().getMobSettings().getMobs(category).contains(data)) return false;
        if (!SpawnPlacements.isSpawnPositionOk(type, level, pos)) return false;
        if (!SpawnPlacements.checkSpawnRules(type, level, EntitySpawnReason.NATURAL, pos, level.getRandom())) return false;
        return noCollision(level, type, pos);
    }

    /** No full block inside the type's box standing at the spot's centre. */
    private static boolean noCollision(ServerLevel level, EntityType<?> type, BlockPos pos) {
        double half = type.getWidth() / 2.0;
        BlockPos min = BlockPos.containing(pos.getX() + 0.5 - half, pos.getY(), pos.getZ() + 0.5 - half);
        BlockPos max = BlockPos.containing(pos.getX() + 0.5 + half - 1.0E-7, pos.getY() + type.getHeight() - 1.0E-7, pos.getZ() + 0.5 + half - 1.0E-7);
        for (BlockPos at : BlockPos.betweenClosed(min, max)) {
            if (level.getBlockState(at).isSolid()) return false;
        }
        return true;
    }
}
