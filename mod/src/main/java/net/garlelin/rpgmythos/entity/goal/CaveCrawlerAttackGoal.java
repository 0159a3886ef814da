/*
 * Makes a cave crawler chase its target and, within 2.5 blocks, play an eight-tick attack whose
 * damage lands partway through the animation. tick() alternates between CHASE, which paths to the
 * target, and ATTACK, which stands still until the swing ends and then sets a 15-tick cooldown.
 * applyDamage deals the mob's attack damage and sometimes adds poison.
 */
package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;

import net.garlelin.rpgmythos.entity.CaveCrawlerEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public class CaveCrawlerAttackGoal extends Goal {

    private final CaveCrawlerEntity mob;
    private LivingEntity target;

    private enum State { CHASE, ATTACK }

    private State state = State.CHASE;
    /**
     * Ticks since entering ATTACK: damage lands on the tick it reads 4, and the attack ends once
     * it reaches 8.
     */
    private int animTicks = 0;
    /**
     * Stops a second damage application within the same swing.
     */
    private boolean damageApplied = false;
    private int attackCooldown = 0;

    public CaveCrawlerAttackGoal(CaveCrawlerEntity mob) {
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
        return target != null && target.isAlive() && mob.getTarget() == target;
    }

    @Override
    public void start() {
        this.target = mob.getTarget();
        this.state = State.CHASE;
        this.animTicks = 0;
        this.damageApplied = false;
    }

    @Override
    public void stop() {
        this.target = null;
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (target == null) return;

        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);

        if (attackCooldown > 0) attackCooldown--;

        if (state == State.CHASE) {
            mob.getNavigation().moveTo(target, 1.0D);

            double distSq = mob.distanceToSqr(target);
            // The range 2.5 becomes 6.25 to match the squared distance.
            if (distSq <= 2.5 * 2.5 && attackCooldown <= 0) {
                state = State.ATTACK;
                animTicks = 0;
                damageApplied = false;
                mob.getNavigation().stop();
                mob.triggerAnim("attackController", "attack");
            }
        } else if (state == State.ATTACK) {
            // Trace: ticks reading 0 to 3 only count up, the tick reading 4 applies damage, and
            // after the increment to 8 the crawler returns to CHASE.
            if (!damageApplied && animTicks >= 4) {
                damageApplied = true;
                applyDamage();
            }

            animTicks++;

            if (animTicks >= 8) {
                // Decremented at the start of each tick, so 15 ticks later the crawler may begin
                // another attack if it is in range.
                attackCooldown = 15;
                state = State.CHASE;
            }
        }
    }

    private void applyDamage() {
        if (!(mob.level() instanceof ServerLevel serverLevel)) return;
        // The target may have died during the wind-up ticks before damage lands.
        if (target == null || !target.isAlive()) return;

        target.hurtServer(serverLevel, mob.damageSources().mobAttack(mob), (float) mob.getAttributeValue(Attributes.ATTACK_DAMAGE));

        if (mob.getRandom().nextFloat() < 0.02F) {
            target.addEffect(new MobEffectInstance(MobEffects.POISON, 600, 0));
        }
    }
}
