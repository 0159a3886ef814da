/*
 * Runs End-only shulker respawning from NeoForge events. Server start and stop open and close the
 * database, End chunk loads queue their positions, and each End level tick drains that queue and,
 * at most every 36000 game ticks, runs a full respawn sweep. A queued chunk is scanned once; if
 * the structure manager reports an END_CITY there, its shulkers are recorded and tagged. Deaths of
 * recorded shulkers are stored with the game time. Respawning adds a fresh shulker near the stored
 * spot and points the row at the new UUID. lastSweepGameTime is shared by the periodic sweep and
 * the per-chunk catch-up.
 */
package net.garlelin.rpgmythos.shulker_respawn;

import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.garlelin.rpgmythos.core.ModStructures;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = "rpgmythos")
public class ShulkerRespawnHandler {

    /**
     * At the standard 20 ticks per second, 36000 ticks is 30 minutes.
     */
    public static final long SHULKER_RESPAWN_INTERVAL_TICKS = 36000L;

    /**
     * Bounds both the search cube and the spherical distance cutoff.
     */
    private static final int RESPAWN_SEARCH_RADIUS = 5;

    /**
     * Attached to each shulker this handler records or spawns.
     */
    private static final String TRACKED_TAG = "rpgmythos_tracked_shulker";

    /**
     * Vertical extent of the census box, from -64 up to 320.
     */
    private static final int SCAN_MIN_Y = -64;
    private static final int SCAN_MAX_Y = 320;

    private static final boolean DEBUG_LOG = false;

    /**
     * Chunk positions wait here from load until drainChunkLoadQueue removes them.
     */
    private static final Queue<ChunkPos> PENDING_CHUNK_LOADS = new ConcurrentLinkedQueue<>();

    /**
     * Starts at 0, so on a world whose game time is already 500000, the first End tick triggers a
     * sweep.
     */
    private static long lastSweepGameTime = 0;

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // Static fields outlive a server stop within the same process, so the sweep clock is reset
        // on each start.
        lastSweepGameTime = 0;
        ShulkerRespawnDatabase.open(event.getServer());
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        ShulkerRespawnDatabase.close();
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        if (serverLevel.dimension() != Level.END) return;

