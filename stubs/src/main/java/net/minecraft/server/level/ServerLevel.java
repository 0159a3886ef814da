// Stand-in for Minecraft's ServerLevel (rpgmythos stubs): a server-side level of a MinecraftServer, ticking its entities.
package net.minecraft.server.level;

import net.minecraft.world.level.gamerules.GameRules;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.Difficulty;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {

    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final StructureManager structureManager = new StructureManager(this);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public PotionBrewing potionBrewing() {
        return server.potionBrewing();
    }

    public GameRules getGameRules() {
        return server.getGameRules();
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public LevelChunk getChunk(int x, int z) {
        return chunkSource.getChunk(x, z, ChunkStatus.FULL, true);
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    /** The chunk if loaded, or loaded now when load is set. */
    public ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean load) {
        return chunkSource.getChunk(x, z, status, load);
    }

    /** Entities in loaded chunks tick. */
    public boolean areEntitiesActuallyLoadedAndTicking(ChunkPos pos) {
        return chunkSource.hasChunk(pos.x, pos.z);
    }

    /** Setting a block uses its chunk, which loads it. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        getChunkAt(pos);
        return super.setBlock(pos, state, flags);
    }

    /** An entity is added into its chunk, which loads it. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        getChunkAt(entity.blockPosition());
        return super.addFreshEntity(entity);
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        return sendParticles(particle, false, false, x, y, z, count, xDist, yDist, zDist, speed);
    }

    /** Particles are drawn by clients (the stand-in draws none): returns how many players they go to, as the game does. */
    public <T extends ParticleOptions> int sendParticles(T particle, boolean overrideLimiter, boolean alwaysShow,
                                                         double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        double range = overrideLimiter ? 512.0 : 32.0;
        int sent = 0;
        for (ServerPlayer player : players()) {
            if (player.distanceToSqr(x, y, z) < range * range) sent++;
        }
        return sent;
    }

    /** Points of interest follow the blocks. */
    @Override
    public void onBlockStateChange(BlockPos pos, BlockState oldState, BlockState newState) {
        chunkSource.getPoiManager().updatePoi(pos, newState);
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    @Override
    public Difficulty getDifficulty() {
        return server.getDifficulty();
    }

    public void setDayTime(long time) {
        dayTime = time;
    }

    /** Sets the level's clock (ticks since the world began), as a save played for that long would have it. */
    public void setGameTime(long time) {
        gameTime = time;
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof ServerPlayer player) players.add(player);
        }
        return players;
    }

    /** One game tick: time advances, chunks left behind unload, mobs spawn naturally, random block ticks, each entity ticks (between EntityTickEvent.Pre and Post), then block entities. */
    public void tick() {
        gameTime++;
        dayTime++;
        chunkSource.tick();
        NaturalSpawner.spawnForLevel(this);
        tickRandomBlocks();
        for (Entity entity : new ArrayList<>(getAllEntities())) {
            if (entity.isRemoved()) continue;
            if (!NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) {
                entity.tick();
                NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
            }
        }
        tickBlockEntities();
    }
}
