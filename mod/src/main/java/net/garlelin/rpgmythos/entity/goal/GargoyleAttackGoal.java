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

public class GargoyleAttackGoal extends Goal {

    // A gargoyle has two attacks: a melee hit when the target is close, or a
    // petrifying gaze from range that needs line of sight. Which one it goes
    // for is rolled at random, melee being the more likely.
    private static final boolean DEBUG_LOG = false;
    private static final int DEBUG_LOG_INTERVAL_TICKS = 40; // ~2s between lines

    private enum State { CHASE, MELEE, PETRIFY }

    private static final int MELEE_COOLDOWN_TICKS = 5;
    private static final int PETRIFY_COOLDOWN_TICKS = 60;
    // Timings are in ticks.
    private static final int MELEE_TOTAL_TICKS = 20; // 1.0 s
    private static final int MELEE_HIT_TICK = 5; // strike lands ~0.25 s in
    private static final int PETRIFY_WINDUP_TICKS = 10; // gaze charges up until this tick
    private static final int PETRIFY_TOTAL_TICKS = 40; // 2.0 s


    private final GargoyleEntity gargoyle;

    @Nullable
    private LivingEntity target;
    // The attack rolled for the current approach (true = melee, false = petrify).
    // Null means nothing has been rolled yet.

    @Nullable
    private Boolean pendingMeleeChoice = null;
    private State state = State.CHASE;
    private int animTicks = 0;
    private boolean actionApplied = false;

    private int meleeCooldown = 0;
    private int petrifyCooldown = 0;
    @Nullable
    private Vec3 lastPathTargetPos = null;
    private static final double PATH_RETARGET_DISTANCE = 3.0; // If the player has not moved further than this since the last path was drawn, we reuse it instead of redoing it every tick.

    public GargoyleAttackGoal(GargoyleEntity gargoyle) {
        this.gargoyle = gargoyle;
        // Take over movement and look so two goals don't fight over steering.
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity current = this.gargoyle.getTarget();
        return current != null && current.isAlive() && !gargoyle.hasEffect(ModEffects.STUN);
    }

    @Override
    public boolean canContinueToUse() {
        // Continue as long as engaging the same living target. Leaving the attack
        // range just returns us to chase, it does not end the goal.
        return this.target != null && this.target.isAlive()
                && this.gargoyle.getTarget() == this.target
                && !gargoyle.hasEffect(ModEffects.STUN);
    }

    @Override
    public void start() {
        // The target is captured once. canContinueToUse ends the goal as soon as the gargoyle's
        // target changes, so a new target always goes through start again.
        this.target = this.gargoyle.getTarget();
        this.state = State.CHASE;
        this.animTicks = 0;
        this.actionApplied = false;
        // Force a fresh roll for the first attack.
        this.pendingMeleeChoice = null;
        this.lastPathTargetPos = null;
    }

    @Override
    public void stop() {
        this.target = null;
        this.pendingMeleeChoice = null;
        this.lastPathTargetPos = null;
        this.gargoyle.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (this.target == null) {
            return;
        }
        // Stunned means frozen in place.
        if (gargoyle.hasEffect(ModEffects.STUN)) {
            gargoyle.getNavigation().stop();
            return;
        }
        // Always face the target.
        this.gargoyle.getLookControl().setLookAt(this.target, 30.0F, 30.0F);

        // Cooldowns tick in every state.
        if (this.meleeCooldown > 0) {
            this.meleeCooldown--;
        }
        if (this.petrifyCooldown > 0) {
            this.petrifyCooldown--;
        }

        debugLog();

        switch (this.state) {
            case CHASE -> tickChase();
            case MELEE -> tickMelee();
            case PETRIFY -> tickPetrify();
        }
    }

    /**
     * This is only reached from tickChase after tick() has checked that target is not null.
     * lastPathTargetPos is reset in start and stop, so the first call always paths.
     */
    private void moveToward(double speed) {
        Vec3 targetPos = this.target.position();
        // Rebuild the path only when the player has moved further from where we last pathed to them than the threshold, or the previous path has already finished.
        boolean needsReissue = this.gargoyle.getNavigation().isDone() || this.lastPathTargetPos == null || this.lastPathTargetPos.distanceTo(targetPos) > PATH_RETARGET_DISTANCE;
        if (needsReissue) {
            this.lastPathTargetPos = targetPos;
            this.gargoyle.getNavigation().moveTo(this.target, speed);
        }
    }

