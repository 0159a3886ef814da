package net.garlelin.rpgmythos.herb_respawns;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.garlelin.rpgmythos.WildHerbBlock;
import net.garlelin.rpgmythos.core.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.jspecify.annotations.Nullable;

/**
 * Coordinates wild herb respawning in unpopulated world chunks.
 *
 * <p>Dual-trigger strategy:
 * <ul>
 *   <li><b>Event-driven:</b> {@code ChunkEvent.Load} populates {@link #LOADED_CHUNK_COUNT};
 *       {@code LevelTickEvent.Post} processes subregions whose chunks just loaded.</li>
 *   <li><b>Periodic sweep:</b> every ~5 minutes, walks {@link HerbRespawnDatabase#getDueSubregions}
 *       and processes any due loaded subregions (catches subregions whose chunks
 *       have been loaded continuously past the interval).</li>
 * </ul>
 *
 * <p>Only the overworld is eligible.
 *
 * @see HerbRespawnDatabase
 */
@EventBusSubscriber(modid = "rpgmythos")
public final class HerbRespawnHandler {

    // ---- constants --------------------------------------------------------

    private static final int CIVILIZATION_RADIUS_CHUNKS = 1; // 3×3 neighborhood
    /**
     * The cap counts every WildHerbBlock on the chunk's surface, whatever its type. Only the
     * gate-respecting path enforces it; forcePlaceHerbs ignores it.
     */
    private static final int WILD_HERB_CAP = 5;              // max per chunk (any mix)
    private static final int MIN_TARGET_HERBS = 1;
    private static final int MAX_TARGET_HERBS = 3;
    /**
     * This is a square radius in blocks. A value of 2 checks a 5×5 area of columns around the
     * candidate, excluding the candidate itself.
     */
    private static final int PLACEMENT_SPACING_RADIUS = 2;   // must be ≥ this far from existing herbs
    private static final int PLACEMENT_ATTEMPT_MULTIPLIER = 4;
    /**
     * With 24000 ticks per game day, this is 8 in-game days, or 160 real minutes at 20 ticks per
     * second.
     */
    private static final long HERB_CHECK_INTERVAL_TICKS = 192000L;
    /**
     * At 20 ticks per second this is 5 minutes. A subregion that stays loaded can therefore be
     * checked up to 6000 ticks after it became due.
     */
    private static final long SWEEP_INTERVAL_TICKS = 6000L;

    /**
     * Block entity types considered "civilization" — any of these within
     * the 3×3 chunk neighborhood blocks herb respawning.
     */
    private static final Set<BlockEntityType<?>> CIVILIZATION_BLOCK_ENTITIES =
            Set.of(
                    // Storage
                    BlockEntityTypes.CHEST,
                    BlockEntityTypes.TRAPPED_CHEST,
                    BlockEntityTypes.ENDER_CHEST,
                    BlockEntityTypes.BARREL,
                    BlockEntityTypes.SHULKER_BOX,
                    BlockEntityTypes.CHISELED_BOOKSHELF,
                    BlockEntityTypes.DECORATED_POT,
                    // Smelting / crafting
                    BlockEntityTypes.FURNACE,
                    BlockEntityTypes.BLAST_FURNACE,
                    BlockEntityTypes.SMOKER,
                    BlockEntityTypes.CRAFTER,
                    BlockEntityTypes.ENCHANTING_TABLE,
                    BlockEntityTypes.JUKEBOX,
                    // Redstone / automation infrastructure
                    BlockEntityTypes.HOPPER,
                    BlockEntityTypes.DISPENSER,
                    BlockEntityTypes.DROPPER,
                    BlockEntityTypes.COMPARATOR,
                    // Signage
                    BlockEntityTypes.SIGN,
                    BlockEntityTypes.HANGING_SIGN,
                    // Endgame / technical
                    BlockEntityTypes.BEACON,
                    BlockEntityTypes.CONDUIT
            );

