package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;

import net.garlelin.rpgmythos.entity.SasquatchEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Melee goal for the Sasquatch. State machine with tick-anchored
 * hit timing.
 *
 * <p><b>Timing:</b> The swing animation is 20 ticks total. Damage fires
 * at tick 7 of the attack animation. Follow-through continues to
 * tick 20, then a short cooldown, then the state returns to CHASE.
 *
 * <p><b>Range:</b> Attack triggered when within 3 blocks. The goal
 * gives up once the target is more than 16 blocks away.
 */
public class SasquatchAttackGoal extends Goal {

    /**
     * Damage lands on the 8th attack tick (animTicks 7) and the swing ends on the 20th. Counting
     * the cooldown, a new swing can start 30 ticks after the last one began.
     */
    private static final int DAMAGE_TICK = 7;
    private static final int TOTAL_ANIM_TICKS = 20;
    private static final int COOLDOWN_TICKS = 10;

    private final SasquatchEntity mob;
    private LivingEntity target;

    private enum State { CHASE, ATTACK }

    private State state = State.CHASE;
    private int animTicks = 0;
    private boolean damageApplied = false;
    private int attackCooldown = 0;

    public SasquatchAttackGoal(SasquatchEntity mob) {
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
        // The goal ends when the mob's target changes, so start() can capture the new one.
        // Distance is compared squared, e.g. 16 * 16 = 256.
        if (target == null || !target.isAlive() || mob.getTarget() != target) return false;
        double detectionRangeSq = 16.0 * 16.0; // 16-block detection
        return mob.distanceToSqr(target) <= detectionRangeSq;
    }

    @Override
    public void start() {
        // attackCooldown is not reset here, so cooldown left over from an earlier engagement still
        // applies.
        this.target = mob.getTarget();
        this.state = State.CHASE;
        this.animTicks = 0;
        this.damageApplied = false;
    }

    @Override
    public void stop() {
        this.target = null;
        this.mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (target == null) return;
        mob.getLookControl().setLookAt(target, 30.0f, 30.0f);

        // Counts down in both states. It is only set when a swing ends, so in practice it runs out
        // during CHASE.
        if (attackCooldown > 0) attackCooldown--;

        switch (state) {
            case CHASE -> tickChase();
            case ATTACK -> tickAttack();
        }
    }

    private void tickChase() {
        double distSq = mob.distanceToSqr(target);
        double triggerDistSq = 3.0 * 3.0;

        // Navigation stops so the mob stands still through the swing. The return skips moveTo on
        // this tick.
        if (distSq <= triggerDistSq && attackCooldown <= 0) {
            state = State.ATTACK;
            animTicks = 0;
            damageApplied = false;
            mob.getNavigation().stop();
            mob.triggerAnim("attackController", pickSwingKey());
            return;
        }

        mob.getNavigation().moveTo(target, 1.0);
    }

    /**
     * Choose left_swing or right_swing based on which side of the
     * sasquatch's forward vector the target is on. Cheap — uses the
     * cross product of look direction and the vector to the target.
     */
    private String pickSwingKey() {
        Vec3 look = mob.getLookAngle();
        double dx = target.getX() - mob.getX();
        double dz = target.getZ() - mob.getZ();
        // Cross product sign: positive → target on right → right arm swings
        double cross = look.x * dz - look.z * dx;
        // A target dead ahead or directly behind gives a cross of 0 and takes the right swing.
        // Only the sign matters, so the vectors need no normalising.
        return cross < 0 ? "left_swing" : "right_swing";
    }

    private void tickAttack() {
        // Damage fires at a specific animation frame regardless of how
        // long the model held the attack pose. We track tick count
        // manually rather than reading animation elapsed time.
        if (!damageApplied && animTicks >= DAMAGE_TICK) {
            // Without this flag, animTicks >= DAMAGE_TICK would hit again on every later tick of
            // the same swing.
            damageApplied = true;
            applyDamage();
        }

        animTicks++;

        if (animTicks >= TOTAL_ANIM_TICKS) {
            // Follow-through ends, short cooldown before next swing
            attackCooldown = COOLDOWN_TICKS;
            state = State.CHASE;
        }
    }

    private void applyDamage() {
        // Damage is applied only on the server. The target is checked again because it may have
        // died since the swing began.
        if (!(mob.level() instanceof ServerLevel serverLevel)) return;
        if (target == null || !target.isAlive()) return;

        target.hurtServer(serverLevel,
                mob.damageSources().mobAttack(mob),
                (float) mob.getAttributeValue(Attributes.ATTACK_DAMAGE));
    }
}
