// Stand-in for Minecraft's StructureStart (rpgmythos stubs): one structure standing in a level, named by its id, with its box.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ChunkPos;

public final class StructureStart {

    public static final StructureStart INVALID_START = new StructureStart(null, BlockPos.ZERO, BlockPos.ZERO);

    private final Identifier structure;
    private final BlockPos min;
    private final BlockPos max;

    /** A structure of the given id filling the box from min to max (both corners inside). */
    public StructureStart(Identifier structure, BlockPos min, BlockPos max) {
        this.structure = structure;
        this.min = min;
        this.max = max;
    }

    public Identifier getStructureId() {
        return structure;
    }

    public boolean isValid() {
        return structure != null;
    }

    /** The chunk of the structure's start: the one holding its box's min corner. */
    public ChunkPos getChunkPos() {
        return new ChunkPos(min);
    }

    /** The box overlaps the chunk's column. */
    public boolean reachesChunk(int chunkX, int chunkZ) {
        return isValid() && min.getX() >> 4 <= chunkX && chunkX <= max.getX() >> 4
                && min.getZ() >> 4 <= chunkZ && chunkZ <= max.getZ() >> 4;
    }

    public boolean isInside(BlockPos pos) {
        return pos.getX() >= min.getX() && pos.getX() <= max.getX() && pos.getY() >= min.getY()
                && pos.getY() <= max.getY() && pos.getZ() >= min.getZ() && pos.getZ() <= max.getZ();
    }
}
