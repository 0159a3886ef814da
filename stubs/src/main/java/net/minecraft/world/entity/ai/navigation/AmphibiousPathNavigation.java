// Stand-in for Minecraft's AmphibiousPathNavigation (rpgmythos stubs): swims and walks, so the path goes straight to the point in 3D.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AmphibiousPathNavigation extends PathNavigation {

    public AmphibiousPathNavigation(PathfinderMob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected Vec3 waypointFor(Vec3 target) {
        return target;
    }

    /** The mob is at the target once it gets there if it can stay there (isStableDestination). */
    @Override
    protected boolean reaches(Vec3 waypoint, Vec3 target) {
        return isStableDestination(BlockPos.containing(target.x, target.y, target.z));
    }
}
