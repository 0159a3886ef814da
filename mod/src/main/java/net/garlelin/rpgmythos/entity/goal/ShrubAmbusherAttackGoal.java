package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;

import net.garlelin.rpgmythos.entity.ShrubAmbusherEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Melee goal for the Shrub Ambusher. Chase → attack →
 * chase. Simpler than {@link SasquatchAttackGoal} because
 * the Ambusher has only one attack.
 *
 * <p><b>Timing:</b> Attack animation is 10 ticks total. Damage fires at
 * tick 3, tick-anchored on attack start, not animation elapsed time.
 *
 * <p><b>Attack trigger:</b> Within 2 blocks of the target.
 *
 * <p><b>Slowness proc:</b> 10% chance per hit to apply 5 seconds of
 * Slowness I.
 */
public class ShrubAmbusherAttackGoal extends Goal {

    private static final int DAMAGE_TICK = 3;
    private static final int TOTAL_ANIM_TICKS = 10;
    private static final float SLOWNESS_PROC_CHANCE = 0.10f;
    /**
     * 100 ticks is 5 seconds at 20 ticks per second.
     */
    private static final int SLOWNESS_DURATION_TICKS = 100;

    private final ShrubAmbusherEntity mob;
    private LivingEntity target;

    private enum State { CHASE, ATTACK }

    private State state = State.CHASE;
    private int animTicks = 0;
    private boolean damageAppliedThisAttack = false;
    private int attackCooldown = 0;

    public ShrubAmbusherAttackGoal(ShrubAmbusherEntity mob) {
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
        // Leash of 30 blocks, compared squared (900).
        double chaseRangeSq = 30.0 * 30.0;
        return mob.distanceToSqr(target) <= chaseRangeSq;
    }

    @Override
    public void start() {
        this.target = mob.getTarget();
        this.state = State.CHASE;
        this.animTicks = 0;
        this.damageAppliedThisAttack = false;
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

        if (attackCooldown > 0) attackCooldown--;

        switch (state) {
            case CHASE  -> tickChase();
            case ATTACK -> tickAttack();
        }
    }

    private void tickChase() {
        // moveTo is issued before the range check. On a trigger tick, beginAttack stops it again
        // straight away.
        mob.getNavigation().moveTo(target, 1.0);

        double distSq = mob.distanceToSqr(target);
        double triggerDistSq = 2.0 * 2.0;
        if (distSq <= triggerDistSq && attackCooldown <= 0) {
            beginAttack();
        }
    }

    private void beginAttack() {
        state = State.ATTACK;
        animTicks = 0;
        damageAppliedThisAttack = false;
        mob.getNavigation().stop();
        mob.triggerAnim("attackController", "attack");
    }

    private void tickAttack() {
        // Damage lands on the 4th attack tick (animTicks 3). The flag limits each swing to a
        // single hit.
        if (!damageAppliedThisAttack && animTicks >= DAMAGE_TICK) {
            damageAppliedThisAttack = true;
            applyAttackDamage();
        }

        animTicks++;

        if (animTicks >= TOTAL_ANIM_TICKS) {
            // No follow-through — snap back to chase immediately.
            attackCooldown = 0;
            state = State.CHASE;
        }
    }

    private void applyAttackDamage() {
        if (!(mob.level() instanceof ServerLevel serverLevel)) return;
        if (target == null || !target.isAlive()) return;

        // Range check — if the target moved out between animation start
        // and damage tick, the swing misses. Small mob, short reach.
        double distSq = mob.distanceToSqr(target);
        // 4.0 is 2 blocks squared, the same reach as the trigger distance.
        if (distSq > 4.0) return;

        boolean hurt = target.hurtServer(serverLevel,
                mob.damageSources().mobAttack(mob),
                (float) mob.getAttributeValue(Attributes.ATTACK_DAMAGE));

        // Slowness is rolled only when hurtServer reports that the hit landed, so on average 1 in
        // 10 landed hits applies it.
        if (hurt && mob.getRandom().nextFloat() < SLOWNESS_PROC_CHANCE) {
            // Arguments after the amplifier: not ambient, particles visible, icon shown.
            target.addEffect(new MobEffectInstance(
                    MobEffects.SLOWNESS,
                    SLOWNESS_DURATION_TICKS,
                    0,    // amplifier 0 = Slowness I
                    false,
                    true,
                    true
            ));
        }
    }
}
