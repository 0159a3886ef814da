/*
 * Runs away from the current target while health is 7.5 or below, choosing a fresh random spot
 * away from it each time the current path finishes. The threat is fixed at start(). The goal ends
 * when health rises above 7.5, when the threat dies, or when it is beyond 16 blocks.
 */
package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;

import net.garlelin.rpgmythos.entity.TerrorbirdEntity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

/**
 * Flee goal for the Terrorbird when its health drops to 7.5 or below. The bird keeps
 * running to random positions away from its target while the target stays within range.
 */
public class TerrorbirdFleeGoal extends Goal {

    private final TerrorbirdEntity mob;
    private LivingEntity threat;

    public TerrorbirdFleeGoal(TerrorbirdEntity mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        return target != null && target.isAlive()
            && mob.getHealth() <= 7.5f;
    }

    @Override
    public boolean canContinueToUse() {
        // Unlike the attack goal, this check does not require the mob's target to still be the
        // threat.
        if (threat == null || !threat.isAlive()) return false;
        if (mob.getHealth() > 7.5f) return false;
        double detectionRangeSq = 16.0 * 16.0;
        return mob.distanceToSqr(threat) <= detectionRangeSq;
    }

    @Override
    public void start() {
        threat = mob.getTarget();
        flee();
    }

    @Override
    public void stop() {
        threat = null;
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (threat == null) return;
        mob.getLookControl().setLookAt(threat, 30f, 30f);
        // If getPosAway found nothing, navigation stays done and the search is retried on every
        // tick.
        if (mob.getNavigation().isDone()) {
            flee();
        }
    }

    private void flee() {
        // Searches up to 16 blocks horizontally and 7 vertically, away from the threat. Null means
        // no spot was found, and the mob then keeps its current path.
        Vec3 away = DefaultRandomPos.getPosAway(mob, 16, 7, threat.position());
        if (away != null) {
            mob.getNavigation().moveTo(away.x, away.y, away.z, 1.2);
        }
    }
}
