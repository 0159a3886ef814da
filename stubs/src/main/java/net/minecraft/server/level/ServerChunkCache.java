// Stand-in for Minecraft's ServerChunkCache (rpgmythos stubs): a server level's chunk source: its loaded chunks (loading one fires ChunkEvent.Load, unloading ChunkEvent.Unload) and its POI index.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;

public class ServerChunkCache {

    /** The server's view distance in chunks (server.properties' default). */
    private static final int VIEW_DISTANCE = 10;

    private final PoiManager poiManager = new PoiManager();
    private final ServerLevel level;
    private final Map<Long, LevelChunk> loaded = new LinkedHashMap<>();
    /** Loaded chunks a player has been within view distance of. */
    private final Set<Long> nearPlayers = new HashSet<>();

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    public PoiManager getPoiManager() {
        return poiManager;
    }

    /** The chunk if loaded; else, when load is set, it is loaded now (no generation: its blocks are what was set there). */
    public LevelChunk getChunk(int x, int z, ChunkStatus status, boolean load) {
        long key = ChunkPos.pack(x, z);
        LevelChunk chunk = loaded.get(key);
        if (chunk != null || !load) return chunk;
        chunk = new LevelChunk(level, new ChunkPos(x, z));
        loaded.put(key, chunk);
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk));
        return chunk;
    }

    public boolean hasChunk(int x, int z) {
        return loaded.containsKey(ChunkPos.pack(x, z));
    }

    /**
     * Each level tick: a loaded chunk within view distance of a player is held by them; one that no player is near
     * any more is unloaded (ChunkEvent.Unload). Chunks loaded by use with no player near stay loaded; blocks and
     * entities stay in the level.
     */
    public void tick() {
        List<ServerPlayer> players = level.players();
        List<LevelChunk> left = new ArrayList<>();
        for (LevelChunk chunk : loaded.values()) {
            ChunkPos pos = chunk.getPos();
            boolean near = false;
            for (ServerPlayer player : players) {
                ChunkPos at = player.chunkPosition();
                // Distance is the larger of the two axis gaps in chunks, so with 10 a player in
                // chunk (0, 0) holds chunk (10, -10) but not (11, 0).
                near |= Math.max(Math.abs(at.x - pos.x), Math.abs(at.z - pos.z)) <= VIEW_DISTANCE;
            }
            if (near) nearPlayers.add(pos.pack());
            else if (nearPlayers.remove(pos.pack())) left.add(chunk);
        }
        for (LevelChunk chunk : left) {
            loaded.remove(chunk.getPos().pack());
            NeoForge.EVENT_BUS.post(new ChunkEvent.Unload(chunk));
        }
    }

}
