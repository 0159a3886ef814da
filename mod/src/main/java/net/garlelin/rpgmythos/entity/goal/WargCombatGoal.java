package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;
import java.util.List;

import net.garlelin.rpgmythos.entity.WargEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

import org.jetbrains.annotations.Nullable;

/**
 * Warg melee combat AI with role-based movement around the target.
 *
 * <p>Priorities:</p>
 * <ul>
 *   <li><b>Attack first.</b> The instant the target is in reach and off cooldown, the
 *       warg plays its attack animation — damage lands on tick 5 of 15.</li>
 *   <li><b>Berserk.</b> A berserking warg chases the target directly.</li>
 *   <li><b>Wounded warg hit and run.</b> At or below 40% HP, a warg runs in to land a
 *       hit, then retreats to a point 12 blocks behind the target.</li>
 *   <li><b>Role movement.</b> The pack leader heads for a point in front of the target;
 *       other wargs head for a point behind it, spread by a per-entity flank angle. The
 *       orbit angle is eased a few degrees per tick.</li>
 *   <li><b>No-progress detector.</b> {@link #stuckTicks} counts pathfinding stagnation.
 *       When it fires, the warg first tries to step away from nearby allies; after two
 *       such attempts it enters berserk mode for 100 ticks.</li>
 * </ul>
 */
public class WargCombatGoal extends Goal {

    private final WargEntity mob;
    @Nullable private LivingEntity target;

    private int attackAnimTicks = -1;
    private boolean damageApplied = false;
    private int attackCooldown = 0;
    private int ticksUntilNextPath = 0;

    private int stuckTicks = 0;
    private int failedAvoidanceAttempts = 0;
    private long avoidAlliesUntilTick = -1L;
    private double bestApproachDistance = 0.0;

    private double bestRetreatDistance = 0.0;
    private boolean retreating = false;

    private long berserkUntil = -1L;

    /**
     * Smoothed orbit angle (degrees, compass bearing of mob-around-target). Eased
     * toward the desired role angle each tick for a weighted, non-snapping approach.
     */
    private float currentOrbitAngleDeg = 0f;
    private boolean orbitAngleInitialized = false;

    private static final boolean DEBUG_LOG = false;
    private int debugTickCounter = 0;

    public WargCombatGoal(WargEntity mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity t = mob.getTarget();
        return t != null && t.isAlive();
    }

    @Override
    public boolean canContinueToUse() {
        if (target == null || !target.isAlive() || mob.getTarget() != target) return false;
        double aggroRangeSq = 30.0 * 30.0;
        return mob.distanceToSqr(target) <= aggroRangeSq;
    }

    @Override
    public void start() {
        this.target = mob.getTarget();
        this.attackAnimTicks = -1;
        this.attackCooldown = 0;
        this.ticksUntilNextPath = 0;
        this.stuckTicks = 0;
        this.failedAvoidanceAttempts = 0;
        this.avoidAlliesUntilTick = -1L;
        this.berserkUntil = -1L;
        this.retreating = false;
        this.orbitAngleInitialized = false;
    }

    @Override
    public void stop() {
        this.target = null;
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (target == null) return;
        mob.getLookControl().setLookAt(target, 30f, 30f);

        if (attackCooldown > 0) attackCooldown--;
        if (ticksUntilNextPath > 0) ticksUntilNextPath--;

        if (attackAnimTicks >= 0) {
            tickAttack();
            return;
        }

        // attack as soon as the target is in reach and the cooldown is over
        double distSq = mob.distanceToSqr(target);
        double attackRangeSq = 3.5 * 3.5;
        if (distSq <= attackRangeSq && attackCooldown <= 0) {
            startAttack();
            return;
        }

        // berserking wargs charge straight in; wounded ones use hit-and-run
        if (isBerserking()) {
            chaseStraight();
            return;
        }
        if (isWounded()) {
            tickHitRun(distSq);
            return;
        }

        // leader heads for the front of the target, others flank behind it
        tickRoleMovement();
    }

