// Stand-in for Minecraft's ServerChunkCache (rpgmythos stubs): a server level's chunk source: its loaded chunks (loading one fires ChunkEvent.Load) and its POI index.
package net.minecraft.server.level;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;

public class ServerChunkCache {

    private final PoiManager poiManager = new PoiManager();
    private final ServerLevel level;
    private final Map<Long, LevelChunk> loaded = new LinkedHashMap<>();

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

}
