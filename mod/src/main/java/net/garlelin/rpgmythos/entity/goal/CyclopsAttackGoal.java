package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;

import net.garlelin.rpgmythos.ModAttributes;
import net.garlelin.rpgmythos.ModEffects;
import net.garlelin.rpgmythos.entity.CyclopsEntity;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Server-side AI for the Cyclops.
 *
 * State machine:
 *   CHASE → ATTACK → (attack anim plays, damage fires at the attack's hit tick) → CHASE
 *
 * Attack type is randomly selected:
 *   75% → LEFT_SWING / RIGHT_SWING (power stat 10, side chosen by where the target is)
 *   20% → KNOCKBACK    (power stat 14, upward launch)
 *    5% → CHOMP        (power stat 20, bleed effect)
 */
public class CyclopsAttackGoal extends Goal {

    // ── Tuning constants ─────────────────────────────────────────────────────

    /** Preferred distance from target when approaching (blocks). */
    private static final float MIN_APPROACH_DISTANCE = 2.0f;

    /** Probability weights for attack selection. Remaining ranges go to chomp. */
    private static final float SWING_CHANCE   = 0.75f;
    /**
     * A roll below 0.75 swings, 0.75 up to 0.95 knocks back, and the last 0.05 chomps. If these
     * two weights sum to 1 or more, chomp can never be rolled.
     */
    private static final float KNOCKBACK_CHANCE = 0.2f;

    /**
     * Tick timings per attack.
     * "damage tick" = when damage fires; "total" = how long the anim plays.
     */
    private static final int LEFT_SWING_TOTAL_TICKS  = 15;
    /**
     * Each hit tick must be below its total. tickAttack checks before incrementing, so the last
     * tick checked is total - 1; a higher hit tick would end the attack without dealing damage.
     */
    private static final int LEFT_SWING_HIT_TICK      = 4;
    private static final int RIGHT_SWING_TOTAL_TICKS  = 15;
    private static final int RIGHT_SWING_HIT_TICK     = 4;
    private static final int KNOCKBACK_TOTAL_TICKS    = 20;
    private static final int KNOCKBACK_HIT_TICK       = 8;

    private static final int CHOMP_TOTAL_TICKS = 20;
    private static final int CHOMP_HIT_TICK     = 10;

    /**
     * Set when an attack finishes and counted down on every tick, including during roars.
     */
    private static final int ATTACK_COOLDOWN_TICKS = 10;

    // ── Power stat overrides per attack type ─────────────────────────────────

    private static final int SWING_POWER_STAT     = 10;
    private static final int KNOCKBACK_POWER_STAT = 14;
    private static final int CHOMP_POWER_STAT     = 20;

    /** Vertical velocity imparted on KNOCKBACK hit (strong upward launch). */
    private static final double KNOCKUP_Y_VELOCITY = 1.0D;
    /** Horizontal push-back from the knockback. */
    private static final double KNOCKUP_HORIZONTAL_VELOCITY = 0.8D;
    /** Knockback strength for normal (non-knockup) swing hits. */
    private static final float SWING_KNOCKBACK_STRENGTH = 0.4f;

    /** Bleed duration (ticks) and amplifier applied on CHOMP hit. */
    private static final int BLEED_DURATION_TICKS = 300;
    /**
     * Amplifiers count from zero, so 1 is the effect's second level.
     */
    private static final int BLEED_AMPLIFIER      = 1;

    /**
     * Controls how "in front" the target must be for an attack to trigger.
     * Expressed as minimum dot-product between the mob's forward vector and
     * the direction toward the target (horizontal plane only).
     * 0.0 = front half-plane.
     */
    private static final double FRONT_ARC_DOT_MIN = 0.0;

    // ── State enums ───────────────────────────────────────────────────────────

    private enum State {
        CHASE,
        ATTACK
    }

    private enum AttackType {
        LEFT_SWING,
        RIGHT_SWING,
        KNOCKBACK,
        CHOMP
    }

    // ── Attribute modifier IDs ────────────────────────────────────────────────
    private static final Identifier POWER_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("rpgmythos", "cyclops_attack_power_override");

    // ── Fields ────────────────────────────────────────────────────────────────

    private final CyclopsEntity mob;
    private LivingEntity target;
    private State state = State.CHASE;

    // Attack execution state
    private AttackType currentAttack;
    private int animTicks      = 0;
    private boolean damageApplied = false;
    private int attackCooldown  = 0;

    private int totalAttackTicks;
    private int damageTick;

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------

    public CyclopsAttackGoal(CyclopsEntity mob) {
        this.mob = mob;
        // Other goals on this mob that use MOVE or LOOK cannot run while this goal is running.
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    // -------------------------------------------------------------------------
    // Goal lifecycle
    // -------------------------------------------------------------------------

    @Override
    public boolean canUse() {
        LivingEntity t = mob.getTarget();
        return t != null && t.isAlive();
    }

    @Override
    public boolean canContinueToUse() {
        // The goal also ends when the mob switches targets; start() then reads the new target.
        return target != null && target.isAlive() && mob.getTarget() == target;
    }

    @Override
    public void start() {
        target          = mob.getTarget();
        state           = State.CHASE;
        // attackCooldown is not reset here, so a cooldown carries over when the goal is stopped
        // and started again.
        animTicks       = 0;
        damageApplied   = false;
    }

    @Override
    public void stop() {
        target = null;
        mob.getNavigation().stop();
    }

    // -------------------------------------------------------------------------
    // Tick
    // -------------------------------------------------------------------------

    @Override
    public void tick() {
        if (target == null) return;
        mob.getLookControl().setLookAt(target, 30.0f, 30.0f);

        if (attackCooldown > 0) attackCooldown--;

        // Roaring: freeze movement and do not start new attacks.
        if (mob.isRoaring()) {
            mob.getNavigation().stop();
            // Drop any in-progress attack — we are now roaring.
            if (state == State.ATTACK) {
                // A roar cancels the attack. If the hit tick has not been reached, no damage is
                // dealt. No cooldown is set, so a new attack can begin as soon as the roar ends.
                state         = State.CHASE;
                animTicks     = 0;
                damageApplied = false;
            }
            return;
        }

        if (state == State.CHASE) {
            double distSq = mob.distanceToSqr(target);

            // Approach if too far.
            if (distSq > MIN_APPROACH_DISTANCE * MIN_APPROACH_DISTANCE) {
                // Squared distance, so 2.0 blocks compares against 4.0.
                mob.getNavigation().moveTo(target, 1.0D);
            } else {
                mob.getNavigation().stop();
            }

            // Fire attack when within 3 blocks, off cooldown, and target is in front.
            if (distSq <= 9.0D && attackCooldown <= 0 && isTargetInFront()) {
                // The attack range (3 blocks, 9.0 squared) is wider than the approach distance. An
                // attack can therefore start while the mob is still walking, and beginAttack stops
                // the navigation.
                beginAttack();
            }

        } else if (state == State.ATTACK) {
            tickAttack();
        }
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    /**
     * Returns true when the target is in the front arc of the mob.
     *
     * The dot product check ensures the target is within the front hemisphere.
     */
    private boolean isTargetInFront() {
        Vec3 look = mob.getLookAngle();
        // Normalized in 3D, so height difference only shrinks the x/z parts and never flips their
        // sign. With a threshold of 0, height has no effect; a positive threshold would reject
        // targets that are high above or far below.
        Vec3 toTarget = target.position().subtract(mob.position()).normalize();
        // Horizontal dot product — flat plane only
        double dot = look.x * toTarget.x + look.z * toTarget.z;
        return dot >= FRONT_ARC_DOT_MIN;
    }

    // -------------------------------------------------------------------------
    // Attack lifecycle
    // -------------------------------------------------------------------------

    private void beginAttack() {
        mob.getNavigation().stop();
        state         = State.ATTACK;
        animTicks     = 0;
        damageApplied = false;

        // Roll attack type (75 / 20 / 5)
        float roll = mob.getRandom().nextFloat();

        if (roll < SWING_CHANCE) {
            // Direction based on which side of the mob's facing line the target is on.
            double yawRad = Math.toRadians(mob.yBodyRot);
            // Yaw 0 faces +Z, so the forward vector is (-sin, cos). For example, yaw 90 gives (-1,
            // 0), which faces -X.
            double fx = -Math.sin(yawRad);
            double fz =  Math.cos(yawRad);

            double tx = target.getX() - mob.getX();
            double tz = target.getZ() - mob.getZ();
            double len = Math.sqrt(tx * tx + tz * tz);
            // Only the sign of crossY is used, so this guard only avoids dividing by zero when the
            // target is straight above or below.
            if (len > 0.0001D) { tx /= len; tz /= len; }

            // Cross product Y component: -ve = target to left, +ve = target to right.
            double crossY = fx * tz - fz * tx;

            // With yaw 0 and the target at +X, crossY = 0*0 - 1*1 = -1, so the left swing plays. A
            // value of exactly 0 (dead ahead or behind) picks the right swing.
            if (crossY < 0.0D) {
                currentAttack   = AttackType.LEFT_SWING;
                totalAttackTicks = LEFT_SWING_TOTAL_TICKS;
                damageTick       = LEFT_SWING_HIT_TICK;
                mob.triggerAnim("attackController", "left_swing");
            } else {
                currentAttack   = AttackType.RIGHT_SWING;
                totalAttackTicks = RIGHT_SWING_TOTAL_TICKS;
                damageTick       = RIGHT_SWING_HIT_TICK;
                mob.triggerAnim("attackController", "right_swing");
            }

        } else if (roll < SWING_CHANCE + KNOCKBACK_CHANCE) {
            currentAttack   = AttackType.KNOCKBACK;
            totalAttackTicks = KNOCKBACK_TOTAL_TICKS;
            damageTick       = KNOCKBACK_HIT_TICK;
            mob.triggerAnim("attackController", "knockback");

        } else {
            currentAttack    = AttackType.CHOMP;
            totalAttackTicks  = CHOMP_TOTAL_TICKS;
            damageTick        = CHOMP_HIT_TICK;
            mob.triggerAnim("attackController", "chomp");
        }
    }

    private void tickAttack() {
        // The damageApplied flag limits each attack to one hit, even though the >= check is true
        // on every later tick.
        if (!damageApplied && animTicks >= damageTick) {
            damageApplied = true;
            applyDamageAndEffects();
        }

        animTicks++;

        if (animTicks >= totalAttackTicks) {
            attackCooldown = ATTACK_COOLDOWN_TICKS;
            state          = State.CHASE;
        }
    }

    private void applyDamageAndEffects() {
        // Damage is dealt only on the server.
        if (!(mob.level() instanceof ServerLevel serverLevel)) return;
        // Returns before any override is applied, so nothing needs to be cleared.
        if (target == null || !target.isAlive()) return;

        // Override power stat based on attack type, then deliver damage.
        int powerStat = switch (currentAttack) {
            case LEFT_SWING, RIGHT_SWING -> SWING_POWER_STAT;
            case KNOCKBACK               -> KNOCKBACK_POWER_STAT;
            case CHOMP                   -> CHOMP_POWER_STAT;
        };

        // The power override exists only for this one hit. The finally block removes it even if
        // hurtServer throws, so it never leaks into other hits.
        AttributeInstance powerInstance = mob.getAttribute(ModAttributes.WEAPON_POWER_STAT);
        applyPowerOverride(powerInstance, powerStat);
        try {
            float amount = (float) mob.getAttributeValue(Attributes.ATTACK_DAMAGE);
            DamageSource source = mob.damageSources().mobAttack(mob);
            boolean hurt = target.hurtServer(serverLevel, source, amount);

            if (hurt) {
                if (currentAttack == AttackType.KNOCKBACK) {
                    // Throw the target upward and away in the swing direction
                    Vec3 look = mob.getLookAngle();
                    // This replaces the target's velocity rather than adding to it. The look
                    // vector includes pitch, so the horizontal push shrinks when the mob looks up
                    // or down.
                    target.setDeltaMovement(
                            look.x * KNOCKUP_HORIZONTAL_VELOCITY,
                            KNOCKUP_Y_VELOCITY,
                            look.z * KNOCKUP_HORIZONTAL_VELOCITY
                    );
                    // Marks the new velocity to be sent to the client; without it a player target
                    // would not see the launch.
                    target.syncVelocity = true;
                } else if (currentAttack == AttackType.CHOMP) {
                    // Apply bleed (amplifier 1) for 15 seconds
                    target.addEffect(new MobEffectInstance(
                            ModEffects.BLEED,
                            BLEED_DURATION_TICKS,
                            BLEED_AMPLIFIER,
                            false, true, true));
                } else {
                    // Standard horizontal knockback
                    double dx = target.getX() - mob.getX();
                    double dz = target.getZ() - mob.getZ();
                    double dist = Math.sqrt(dx * dx + dz * dz);
                    if (dist > 0.001D) { dx /= dist; dz /= dist; }
                    // Vanilla knockback pushes opposite to the (x, z) it receives. Passing the
                    // negated mob-to-target direction therefore pushes the target away from the
                    // mob.
                    target.knockback(
                            SWING_KNOCKBACK_STRENGTH,
                            -dx,
                            -dz,
                            mob.damageSources().mobAttack(mob),
                            1.0f,
                            false
                    );
                }
            }
        } finally {
            clearPowerOverride(powerInstance);
        }
    }

    // -------------------------------------------------------------------------
    // Attribute override helpers
    // -------------------------------------------------------------------------

    private void applyPowerOverride(AttributeInstance instance, int value) {
        if (instance == null) return;
        // Adding a second modifier under an id that is already present is rejected, so any
        // leftover one is removed first.
        if (instance.getModifier(POWER_MODIFIER_ID) != null) {
            instance.removeModifier(POWER_MODIFIER_ID);
        }
        // Example: base 6 and value 10 give +4, so the result is 10 before any other modifiers on
        // the attribute are added.
        double delta = value - instance.getBaseValue();
        // A zero delta adds no modifier; clearPowerOverride handles the absent modifier.
        if (delta != 0.0D) {
            instance.addTransientModifier(
                    new AttributeModifier(POWER_MODIFIER_ID, delta, AttributeModifier.Operation.ADD_VALUE)
            );
        }
    }

    private void clearPowerOverride(AttributeInstance instance) {
        if (instance == null) return;
        if (instance.getModifier(POWER_MODIFIER_ID) != null) {
            instance.removeModifier(POWER_MODIFIER_ID);
        }
    }
}
