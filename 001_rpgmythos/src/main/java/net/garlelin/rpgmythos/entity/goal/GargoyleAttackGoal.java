package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;

import net.garlelin.rpgmythos.ModEffects;
import net.garlelin.rpgmythos.core.ModSounds;
import net.garlelin.rpgmythos.entity.GargoyleEntity;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * AI goal for the {@link GargoyleEntity}.
 *
 * <p>State machine: {@code CHASE → (MELEE | PETRIFY) → cooldown → CHASE}
 *
 * <h3>Action selection</h3>
 * Once the target is within petrify range, the goal rolls 80 % melee, 20 % petrify. The roll is
 * kept until an attack starts or the target leaves petrify range.
 *
 * <h3>Melee</h3>
 * 5-tick delay (hit tick), 20-tick animation, 5-tick cooldown.
 *
 * <h3>Petrify gaze</h3>
 * Longer animation with a particle stream that travels from the gargoyle's eyes toward the
 * target during the wind-up. The effect fires at the wind-up tick if the target is still in range
 * and in line of sight.
 */
public class GargoyleAttackGoal extends Goal {

    // ── Debug ──────────────────────────────────────────────────────────────────
    private static final boolean DEBUG_LOG = false;
    private static final int DEBUG_LOG_INTERVAL_TICKS = 40;

    // ── Timing ─────────────────────────────────────────────────────────────────
    // The damage fires partway through the animation (hit frame), not at the end.

    /** How many ticks after the melee animation length before the mob can attack again. */
    private static final int MELEE_COOLDOWN_TICKS   = 5;   // fast — tight recovery
    /** How many ticks after the petrify animation length before the mob can petrify again. */
    private static final int PETRIFY_COOLDOWN_TICKS = 60;  // 3 s — long-range gaze commitment

    /**
     * Total melee animation length in ticks (1.0 s = 20 ticks).
     * The mob returns to chasing at this tick.
     */
    private static final int MELEE_TOTAL_TICKS = 20;
    /**
     * Hit tick — damage fires this many ticks after starting the animation (~0.25 s).
     * Must be less than {@link #MELEE_TOTAL_TICKS}.
     */
    private static final int MELEE_HIT_TICK = 5;

    /**
     * Gaze wind-up in ticks — particle stream plays for this many ticks, then the effect fires.
     * Must be less than {@link #PETRIFY_TOTAL_TICKS} so there's playback after the wind-up.
     */
    private static final int PETRIFY_WINDUP_TICKS = 10;
    /**
     * Total petrify animation length in ticks (2.0 s = 40 ticks).
     * The petrify state holds until this tick.
     */
    private static final int PETRIFY_TOTAL_TICKS = 40;

    // ── Action enum ────────────────────────────────────────────────────────────

    private enum State {
        CHASE,
        MELEE,
        PETRIFY
    }

    private final GargoyleEntity gargoyle;
    @Nullable private LivingEntity target;

    // Melee vs petrify roll: non-null while the target is within petrify range and the mob
    // hasn't started an attack yet. Reset to null when an attack starts or the target moves
    // beyond petrify range.
    @Nullable private Boolean pendingMeleeChoice = null;

    // State machine
    private State state = State.CHASE;
    private int animTicks = 0;
    private boolean actionApplied = false;
    private int meleeCooldown = 0;
    private int petrifyCooldown = 0;
    @Nullable private Vec3 lastPathTargetPos = null;

    private static final double PATH_RETARGET_DISTANCE = 3.0;

