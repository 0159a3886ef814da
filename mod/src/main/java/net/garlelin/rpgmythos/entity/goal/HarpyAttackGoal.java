package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;

import net.garlelin.rpgmythos.ModEffects;
import net.garlelin.rpgmythos.entity.HarpyEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class HarpyAttackGoal extends Goal {

    // A harpy chases its target and either swings at it or, now and then,
    // grabs it, carries it up into the air and drops it.

    private enum State { CHASE, ATTACK, GRAB_ASCEND, GRAB_HOLD }
    private enum Choice { NONE, NORMAL, GRAB }

    private static final boolean INVERT_ATTACK_SIDE = false;
    private static final float COMMIT_RANGE = 7.0F;

    private static final int ATTACK_HIT_TICK = 5;
    private static final int ATTACK_TOTAL_TICKS = 11;
    private static final int ATTACK_COOLDOWN_TICKS = 12;
    private static final int GRAB_HOLD_TICKS = 6;
    private static final int ASCENT_TIMEOUT_TICKS = 120;
    private static final double PATH_RETARGET_DISTANCE = 3.0;

    private final HarpyEntity harpy;
    @Nullable
    private LivingEntity target;

    private State state = State.CHASE;
    private Choice choice = Choice.NONE;
    private int animTicks = 0;
    private boolean actionApplied = false;
    private int attackCooldown = 0;
    private int ascentTicks = 0;
    private int holdTicks = 0;
    @Nullable
    private Vec3 lastPathTargetPos = null;

    public HarpyAttackGoal(HarpyEntity harpy) {
        this.harpy = harpy;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    // True while carrying a victim (climbing or holding at the top).
    private boolean inGrabState() {
        return this.state == State.GRAB_ASCEND || this.state == State.GRAB_HOLD;
    }

    @Override
    public boolean canUse() {
        LivingEntity current = this.harpy.getTarget();
        return current != null && current.isAlive() && !harpy.hasEffect(ModEffects.STUN);
    }

    /**
     * The stun check comes first, so a stun ends even a carry, and stop() then releases the
     * victim.
     */
    @Override
    public boolean canContinueToUse() {
        if (harpy.hasEffect(ModEffects.STUN)) {
            return false;
        }
        if (this.inGrabState()) { // Carrying someone overrides target checks entirely.
            // During a carry the goal ignores the target's state and ends only once the harpy is
            // no longer grabbing.
            return this.harpy.isGrabbing();
        }
        return this.target != null && this.target.isAlive()
                && this.harpy.getTarget() == this.target;
    }

    @Override
    public void start() {
        this.target = this.harpy.getTarget();
        this.state = State.CHASE;
        this.choice = Choice.NONE;
        this.animTicks = 0;
        this.actionApplied = false;
        this.lastPathTargetPos = null;
    }

    @Override
    public void stop() {
        // If the goal ends mid-carry, let go of the victim.
        if (this.inGrabState() && this.harpy.isGrabbing()) {
            this.harpy.releaseVictim();
        }
        this.harpy.setCarryAscending(false);
        this.target = null;
        this.choice = Choice.NONE;
        this.state = State.CHASE;
        this.lastPathTargetPos = null;
        this.harpy.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (harpy.hasEffect(ModEffects.STUN)) {
            harpy.getNavigation().stop();
            return;
        }
        if (!this.inGrabState() && this.target != null) { // Don't look at the target while carrying it.
            this.harpy.getLookControl().setLookAt(this.target, 30.0F, 30.0F);
        }
        // The cooldown also counts down during a carry. endGrab resets it, so the harpy does not
        // swing right after the drop.
        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }
        switch (this.state) {
            case CHASE -> tickChase();
            case ATTACK -> tickAttack();
            case GRAB_ASCEND -> tickGrabAscend();
            case GRAB_HOLD -> tickGrabHold();
        }
    }

    private double chaseSpeed() {
        return this.harpy.isFlying() ? 0.6D : 1.0D;
    }

    private void moveToward() {
        if (this.target == null) {
            return;
        }
        Vec3 targetPos = this.target.position();
        // We don't rebuild the path every tick. Builds the path only when we've run out, or the player has moved past a threshold.
        boolean needsReissue = this.harpy.getNavigation().isDone()
                || this.lastPathTargetPos == null
                || this.lastPathTargetPos.distanceTo(targetPos) > PATH_RETARGET_DISTANCE;
        if (needsReissue) {
            this.lastPathTargetPos = targetPos;
            this.harpy.getNavigation().moveTo(this.target, this.chaseSpeed());
        }
    }

    private void tickChase() {
        if (this.target == null) {
            return;
        }
        double distSq = this.harpy.distanceToSqr(this.target);
        // 49, i.e. 7 blocks squared.
        double commitSq = COMMIT_RANGE * COMMIT_RANGE;
        // 3 blocks squared.
        double attackSq = 9.0;
        // Computed in float, so about 6.76 (2.6 blocks squared).
        double grabSq = 2.6F * 2.6F;

        // Too far to bother with. Close the gap.
        if (distSq > commitSq) {
            this.choice = Choice.NONE;
            this.moveToward();
            return;
        }
        // Once within commit range, roll grab (15%, only if the target can be grabbed) or normal attack.
        if (this.choice == Choice.NONE) {
            // canGrab is checked before the random roll, so an ungrabbable target always gets
            // NORMAL. The 15% is rolled once per approach.
            boolean grab = this.harpy.canGrab(this.target)
                    && this.harpy.getRandom().nextDouble()
                       < 0.15;
            this.choice = grab ? Choice.GRAB : Choice.NORMAL;
        }
        if (this.choice == Choice.GRAB) {
            // Grabbability is rechecked every tick because it can change while closing in.
            if (this.harpy.canGrab(this.target)) {
                if (distSq > grabSq) {
                    this.moveToward();
                    return;
                }
                if (this.harpy.tryGrab(this.target)) {
                    this.choice = Choice.NONE;
                    this.state = State.GRAB_ASCEND;
                    this.ascentTicks = 0;
                    // Clearing the path position makes the first chase call after the carry build
                    // a fresh path.
                    this.lastPathTargetPos = null;
                } else {
                    // A failed grab falls back to a swing and does not roll again.
                    this.choice = Choice.NORMAL;
                }
                return;
            }
            // Target can no longer be grabbed. Fall back to a normal attack.
            this.choice = Choice.NORMAL;
        }

        // Ordinary swing: close enough to hit, then attack on cooldown.
        if (distSq > attackSq) {
            this.moveToward();
            return;
        }
        this.harpy.getNavigation().stop();
        if (this.attackCooldown <= 0) {
            this.startAttack();
            this.choice = Choice.NONE;
        }
    }

    // Decide which arm swings with whether the target is to the harpy's left or right, relative to the direction it's facing. INVERT_ATTACK_SIDE flips that.
    private boolean targetIsOnLeft() {
        // Forward is (-sin yaw, cos yaw). At yaw 0 the harpy faces +Z. A target at dx = 1, dz = 0
        // gives cross = -1, which counts as left.
        double yawRad = Math.toRadians(this.harpy.getYRot());
        double fx = -Math.sin(yawRad);
        double fz = Math.cos(yawRad);
        double dx = this.target.getX() - this.harpy.getX();
        double dz = this.target.getZ() - this.harpy.getZ();
        double cross = fx * dz - fz * dx;
        boolean left = cross < 0.0;
        return INVERT_ATTACK_SIDE ? !left : left;
    }

    private void startAttack() {
        this.state = State.ATTACK;
        this.animTicks = 0;
        this.actionApplied = false;
        this.harpy.getNavigation().stop();
        this.harpy.triggerAnim("attackController",
                this.targetIsOnLeft() ? "attack_left" : "attack_right");
    }

    private void tickAttack() {
        // The check runs before the increment, so the hit lands on the sixth tick of the 11-tick
        // swing.
        if (!this.actionApplied && this.animTicks >= ATTACK_HIT_TICK) {
            this.actionApplied = true;
            this.applyMeleeDamage();
        }
        this.animTicks++;
        if (this.animTicks >= ATTACK_TOTAL_TICKS) {
            this.attackCooldown = ATTACK_COOLDOWN_TICKS;
            this.state = State.CHASE;
        }
    }

    // Deals the attack damage attribute if the target is still within leash range.
    private void applyMeleeDamage() {
        if (!(this.harpy.level() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (this.target == null || !this.target.isAlive()) {
            return;
        }
        // This is 1.5 times the 9.0 swing distance (about 3.67 blocks against 3), so a target that
        // backs off slightly during the windup is still hit.
        double leash = 13.5;
        if (this.harpy.distanceToSqr(this.target) > leash) {
            return;
        }
        this.target.hurtServer(serverLevel, this.harpy.damageSources().mobAttack(this.harpy),
                (float) this.harpy.getAttributeValue(Attributes.ATTACK_DAMAGE));
    }
    /**
     * This state only watches height and elapsed time. It never moves the harpy itself.
     */
    private void tickGrabAscend() {
        if (!this.harpy.isGrabbing()) {
        // Victim got away by some means.
            this.endGrab();
            return;
        }
        this.ascentTicks++;
        // Stop climbing once at carry height, or after the timeout.
        if (this.harpy.getY() >= this.harpy.getCarryTargetY() - 0.5D
                || this.ascentTicks > ASCENT_TIMEOUT_TICKS) {
            this.harpy.setCarryAscending(false);
            this.state = State.GRAB_HOLD;
            this.holdTicks = 0;
        }
    }

    // Hover briefly at the top, then drop the victim.
    private void tickGrabHold() {
        if (!this.harpy.isGrabbing()) {
            this.endGrab();
            return;
        }
        this.holdTicks++;
        if (this.holdTicks >= GRAB_HOLD_TICKS) {
            this.harpy.releaseVictim();
            this.endGrab();
        }
    }

    // Back to chasing, with the attack on cooldown.
    private void endGrab() {
        // The choice is reset so the next approach rolls grab or swing again.
        this.harpy.setCarryAscending(false);
        this.state = State.CHASE;
        this.choice = Choice.NONE;
        this.attackCooldown = ATTACK_COOLDOWN_TICKS;
        this.lastPathTargetPos = null;
        this.harpy.getNavigation().stop();
    }
}
