package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;

import net.garlelin.rpgmythos.entity.HellhoundEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * AI goal for {@link HellhoundEntity} — chase and melee attack.
 *
 * <h3>State machine</h3>
 * {@code CHASE → ATTACK → (cooldown) → CHASE}
 *
 * Bite applies vanilla mob attack damage and sets the target on fire (10 s, {@code igniteForSeconds}).
 */
public class HellhoundAttackGoal extends Goal {

    // ── Timing (ticks) ──────────────────────────────────────────────
    private static final int ATTACK_ANIM_TOTAL_TICKS  = 10; // total ticks the attack animation plays (0.5 s at 20 ticks/s)
    /**
     * The check runs before animTicks is incremented, so the bite lands on the 5th attack tick.
     * The attack then returns to CHASE on the 10th.
     */
    private static final int ATTACK_DAMAGE_TICK        = 4;    // 0.2 s — bite lands at 40% of the animation

    // ── State ────────────────────────────────────────────────────────
    private final HellhoundEntity mob;
    private LivingEntity target;

    private enum State { CHASE, ATTACK }

    /**
     * start() resets this to CHASE, so an interrupted attack begins again with a chase.
     */
    private State state = State.CHASE;
    private int   animTicks       = 0;
    private boolean damageApplied = false;
    /**
     * Not reset in start(), so a cooldown carries over to the next target.
     */
    private int   attackCooldown  = 0;

    public HellhoundAttackGoal(HellhoundEntity mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    // ── Goal lifecycle ───────────────────────────────────────────────

    @Override
    public boolean canUse() {
        LivingEntity t = mob.getTarget();
        return t != null && t.isAlive();
    }

    @Override
    public boolean canContinueToUse() {
        if (target == null || !target.isAlive()) return false;
        // If the mob switches target, the goal ends so start() can pick up the new one.
        if (mob.getTarget() != target) return false;
        // Drop if target escapes 35 blocks away
        double maxDist = 35.0;
        // Squared comparison: 35 blocks gives 1225.
        return mob.distanceToSqr(target) <= maxDist * maxDist;
    }

    @Override
    public void start() {
        target         = mob.getTarget();
        state          = State.CHASE;
        animTicks      = 0;
        damageApplied  = false;
    }

    @Override
    public void stop() {
        target = null;
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (target == null) return;

        mob.getLookControl().setLookAt(target, 30.0f, 30.0f);

        // This counts down in both states, but it is only set when an attack ends. In effect it
        // runs while chasing: 20 ticks before the next bite.
        if (attackCooldown > 0) attackCooldown--;

        switch (state) {
            case CHASE  -> tickChase();
            case ATTACK -> tickAttack();
        }
    }

    // ── Chase state ──────────────────────────────────────────────────

    private void tickChase() {
        double distSq = mob.distanceToSqr(target);
        double meleeSq = 2.5 * 2.5; // trigger attack at 2.5 blocks (melee range)

        if (distSq <= meleeSq) {
            mob.getNavigation().stop();
            // In range but still cooling down, the hound stands still and does not step closer.
            if (attackCooldown <= 0) {
                // start attack
                state         = State.ATTACK;
                animTicks     = 0;
                damageApplied = false;
                mob.triggerAnim("attackController", "attack");
            }
        } else {
            mob.getNavigation().moveTo(target, 1.0);
        }
    }

    // ── Attack state ─────────────────────────────────────────────────

    private void tickAttack() {
        // Apply damage at hit tick
        if (!damageApplied && animTicks >= ATTACK_DAMAGE_TICK) {
            damageApplied = true;
            applyDamage();
        }

        animTicks++;

        if (animTicks >= ATTACK_ANIM_TOTAL_TICKS) {
            attackCooldown = 20; // 1 s cooldown between bites
            state = State.CHASE;
        }
    }

    // ── Damage application ───────────────────────────────────────────

    private void applyDamage() {
        // hurtServer needs a ServerLevel, so on the client no damage is applied.
        if (!(mob.level() instanceof ServerLevel sl)) return;
        if (target == null || !target.isAlive()) return;

        // Fire is applied only when hurtServer reports that the damage was taken.
        boolean hit = target.hurtServer(sl,
                mob.damageSources().mobAttack(mob),
                (float) mob.getAttributeValue(Attributes.ATTACK_DAMAGE));

        // Ignite the target on successful bite
        if (hit) target.igniteForSeconds(10.0f);
    }

}
