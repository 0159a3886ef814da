package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;

import net.garlelin.rpgmythos.entity.WargEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * While it is dark, a warg far from its pack leader walks across to rejoin it.
 *
 * <p>This is a plain pathfinding goal: it starts when the warg is more than 18 blocks
 * from the leader and ends once it is within 6 blocks, or when it gets a target.</p>
 */
public class WargPackFollowGoal extends Goal {

    private final WargEntity mob;

    public WargPackFollowGoal(WargEntity mob) {
        this.mob = mob;
        // Only MOVE is claimed, so a look goal can still run alongside this one.
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!mob.level().isDarkOutside()) return false;
        // Checked again in canContinueToUse, so gaining a target ends the walk.
        if (mob.getTarget() != null) return false; // combat goal takes over here
        if (mob.isPackLeader()) return false;      // the leader anchors the pack
        WargEntity leader = mob.findPackLeader();
        if (leader == null) return false;
        // It starts beyond 18 blocks but only stops within 6. This keeps the goal from flickering
        // on and off at one distance.
        return mob.distanceToSqr(leader) > 18.0 * 18.0;
    }

    @Override
    public boolean canContinueToUse() {
        if (!mob.level().isDarkOutside()) return false;
        if (mob.getTarget() != null) return false;
        // Unlike canUse, this does not check isPackLeader.
        WargEntity leader = mob.findPackLeader();
        if (leader == null) return false;
        return mob.distanceToSqr(leader) > 6.0 * 6.0;
    }

    @Override
    public void tick() {
        WargEntity leader = mob.findPackLeader();
        if (leader == null) return;
        // The path is re-issued every tick, so it follows the leader's current position.
        mob.getNavigation().moveTo(leader, 1.2);
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }
}