    /**
     * Current compass bearing (degrees) of the mob around the target, derived from the
     * mob's position relative to the target. "Which side of the target the mob is on."
     */
    private float currentBearingAroundTarget() {
        net.minecraft.world.phys.Vec3 toMob = mob.position().subtract(target.position());
        return (float) Math.toDegrees(Math.atan2(toMob.x, toMob.z));
    }

    private static float wrapDegrees(float deg) {
        deg %= 360f;
        if (deg >= 180f) deg -= 360f;
        if (deg < -180f) deg += 360f;
        return deg;
    }

    private float advanceOrbitAngle(float desiredAngleDeg) {
        if (!orbitAngleInitialized) {
            currentOrbitAngleDeg = currentBearingAroundTarget();
            orbitAngleInitialized = true;
        }
        float delta = wrapDegrees(desiredAngleDeg - currentOrbitAngleDeg);
        float maxStep = 3.0f;
        if (delta > maxStep) delta = maxStep;
        if (delta < -maxStep) delta = -maxStep;
        currentOrbitAngleDeg = wrapDegrees(currentOrbitAngleDeg + delta);
        return currentOrbitAngleDeg;
    }

    @Nullable
    private net.minecraft.world.phys.Vec3 pointAtAngle(float angleDeg, float radius) {
        double rad = Math.toRadians(angleDeg);
        double ox = Math.sin(rad);
        double oz = Math.cos(rad);
        return new net.minecraft.world.phys.Vec3(
                target.getX() + ox * radius,
                target.getY(),
                target.getZ() + oz * radius);
    }

    @Nullable
    private Float targetFacingAngleDeg() {
        net.minecraft.world.phys.Vec3 view = target.getViewVector(1.0f);
        double h = Math.sqrt(view.x * view.x + view.z * view.z);
        if (h < 1e-4) return null;
        return (float) Math.toDegrees(Math.atan2(view.x / h, view.z / h));
    }

    private void tickRoleMovement() {
        if (avoidAlliesUntilTick > mob.level().getGameTime()) return;
        Float facing = targetFacingAngleDeg();
        if (facing == null) {
            chaseStraight();
            return;
        }

        boolean leader = mob.isPackLeader();
        float desiredAngle = leader
                ? facing
                : wrapDegrees(facing + 180f + flankSpreadDegrees());

        float steeredAngle = advanceOrbitAngle(desiredAngle);
        float radius = 3.5f;

        net.minecraft.world.phys.Vec3 point = pointAtAngle(steeredAngle, radius);
        if (point == null) {
            chaseStraight();
            return;
        }

        double distToTarget = mob.position().distanceTo(target.position());
        if (distToTarget <= 2.4f) {
            mob.getNavigation().stop();
            bestApproachDistance = distToTarget;
            stuckTicks = 0;
            return;
        }

        if (mob.getNavigation().isDone() || ticksUntilNextPath <= 0) {
            double speed = leader && isTargetRunning() ? 1.5 : 1.15;
            if (!mob.getNavigation().moveTo(point.x, point.y, point.z, speed)) {
                mob.getNavigation().moveTo(target, speed);
            }
            ticksUntilNextPath = 10;
            bestApproachDistance = distToTarget;
        }
        trackApproachProgress(distToTarget);
    }

    private float flankSpreadDegrees() {
        int slot = Math.floorMod(mob.getUUID().hashCode(), 3) - 1;
        return slot * 45f;
    }

    private boolean isTargetRunning() {
        return target.isSprinting() || target.getDeltaMovement().horizontalDistanceSqr() > 0.012;
    }

    private void chaseStraight() {
        if (mob.getNavigation().isDone() || ticksUntilNextPath <= 0) {
            mob.getNavigation().moveTo(target, 1.15);
            ticksUntilNextPath = 10;
        }
    }

