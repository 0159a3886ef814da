// Stand-in for Minecraft's StructureManager (rpgmythos stubs): the structures standing in a level, looked up by position.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {

    private final List<StructureStart> starts = new ArrayList<>();
    private final Level level;

    public StructureManager(Level level) {
        this.level = level;
    }

    /** Records a structure placed in the level (the stand-in generates no terrain, so only callers place them). */
    public void addStart(StructureStart start) {
        starts.add(start);
    }

    /** The structures whose box reaches into the chunk of the position, each with the chunk its start is in. */
    public Map<Structure, LongSet> getAllStructuresAt(BlockPos pos) {
        Registry<Structure> registry = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        int chunkX = pos.getX() >> 4;
        int chunkZ = pos.getZ() >> 4;
        Map<Structure, LongSet> found = new HashMap<>();
        for (StructureStart start : starts) {
            Structure structure = registry.getValue(start.getStructureId());
            if (structure != null && start.reachesChunk(chunkX, chunkZ)) {
                found.computeIfAbsent(structure, s -> new LongOpenHashSet()).add(start.getChunkPos().pack());
            }
        }
        return found;
    }

    /** The structure of the tag whose box holds the position, or INVALID_START. */
    public StructureStart getStructureWithPieceAt(BlockPos pos, TagKey<Structure> tag) {
        for (StructureStart start : starts) {
            if (start.isInside(pos) && TagLoader.contains(tag, start.getStructureId())) return start;
        }
        return StructureStart.INVALID_START;
    }
}
