/*
 * Keeps moving the elk away from a threat while it reports itself fleeing. Start picks a first
 * destination, and each tick a new one is picked once the current path is done, so the elk keeps
 * running until the flag clears. Stop then halts navigation.
 */
package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;

import net.garlelin.rpgmythos.entity.ElkEntity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

/**
 * Custom flee goal for the Elk.
 * Only starts/continues while {@link ElkEntity#isFleeing()} is true.
 * Navigates the elk to a position away from its fleeThreat.
 */
public class ElkFleeGoal extends Goal {
    private final ElkEntity elk;
    private final double speedModifier;

    public ElkFleeGoal(ElkEntity elk, double speedModifier) {
        this.elk = elk;
        this.speedModifier = speedModifier;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        return elk.isFleeing();
    }

    @Override
    public boolean canContinueToUse() {
        return elk.isFleeing();
    }

    @Override
    public void start() {
        pickNewFleePos();
    }

    @Override
    public void tick() {
        if (elk.getNavigation().isDone()) {
            pickNewFleePos();
        }
    }

    @Override
    public void stop() {
        elk.getNavigation().stop();
    }

    /**
     * Flees from the stored threat's position, or from the elk's own position when there is none.
     * If no position away is found, nothing is issued, navigation stays done, and the next tick
     * retries.
     */
    private void pickNewFleePos() {
        LivingEntity threat = elk.getFleeThreat();
        Vec3 awayFrom = (threat != null) ? threat.position() : elk.position();

        var fleeVec = DefaultRandomPos.getPosAway(elk, 16, 7, awayFrom);
        if (fleeVec != null) {
            elk.getNavigation().moveTo(fleeVec.x, fleeVec.y, fleeVec.z, speedModifier);
        }
    }
}