    private void trackApproachProgress(double currentDistToTarget) {
        if (mob.getNavigation().isDone()) {
            stuckTicks = 0;
            bestApproachDistance = currentDistToTarget;
            return;
        }
        if (currentDistToTarget < bestApproachDistance - 0.5) {
            bestApproachDistance = currentDistToTarget;
            stuckTicks = 0;
            return;
        }
        stuckTicks++;
        if (stuckTicks >= 60) {
            if (failedAvoidanceAttempts < 2) {
                attemptAllyAvoidance();
                failedAvoidanceAttempts++;
                stuckTicks = 0;
            } else {
                berserkUntil = mob.level().getGameTime() + 100L;
                stuckTicks = 0;
                failedAvoidanceAttempts = 0;
            }
        }
    }

    private void attemptAllyAvoidance() {
        List<WargEntity> nearbyWargs = mob.level().getEntitiesOfClass(
                WargEntity.class,
                mob.getBoundingBox().inflate(3.5),
                w -> w != mob && w.isAlive());

        if (nearbyWargs.isEmpty()) return;

        double avgX = 0;
        double avgZ = 0;
        for (WargEntity w : nearbyWargs) {
            avgX += w.getX();
            avgZ += w.getZ();
        }
        avgX /= nearbyWargs.size();
        avgZ /= nearbyWargs.size();

        double dx = mob.getX() - avgX;
        double dz = mob.getZ() - avgZ;
        double dist = Math.sqrt(dx * dx + dz * dz);

        if (dist < 0.1) {
            double angle = mob.getRandom().nextDouble() * Math.PI * 2;
            dx = Math.cos(angle);
            dz = Math.sin(angle);
            dist = 1.0;
        }

        double avoidX = mob.getX() + (dx / dist) * 3.0;
        double avoidZ = mob.getZ() + (dz / dist) * 3.0;
        double avoidY = mob.getY();

        avoidAlliesUntilTick = mob.level().getGameTime() + 40L;
        mob.getNavigation().moveTo(avoidX, avoidY, avoidZ, 1.2);
    }

    private boolean isBerserking() {
        return berserkUntil >= 0L && mob.level().getGameTime() < berserkUntil;
    }

    private boolean isWounded() {
        return mob.getHealth() <= mob.getMaxHealth() * 0.4f;
    }

    /**
     * Hit-and-run behavior for wounded warg. Two phases:
     * 1. Attack phase: off cooldown, run directly at the target to land a hit.
     * 2. Retreat phase: after a hit, move to a point 12 blocks behind the target until it is reached.
     * No-progress detector can still trigger berserk-mode if pathing stalls during retreat.
     */
    private void tickHitRun(double distSq) {
        if (target == null) return;

        final double keepSq = 12.0 * 12.0;
        double distToTarget = Math.sqrt(distSq);

        if (attackCooldown <= 0 && !retreating) {
            // Attack phase: cooldown expired and no retreat under way
            if (distToTarget <= 2.4f) {
                // In melee range, engage
                mob.getNavigation().stop();
                stuckTicks = 0;
                bestRetreatDistance = 0.0;
                return;
            }
            // Run toward target to land the hit
            if (ticksUntilNextPath <= 0) {
                mob.getNavigation().moveTo(target, 1.15);
                ticksUntilNextPath = 10;
            }
            stuckTicks = 0;
            bestRetreatDistance = 0.0;
            return;
        }

        // Retreat phase: recently struck, until the far distance is reached
        retreating = true;
        if (distSq < keepSq) {
            if (mob.getNavigation().isDone()) {
                // Navigation complete but still too close - path to the retreat point again
                if (ticksUntilNextPath <= 0) {
                    net.minecraft.world.phys.Vec3 behind = behindTargetPoint(12f);
                    if (behind != null) {
                        mob.getNavigation().moveTo(behind.x, behind.y, behind.z, 1.3);
                        stuckTicks = 0;
                        bestRetreatDistance = mob.distanceTo(target);
                    }
                    ticksUntilNextPath = 20;
                }
            } else {
                // Still navigating - track progress toward far distance
                trackRetreatProgress();
            }
        } else {
            // Reached far distance - hold position
            // Only re-path if we drift more than 2 blocks from the retreat point
            if (ticksUntilNextPath <= 0) {
                net.minecraft.world.phys.Vec3 behind = behindTargetPoint(12f);
                if (behind != null && mob.distanceToSqr(behind) > 4.0) {
                    // We've drifted too much, re-anchor to far point
                    mob.getNavigation().moveTo(behind.x, behind.y, behind.z, 0.9);
                } else {
                    // Stay put
                    mob.getNavigation().stop();
                }
                ticksUntilNextPath = 20;
            }
            stuckTicks = 0;
            bestRetreatDistance = 0.0;
            retreating = false;
        }
    }

