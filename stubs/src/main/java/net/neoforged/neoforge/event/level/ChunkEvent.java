// Stand-in for NeoForge's ChunkEvent (rpgmythos stubs): a chunk of a level loaded or unloaded.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;

public abstract class ChunkEvent extends LevelEvent {

    private final LevelChunk chunk;

    protected ChunkEvent(LevelChunk chunk) {
        super(chunk.getLevel());
        this.chunk = chunk;
    }

    public ChunkAccess getChunk() {
        return chunk;
    }

    /**
     * This has no isNewChunk flag, unlike NeoForge's Load.
     */
    public static class Load extends ChunkEvent {

        public Load(LevelChunk chunk) {
            super(chunk);
        }
    }

    public static class Unload extends ChunkEvent {

        public Unload(LevelChunk chunk) {
            super(chunk);
        }
    }
}
