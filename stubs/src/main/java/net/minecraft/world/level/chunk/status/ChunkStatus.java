// Stand-in for Minecraft's ChunkStatus (rpgmythos stubs): how far a chunk is generated; the stand-in's loaded chunks are all FULL.
package net.minecraft.world.level.chunk.status;

public final class ChunkStatus {

    public static final ChunkStatus FULL = new ChunkStatus();

    private ChunkStatus() {
    }
}
