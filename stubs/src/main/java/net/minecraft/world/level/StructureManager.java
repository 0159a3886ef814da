// Stand-in for Minecraft's StructureManager (rpgmythos stubs): the structures standing in a level, looked up by position.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {

    private final List<StructureStart> starts = new ArrayList<>();

    /** Records a structure placed in the level (the stand-in generates no terrain, so only callers place them). */
    public void addStart(StructureStart start) {
        starts.add(start);
    }

    /** The structure of the tag whose box holds the position, or INVALID_START. */
    public StructureStart getStructureWithPieceAt(BlockPos pos, TagKey<Structure> tag) {
        for (StructureStart start : starts) {
            if (start.isInside(pos) && TagLoader.contains(tag, start.getStructureId())) return start;
        }
        return StructureStart.INVALID_START;
    }
}