    /** Biome ResourceKey -> list of wild herb block suppliers eligible in that biome. */
    private static final Map<ResourceKey<Biome>, List<Supplier<Block>>> BIOME_TO_WILD_HERBS = buildBiomeMap();

    /**
     * This runs during class initialization. The suppliers defer the ModBlocks lookups until a
     * herb is actually placed.
     */
    private static Map<ResourceKey<Biome>, List<Supplier<Block>>> buildBiomeMap() {
        Map<ResourceKey<Biome>, List<Supplier<Block>>> map = new HashMap<>();
        // MENTAYS — birch forests, flower forests
        addHerbBiomes(map, () -> ModBlocks.WILD_MENTAYS_LEAF.get(), Biomes.BIRCH_FOREST, Biomes.OLD_GROWTH_BIRCH_FOREST, Biomes.FLOWER_FOREST);
        // CELANO — flower forests, meadows, sunflower plains
        addHerbBiomes(map, () -> ModBlocks.WILD_CELANO_SPRIG.get(), Biomes.FLOWER_FOREST, Biomes.MEADOW, Biomes.SUNFLOWER_PLAINS);
        // DULLMERROW — taigas
        addHerbBiomes(map, () -> ModBlocks.WILD_DULLMERROW.get(), Biomes.TAIGA, Biomes.WINDSWEPT_FOREST, Biomes.OLD_GROWTH_SPRUCE_TAIGA);
        // IGNISPUR — badlands / savanna
        addHerbBiomes(map, () -> ModBlocks.WILD_IGNISPUR.get(), Biomes.WOODED_BADLANDS, Biomes.SAVANNA, Biomes.SAVANNA_PLATEAU);
        // NOXWORT — wet / swampy
        addHerbBiomes(map, () -> ModBlocks.WILD_NOXWORT_WEED.get(), Biomes.SWAMP, Biomes.MANGROVE_SWAMP);
        return map;
    }

    @SafeVarargs
    private static void addHerbBiomes(Map<ResourceKey<Biome>, List<Supplier<Block>>> map, Supplier<Block> herb, ResourceKey<Biome>... biomes) {
        for (ResourceKey<Biome> biome : biomes) {
            // A biome named by several herbs collects all of them. FLOWER_FOREST, for example,
            // gets both mentays and celano. A herb added twice for one biome would be picked twice
            // as often.
            map.computeIfAbsent(biome, k -> new ArrayList<>()).add(herb);
        }
    }

    /**
     * Resolves which wild herb block should spawn in a chunk whose biome has been
     * sampled at {@code biomeKey}. Returns {@code null} if no herb is eligible there.
     * Picks randomly from the eligible list when multiple herbs match.
     */
    private static @Nullable Supplier<Block> resolveHerbForBiome(@Nullable ResourceKey<Biome> biomeKey, RandomSource random) {
        if (biomeKey == null) return null;
        List<Supplier<Block>> options = BIOME_TO_WILD_HERBS.get(biomeKey);
        if (options == null || options.isEmpty()) return null;
        // With a single option, no random value is drawn.
        return options.size() == 1 ? options.get(0) : options.get(random.nextInt(options.size()));
    }

    /**
     * Samples the biome at the chunk's center (sea level) and returns its
     * registry key, or {@code null} if it can't be unwrapped. Shared by the
     * periodic scan and the admin entry points so both use the same
     * biome-resolution semantics.
     */
    static @Nullable ResourceKey<Biome> sampleBiomeKey(ServerLevel level, ChunkPos chunkPos) {
        // A single sample is taken at the center block (+8) at sea level. A chunk that spans
        // several biomes still resolves to exactly one biome key.
        BlockPos samplePos = new BlockPos(chunkPos.getMinBlockX() + 8, level.getSeaLevel(), chunkPos.getMinBlockZ() + 8);
        return level.getBiome(samplePos).unwrapKey().orElse(null);
    }

    // ---- state ------------------------------------------------------------

