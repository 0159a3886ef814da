// Stand-in for Minecraft's GroundPathNavigation (rpgmythos stubs): walking, so the path stays at the mob's ground height.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class GroundPathNavigation extends PathNavigation {

    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected Vec3 waypointFor(Vec3 target) {
        return new Vec3(target.x, mob.getY(), target.z);
    }

    /** A walker reaches a target no higher or lower than it can step. */
    @Override
    protected boolean reaches(Vec3 waypoint, Vec3 target) {
        double step = mob.getAttributes().hasAttribute(Attributes.STEP_HEIGHT) ? mob.getAttributeValue(Attributes.STEP_HEIGHT) : 0.6;
        return Math.abs(target.y - waypoint.y) <= Math.max(step, 1.0);
    }
}
