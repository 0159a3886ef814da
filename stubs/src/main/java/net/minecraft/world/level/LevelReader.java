// Stand-in for Minecraft's LevelReader (rpgmythos stubs): block reads plus surface heights and biomes.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {

    /** One above the highest block of the column that the heightmap type counts, or the floor if none. */
    int getHeight(Heightmap.Types type, int x, int z);

    Holder<Biome> getBiome(BlockPos pos);

    /** Sky light at the spot (15 under open sky, none below the surface) less the night's darkening; block light is not modelled. */
    default int getMaxLocalRawBrightness(BlockPos pos) {
        int sky = pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) ? 15 : 0;
        return Math.max(0, sky - getSkyDarken());
    }

    /** Open sky above: no motion-blocking block over the spot. */
    default boolean canSeeSky(BlockPos pos) {
        return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
    }

    /** How much the sky light is dimmed by the time of day. */
    default int getSkyDarken() {
        // Always 0 in this stub; Minecraft's level darkens with night and rain.
        return 0;
    }

    default boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }
}