    private static final HerbRespawnDatabase DATABASE = new HerbRespawnDatabase();

    /** Number of currently-loaded chunks per subregion. Source of truth for which subregions to act on. */
    private static final Long2IntOpenHashMap LOADED_CHUNK_COUNT = new Long2IntOpenHashMap();

    /** Subregions already processed since their last chunk became loaded. Cleared on full unload. */
    private static final LongOpenHashSet HANDLED_THIS_LOAD_SESSION = new LongOpenHashSet();

    /** Subregions queued for interval check after a chunk load event. Drained on next tick. */
    private static final LinkedHashSet<Long> PENDING_LOAD_CHECKS = new LinkedHashSet<>();

    private static long lastSweepTick = -1L;

    /**
     * Short name → wild herb block lookup. Keys are lowercase short names
     * (e.g. {@code "noxwort"}); the values are lambdas so the {@link ModBlocks}
     * lookup is deferred until use.
     */
    private static final Map<String, Supplier<Block>> NAME_TO_WILD_HERB = Map.of(
            "mentays",     () -> ModBlocks.WILD_MENTAYS_LEAF.get(),
            "noxwort",     () -> ModBlocks.WILD_NOXWORT_WEED.get(),
            "celano",      () -> ModBlocks.WILD_CELANO_SPRIG.get(),
            "dullmerrow",  () -> ModBlocks.WILD_DULLMERROW.get(),
            "ignispur",    () -> ModBlocks.WILD_IGNISPUR.get()
    );

    /** Names accepted by {@link #forcePlaceHerbs}. */
    static Set<String> validHerbNames() {
        // Map.of builds an immutable map, so this key set cannot be modified.
        return NAME_TO_WILD_HERB.keySet();
    }

    /**
     * Admin entry point: places wild herbs into a chunk, bypassing the civilization
     * check and the per-chunk wild-herb cap.
     *
     * <p>If {@code herbName} is {@code null}, the herb is selected by sampling the
     * chunk's biome via {@link #resolveHerbForBiome}; an ineligible biome returns
     * {@code -1}. If {@code herbName} is non-null but unrecognized, returns
     * {@code -1} so the caller can report {@link #validHerbNames()}.
     *
     * @param count number of herbs to attempt (may place fewer if ground space is scarce)
     * @return number placed, or {@code -1} if no herb could be resolved (no-op)
     */
    static int forcePlaceHerbs(ServerLevel level, ChunkPos chunkPos, @Nullable String herbName, int count) {
        RandomSource random = level.getRandom();
        Block herbBlock;
        if (herbName != null) {
            // Locale.ROOT keeps case mapping independent of the server's default locale.
            Supplier<Block> supplier = NAME_TO_WILD_HERB.get(herbName.toLowerCase(Locale.ROOT));
            if (supplier == null) return -1;
            herbBlock = supplier.get();
        } else {
            ResourceKey<Biome> biomeKey = sampleBiomeKey(level, chunkPos);
            Supplier<Block> supplier = resolveHerbForBiome(biomeKey, random);
            if (supplier == null) return -1;
            herbBlock = supplier.get();
        }
        // The count is not capped here. A zero or negative count places nothing and returns 0.
        return attemptPlacements(level, chunkPos, count, herbBlock, random);
    }

    /** Result codes for {@link #forcePlaceHerbsRespectingGates}. */
    enum ForceSpawnGateResult {
        PLACED,
        CIVILIZATION_BLOCKED,
        BIOME_INELIGIBLE,
        CAP_REACHED
    }

    /**
     * Per-call result of the gate-respecting spawn path. {@code placed} is
     * the number placed (only nonzero for {@link ForceSpawnGateResult#PLACED});
     * {@code requested} is the count attempted before substrate-availability
     * filtering. The non-placed cases include the inspection data so callers
     * can show "why blocked" without re-running the checks.
     */
    record ForceSpawnOutcome(
            ForceSpawnGateResult result,
            int placed,
            int requested,
            int existingCount,
            @Nullable ResourceKey<Biome> biomeKey,
            @Nullable CivilizationCheckResult civilizationInfo
    ) {}

