package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;

import net.garlelin.rpgmythos.entity.AbstractGoblinEntity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class GoblinFleeGoal extends Goal {
    private final AbstractGoblinEntity goblin;
    private final double speedModifier;
    private final float safeDistance;
    @Nullable private LivingEntity fleeFrom;

    // Stuck detection: if the mob can't get further away from the threat
    // for 100 consecutive ticks, it becomes "cornered" and gives up fleeing.
    private int stuckTicks = 0;
    private double bestDistanceToThreat = 0;

    public GoblinFleeGoal(AbstractGoblinEntity goblin, double speedModifier, float safeDistance) {
        this.goblin = goblin;
        this.speedModifier = speedModifier;
        this.safeDistance = safeDistance;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Cornered goblins do not flee
        if (goblin.isCornered()) return false;
        // Only flee if health is critically low
        if (goblin.getHealth() > 5.0f) return false;
        LivingEntity threat = goblin.getTarget();
        if (threat == null) {
            // With no target, the nearest player within safeDistance counts as the threat.
            threat = goblin.level().getNearestPlayer(goblin, safeDistance);
        }
        // A target can be any distance away, so it is checked against safeDistance here.
        if (threat == null || goblin.distanceTo(threat) >= safeDistance) return false;
        this.fleeFrom = threat;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return this.fleeFrom != null
                && this.fleeFrom.isAlive()
                && goblin.distanceTo(this.fleeFrom) < safeDistance;
    }

    @Override
    public void start() {
        this.stuckTicks = 0;
        // Relies on canUse() having just set fleeFrom.
        this.bestDistanceToThreat = goblin.distanceTo(this.fleeFrom);
        moveToFleePosition();
    }

    @Override
    public void stop() {
        this.fleeFrom = null;
        this.stuckTicks = 0;
    }

    @Override
    public void tick() {
        if (fleeFrom == null) return;

        if (goblin.getNavigation().isDone()) {
            moveToFleePosition();
        }

        trackStuckState();
    }

    /**
     * Increments {@link #stuckTicks} when the mob is not getting further from the
     * threat. Once {@code stuckTicks} reaches 100, sets a cornered flag for 3 s and
     * stops fleeing (also stopping future flee attempts while cornered).
     */
    private void trackStuckState() {
        if (fleeFrom == null) return;

        double currentDist = goblin.distanceTo(fleeFrom);
        // Progress must beat the best distance by more than half a block. Smaller gains keep
        // counting as stuck.
        if (currentDist > bestDistanceToThreat + 0.5) {
            bestDistanceToThreat = currentDist;
            stuckTicks = 0;
        } else {
            stuckTicks++;
            // 100 ticks is 5 s at 20 ticks/s.
            if (stuckTicks >= 100) {
                long now = goblin.level().getGameTime();
                goblin.setCorneredUntil(now + 60L); // 3 s cornered timer
                goblin.getNavigation().stop();
                // With fleeFrom cleared, canContinueToUse() fails and the goal stops. canUse()
                // then refuses while the 60-tick cornered timer runs.
                fleeFrom = null; // end goal
            }
        }
    }

    private void moveToFleePosition() {
        if (fleeFrom == null) return;
        Vec3 pos = DefaultRandomPos.getPosAway(goblin, 16, 7, fleeFrom.position());
        if (pos != null) {
            goblin.getNavigation().moveTo(pos.x, pos.y, pos.z, speedModifier);
        }
    }
}
