package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;

import net.garlelin.rpgmythos.entity.DeepclawEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Server-side AI for the Deepclaw.
 *
 * State machine:
 *   CHASE → ATTACK → (attack anim plays, damage fires at tick 4) → CHASE (cooldown)
 */
public class DeepclawAttackGoal extends Goal {

    // ── Tuning constants ─────────────────────────────────────────────────────

    /** Total game-ticks for the attack animation. */
    private static final int ATTACK_ANIM_TOTAL_TICKS = 10;

    /** Tick within the animation when damage is applied (~40% in). */
    private static final int ATTACK_DAMAGE_TICK = 4;

    // ── State enum ───────────────────────────────────────────────────────────

    private enum State {
        CHASE,
        ATTACK
    }

    // ── Fields ───────────────────────────────────────────────────────────────

    private final DeepclawEntity mob;
    private LivingEntity target;
    private State state = State.CHASE;

    /** Ticks elapsed since the current attack began. */
    private int animTicks = 0;

    /** Whether damage has already been applied this attack. */
    private boolean damageApplied = false;

    /** Cooldown ticks remaining between attacks. */
    private int attackCooldown = 0;

    // ── Constructor ──────────────────────────────────────────────────────────

    public DeepclawAttackGoal(DeepclawEntity mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    // ── Goal lifecycle ───────────────────────────────────────────────────────

    @Override
    public boolean canUse() {
        LivingEntity t = mob.getTarget();
        return t != null && t.isAlive();
    }

    @Override
    public boolean canContinueToUse() {
        // The goal also ends when the mob picks a different target.
        if (target == null || !target.isAlive() || mob.getTarget() != target) {
            return false;
        }
        // Only drop the target when the player has fully escaped detection
        // (~28 blocks = 784 squared).
        double detectionRangeSq = 28.0D * 28.0D;
        // Between 20 and 28 blocks the goal stays active but tickChase holds the mob still, so it
        // keeps its target without pursuing.
        return mob.distanceToSqr(target) <= detectionRangeSq;
    }

    @Override
    public void start() {
        target        = mob.getTarget();
        state         = State.CHASE;
        animTicks     = 0;
        damageApplied = false;
    }

    @Override
    public void stop() {
        target = null;
        mob.getNavigation().stop();
    }

    // ── Tick ─────────────────────────────────────────────────────────────────

    @Override
    public void tick() {
        if (target == null) return;
        mob.getLookControl().setLookAt(target, 30f, 30f);

        // This counts down in both states. The 20-tick cooldown starts when the animation ends.
        if (attackCooldown > 0) attackCooldown--;

        switch (state) {
            case CHASE  -> tickChase();
            case ATTACK -> tickAttack();
        }
    }

    // ── State implementations ─────────────────────────────────────────────────

    private void tickChase() {
        double distSq = mob.distanceToSqr(target);
        // Melee range: 2.5 blocks squared
        double meleeRangeSq = 2.5D * 2.5D;
        // Pursuit range: 20 blocks squared
        double engageRangeSq = 20.0D * 20.0D;

        // Compared squared: 6.25 for melee and 400 for pursuit. Inside melee range while on
        // cooldown, the mob stands still and waits.
        if (distSq <= meleeRangeSq) {
            // Close enough — stop walking and attack
            mob.getNavigation().stop();
            if (attackCooldown <= 0) {
                state         = State.ATTACK;
                animTicks     = 0;
                damageApplied = false;
                mob.triggerAnim("attackController", "attack");
            }
        } else if (distSq <= engageRangeSq) {
            // Chase — move toward target at normal speed
            mob.getNavigation().moveTo(target, 1.0D);
        } else {
            // Out of pursuit range — stop
            mob.getNavigation().stop();
        }
    }

    private void tickAttack() {
        // Apply damage once at the designated tick
        if (!damageApplied && animTicks >= ATTACK_DAMAGE_TICK) {
            // Set before dealing damage, so the hit fires once per attack. ATTACK_DAMAGE_TICK must
            // stay below ATTACK_ANIM_TOTAL_TICKS, or the attack ends without a hit.
            damageApplied = true;
            applyDamage();
        }

        animTicks++;

        if (animTicks >= ATTACK_ANIM_TOTAL_TICKS) {
            // Animation complete — set cooldown and return to chase
            attackCooldown = 20;
            state          = State.CHASE;
        }
    }

    private void applyDamage() {
        if (!(mob.level() instanceof ServerLevel serverLevel)) return;
        if (target == null || !target.isAlive()) return;

        // Whether the hit landed is ignored. No knockback or effect follows.
        target.hurtServer(
                serverLevel,
                mob.damageSources().mobAttack(mob),
                (float) mob.getAttributeValue(Attributes.ATTACK_DAMAGE)
        );
    }
}