    /**
     * Places wild herbs into a chunk while respecting the civilization gate,
     * biome eligibility, and the per-chunk wild-herb cap. Distinct from the
     * unrestricted path in {@link #forcePlaceHerbs}.
     *
     * <p>The biome-resolved herb is automatically selected from
     * {@link #BIOME_TO_WILD_HERBS}, so the caller doesn't pick a specific herb
     * — the chunk's biome dictates.
     *
     * @param explicitCount when non-null, places up to that many (capped at
     *                      available ground positions and remaining cap room);
     *                      when null, picks a random count in
     *                      {@link #MIN_TARGET_HERBS}..{@link #MAX_TARGET_HERBS}
     *                      (also capped)
     */
    static ForceSpawnOutcome forcePlaceHerbsRespectingGates(ServerLevel level, ChunkPos chunkPos,
                                                             @Nullable Integer explicitCount) {
        ResourceKey<Biome> biomeKey = sampleBiomeKey(level, chunkPos);
        RandomSource random = level.getRandom();

        // The civilization gate runs before the biome and cap gates. A chunk that fails several
        // gates is reported as CIVILIZATION_BLOCKED. The biome is sampled first so that every
        // outcome carries it.
        CivilizationCheckResult civResult = checkCivilization(level, chunkPos);
        if (civResult.civilization()) {
            // An existingCount of -1 means the herbs were not counted because an earlier gate
            // stopped the check.
            return new ForceSpawnOutcome(ForceSpawnGateResult.CIVILIZATION_BLOCKED, 0, 0, -1, biomeKey, civResult);
        }

        Supplier<Block> herbSupplier = resolveHerbForBiome(biomeKey, random);
        if (herbSupplier == null) {
            return new ForceSpawnOutcome(ForceSpawnGateResult.BIOME_INELIGIBLE, 0, 0, -1, biomeKey, null);
        }

        int existingCount = countWildHerbs(level, chunkPos);
        if (existingCount >= WILD_HERB_CAP) {
            return new ForceSpawnOutcome(ForceSpawnGateResult.CAP_REACHED, 0, 0, existingCount, biomeKey, null);
        }

        int capRemaining = WILD_HERB_CAP - existingCount;
        // The random roll is 1 + nextInt(3), which gives 1 to 3, then it is capped by the room
        // left. With 4 existing herbs, only 1 more is attempted. A zero or negative explicit count
        // makes attemptPlacements return 0.
        int target = explicitCount != null
                ? Math.min(explicitCount, capRemaining)
                : Math.min(capRemaining, MIN_TARGET_HERBS + random.nextInt(MAX_TARGET_HERBS - MIN_TARGET_HERBS + 1));

        int placed = attemptPlacements(level, chunkPos, target, herbSupplier.get(), random);
        return new ForceSpawnOutcome(ForceSpawnGateResult.PLACED, placed, target, existingCount, biomeKey, null);
    }

    private HerbRespawnHandler() {}

    // ---- package-visible accessors (for command + scheduler introspection) ----

    /** @return persisted state backing the respawn scheduler */
    static HerbRespawnDatabase database() { return DATABASE; }

    /** @return number of currently-loaded chunks in the subregion (0 if absent) */
    static int loadedChunkCount(long subregionKey) { return LOADED_CHUNK_COUNT.getOrDefault(subregionKey, 0); }

    /** @return true if the subregion has been processed at least once since its last unload */
    static boolean isHandledThisLoadSession(long subregionKey) { return HANDLED_THIS_LOAD_SESSION.contains(subregionKey); }

    /**
     * Per-subregion check interval, in game ticks. Exposed so callers can present
     * due-time information without duplicating the constant.
     */
    static long checkIntervalTicks() { return HERB_CHECK_INTERVAL_TICKS; }

