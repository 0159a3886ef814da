// Stand-in for Minecraft's Level (rpgmythos stubs): a world's blocks and entities, held in maps.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelAccessor {

    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    private final ResourceKey<Level> dimension;
    private final boolean isClientSide;
    private final RandomSource random;
    private final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    protected long dayTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        // one fixed world seed: a run of the stand-in repeats itself
        this.random = RandomSource.create(java.util.Objects.hashCode(dimension));
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace(name));
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    /** Night takes 11 of the 15 sky light levels (vanilla's darkening at midnight). */
    @Override
    public int getSkyDarken() {
        return isDarkOutside() ? 11 : 0;
    }

    /** Day (sky light high) in the overworld-like levels; the nether and end have no day cycle. */
    public boolean isBrightOutside() {
        long timeOfDay = dayTime % 24000L;
        return hasDayCycle() && (timeOfDay < 12542L || timeOfDay >= 23460L);
    }

    public boolean isDarkOutside() {
        return hasDayCycle() && !isBrightOutside();
    }

    private boolean hasDayCycle() {
        return !dimension.equals(NETHER) && !dimension.equals(END);
    }

    public RandomSource getRandom() {
        return random;
    }

    // One game runs per process here, so its registries (built-in plus data-driven) are shared by every level.
    private static RegistryAccess registries;
    private DamageSources damageSources;

    public RegistryAccess registryAccess() {
        synchronized (Level.class) {
            if (registries == null) {
                List<Registry<?>> all = new ArrayList<>(BuiltInRegistries.all());
                all.addAll(RegistryDataLoader.load());
                registries = new RegistryAccess.ImmutableRegistryAccess(all);
            }
            return registries;
        }
    }

    // No world generation: like a superflat world, every column is plains (nether wastes in the nether, the end
    // in the end) unless set otherwise.
    private final Map<BlockPos, ResourceKey<Biome>> biomes = new HashMap<>();

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        ResourceKey<Biome> key = biomes.getOrDefault(new BlockPos(pos.getX(), 0, pos.getZ()),
                dimension.equals(NETHER) ? Biomes.NETHER_WASTES : dimension.equals(END) ? Biomes.THE_END : Biomes.PLAINS);
        return registryAccess().lookupOrThrow(Registries.BIOME).getOrThrow(key);
    }

    public void setBiome(BlockPos pos, ResourceKey<Biome> biome) {
        biomes.put(new BlockPos(pos.getX(), 0, pos.getZ()), biome);
    }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess());
        return damageSources;
    }

    /** Adds the entity unless an EntityJoinLevelEvent handler cancels it. */
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    /** Every entity in this level; removed ones leave it. */
    public List<Entity> getAllEntities() {
        entities.removeIf(Entity::isRemoved);
        return Collections.unmodifiableList(entities);
    }

    @Override
    public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> predicate) {
        return getEntitiesOfClass(Entity.class, area, entity -> entity != except && predicate.test(entity));
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (type.isInstance(entity) && !entity.isSpectator() && entity.getBoundingBox().intersects(area)
                    && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    @Override
    public List<? extends Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof Player player) players.add(player);
        }
        return players;
    }

    // ---- Blocks: states and block entities by position (absent = air) ----

    private final Map<BlockPos, BlockState> blockStates = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final WorldBorder worldBorder = new WorldBorder();
    private BlockPos sharedSpawnPos = BlockPos.ZERO;
    private float sharedSpawnAngle;

    @Override
    public int getMinY() {
        return -64;
    }

    @Override
    public int getHeight() {
        return 384;
    }

    public int getLogicalHeight() {
        return getHeight();
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blockStates.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Sets the state; a new block drops the old block entity and, if it holds one, gets a fresh one. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) blockStates.remove(pos); else blockStates.put(pos, state);
        onBlockStateChange(pos, old, state);
        if (old.getBlock() != state.getBlock() && this instanceof ServerLevel serverLevel) {
            old.affectNeighborsAfterRemoval(serverLevel, pos, false);
        }
        BlockEntity blockEntity = blockEntities.get(pos);
        if (blockEntity != null && old.getBlock() != state.getBlock()) {
            blockEntity.setRemoved();
            blockEntities.remove(pos);
            blockEntity = null;
        }
        if (blockEntity != null) {
            blockEntity.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock entityBlock) {
            blockEntity = entityBlock.newBlockEntity(pos, state);
            if (blockEntity != null) {
                blockEntity.setLevel(this);
                blockEntities.put(pos, blockEntity);
            }
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    /** The block entities standing in the chunk, by position. */
    public Map<BlockPos, BlockEntity> getBlockEntitiesIn(ChunkPos chunk) {
        Map<BlockPos, BlockEntity> found = new HashMap<>();
        blockEntities.forEach((pos, blockEntity) -> {
            if (pos.getX() >> 4 == chunk.x && pos.getZ() >> 4 == chunk.z) found.put(pos, blockEntity);
        });
        return found;
    }

    /** The overworld's sea level (the stand-in generates no terrain). */
    public int getSeaLevel() {
        return 63;
    }

    /** Sounds are played by clients; the stand-in plays none. */
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** Tells clients of an entity's event (a hurt flash, an animation): nothing is shown in the stand-in. */
    public void broadcastEntityEvent(Entity entity, byte event) {
    }

    /** After the state at pos changed. */
    public void onBlockStateChange(BlockPos pos, BlockState oldState, BlockState newState) {
    }

    /** Breaks the block, dropping its loot when asked. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock) Block.dropResources(state, this, pos);
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public BlockPos getSharedSpawnPos() {
        return sharedSpawnPos;
    }

    public float getSharedSpawnAngle() {
        return sharedSpawnAngle;
    }

    public void setDefaultSpawnPos(BlockPos pos, float angle) {
        this.sharedSpawnPos = pos.immutable();
        this.sharedSpawnAngle = angle;
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = getMaxY(); y >= getMinY(); y--) {
            if (type.isOpaque().test(getBlockState(new BlockPos(x, y, z)))) return y + 1;
        }
        return getMinY();
    }

    /** Runs each block entity's ticker (EntityBlock.getTicker), as the game does every level tick. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlockEntities() {
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
            if (blockEntity.isRemoved()) continue;
            BlockState state = blockEntity.getBlockState();
            if (!(state.getBlock() instanceof EntityBlock entityBlock)) continue;
            BlockEntityTicker ticker = entityBlock.getTicker(this, state, blockEntity.getType());
            if (ticker != null) ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
        }
    }

    /** Random block ticks at the game's default rate: each randomly ticking block has 3 chances in 4096 a tick. */
    public void tickRandomBlocks() {
        if (!(this instanceof ServerLevel serverLevel)) return;
        for (Map.Entry<BlockPos, BlockState> entry : new ArrayList<>(blockStates.entrySet())) {
            if (entry.getValue().isRandomlyTicking() && random.nextInt(4096) < 3) {
                entry.getValue().randomTick(serverLevel, entry.getKey(), random);
            }
        }
    }
}
