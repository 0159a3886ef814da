package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;

import net.garlelin.rpgmythos.core.ModSounds;
import net.garlelin.rpgmythos.entity.ShrubStalkerEntity;
import net.garlelin.rpgmythos.entity.ShrubStalkerSpineEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Goal for the Shrub Stalker. State machine manages the
 * perch-wake → fly → circle → shoot loop.
 *
 * <h3>States</h3>
 * <ul>
 *   <li>{@link State#PERCHED} — resting state while the goal is not running</li>
 *   <li>{@link State#WAKING} — 5-tick wake, then transition to FLYING</li>
 *   <li>{@link State#FLYING} — pathfind to a position near the target,
 *       anchor changes every 5 seconds so movement looks alive</li>
 *   <li>{@link State#ATTACKING} — fires 3 spines at tick 15 of the 20-tick
 *       attack animation</li>
 * </ul>
 *
 * <p>Cooldown before the next attack: 3 seconds (60 ticks).
 */
public class ShrubStalkerAttackGoal extends Goal {

    private final ShrubStalkerEntity mob;
    private LivingEntity target;

    private enum State { PERCHED, WAKING, FLYING, ATTACKING }

    /**
     * PERCHED has no case in tick(). start() leaves it for WAKING, and stop() returns to it.
     */
    private State state = State.PERCHED;
    private int wakeTicks = 0;
    private int animTicks = 0;
    private int attackCooldown = 0;
    private int repathTicks = 0;

    public ShrubStalkerAttackGoal(ShrubStalkerEntity mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity t = mob.getTarget();
        return t != null && t.isAlive();
    }

    @Override
    public boolean canContinueToUse() {
        if (target == null || !target.isAlive() || mob.getTarget() != target) return false;
        double chaseRangeSq = 30.0 * 30.0;
        return mob.distanceToSqr(target) <= chaseRangeSq;
    }

    @Override
    public void start() {
        this.target = mob.getTarget();
        this.state = State.WAKING;
        this.wakeTicks = 0;
        // The entity's own state mirrors this goal's state. Keep the two in step on every
        // transition.
        mob.setState(ShrubStalkerEntity.StalkerState.WAKING);
        mob.getNavigation().stop();
    }

    @Override
    public void stop() {
        this.target = null;
        this.mob.getNavigation().stop();
        this.mob.setState(ShrubStalkerEntity.StalkerState.IDLE);
        this.state = State.PERCHED;
    }

    @Override
    public void tick() {
        if (target == null) return;
        mob.getLookControl().setLookAt(target, 30.0f, 30.0f);

        // Counts down in every state. Set after a volley, it runs out while FLYING.
        if (attackCooldown > 0) attackCooldown--;

        switch (state) {
            case WAKING    -> tickWaking();
            case FLYING    -> tickFlying();
            case ATTACKING -> tickAttacking();
        }
    }

    private void tickWaking() {
        // Count the wake ticks, then transition to FLYING. Pose
        // blending is driven by the entity state on the client.
        wakeTicks++;
        if (wakeTicks >= 5) {
            state = State.FLYING;
            mob.setState(ShrubStalkerEntity.StalkerState.FLYING);
            // The next tickFlying increments this to 101, so the first flying tick always
            // re-anchors.
            repathTicks = 100; // Force immediate repath
        }
    }

    private void tickFlying() {
        // Pathfind to a changing anchor. Rather than path directly
        // onto the target (which would pull the stalker into melee),
        // we keep within a 5–10 block band around the target and
        // re-anchor every 100 ticks (5 seconds) or when the path is done.
        repathTicks++;
        // isDone also triggers a re-anchor, so reaching an anchor early picks a new one at once.
        if (repathTicks >= 100 || mob.getNavigation().isDone()) {
            repathTicks = 0;
            double dist = mob.distanceTo(target);
            // If the stalker sits exactly on the target, normalize gives a zero vector and every
            // branch picks the stalker's own position.
            Vec3 toTarget = target.position().subtract(mob.position()).normalize();
            Vec3 desiredPos;
            if (dist < 5.0) {
                // Too close — back off
                desiredPos = mob.position().subtract(toTarget.scale(4));
            } else if (dist > 10.0) {
                // Close the gap toward the 5–10 block band.
                desiredPos = mob.position().add(toTarget.scale(4));
            } else {
                // In the band — pick a perpendicular circling point.
                Vec3 perp = new Vec3(-toTarget.z, 0, toTarget.x);
                // The direction is re-rolled on every re-anchor, so the circling can reverse every
                // 5 seconds.
                double orbitDir = mob.getRandom().nextBoolean() ? 1.0 : -1.0;
                desiredPos = mob.position().add(perp.scale(3.0 * orbitDir));
            }
            // Flight preference: add some vertical variance so movement
            // doesn't look like ground-crawling.
            desiredPos = desiredPos.add(0,
                    (mob.getRandom().nextGaussian() * 0.5), 0);
            mob.getNavigation().moveTo(desiredPos.x, desiredPos.y, desiredPos.z, 1.0);
        }

        // Attack trigger: in shooting range and off cooldown.
        double distSq = mob.distanceToSqr(target);
        double minRangeSq = 5.0 * 5.0;
        double maxRangeSq = 15.0 * 15.0;
        // The shooting band of 5 to 15 blocks is wider than the 5 to 10 hover band, so the stalker
        // fires while still closing in from 10 to 15 blocks. Under 5 blocks it only backs off.
        if (distSq <= maxRangeSq && distSq >= minRangeSq && attackCooldown <= 0) {
            beginAttack();
        }
    }

    private void beginAttack() {
        state = State.ATTACKING;
        animTicks = 0;
        mob.setState(ShrubStalkerEntity.StalkerState.ATTACKING);
        mob.getNavigation().stop();
    }

    private void tickAttacking() {
        // Spine volley fires at tick 15 of the 20-tick animation,
        // regardless of what the animation pose happens to be doing.
        if (animTicks == 15) {
            fireSpines();
        }
        animTicks++;
        if (animTicks >= 20) {
            // The cooldown starts only after the animation ends, so volleys begin at least 80
            // ticks apart.
            attackCooldown = 60; // 3 seconds
            state = State.FLYING;
            mob.setState(ShrubStalkerEntity.StalkerState.FLYING);
        }
    }

    /**
     * Fire a 3-spine volley toward the target's eye position with
     * slight spread.
     */
    private void fireSpines() {
        if (!(mob.level() instanceof ServerLevel serverLevel)) return;
        // The target is not re-checked for being alive, so a volley still fires if the target has
        // just died.
        if (target == null) return;

        Vec3 eyePos = mob.getEyePosition();
        Vec3 targetPos = target.getEyePosition();
        Vec3 dir = targetPos.subtract(eyePos).normalize();

        // Spread: fire three spines at slightly different yaw offsets.
        float[] yaws = { -15.0f, 0.0f, 15.0f };
        for (float yawOffset : yaws) {
            // Converts degrees to radians, e.g. 15 degrees is about 0.262. yRot turns around the
            // vertical axis, so the vertical aim is kept.
            Vec3 shotDir = dir.yRot((float) (yawOffset * Math.PI / 180.0));
            ShrubStalkerSpineEntity spine = new ShrubStalkerSpineEntity(serverLevel, mob);
            // Speed 1.5 and inaccuracy 1.0. The inaccuracy adds random jitter on top of the fixed
            // 15-degree spread.
            spine.shoot(shotDir.x, shotDir.y, shotDir.z, 1.5f, 1.0f);
            serverLevel.addFreshEntity(spine);
        }

        mob.playSound(ModSounds.SHRUB_STALKER_SHOOT.get(),
                1.0f, 1.0f);
    }
}