    /**
     * Package-visible accessor for the civilization-detection routine, so admin
     * code can report the same information the periodic scheduler acts on.
     */
    static CivilizationCheckResult checkIsCivilizationChunk(ServerLevel level, ChunkPos chunkPos) {
        return checkCivilization(level, chunkPos);
    }

    /** Package-visible accessor for {@link #countWildHerbs} — used for diagnostics. */
    static int checkWildHerbCount(ServerLevel level, ChunkPos chunkPos) {
        return countWildHerbs(level, chunkPos);
    }

    /**
     * Force the respawn lifecycle on a subregion right now — the same code path
     * the periodic scheduler runs minus the due-ness gate. Updates the subregion's
     * last check tick to the current game time so the normal scheduler
     * measures the next interval from this forced check.
     *
     * @return stats accumulated over the subregion's loaded chunks (all zero
     *         if none of its chunks are loaded)
     */
    static SubregionCheckStats forceCheckSubregion(ServerLevel level, long subregionKey) {
        // The tick is read before the run so the stored check time matches the moment the check
        // started.
        long currentTick = level.getGameTime();
        SubregionCheckStats stats = runHerbCheckForSubregion(level, subregionKey);
        DATABASE.setLastCheckTick(subregionKey, currentTick);
        // Mark handled so the regular scheduler won't re-process during this
        // load session.
        HANDLED_THIS_LOAD_SESSION.add(subregionKey);
        return stats;
    }

    // ---- lifecycle hooks --------------------------------------------------

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        DATABASE.open(event.getServer());
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // All in-memory tracking is reset along with the database. The next start rebuilds chunk
        // counts from fresh load events and sweeps on its first tick.
        DATABASE.close();
        LOADED_CHUNK_COUNT.clear();
        HANDLED_THIS_LOAD_SESSION.clear();
        PENDING_LOAD_CHECKS.clear();
        lastSweepTick = -1L;
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Client-side levels also fire chunk events. Those, and non-overworld dimensions, are
        // ignored so that the counts track only the server overworld.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (level.dimension() != Level.OVERWORLD) return;

        ChunkPos chunkPos = event.getChunk().getPos();
        long subregionKey = HerbRespawnKeys.subregionOf(chunkPos);
        // The count is incremented even for subregions already handled, so the matching unload
        // keeps the total balanced.
        LOADED_CHUNK_COUNT.addTo(subregionKey, 1);

        // Already handled this session — no need to re-check.
        if (HANDLED_THIS_LOAD_SESSION.contains(subregionKey)) return;

