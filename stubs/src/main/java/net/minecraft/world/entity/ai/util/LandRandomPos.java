// Stand-in for Minecraft's LandRandomPos (rpgmythos stubs): random walk targets around a mob that are not in water.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class LandRandomPos {

    /** A spot DefaultRandomPos picks that is out of water, or none after ten tries. */
    public static Vec3 getPos(PathfinderMob mob, int horizontalRange, int verticalRange) {
        for (int i = 0; i < 10; i++) {
            Vec3 pos = DefaultRandomPos.getPos(mob, horizontalRange, verticalRange);
            if (pos != null && !mob.level().getFluidState(BlockPos.containing(pos)).is(FluidTags.WATER)) return pos;
        }
        return null;
    }
}
