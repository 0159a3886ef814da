package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;
import java.util.List;

import net.garlelin.rpgmythos.ModDamageTypes;
import net.garlelin.rpgmythos.core.ModStructures;
import net.garlelin.rpgmythos.entity.SinEaterEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Melee + leap goal for the Sin Eater. State machine
 * mirrors {@link SasquatchAttackGoal} and adds a LEAP branch.
 *
 * <h3>States</h3>
 * <ul>
 *   <li>{@link State#CHASE} — default; pursue target, transition to
 *       melee/leap when in range</li>
 *   <li>{@link State#ATTACK} — 10-tick melee swing, damage at tick 5</li>
 *   <li>{@link State#LEAP_WINDUP} — launch velocity solved, then
 *       transition into LEAP_AIRBORNE</li>
 *   <li>{@link State#LEAP_AIRBORNE} — 20-tick arc steered toward the
 *       captured landing point; landing fires an AoE on ground contact</li>
 * </ul>
 *
 * <p>The leap drives the entity's deltaMovement directly and lets the
 * entity's physics tick integrate the position.
 *
 * <p>Melee hits use the custom {@link ModDamageTypes#SIN_EATER_ATTACK}
 * damage type; leap landings use the regular mob attack source.
 */
public class SinEaterAttackGoal extends Goal {

    private final SinEaterEntity sinEater;
    private LivingEntity target;

    private enum State {
        CHASE,
        ATTACK,
        LEAP_WINDUP,
        LEAP_AIRBORNE,
    }

    private State state = State.CHASE;
    private int animTicks = 0;
    private boolean damageAppliedThisAttack = false;
    private int attackCooldown = 0;
    /**
     * Limits the leap roll to once every 20 ticks while the target is in the leap band.
     */
    private int leapRollCooldown = 0;

    /** Target position captured at leap launch, used for velocity solve. */
    private Vec3 leapTargetPos = Vec3.ZERO;
    private int leapAirborneTicks = 0;

    public SinEaterAttackGoal(SinEaterEntity sinEater) {
        this.sinEater = sinEater;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity t = sinEater.getTarget();
        return t != null && t.isAlive();
    }

    @Override
    public boolean canContinueToUse() {
        // No detection-range drop — continue until the target is cleared.
        return target != null && target.isAlive() && sinEater.getTarget() == target;
    }

    @Override
    public void start() {
        this.target = sinEater.getTarget();
        this.state = State.CHASE;
        // Neither cooldown is reset here, so leftover cooldowns carry over into a new engagement.
        this.animTicks = 0;
        this.damageAppliedThisAttack = false;
    }

    @Override
    public void stop() {
        this.target = null;
        this.sinEater.getNavigation().stop();
        // deltaMovement is not cleared here; a leap in progress is left
        // to vanilla physics.
    }

    @Override
    public void tick() {
        if (target == null) return;
        sinEater.getLookControl().setLookAt(target, 30.0f, 30.0f);

        if (attackCooldown > 0)  attackCooldown--;
        // Both cooldowns count down in every state, including mid-leap.
        if (leapRollCooldown > 0) leapRollCooldown--;

        switch (state) {
            case CHASE          -> tickChase();
            case ATTACK         -> tickAttack();
            case LEAP_WINDUP    -> tickLeapWindup();
            case LEAP_AIRBORNE  -> tickLeapAirborne();
        }
    }

    // ── CHASE: approach, decide melee vs. leap ────────────────────────

    private void tickChase() {
        // Stand still inside the goddess ruins structure.
        if (isInsideGoddessRuins(sinEater.blockPosition())) {
            sinEater.getNavigation().stop();
            return;
        }

        sinEater.getNavigation().moveTo(target, 1.0);

        double distSq = sinEater.distanceToSqr(target);
        double meleeRange    = 4.5;
        double meleeRangeSq  = meleeRange * meleeRange;
        double leapMinRange  = 10.0;
        double leapMinRangeSq = leapMinRange * leapMinRange;
        double leapMaxRange  = 20.0;
        double leapMaxRangeSq = leapMaxRange * leapMaxRange;

        // Melee takes priority when in range and off cooldown
        if (distSq <= meleeRangeSq && attackCooldown <= 0) {
            beginAttack();
            return;
        }

        // Leap rolling — check every ~1 second, 10% chance to commit
        if (distSq >= leapMinRangeSq && distSq <= leapMaxRangeSq && leapRollCooldown <= 0) {
            // The gate is set whether or not the roll succeeds. At 10% per roll, a leap takes
            // about 10 rolls (around 200 ticks) in the band on average.
            leapRollCooldown = 20; // 1-second gate before the NEXT roll
            if (sinEater.getRandom().nextFloat() < 0.1f) {
                beginLeap();
            }
        }
    }

    private boolean isInsideGoddessRuins(BlockPos pos) {
        // On a client level this always reports outside.
        if (!(sinEater.level() instanceof ServerLevel serverLevel)) return false;
        StructureStart start = serverLevel.structureManager()
                .getStructureWithPieceAt(pos, ModStructures.GODDESS_RUINS);
        // getStructureWithPieceAt only matches positions inside a structure piece, not the whole
        // structure bounding box, and returns INVALID_START when there is no match.
        return start != StructureStart.INVALID_START;
    }

    // ── ATTACK: 10-tick melee swing ───────────────────────────────────

    private void beginAttack() {
        state = State.ATTACK;
        animTicks = 0;
        damageAppliedThisAttack = false;
        sinEater.getNavigation().stop();
        sinEater.triggerAnim("attackController", "attack");
    }

    private void tickAttack() {
        // Damage lands on the 6th attack tick (animTicks 5). With the 10-tick cooldown, swings
        // begin 20 ticks apart.
        if (!damageAppliedThisAttack && animTicks >= 5) {
            damageAppliedThisAttack = true;
            applyAttackDamage();
        }
        animTicks++;
        if (animTicks >= 10) {
            attackCooldown = 10; // quick 0.5s cooldown between melee swings
            state = State.CHASE;
        }
    }

    private void applyAttackDamage() {
        if (!(sinEater.level() instanceof ServerLevel serverLevel)) return;
        if (target == null || !target.isAlive()) return;

        // Custom damage type for Sin Eater melee hits.
        DamageSource source = sinEater.damageSources().source(
                ModDamageTypes.SIN_EATER_ATTACK,
                sinEater);

        target.hurtServer(serverLevel, source,
                (float) sinEater.getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    // ── LEAP: two-phase state with AI-owned velocity ──────────────────

    private void beginLeap() {
        state = State.LEAP_WINDUP;
        animTicks = 0;
        sinEater.getNavigation().stop();
        sinEater.triggerAnim("attackController", "leap");
    }

    private void tickLeapWindup() {
        // Record the target's current position as the landing point
        // and solve the launch velocity for a 20-tick flight.
        Vec3 launchPos = sinEater.position();
        // LEAP_WINDUP lasts a single tick, so the landing point is where the target stands one
        // tick after beginLeap.
        leapTargetPos = target.position();

        // 20 is the planned flight time in ticks. It must match the 20 used in the airborne
        // re-solve.
        Vec3 initialVelocity = SinEaterLeapMath.computeLaunchVelocity(
                launchPos, leapTargetPos, 20);
        sinEater.setDeltaMovement(initialVelocity);

        leapAirborneTicks = 0;
        state = State.LEAP_AIRBORNE;
    }

    private void tickLeapAirborne() {
        // Incremented before the re-solve, so the first airborne tick divides by 19. Example: 8
        // blocks away with 19 ticks left gives about 0.42 blocks per tick.
        leapAirborneTicks++;

        // Re-solve horizontal velocity toward the captured landing
        // point over the remaining flight time. The vertical component
        // is left to the launch velocity and gravity.
        int remainingTicks = 20 - leapAirborneTicks;
        // From tick 20 on, the horizontal speed is no longer set. This also avoids dividing by
        // zero or by a negative number.
        if (remainingTicks > 0) {
            Vec3 currentPos = sinEater.position();
            Vec3 currentVel = sinEater.getDeltaMovement();
            double vx = (leapTargetPos.x - currentPos.x) / remainingTicks;
            double vz = (leapTargetPos.z - currentPos.z) / remainingTicks;
            sinEater.setDeltaMovement(vx, currentVel.y, vz);
        }

        // Landing detection: on-ground OR safety timeout at twice the
        // planned flight time, so the entity never stays stuck in the leap.
        boolean landed = sinEater.onGround() && leapAirborneTicks > 2;
        // 40 ticks is twice the planned 20-tick flight.
        boolean timedOut = leapAirborneTicks >= 40;

        if (landed || timedOut) {
            resolveLeapLanding();
            // No cooldown is set after a leap, so a melee swing can follow at once if
            // attackCooldown has already run out.
            state = State.CHASE;
        }
    }

    /**
     * Ground-contact AoE. Damages + slows players within a box
     * extending 2 blocks horizontally around the Sin Eater.
     */
    private void resolveLeapLanding() {
        if (!(sinEater.level() instanceof ServerLevel serverLevel)) return;

        Vec3 landingPos = sinEater.position();
        double half = 2.0;
        // The box is 4 x 3 x 4 blocks: 2 on each side horizontally, from 1 below to 2 above the
        // Sin Eater's position.
        AABB aoe = new AABB(
                landingPos.x - half, landingPos.y - 1.0, landingPos.z - half,
                landingPos.x + half, landingPos.y + 2.0, landingPos.z + half);

        // Only players are collected. Creative and spectator players are excluded, and a
        // non-player target is not hit.
        List<Player> hitPlayers = serverLevel.getEntitiesOfClass(Player.class, aoe,
                p -> p.isAlive() && !p.isSpectator() && !p.isCreative());

        for (Player player : hitPlayers) {
            // Every player in the box is hit separately, not only the current target.
            boolean hurt = player.hurtServer(serverLevel,
                    sinEater.damageSources().mobAttack(sinEater),
                    (float) sinEater.getAttributeValue(Attributes.ATTACK_DAMAGE));
            if (hurt) {
                // 10s Slowness II.
                player.addEffect(new MobEffectInstance(
                        MobEffects.SLOWNESS, 200, 1, false, true, true));
            }
        }
    }

}
