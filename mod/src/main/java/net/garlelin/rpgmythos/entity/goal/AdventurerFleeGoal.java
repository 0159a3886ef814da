/*
 * Makes an adventurer that has no target run from the nearest hostile when that hostile is more
 * than 10 and at most 25 blocks away. canUse finds the hostile and stores it in fleeFrom, start()
 * records the starting distance and requests a first flee path, and tick() requests a new path
 * whenever one finishes while trackStuckState watches for progress. If the distance stops growing
 * for 100 ticks, the adventurer is marked cornered for 60 ticks and the goal ends, and canUse
 * refuses while isCornered() is true.
 */
package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;
import java.util.List;

import net.garlelin.rpgmythos.entity.AdventurerEntity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class AdventurerFleeGoal extends Goal {

    private final AdventurerEntity adventurer;
    private final double speedModifier;
    private LivingEntity fleeFrom;
    private int stuckTicks;
    private double bestDistanceToThreat;

    public AdventurerFleeGoal(AdventurerEntity adventurer, double speedModifier) {
        this.adventurer = adventurer;
        this.speedModifier = speedModifier;
        // Only MOVE is claimed, so a look goal can still turn the adventurer while it flees.
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (adventurer.isCornered()) return false;
        if (adventurer.getTarget() != null) return false;
        LivingEntity threat = findNearestHostile();
        if (threat == null) return false;
        double dist = adventurer.distanceTo(threat);
        // Only the nearest hostile is tested, so one within 10 blocks keeps the goal from starting
        // even if another lies inside the band.
        if (dist > 10 && dist <= 25) {
            fleeFrom = threat;
            return true;
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        if (fleeFrom == null || !fleeFrom.isAlive()) return false;
        if (adventurer.getTarget() != null) return false;
        double dist = adventurer.distanceTo(fleeFrom);
        return dist > 10 && dist <= 25;
    }

    @Override
    public void start() {
        this.stuckTicks = 0;
        // Relies on fleeFrom having been set by the canUse call that admitted the goal.
        this.bestDistanceToThreat = adventurer.distanceTo(fleeFrom);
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
        if (adventurer.getNavigation().isDone()) {
            moveToFleePosition();
        }
        // May clear fleeFrom, after which the early return skips ticks until canContinueToUse ends
        // the goal.
        trackStuckState();
    }

    private void trackStuckState() {
        double currentDistance = adventurer.distanceTo(fleeFrom);

        // Gains of more than half a block count as progress and reset the stall counter.
        if (currentDistance > bestDistanceToThreat + 0.5) {
            bestDistanceToThreat = currentDistance;
            stuckTicks = 0;
            return;
        }

        stuckTicks++;
        if (stuckTicks >= 100) {
            // No progress getting away: give up and count as cornered for 60 ticks.
            long now = adventurer.level().getGameTime();
            adventurer.setCorneredUntil(now + 60L);
            adventurer.getNavigation().stop();
            fleeFrom = null;
        }
    }

    private void moveToFleePosition() {
        // Picks a random spot away from the threat within 16 blocks horizontally and 7 vertically;
        // on null, navigation stays done and tick() tries again.
        Vec3 fleePos = DefaultRandomPos.getPosAway(adventurer, 16, 7, fleeFrom.position());
        if (fleePos != null) {
            adventurer.getNavigation().moveTo(fleePos.x, fleePos.y, fleePos.z, speedModifier);
        }
    }

    private LivingEntity findNearestHostile() {
        // The inflated box is a cube, so hostiles in its corners can be farther than 25 blocks;
        // canUse applies the exact range check afterwards.
        AABB area = adventurer.getBoundingBox().inflate(25.0);
        List<LivingEntity> hostiles = adventurer.level().getEntitiesOfClass(
                LivingEntity.class, area, e -> e instanceof Enemy && e.isAlive()
        );
        LivingEntity nearest = null;
        // Starting at the maximum lets the first hostile win the first comparison; an empty list
        // leaves nearest null.
        double nearestDistSq = Double.MAX_VALUE;
        for (LivingEntity e : hostiles) {
            double d = adventurer.distanceToSqr(e);
            if (d < nearestDistSq) {
                nearestDistSq = d;
                nearest = e;
            }
        }
        return nearest;
    }
}
