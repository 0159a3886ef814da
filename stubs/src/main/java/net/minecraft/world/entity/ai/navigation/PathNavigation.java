// Stand-in for Minecraft's PathNavigation (rpgmythos stubs): steers a mob straight toward a target point (no path finding).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {

    protected final Mob mob;
    protected final Level level;
    protected Path path;
    protected double speedModifier;
    private float requiredPathLength = 16.0F;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /** Where a straight path toward the point ends for this kind of mover. */
    protected abstract Vec3 waypointFor(Vec3 target);

    /** Whether a mover on that path stands at the target once it arrives. */
    protected abstract boolean reaches(Vec3 waypoint, Vec3 target);

    public Path createPath(Entity entity, int accuracy) {
        return createPath(entity.position(), accuracy);
    }

    public Path createPath(BlockPos pos, int accuracy) {
        return createPath(Vec3.atBottomCenterOf(pos), accuracy);
    }

    /** A straight path; beyond the search range it stops short at the range, as a partial path. */
    protected Path createPath(Vec3 target, int accuracy) {
        Vec3 waypoint = waypointFor(target);
        Vec3 offset = waypoint.subtract(mob.position());
        double range = Math.max(mob.getAttributeValue(Attributes.FOLLOW_RANGE), requiredPathLength);
        boolean inRange = offset.length() <= range;
        if (!inRange) waypoint = mob.position().add(offset.normalize().scale(range));
        boolean reached = inRange && waypoint.distanceTo(target) <= accuracy + 1.0 && reaches(waypoint, target);
        // This always returns a path and never null, while Minecraft's createPath can give null
        // when no path is found.
        return new Path(waypoint, BlockPos.containing(target.x, target.y, target.z), reached);
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        return moveTo(createPath(new Vec3(x, y, z), 1), speed);
    }

    public boolean moveTo(Entity entity, double speed) {
        return moveTo(createPath(entity, 1), speed);
    }

    public boolean moveTo(Path path, double speed) {
        this.path = path;
        this.speedModifier = speed;
        return path != null;
    }

    /** Hands the waypoint to the move control until the mob is there. */
    public void tick() {
        if (isDone()) return;
        Vec3 waypoint = path.getNextEntityPos(mob);
        double closeEnough = mob.getBbWidth() > 0.75F ? mob.getBbWidth() / 2.0F : 0.75F - mob.getBbWidth() / 2.0F;
        double dx = waypoint.x - mob.getX();
        double dz = waypoint.z - mob.getZ();
        if (Math.abs(dx) < closeEnough && Math.abs(dz) < closeEnough && Math.abs(waypoint.y - mob.getY()) < 1.0) {
            path.advance();
            return;
        }
        mob.getMoveControl().setWantedPosition(waypoint.x, waypoint.y, waypoint.z, speedModifier);
    }

    public void setSpeedModifier(double speed) {
        this.speedModifier = speed;
    }

    public boolean isDone() {
        return path == null || path.isDone();
    }

    public void stop() {
        path = null;
    }

    public Path getPath() {
        return path;
    }

    public void setRequiredPathLength(float length) {
        this.requiredPathLength = length;
    }

    /** Whether a mob can end a path at the spot: on a solid block. */
    public boolean isStableDestination(BlockPos pos) {
        return level.getBlockState(pos.below()).isSolid();
    }

    // Swimming and doors only shape real path finding; a straight path has neither.
    public void setCanFloat(boolean canFloat) {
    }

    public void setCanOpenDoors(boolean canOpenDoors) {
    }
}
