/*
 * Drives a two-state melee routine from tick(): CHASE paths toward the target until it is within
 * the standoff, and ATTACK counts animation ticks, applies one hit, then returns to CHASE with a
 * cooldown. start() resets the state and animation fields, but attackCooldown carries over between
 * activations. The 7.5 health gate is the exact complement of the flee goal's, so a live target
 * starts only one of the two.
 */
package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;

import net.garlelin.rpgmythos.entity.TerrorbirdEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Terrorbird attack: chase the target and, once within striking distance, play the
 * "peck" animation. Damage is applied partway through the animation, followed by a
 * short cooldown before the next attack.
 */
public class TerrorbirdAttackGoal extends Goal {

    /**
     * tickAttack first runs on the tick after the switch to ATTACK, with animTicks at 0, so damage
     * lands on its fourth call (animTicks 3). The fifteenth call reaches 15 and ends the attack.
     */
    private static final int DAMAGE_TICK = 3;
    private static final int TOTAL_ANIM_TICKS = 15;
    private static final int COOLDOWN_TICKS = 10;

    private final TerrorbirdEntity mob;
    private LivingEntity target;

    private enum State { CHASE, ATTACK }

    private State state = State.CHASE;
    private int animTicks = 0;
    private boolean damageApplied = false;
    /**
     * Decremented once per tick in every state. Set to 10 after an attack, it reaches 0 ten ticks
     * later, and CHASE can then strike again.
     */
    private int attackCooldown = 0;

    public TerrorbirdAttackGoal(TerrorbirdEntity mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity t = mob.getTarget();
        return t != null && t.isAlive()
                && mob.getHealth() > 7.5f;
    }

    @Override
    public boolean canContinueToUse() {
        // The goal also ends if the mob retargets, if health falls to 7.5 or below, or if the
        // target is beyond 16 blocks (256 squared).
        if (target == null || !target.isAlive() || mob.getTarget() != target) return false;
        if (mob.getHealth() <= 7.5f) return false;
        double detectionRangeSq = 16.0 * 16.0;
        return mob.distanceToSqr(target) <= detectionRangeSq;
    }

    @Override
    public void start() {
        target = mob.getTarget();
        state = State.CHASE;
        animTicks = 0;
        damageApplied = false;
    }

    @Override
    public void stop() {
        target = null;
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (target == null) return;
        mob.getLookControl().setLookAt(target, 30f, 30f);

        if (attackCooldown > 0) attackCooldown--;

        switch (state) {
            case CHASE -> tickChase();
            case ATTACK -> tickAttack();
        }
    }

    private void tickChase() {
        // Navigate toward the target. When close, stop and transition to the attack.
        double distSq = mob.distanceToSqr(target);
        // 2.25 squared is 5.0625, so striking starts within 2.25 blocks, measured without a square
        // root.
        double standoff = 2.25;
        double standoffSq = standoff * standoff;

        if (distSq <= standoffSq) {
            mob.getNavigation().stop();
            // While the cooldown runs, the mob stays stopped inside the standoff and does not
            // re-path.
            if (attackCooldown <= 0) {
                state = State.ATTACK;
                animTicks = 0;
                damageApplied = false;
                // play the peck animation
                mob.triggerAnim("attackController", "peck");
            }
        } else {
            // moveTo is re-issued every tick while the target is outside the standoff, so the path
            // follows a moving target.
            mob.getNavigation().moveTo(target, 1.0);
        }
    }

    private void tickAttack() {
        // apply damage
        if (!damageApplied && animTicks >= DAMAGE_TICK) {
            damageApplied = true;
            applyDamage();
        }

        animTicks++;
        if (animTicks >= TOTAL_ANIM_TICKS) {
            attackCooldown = COOLDOWN_TICKS;
            state = State.CHASE;
        }
    }

    private void applyDamage() {
        // On a non-server level this returns without a hit, and damageApplied is already true, so
        // the swing deals no damage.
        if (!(mob.level() instanceof ServerLevel serverLevel)) return;
        if (target == null || !target.isAlive()) return;
        target.hurtServer(serverLevel, mob.damageSources().mobAttack(mob),
                (float) mob.getAttributeValue(Attributes.ATTACK_DAMAGE));
    }
}
