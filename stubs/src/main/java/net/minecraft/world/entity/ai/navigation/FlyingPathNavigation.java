// Stand-in for Minecraft's FlyingPathNavigation (rpgmythos stubs): flying, so the path goes straight to the point in 3D.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FlyingPathNavigation extends PathNavigation {

    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected Vec3 waypointFor(Vec3 target) {
        return target;
    }

    @Override
    protected boolean reaches(Vec3 waypoint, Vec3 target) {
        return true;
    }
}