        // Queue for processing on the next level tick.
        PENDING_LOAD_CHECKS.add(subregionKey);
    }

    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.Unload event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (level.dimension() != Level.OVERWORLD) return;

        ChunkPos chunkPos = event.getChunk().getPos();
        long subregionKey = HerbRespawnKeys.subregionOf(chunkPos);
        // addTo returns the count before the change, so subtracting 1 gives the new count. A
        // subregion reaching zero, or going below zero through an unmatched unload, is dropped
        // from both maps, and its next chunk load queues it again.
        int remaining = LOADED_CHUNK_COUNT.addTo(subregionKey, -1) - 1;
        if (remaining <= 0) {
            LOADED_CHUNK_COUNT.remove(subregionKey);
            HANDLED_THIS_LOAD_SESSION.remove(subregionKey);
        }
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (level.dimension() != Level.OVERWORLD) return;

        long currentTick = level.getGameTime();

        // Process any subregions that just loaded (queued by ChunkEvent.Load).
        if (!PENDING_LOAD_CHECKS.isEmpty()) {
            // Copy and clear before processing, so that subregions queued while the loop runs land
            // in the emptied set for the next tick instead of changing the set being iterated.
            List<Long> snapshot = new ArrayList<>(PENDING_LOAD_CHECKS);
            PENDING_LOAD_CHECKS.clear();
            for (long subregionKey : snapshot) {
                processSubregionIfDue(level, subregionKey, currentTick);
            }
        }

        // Periodic sweep — catches subregions whose interval expired while they were already loaded.
        if (lastSweepTick < 0 || currentTick - lastSweepTick >= SWEEP_INTERVAL_TICKS) {
            lastSweepTick = currentTick;
            if (!LOADED_CHUNK_COUNT.isEmpty()) {
                // Subregions whose last check is at or before this tick are due. For example, at
                // tick 200000 the threshold is 8000.
                long thresholdTick = currentTick - HERB_CHECK_INTERVAL_TICKS;
                for (long subregionKey : DATABASE.getDueSubregions(thresholdTick)) {
                    // Due subregions with no loaded chunk are left alone. Their next chunk load
                    // queues them again through onChunkLoad.
                    if (!LOADED_CHUNK_COUNT.containsKey(subregionKey)) continue;
                    // The sweep hands the subregion to processSubregionIfDue, which applies the
                    // same due test again.
                    processSubregionIfDue(level, subregionKey, currentTick);
                }
            }
        }
    }

    // ---- core scan --------------------------------------------------------

    /** Aggregated stats from a single per-subregion check pass. */
    record SubregionCheckStats(
            int chunksLoaded,
            int chunksSkippedCivilization,
            int chunksSkippedBiome,
            int chunksSkippedCap,
            int chunksPlacedInto,
            int totalHerbsPlaced
    ) {
        static SubregionCheckStats empty() { return new SubregionCheckStats(0, 0, 0, 0, 0, 0); }
    }

    private static void processSubregionIfDue(ServerLevel level, long subregionKey, long currentTick) {
        long lastCheck = DATABASE.getLastCheckTick(subregionKey);
        // A negative last-check tick means the subregion has never been checked, so it is due at
        // once. Otherwise, with the 192000-tick interval, a subregion last checked at tick 10000
        // becomes due at tick 202000.
        boolean due = lastCheck < 0L || (currentTick - lastCheck) >= HERB_CHECK_INTERVAL_TICKS;
        if (!due) {
            // A subregion that is not yet due is still marked handled, so further chunk loads in
            // this session do not queue it again. The periodic sweep ignores this set, so it will
            // still run the subregion once the interval expires.
            HANDLED_THIS_LOAD_SESSION.add(subregionKey);
            return;
        }

        // The stats are discarded here. Only forceCheckSubregion returns them.
        runHerbCheckForSubregion(level, subregionKey);

        // The tick is stamped only after the run, and by the same method that marks the subregion
        // handled, so the load path and the sweep share one timestamp.
        DATABASE.setLastCheckTick(subregionKey, currentTick);
        HANDLED_THIS_LOAD_SESSION.add(subregionKey);
    }

    /**
     * Iterates the subregion's loaded chunks exactly once each and applies the
     * gate-respecting spawn path to each. Returns aggregate stats of what
     * happened across all the chunks; the periodic path ignores them, the
     * forced check returns them to its caller.
     */
    private static SubregionCheckStats runHerbCheckForSubregion(ServerLevel level, long subregionKey) {
        int minChunkX = HerbRespawnKeys.minChunkX(subregionKey);
        int minChunkZ = HerbRespawnKeys.minChunkZ(subregionKey);
        int chunksLoaded = 0, skippedCiv = 0, skippedBiome = 0, skippedCap = 0;
        int chunksPlaced = 0, totalPlaced = 0;

        for (int dx = 0; dx < HerbRespawnKeys.SUBREGION_CHUNK_SIZE; dx++) {
            for (int dz = 0; dz < HerbRespawnKeys.SUBREGION_CHUNK_SIZE; dz++) {
                int chunkX = minChunkX + dx;
                int chunkZ = minChunkZ + dz;
                // load=false: only act on chunks that are already loaded.
                ChunkAccess chunk = level.getChunk(chunkX, chunkZ, ChunkStatus.FULL, false);
                if (chunk == null) continue;
                chunksLoaded++;
                // Each chunk passes through all the gates. A chunk whose neighbors outside the
                // loaded area are not loaded reports CIVILIZATION_BLOCKED.
                HerbRespawnHandler.ForceSpawnOutcome outcome = processWildernessChunk(level, new ChunkPos(chunkX, chunkZ));
                switch (outcome.result()) {
                    case PLACED -> {
                        totalPlaced += outcome.placed();
                        // A PLACED outcome that placed nothing adds to neither counter.
                        if (outcome.placed() > 0) chunksPlaced++;
                    }
                    case CIVILIZATION_BLOCKED -> skippedCiv++;
                    case BIOME_INELIGIBLE -> skippedBiome++;
                    case CAP_REACHED -> skippedCap++;
                }
            }
        }
        return new SubregionCheckStats(chunksLoaded, skippedCiv, skippedBiome, skippedCap, chunksPlaced, totalPlaced);
    }

    /**
     * Runs the civilization, biome and cap gates plus the random target roll
     * for one chunk by delegating to {@link #forcePlaceHerbsRespectingGates}
     * with no explicit count.
     *
     * @return outcome describing what (if anything) was placed and why
     */
    private static HerbRespawnHandler.ForceSpawnOutcome processWildernessChunk(ServerLevel level, ChunkPos chunkPos) {
        return forcePlaceHerbsRespectingGates(level, chunkPos, null);
    }

    /**
     * @param civilization true if any neighbor is unloaded or any chunk holds a civilization block entity.
     *                     When false, the chunk is eligible for herb respawn.
     * @param triggeringBlockEntityName  registered name of the block entity that triggered the block,
     *                                   or {@code null} when the block was an unloaded neighbor or this is a clear (non-civ) result
     * @param triggeringPos              position of the triggering block entity, or {@code null}
     *                                   when the block was an unloaded neighbor or this is a clear result
     * @param dueToUnloadedNeighbor      true only when the result was a civilization sentinel caused by an
     *                                   unloaded neighbor chunk (rather than by holding a block entity)
     */
    record CivilizationCheckResult(
            boolean civilization,
            @Nullable String triggeringBlockEntityName,
            @Nullable BlockPos triggeringPos,
            boolean dueToUnloadedNeighbor
    ) {
        static CivilizationCheckResult clear() {
            return new CivilizationCheckResult(false, null, null, false);
        }
    }

    /**
     * Three-state check on the 3×3 neighborhood:
     * <ol>
     *   <li>Any neighbor not currently loaded → conservative "civilization" (skip spawning).</li>
     *   <li>Any neighbor that's loaded but contains a civilization block entity → "civilization".</li>
     *   <li>Otherwise → "clear" — eligible for spawning.</li>
     * </ol>
     */
    private static CivilizationCheckResult checkCivilization(ServerLevel level, ChunkPos chunkPos) {
        // The 3×3 loop includes the chunk itself (dx = dz = 0) as well as its eight neighbors.
        for (int dx = -CIVILIZATION_RADIUS_CHUNKS; dx <= CIVILIZATION_RADIUS_CHUNKS; dx++) {
            for (int dz = -CIVILIZATION_RADIUS_CHUNKS; dz <= CIVILIZATION_RADIUS_CHUNKS; dz++) {
                int neighborX = chunkPos.x() + dx;
                int neighborZ = chunkPos.z() + dz;

                // Only inspect neighbors that are already fully loaded; never load them here.
                ChunkAccess neighbor = level.getChunk(neighborX, neighborZ, ChunkStatus.FULL, false);
                // The first unloaded neighbor ends the scan. Chunks at the edge of the loaded area
                // are therefore always reported as civilization, and no block entities are
                // inspected.
                if (neighbor == null) {
                    return new CivilizationCheckResult(true, null, null, true);
                }

                // Only a LevelChunk's block entities are inspected. Any other ChunkAccess returned
                // here passes this neighbor without a block-entity check.
                if (neighbor instanceof LevelChunk levelChunk) {
                    for (BlockEntity be : levelChunk.getBlockEntities().values()) {
                        if (CIVILIZATION_BLOCK_ENTITIES.contains(be.getType())) {
                            return new CivilizationCheckResult(
                                    true,
                                    be.typeHolder().getRegisteredName(),
                                    be.getBlockPos(),
                                    false
                            );
                        }
                    }
                }
            }
        }
        return CivilizationCheckResult.clear();
    }

    private static int countWildHerbs(ServerLevel level, ChunkPos chunkPos) {
        int count = 0;
        int minX = chunkPos.getMinBlockX();
        int minZ = chunkPos.getMinBlockZ();

        // This scans all 256 columns of the chunk.
        for (int x = minX; x < minX + 16; x++) {
            for (int z = minZ; z < minZ + 16; z++) {
                // The heightmap value is one above the highest matching block, so abovePos is the
                // spot a surface plant would occupy. Herbs anywhere else in the column are not
                // counted toward the cap.
                int height = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                BlockPos abovePos = new BlockPos(x, height, z);
                if (level.getBlockState(abovePos).getBlock() instanceof WildHerbBlock) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * @return number of plants placed (may be less than {@code remaining} if ground space was scarce)
     */
    private static int attemptPlacements(ServerLevel level, ChunkPos chunkPos, int remaining, Block herbBlock, RandomSource random) {
        if (remaining <= 0) return 0;

        int minX = chunkPos.getMinBlockX();
        int minZ = chunkPos.getMinBlockZ();
        // Each requested herb gets 4 random columns. For example, a target of 3 allows 12
        // attempts. Placement stops early once the target is met.
        int maxAttempts = remaining * PLACEMENT_ATTEMPT_MULTIPLIER;
        int placed = 0;

        for (int attempt = 0; attempt < maxAttempts && placed < remaining; attempt++) {
            int x = minX + random.nextInt(16);
            int z = minZ + random.nextInt(16);

            int height = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos groundPos = new BlockPos(x, height - 1, z);
            BlockPos abovePos = new BlockPos(x, height, z);

            // These tests run cheapest first. The spacing scan, which reads 24 columns, runs only
            // for a position with grass below, air in the spot and sky above.
            if (!level.getBlockState(groundPos).is(Blocks.GRASS_BLOCK)) continue;
            if (!level.getBlockState(abovePos).isAir()) continue;
            // The heightmap ignores leaves, so the surface found may lie under a canopy. This test
            // additionally requires a clear view of the sky at the spot.
            if (!level.canSeeSky(abovePos)) continue;
            // Spacing uses a square (Chebyshev) radius of 2, so no other wild herb may sit within
            // the surrounding 5×5 columns.
            if (hasNearbyWildHerb(level, x, z)) continue;

            // The herb is placed in its default state. setBlockAndUpdate notifies neighboring
            // blocks and clients of the change.
            level.setBlockAndUpdate(abovePos, herbBlock.defaultBlockState());
            placed++;
        }
        return placed;
    }

    private static boolean hasNearbyWildHerb(ServerLevel level, int centerX, int centerZ) {
        for (int dx = -PLACEMENT_SPACING_RADIUS; dx <= PLACEMENT_SPACING_RADIUS; dx++) {
            for (int dz = -PLACEMENT_SPACING_RADIUS; dz <= PLACEMENT_SPACING_RADIUS; dz++) {
                // The center column is skipped because the caller has already required air at that
                // spot.
                if (dx == 0 && dz == 0) continue;
                int x = centerX + dx;
                int z = centerZ + dz;
                // Neighbor columns can lie in an adjacent chunk, so spacing applies across chunk
                // borders.
                int height = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                BlockPos abovePos = new BlockPos(x, height, z);
                if (level.getBlockState(abovePos).getBlock() instanceof WildHerbBlock) {
                    return true;
                }
            }
        }
        return false;
    }
}