    private void tickChase() {
        double distSq = this.gargoyle.distanceToSqr(this.target);
        // 3.5 blocks squared.
        double meleeSq = 12.25;
        // Petrify works from much further out than melee, as long as there is line of sight.
        double petrifySq = 156.25;

        // Out past the range of even the petrify: just close the distance.
        if (distSq > petrifySq) {
            // Leaving petrify range drops the roll, so the next approach rolls again.
            this.pendingMeleeChoice = null;
            moveToward(this.gargoyle.isFlying() ? 0.35D : 0.85D);
            return;
        }

        if (this.pendingMeleeChoice == null) {
            // 80% melee, 20% petrify.
            this.pendingMeleeChoice = this.gargoyle.getRandom().nextDouble() < 0.8D;
        }

        if (pendingMeleeChoice) {
            if (distSq > meleeSq) {
                moveToward(this.gargoyle.isFlying() ? 0.35D : 0.85D);
                return;
            }
            // In melee range: commit to the melee if off cooldown.
            this.gargoyle.getNavigation().stop();
            // While on cooldown the gargoyle stays in CHASE, standing still. It keeps the rolled
            // choice, so it makes the same attack once the cooldown expires.
            if (this.meleeCooldown <= 0) {
                startAttack(State.MELEE);
                this.pendingMeleeChoice = null;
            }
        } else {
            // Petrify needs to see the victim, with no geometry in the line of sight.
            if (!this.gargoyle.hasLineOfSight(this.target)) {
                moveToward(this.gargoyle.isFlying() ? 0.2D : 0.8D);
                return;
            }
            this.gargoyle.getNavigation().stop();
            if (this.petrifyCooldown <= 0) {
                startAttack(State.PETRIFY);
                this.pendingMeleeChoice = null;
            }
        }
    }

    /**
     * The animation names must match the ones registered on "attackController". Resetting
     * animTicks and actionApplied lets each attack apply its effect exactly once.
     */
    private void startAttack(State attackState) {
        this.state = attackState;
        this.animTicks = 0;
        this.actionApplied = false;
        this.gargoyle.getNavigation().stop();
        this.gargoyle.triggerAnim("attackController", attackState == State.MELEE ? "attack" : "petrify");
    }

    private void tickMelee() {
        // The hit check runs before animTicks is incremented, so damage lands on the sixth melee
        // tick (animTicks == 5). actionApplied keeps it to one hit per swing.
        if (!this.actionApplied && this.animTicks >= MELEE_HIT_TICK) {
            this.actionApplied = true;
            applyMeleeDamage();
        }
        this.animTicks++;
        if (this.animTicks >= MELEE_TOTAL_TICKS) {
            this.meleeCooldown = MELEE_COOLDOWN_TICKS;
            this.state = State.CHASE;
        }
    }

    private void tickPetrify() {
        // Show the gaze charging up during the windup.
        if (this.gargoyle.level() instanceof ServerLevel serverLevel && this.animTicks < PETRIFY_WINDUP_TICKS) {
            spawnGazeParticles(serverLevel);
        }
        if (!this.actionApplied && this.animTicks >= PETRIFY_WINDUP_TICKS) {
            this.actionApplied = true;
            applyPetrify();
        }
        this.animTicks++;
        // A petrify takes 40 ticks plus a 60-tick cooldown, so casts start at least 100 ticks
        // apart.
        if (this.animTicks >= PETRIFY_TOTAL_TICKS) {
            this.petrifyCooldown = PETRIFY_COOLDOWN_TICKS;
            this.state = State.CHASE;
        }
    }

    // Resolves the melee hit: deals the attack damage attribute if the target is still within leash range.
    private void applyMeleeDamage() {
        if (this.gargoyle.level() instanceof ServerLevel serverLevel) {
            if (this.target == null || !this.target.isAlive()) {
                return;
            }
            // This is 1.5 times the 12.25 melee start distance (about 4.29 blocks against 3.5), so
            // a target that stepps back a little during the windup still gets hit.
            double leash = 18.375;
            if (this.gargoyle.distanceToSqr(this.target) > leash) {
                return;
            }
            this.target.hurtServer(serverLevel, this.gargoyle.damageSources().mobAttack(this.gargoyle),
                    (float) this.gargoyle.getAttributeValue(Attributes.ATTACK_DAMAGE));
        }
    }