        PENDING_CHUNK_LOADS.add(event.getChunk().getPos());
    }

    @SubscribeEvent
    public static void onShulkerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Shulker shulker)) return;
        if (!(shulker.level() instanceof ServerLevel serverLevel)) return;
        if (serverLevel.dimension() != Level.END) return;

        UUID uuid = shulker.getUUID();
        // Shulkers never recorded by a census, such as those in chunks without an End City, are
        // ignored.
        boolean tracked = ShulkerRespawnDatabase.isTracked(uuid);
        if (!tracked) return;

        // Uses the same level clock that onLevelTick and the catch-up cutoff compare against.
        ShulkerRespawnDatabase.markDead(uuid, serverLevel.getGameTime());
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        if (serverLevel.dimension() != Level.END) return;

        // Runs on every End tick, before the sweep check, so newly loaded chunks are handled
        // without waiting for a sweep.
        drainChunkLoadQueue(serverLevel);

        long now = serverLevel.getGameTime();
        // With a last sweep at 72000, the next one fires at game time 108000 or later.
        if (now - lastSweepGameTime < SHULKER_RESPAWN_INTERVAL_TICKS) return;
        lastSweepGameTime = now;

        runSweep(serverLevel);
    }

    // Queued chunks are processed once their entities are ticking; chunks unloaded meanwhile are dropped.
    private static void drainChunkLoadQueue(ServerLevel serverLevel) {
        if (PENDING_CHUNK_LOADS.isEmpty()) return;

        PENDING_CHUNK_LOADS.removeIf(pos -> {
            if (serverLevel.areEntitiesActuallyLoadedAndTicking(pos)) {
                // Returning true after processing removes the entry from the queue.
                censusChunk(serverLevel, pos);
                catchUpChunk(serverLevel, pos);
                return true;
            }
            // Keeps an entry queued while its chunk is loaded but not yet ticking, and drops it
            // once the chunk is gone.
            return !serverLevel.getChunkSource().hasChunk(pos.x(), pos.z());
        });
    }

    private static void censusChunk(ServerLevel level, ChunkPos pos) {
        // pack() produces the same key used for the shulkers rows' chunk_key.
        long key = pos.pack();
        // Each chunk is scanned at most once per database, so shulkers that appear later in an
        // already-censused chunk are never recorded.
        if (ShulkerRespawnDatabase.isChunkCensused(key)) return;

        if (chunkHasEndCity(level, pos)) {
            // Spans the chunk's 16 by 16 block columns at full height; chunk x 3 covers block x 48
            // to 64.
            AABB box = new AABB(
                pos.x() << 4, SCAN_MIN_Y, pos.z() << 4,
                (pos.x() << 4) + 16, SCAN_MAX_Y, (pos.z() << 4) + 16
            );
            List<Shulker> shulkers = level.getEntitiesOfClass(Shulker.class, box);
            for (Shulker s : shulkers) {
                ShulkerRespawnDatabase.insertShulker(s.getUUID(), pos, s.blockPosition());
                s.addTag(TRACKED_TAG);
            }
        }

        // Marked even when no End City is found, so chunks without one are not rechecked on every
        // reload.
        ShulkerRespawnDatabase.markChunkCensused(key);
    }

    private static boolean chunkHasEndCity(ServerLevel level, ChunkPos pos) {
        // Queried at the chunk's minimum corner at y 0.
        var references = level.structureManager().getAllStructuresAt(
            new BlockPos(pos.x() << 4, 0, pos.z() << 4)
        );
        var registry = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        for (Structure structure : references.keySet()) {
            // Maps the structure instance back to its registry holder so it can be compared
            // against the END_CITY key. A structure without a holder is skipped.
            var holderOpt = registry.get(registry.getId(structure));
            if (holderOpt.isPresent() && holderOpt.get()
                    .is(ModStructures.END_CITY)) {
                return true;
            }
        }
        return false;
    }

    private static void catchUpChunk(ServerLevel serverLevel, ChunkPos pos) {
        List<ShulkerRespawnDatabase.DueRespawn> due =
            ShulkerRespawnDatabase.getDueRespawnsForChunk(pos.pack(), lastSweepGameTime);
        for (ShulkerRespawnDatabase.DueRespawn d : due) {
            trySpawn(serverLevel, d);
        }
    }

    private static void runSweep(ServerLevel serverLevel) {
        // Returns every dead row regardless of death time. Rows whose chunk is not loaded are
        // skipped by trySpawn and stay dead.
        List<ShulkerRespawnDatabase.DueRespawn> due = ShulkerRespawnDatabase.getDueRespawns();
        for (ShulkerRespawnDatabase.DueRespawn d : due) {
            trySpawn(serverLevel, d);
        }
    }

    private static void trySpawn(ServerLevel level, ShulkerRespawnDatabase.DueRespawn d) {
        BlockPos origin = d.pos();
        // Converts block coordinates to chunk coordinates; block x -1 falls in chunk -1.
        boolean loaded = level.getChunkSource().hasChunk(
            SectionPos.blockToSectionCoord(origin.getX()),
            SectionPos.blockToSectionCoord(origin.getZ())
        );
        // The row stays dead, for a later sweep or a catch-up when its chunk loads.
        if (!loaded) return;

        BlockPos spawnPos = findRespawnPosition(level, origin);

        Shulker shulker = EntityTypes.SHULKER.create(level, EntitySpawnReason.EVENT);
        // If no entity is created, the row is left dead and untouched.
        if (shulker == null) return;
        // Centres the shulker on the block in x and z.
        shulker.snapTo(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5);
        level.addFreshEntity(shulker);
        shulker.addTag(TRACKED_TAG);
        // The new entity's UUID becomes the row key, so its eventual death is tracked.
        ShulkerRespawnDatabase.reArm(d.uuid(), shulker.getUUID());
    }

    private static BlockPos findRespawnPosition(ServerLevel level, BlockPos origin) {
        // The original block wins whenever it is still air with a solid neighbour.
        if (isValidAttachSpot(level, origin)) return origin;

        BlockPos best = null;
        double bestDistSq = Double.MAX_VALUE;

        for (BlockPos candidate : BlockPos.betweenClosed(
                origin.offset(-RESPAWN_SEARCH_RADIUS, -RESPAWN_SEARCH_RADIUS, -RESPAWN_SEARCH_RADIUS),
                origin.offset(RESPAWN_SEARCH_RADIUS, RESPAWN_SEARCH_RADIUS, RESPAWN_SEARCH_RADIUS))) {

            double distSq = origin.distSqr(candidate);
            // Trims the 11-by-11-by-11 cube to a sphere of radius 5.
            if (distSq > RESPAWN_SEARCH_RADIUS * RESPAWN_SEARCH_RADIUS) continue;
            // On equal distances, the first candidate found is kept.
            if (distSq >= bestDistSq) continue;

            if (isValidAttachSpot(level, candidate)) {
                // immutable() is needed because betweenClosed reuses one mutable position as it
                // iterates.
                best = candidate.immutable();
                bestDistSq = distSq;
            }
        }

        // Falls back to the origin when no candidate passes, even if the origin itself is not a
        // valid spot.
        return best != null ? best : origin;
    }

    private static boolean isValidAttachSpot(ServerLevel level, BlockPos pos) {
        // A valid spot is an air block with at least one solid block among its six neighbours.
        if (!level.getBlockState(pos).isAir()) return false;
        for (Direction dir : Direction.values()) {
            if (level.getBlockState(pos.relative(dir)).isSolid()) return true;
        }
        return false;
    }
}
