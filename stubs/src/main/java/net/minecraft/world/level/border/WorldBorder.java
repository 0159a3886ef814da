// Stand-in for Minecraft's WorldBorder (rpgmythos stubs): the default square border around the origin.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {

    private final double centerX = 0.0;
    private final double centerZ = 0.0;
    private final double size = 5.9999968E7;

    /** The block at x, y, z, moved inside the border if it lies outside. */
    public BlockPos clampToBounds(double x, double y, double z) {
        double half = size / 2.0;
        double clampedX = Math.max(centerX - half, Math.min(centerX + half - 1.0, x));
        double clampedZ = Math.max(centerZ - half, Math.min(centerZ + half - 1.0, z));
        return new BlockPos((int) Math.floor(clampedX), (int) Math.floor(y), (int) Math.floor(clampedZ));
    }

    public boolean isWithinBounds(BlockPos pos) {
        double half = size / 2.0;
        return pos.getX() + 1 > centerX - half && pos.getX() < centerX + half
                && pos.getZ() + 1 > centerZ - half && pos.getZ() < centerZ + half;
    }
}