    @Nullable
    private net.minecraft.world.phys.Vec3 behindTargetPoint(float radius) {
        Float facing = targetFacingAngleDeg();
        if (facing == null) return null;
        float desiredAngle = wrapDegrees(facing + 180f);
        float steeredAngle = advanceOrbitAngle(desiredAngle);
        return pointAtAngle(steeredAngle, radius);
    }

    /**
     * Tracks distance traveled toward retreat point. When no progress is made for 10 seconds
     * (200 ticks), trigger berserk mode so the warg gives up retreating and charges the target.
     */
    private void trackRetreatProgress() {
        if (target == null) return;

        double currentDistance = mob.distanceTo(target);

        // Check if we've moved away from target
        if (currentDistance > bestRetreatDistance + 0.5) {
            // Still retreating successfully - reset stuck counter
            bestRetreatDistance = currentDistance;
            stuckTicks = 0;
            return;
        }

        // Not making progress - increment stuck counter
        stuckTicks++;

        // If stuck for 10 seconds (200 ticks at 20 TPS), give up retreating
        if (stuckTicks >= 200) {
            berserkUntil = mob.level().getGameTime() + 100L;  // 5 seconds of berserk fighting
            stuckTicks = 0;
            retreating = false;
        }
    }

    private void startAttack() {
        attackAnimTicks = 0;
        damageApplied = false;
        mob.getNavigation().stop();
        mob.triggerAnim("attackController", "attack");
    }

    private void tickAttack() {
        if (!damageApplied && attackAnimTicks >= 5) {
            damageApplied = true;
            applyDamage();
        }
        attackAnimTicks++;
        if (attackAnimTicks >= 15) {
            attackAnimTicks = -1;
            attackCooldown = 10;
        }
    }

    private void applyDamage() {
        if (!(mob.level() instanceof ServerLevel serverLevel)) return;
        if (target == null || !target.isAlive()) return;
        target.hurtServer(serverLevel, mob.damageSources().mobAttack(mob),
                (float) mob.getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    /**
     * Logs selected goal data.
     */
    private void printDebugInfo() {
        if (target == null || !target.isAlive()) {
            System.out.println(String.format(
                    "[WARG DEBUG] UUID: %s | NO TARGET | Pos: %.1f, %.1f, %.1f",
                    mob.getUUID(),
                    mob.getX(), mob.getY(), mob.getZ()
            ));
            return;
        }

        boolean leader = mob.isPackLeader();

        String role = leader ? "LEADER" : "FLANKER";
        String state = isBerserking() ? "BERSERK" : isWounded() ? "WOUNDED" : "NORMAL";

        double distToTarget = mob.position().distanceTo(target.position());

        System.out.println(String.format(
                "[WARG DEBUG] UUID: %s | Role: %s | State: %s | Dist: %.1f | " +
                        "OrbitAngle: %.1f | NavDone: %s | AttackCD: %d | StuckTicks: %d",
                mob.getUUID(),
                role,
                state,
                distToTarget,
                currentOrbitAngleDeg,
                mob.getNavigation().isDone(),
                attackCooldown,
                stuckTicks
        ));
    }
}
