// Stand-in for Minecraft's PoiManager (rpgmythos stubs): the points of interest of a level, kept as its blocks change.
package net.minecraft.world.entity.ai.village.poi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class PoiManager {

    private final Map<BlockPos, PoiRecord> records = new HashMap<>();

    /** Keeps the record at pos in step with the block now there (the level calls this on every block change). */
    public void updatePoi(BlockPos pos, BlockState newState) {
        records.remove(pos);
        for (PoiType type : BuiltInRegistries.POINT_OF_INTEREST_TYPE) {
            if (type.is(newState)) {
                Holder<PoiType> holder = BuiltInRegistries.POINT_OF_INTEREST_TYPE.wrapAsHolder(type);
                records.put(pos.immutable(), new PoiRecord(pos, holder));
                return;
            }
        }
    }

    /** The game loads the sections around pos here; the stand-in keeps every record in memory already. */
    public void ensureLoadedAndValid(LevelReader level, BlockPos pos, int radius) {
    }

    /** Records of matching type within radius on x and z of pos. */
    public Stream<PoiRecord> getInSquare(Predicate<Holder<PoiType>> typePredicate, BlockPos pos, int radius, Occupancy occupancy) {
        return new ArrayList<>(records.values()).stream()
                .filter(record -> Math.abs(record.getPos().getX() - pos.getX()) <= radius
                        && Math.abs(record.getPos().getZ() - pos.getZ()) <= radius)
                .filter(record -> typePredicate.test(record.getPoiType()));
    }

    /**
     * This stub has only ANY, and getInSquare ignores occupancy; Minecraft also has HAS_SPACE and
     * IS_OCCUPIED.
     */
    public enum Occupancy {
        ANY
    }
}
