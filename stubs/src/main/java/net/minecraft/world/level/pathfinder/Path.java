// Stand-in for Minecraft's Path (rpgmythos stubs): a straight path of one waypoint (no path finding here).
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Path {

    private final Vec3 waypoint;
    private final BlockPos target;
    private final boolean reached;
    private boolean done;

    public Path(Vec3 waypoint, BlockPos target, boolean reached) {
        this.waypoint = waypoint;
        this.target = target;
        this.reached = reached;
    }

    /** Where the entity heads next. */
    public Vec3 getNextEntityPos(Entity entity) {
        return waypoint;
    }

    public void advance() {
        done = true;
    }

    public boolean isDone() {
        return done;
    }

    public BlockPos getTarget() {
        return target;
    }

    /** Whether the path's end is at the target (false for a partial path). */
    public boolean canReach() {
        return reached;
    }
}