    public GargoyleAttackGoal(GargoyleEntity gargoyle) {
        this.gargoyle = gargoyle;
        setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    // ── Goal lifecycle ─────────────────────────────────────────────────────────

    @Override
    public boolean canUse() {
        LivingEntity t = gargoyle.getTarget();
        return t != null && t.isAlive()
                && !gargoyle.hasEffect(ModEffects.STUN);
    }

    @Override
    public boolean canContinueToUse() {
        return target != null && target.isAlive()
                && gargoyle.getTarget() == target
                && !gargoyle.hasEffect(ModEffects.STUN);
    }

    @Override
    public void start() {
        target = gargoyle.getTarget();
        state = State.CHASE;
        animTicks = 0;
        actionApplied = false;
        pendingMeleeChoice = null;
        lastPathTargetPos = null;
    }

    @Override
    public void stop() {
        target = null;
        pendingMeleeChoice = null;
        lastPathTargetPos = null;
        gargoyle.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (target == null) return;
        // Stun pauses all AI including attack states
        if (gargoyle.hasEffect(ModEffects.STUN)) {
            gargoyle.getNavigation().stop();
            return;
        }

        gargoyle.getLookControl().setLookAt(target, 30.0f, 30.0f);

        // Decrement timers
        if (meleeCooldown > 0)   meleeCooldown--;
        if (petrifyCooldown > 0) petrifyCooldown--;

        debugLog();

        switch (state) {
            case CHASE   -> tickChase();
            case MELEE   -> tickMelee();
            case PETRIFY -> tickPetrify();
        }
    }

    // ── Chase / action selection ───────────────────────────────────────────────

    private void moveToward(double speed) {
        Vec3 targetPos = target.position();
        boolean needsReissue = gargoyle.getNavigation().isDone()
                || lastPathTargetPos == null
                || lastPathTargetPos.distanceTo(targetPos) > PATH_RETARGET_DISTANCE;
        if (needsReissue) {
            lastPathTargetPos = targetPos;
            gargoyle.getNavigation().moveTo(target, speed);
        }
    }

    private void tickChase() {
        double distSq = gargoyle.distanceToSqr(target);
        double meleeSq   = 2.5 * 2.5;    // 2.5 blocks  → 6.25 sq (same as hellhound)
        double petrifySq = 12.5 * 12.5;  // 12.5 blocks → 156.25 sq

        if (distSq > petrifySq) {
            // Out of all attack ranges — reset melee roll and close in
            pendingMeleeChoice = null;
            moveToward(gargoyle.isFlying() ? 0.35 : 0.85);
            return;
        }

        // Roll melee vs petrify once when first entering the attack zone (or after an attack starts).
        // The choice is NOT re-rolled while the target stays in range.
        if (pendingMeleeChoice == null) {
            pendingMeleeChoice = gargoyle.getRandom().nextDouble() < 0.80;
        }

        if (pendingMeleeChoice) {
            // Committed to melee — close in ignoring line-of-sight (don't stop at range)
            if (distSq > meleeSq) {
                moveToward(gargoyle.isFlying() ? 0.35 : 0.85);
                return;
            }
            gargoyle.getNavigation().stop();
            if (meleeCooldown <= 0) {
                startAttack(State.MELEE);
                pendingMeleeChoice = null;
            }
        } else {
            // Committed to petrify — need line-of-sight before starting the cast
            if (!gargoyle.hasLineOfSight(target)) {
                moveToward(gargoyle.isFlying() ? 0.2 : 0.8);
                return;
            }
            gargoyle.getNavigation().stop();
            if (petrifyCooldown <= 0) {
                startAttack(State.PETRIFY);
                pendingMeleeChoice = null;
            }
        }
    }

    // ── Attack commit ──────────────────────────────────────────────────────────

    private void startAttack(State attackState) {
        state = attackState;
        animTicks = 0;
        actionApplied = false;
        gargoyle.getNavigation().stop();
        // Trigger the matching attack animation.
        gargoyle.triggerAnim("attackController",
                attackState == State.MELEE ? "attack" : "petrify");
    }

    // ── Tick handlers ──────────────────────────────────────────────────────────

    private void tickMelee() {
        // Apply damage at the hit-frame tick (animation is still playing)
        if (!actionApplied && animTicks >= MELEE_HIT_TICK) {
            actionApplied = true;
            applyMeleeDamage();
        }
        animTicks++;

        // Animation finished → apply cooldown and return to chase
        if (animTicks >= MELEE_TOTAL_TICKS) {
            meleeCooldown = MELEE_COOLDOWN_TICKS;
            state = State.CHASE;
        }
    }

    private void tickPetrify() {
        // Gaze-beam particles — drawn only during the wind-up phase (first PETRIFY_WINDUP_TICKS).
        if (gargoyle.level() instanceof ServerLevel sl && animTicks < PETRIFY_WINDUP_TICKS) {
            spawnGazeParticles(sl);
        }

        // Apply effect at the wind-up peak — animation is mid-play at this point
        if (!actionApplied && animTicks >= PETRIFY_WINDUP_TICKS) {
            actionApplied = true;
            applyPetrify();
        }
        animTicks++;

        if (animTicks >= PETRIFY_TOTAL_TICKS) {
            petrifyCooldown = PETRIFY_COOLDOWN_TICKS;
            state = State.CHASE;
        }
    }

    // ── Effect application ─────────────────────────────────────────────────────

    private void applyMeleeDamage() {
        if (!(gargoyle.level() instanceof ServerLevel sl)) return;
        if (target == null || !target.isAlive()) return;
        double leash = 1.5 * 2.5 * 2.5; // 1.5 × melee range squared → 9.375
        if (gargoyle.distanceToSqr(target) > leash) return; // slipped out of strike range

        target.hurtServer(sl,
                gargoyle.damageSources().mobAttack(gargoyle),
                (float) gargoyle.getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    private void applyPetrify() {
        if (target == null || !target.isAlive()) return;
        double rangeSq = 12.5 * 12.5;
        if (gargoyle.distanceToSqr(target) > rangeSq) return;
        if (!gargoyle.hasLineOfSight(target)) return;

        // Petrification applied for a single tick
        target.addEffect(new MobEffectInstance(
                ModEffects.PETRIFICATION, 1, 0), gargoyle);

        // One-shot particle burst and sound for the moment of the gaze hit.
        if (gargoyle.level() instanceof ServerLevel sl) {
            DustParticleOptions gazeDust = new DustParticleOptions(0xFFD819, 1.4f);
            sl.sendParticles(gazeDust,
                    target.getX(), target.getY(0.5), target.getZ(),
                    24, 0.3, 0.5, 0.3, 0.02);
            gargoyle.playSound(ModSounds.GARGOYLE_PETRIFY.get(), 1.0f, 1.0f);
        }
    }

    // ── Gaze particles during wind-up ──────────────────────────────────────────

    private void spawnGazeParticles(ServerLevel sl) {
        if (target == null) return;

        Vec3 origin = gargoyle.getEyePosition();
        Vec3 dest   = target.getEyePosition();
        Vec3 delta  = dest.subtract(origin);
        double length = delta.length();
        if (length < 0.01) return;

        Vec3 dirNorm = delta.scale(1.0 / length);

        // Two perpendicular axes for the spiral
        Vec3 up   = Math.abs(dirNorm.y) < 0.99 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
        Vec3 side = dirNorm.cross(up).normalize();
        Vec3 spiralUp = dirNorm.cross(side).normalize();

        // Beam grows from eyes toward the target over the wind-up period
        double progress = (double) animTicks / PETRIFY_WINDUP_TICKS;
        double reach    = length * Math.min(1.0, progress + 0.15);

        DustParticleOptions gazeDust = new DustParticleOptions(0xFFD819, 1.3f);
        int helixSamples = 10;
        for (int i = 0; i < helixSamples; i++) {
            double t = reach * ((double) i / helixSamples);
            Vec3 point = origin.add(dirNorm.scale(t));

            double angle = (animTicks * 0.6) + (i * (Math.PI / 3));
            double radius = 0.15;

            Vec3 offset = side.scale(Math.cos(angle) * radius)
                    .add(spiralUp.scale(Math.sin(angle) * radius));
            Vec3 particlePos = point.add(offset);

            sl.sendParticles(gazeDust,
                    particlePos.x, particlePos.y, particlePos.z,
                    1, 0, 0, 0, 0);
        }

        // Occasional white end-rod at origin — visual anchor for the beam
        if (animTicks % 4 == 0) {
            sl.sendParticles(ParticleTypes.END_ROD,
                    origin.x, origin.y, origin.z,
                    2, 0.05, 0.05, 0.05, 0.01);
        }
    }

    // ── Debug helpers ──────────────────────────────────────────────────────────

    private void debugLog() {}

    private static String fmt(double v) { return String.format("%.2f", v); }

}