    // Resolves the petrifying gaze. Requires range and line of sight (you cannot turn something to stone on the other side of the wall).
    private void applyPetrify() {
        if (this.target == null || !this.target.isAlive()) {
            return;
        }
        // This is the same 12.5-block range used in tickChase. It is rechecked here because the
        // target may have moved or broken line of sight during the 10-tick windup.
        double rangeSq = 156.25;
        if (this.gargoyle.distanceToSqr(this.target) > rangeSq) {
            return;
        }
        if (!this.gargoyle.hasLineOfSight(this.target)) {
            return;
        }
        // The effect lasts 1 tick at amplifier 0, with the gargoyle as its source.
        this.target.addEffect(
                new MobEffectInstance(ModEffects.PETRIFICATION, 1, 0), this.gargoyle);

        // A burst around the victim plus a sound tells the player something just happened.
        if (this.gargoyle.level() instanceof ServerLevel serverLevel) {
            DustParticleOptions gazeDust = new DustParticleOptions(0xFFD819, 1.4F);
            serverLevel.sendParticles(gazeDust,
                    this.target.getX(), this.target.getY(0.5D), this.target.getZ(),
                    24, 0.3D, 0.5D, 0.3D, 0.02D);
            this.gargoyle.playSound(ModSounds.GARGOYLE_PETRIFY.get(), 1.0F, 1.0F);
        }
    }

    // Gaze beam shown during the windup: a small dust helix along the eye-to-eye line that grows toward the target as the windup progresses.
    private void spawnGazeParticles(ServerLevel serverLevel) {
        if (this.target == null) {
            return;
        }
        Vec3 origin = this.gargoyle.getEyePosition();
        Vec3 dest = this.target.getEyePosition();
        Vec3 delta = dest.subtract(origin);
        double length = delta.length();
        // The eyes nearly coincide, so the direction cannot be normalized without dividing by
        // about zero.
        if (length < 0.01D) {
            return;
        }
        Vec3 dirNorm = delta.scale(1.0D / length);

        // Establish a known local basis perpendicular to the gaze to wrap the helix around the axis.
        Vec3 up = Math.abs(dirNorm.y) < 0.99D ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
        Vec3 side = dirNorm.cross(up).normalize();
        Vec3 spiralUp = dirNorm.cross(side).normalize();

        // Reach grows from 15% of the gaze length and is capped at 100%. For an 8-block gaze it is
        // 1.2 at tick 0, 5.2 at tick 5, and the full 8 from tick 9, since 0.9 + 0.15 is capped to
        // 1.
        double progress = this.animTicks / (double) PETRIFY_WINDUP_TICKS;
        double reach = length * Math.min(1.0D, progress + 0.15D);
        DustParticleOptions gazeDust = new DustParticleOptions(0xFFD819, 1.3F);
        final int helixSamples = 10;
        for (int i = 0; i < helixSamples; i++) {
            // Samples run from the origin up to 90% of reach, because i stops at 9.
            double t = reach * (i / (double) helixSamples);
            Vec3 point = origin.add(dirNorm.scale(t));
            // Each sample is rotated a sixth of a turn further, and the whole helix spins over time.
            double angle = this.animTicks * 0.6D + i * (Math.PI * 2.0D / 6.0D);
            double radius = 0.15D;
            Vec3 offset = side.scale(Math.cos(angle) * radius)
                    .add(spiralUp.scale(Math.sin(angle) * radius));
            Vec3 particlePos = point.add(offset);
            serverLevel.sendParticles(gazeDust, particlePos.x, particlePos.y, particlePos.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
        // Fires on windup ticks 0, 4 and 8.
        if (this.animTicks % 4 == 0) {
            serverLevel.sendParticles(ParticleTypes.END_ROD,
                    origin.x, origin.y, origin.z, 2, 0.05D, 0.05D, 0.05D, 0.01D);
        }
    }

    // Debug output hook; currently does nothing.
    private void debugLog() {}

    private static String fmt(double v) {
        return String.format("%.2f", v);
    }
}
