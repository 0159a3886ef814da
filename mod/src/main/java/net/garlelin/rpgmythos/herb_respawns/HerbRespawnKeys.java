package net.garlelin.rpgmythos.herb_respawns;

import net.minecraft.world.level.ChunkPos;

/**
 * Pure coordinate math for the herb-respawn lifecycle.
 *
 * <p>Centralizes the chunk → subregion mapping and packed-long key shape so
 * the scheduler and database agree on the contract. No Minecraft state —
 * every method is a function of its inputs.</p>
 *
 * <p>A subregion is an 8×8 chunk block. Subregion coordinates are
 * floor-divided by 8 so negative chunks pack correctly (e.g. chunk −1
 * lives in subregion −1, not 0). The packed long puts the subregion X in
 * the high 32 bits and Z in the low 32 bits, preserving sign via the
 * arithmetic right-shift in {@link #unpackSubregionX} /
 * {@link #unpackSubregionZ}.</p>
 *
 * @see HerbRespawnDatabase
 * @see HerbRespawnHandler
 */
public final class HerbRespawnKeys {

    /** Side length, in chunks, of a subregion (8 chunks per axis = 64 chunks per subregion). */
    public static final int SUBREGION_CHUNK_SIZE = 8;

    /** log₂ of {@link #SUBREGION_CHUNK_SIZE}; used for fast floor-divide via arithmetic shift. */
    public static final int SUBREGION_CHUNK_SHIFT = 3;

    private HerbRespawnKeys() {}

    /**
     * Maps a chunk coordinate (chunkX or chunkZ) to the subregion coordinate
     * along the same axis. Floor-divides by {@link #SUBREGION_CHUNK_SIZE}, so
     * negative chunks return negative subregion coordinates (chunk −1 → sub −1).
     *
     * @param chunkCoord chunkX or chunkZ value
     * @return subregion coord along the same axis
     */
    public static int subregionCoord(int chunkCoord) {
        // The shift rounds toward negative infinity, unlike integer division. Chunk -9 gives -2
        // (chunks -16 to -9), whereas -9 / 8 would give -1. Chunk 15 gives 1.
        return chunkCoord >> SUBREGION_CHUNK_SHIFT;
    }

    /**
     * Packs two subregion coordinates into a single {@code long} key.
     * Inverse: {@link #unpackSubregionX} and {@link #unpackSubregionZ}.
     *
     * @param subregionX subregion X coordinate
     * @param subregionZ subregion Z coordinate
     * @return packed key — X in the high 32 bits, Z in the low 32 bits
     */
    public static long packSubregion(int subregionX, int subregionZ) {
        // Both masks are needed. Without them, a negative coordinate sign-extends to all ones in
        // the high half, and the OR wipes out X. For example, packSubregion(-1, 2) gives
        // 0xFFFFFFFF00000002 and packSubregion(3, -1) gives 0x00000003FFFFFFFF.
        return ((long) subregionX & 0xFFFFFFFFL) << 32 | ((long) subregionZ & 0xFFFFFFFFL);
    }

    /**
     * Convenience: computes the packed subregion key directly from a chunk position.
     *
     * @param chunkPos chunk position
     * @return packed key for the subregion containing this chunk
     */
    public static long subregionOf(ChunkPos chunkPos) {
        return packSubregion(subregionCoord(chunkPos.x()), subregionCoord(chunkPos.z()));
    }

    /**
     * Convenience: computes the packed subregion key directly from chunk coordinates.
     *
     * @param chunkX chunk X coordinate
     * @param chunkZ chunk Z coordinate
     * @return packed key for the subregion containing this chunk
     */
    public static long subregionOf(int chunkX, int chunkZ) {
        return packSubregion(subregionCoord(chunkX), subregionCoord(chunkZ));
    }

    /**
     * Recovers the subregion X coordinate from a packed {@code long} key.
     * Arithmetic right-shift preserves the sign of the high 32 bits.
     */
    public static int unpackSubregionX(long subregionKey) {
        // For example, key 0xFFFFFFFF00000002 gives -1, and the Z half is discarded.
        return (int) (subregionKey >> 32);
    }

    /**
     * Recovers the subregion Z coordinate from a packed {@code long} key.
     * The cast to {@code int} takes only the low 32 bits, preserving sign.
     */
    public static int unpackSubregionZ(long subregionKey) {
        // For example, key 0x00000003FFFFFFFF gives -1.
        return (int) subregionKey;
    }

    /** @return the smallest (lowest X) chunk coordinate contained in the given subregion */
    public static int minChunkX(long subregionKey) {
        // The subregion spans this value through this value plus 7. For example, subregion -2
        // covers chunks -16 to -9. Coordinates produced by subregionCoord shift back without
        // overflow.
        return unpackSubregionX(subregionKey) << SUBREGION_CHUNK_SHIFT;
    }

    /** @return the smallest (lowest Z) chunk coordinate contained in the given subregion */
    public static int minChunkZ(long subregionKey) {
        return unpackSubregionZ(subregionKey) << SUBREGION_CHUNK_SHIFT;
    }
}
