package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;

import net.garlelin.rpgmythos.entity.SeabugEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.phys.Vec3;

/**
 * Seabug — Attack State Machine
 *
 * <p>States:</p>
 * <ol>
 *   <li>{@link State#CHASE} — moving toward target using navigation.</li>
 *   <li>{@link State#ATTACK} — stationary, plays attack animation, applies damage at tick 5.</li>
 *   <li>{@link State#BOAT_ATTACK} — same timing, damages the target's boat (and the target if it is
 *       a player); falls back to normal melee if the target is no longer in a boat.</li>
 *   <li>{@link State#JUMP_WINDUP} — brief spring-coil animation before launch.</li>
 *   <li>{@link State#JUMP_AIRBORNE} — ballistic airborne flight with horizontal steering.</li>
 * </ol>
 *
 * <h3>Water Movement Slowdown</h3>
 * <p>Seabug chases at 73.5% speed while in water.</p>
 *
 * <h3>Attack Timing</h3>
 * <ul>
 *   <li>Duration: 10 ticks (0.5s total)</li>
 *   <li>Damage tick: 5 (0.25s)</li>
 *   <li>Cooldown: 20 ticks (1.0s)</li>
 * </ul>
 *
 * <h3>Jump Mechanics</h3>
 * <p>Decision: every 140 ticks while in water and 5–20 blocks away horizontally, with a 35% chance.</p>
 */
public class SeabugAttackGoal extends Goal {

    // ── State enum ─────────────────────────────────────────────────────────

    private enum State { CHASE, ATTACK, BOAT_ATTACK, JUMP_WINDUP, JUMP_AIRBORNE }

    private final SeabugEntity seabug;
    private LivingEntity target;
    private State state = State.CHASE;

    private int animTicks = 0;
    private boolean damageAppliedThisAttack = false;
    private int attackCooldown = 0;
    private int jumpDecisionCooldown = 0;

    // Jump-air state
    private Vec3 jumpTargetPos = Vec3.ZERO;
    private int jumpAirborneTicks = 0;

    public SeabugAttackGoal(SeabugEntity seabug) {
        this.seabug = seabug;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity t = seabug.getTarget();
        return t != null && t.isAlive();
    }

    @Override
    public boolean canContinueToUse() {
        // The goal ends as soon as the mob's target changes, even mid-jump, and stop() drops the
        // state back to CHASE.
        return target != null && target.isAlive() && seabug.getTarget() == target;
    }

    @Override
    public void start() {
        target = seabug.getTarget();
        state = State.CHASE;
        animTicks = 0;
        damageAppliedThisAttack = false;
        // 140 ticks = 7 s before the first jump roll.
        jumpDecisionCooldown = 140; // Delay the first jump decision
    }

    @Override
    public void stop() {
        target = null;
        seabug.getNavigation().stop();
        state = State.CHASE;
    }

    @Override
    public void tick() {
        if (target == null) return;

        seabug.getLookControl().setLookAt(target, 30f, 30f);

        // Global cooldown decrements
        if (attackCooldown > 0) attackCooldown--;
        if (jumpDecisionCooldown > 0) jumpDecisionCooldown--;

        switch (state) {
            case CHASE         -> tickChase();
            case ATTACK        -> tickAttack();
            case BOAT_ATTACK   -> tickBoatAttack();
            case JUMP_WINDUP   -> tickJumpWindup();
            case JUMP_AIRBORNE -> tickJumpAirborne();
        }
    }

    // ── CHASE ──────────────────────────────────────────────────────────────

    private void tickChase() {
        // Check if target is in a boat in water, within boat attack range
        // FIRST - before general distance/jump logic.
        double distSq = seabug.distanceToSqr(target);
        // The jump band uses horizontal distance, so a height difference does not push a target
        // out of [5, 20].
        double horizontalDistSq = horizontalDistanceSq(seabug.position(), target.position());

        // Checked before the melee test, so a target in a boat on water is always handled through
        // the boat branch.
        if (isTargetInBoatInWater()) {
            Entity boat = target.getVehicle();
            double boatDistSq = seabug.distanceToSqr(boat);
            // Range is measured to the boat, not the rider. Within 3 blocks it waits in place
            // while on cooldown instead of pathing.
            if (boatDistSq <= 3.0 * 3.0) { // 9.0
                if (attackCooldown <= 0) {
                    beginBoatAttack();
                }
                return;
            }
            // Close the gap to boat
            seabug.getNavigation().moveTo(boat, 1.0);
            return;
        }

        // Standard melee range check (2.5*2.5 = 6.25)
        boolean inMeleeRange = distSq <= 2.5 * 2.5;
        if (inMeleeRange && attackCooldown <= 0) {
            beginAttack();
            return;
        }

        // Check jump eligibility: in water, horizontal dist in [5, 20] blocks, and cooldown expired
        boolean inWater = seabug.isInWater();
        boolean inJumpBand = horizontalDistSq >= 5.0 * 5.0 && horizontalDistSq <= 20.0 * 20.0;

        if (inWater && inJumpBand && jumpDecisionCooldown <= 0) {
            // The cooldown resets whether or not the 35% roll succeeds. An eligible seabug
            // averages about 1/0.35 ≈ 2.9 rolls, roughly 400 ticks between jumps.
            jumpDecisionCooldown = 140; // reset
            // 35% chance to jump
            if (seabug.getRandom().nextFloat() < 0.35f) {
                beginJump();
                return;
            }
        }

        // ── Water speed modifier ────────────────────────────────────────
        // Seabug moves at 73.5% speed when in water.
        double chaseSpeed = inWater ? 1.0 * 0.735 : 1.0;
        seabug.getNavigation().moveTo(target, chaseSpeed);
    }

    // ── ATTACK ─────────────────────────────────────────────────────────────

    private void beginAttack() {
        state = State.ATTACK;
        animTicks = 0;
        damageAppliedThisAttack = false;
        seabug.getNavigation().stop();
        seabug.triggerAnim("attackController", "attack");
    }

    private void tickAttack() {
        // The flag makes damage land exactly once, on the first tick with animTicks ≥ 5. The state
        // exits after 10 ticks.
        if (!damageAppliedThisAttack && animTicks >= 5) {
            damageAppliedThisAttack = true;
            applyMeleeDamage();
        }
        animTicks++;
        if (animTicks >= 10) {
            attackCooldown = 20;
            state = State.CHASE;
        }
    }

    private void applyMeleeDamage() {
        // Only a server level applies damage. Client-side ticks advance the state without hurting
        // anything.
        if (!(seabug.level() instanceof ServerLevel serverLevel)) return;
        if (target == null || !target.isAlive()) return;

        target.hurtServer(serverLevel, seabug.damageSources().mobAttack(seabug),
                (float) seabug.getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    // ── BOAT_ATTACK ────────────────────────────────────────────────────────

    private void beginBoatAttack() {
        state = State.BOAT_ATTACK;
        animTicks = 0;
        damageAppliedThisAttack = false;
        seabug.getNavigation().stop();
        seabug.triggerAnim("attackController", "attack");
    }

    private void tickBoatAttack() {
        if (!damageAppliedThisAttack && animTicks >= 5) {
            damageAppliedThisAttack = true;
            applyBoatDamage();
        }
        animTicks++;
        if (animTicks >= 10) {
            attackCooldown = 20;
            state = State.CHASE;
        }
    }

    /**
     * Boat attack: damages the boat, and the target too if it is a player.
     * If target is not in a boat (e.g., already got out or removed), fall back
     * to normal melee damage.
     */
    private void applyBoatDamage() {
        if (!(seabug.level() instanceof ServerLevel serverLevel)) return;
        if (target == null || !target.isAlive()) return;

        Entity vehicle = target.getVehicle();
        if (vehicle instanceof AbstractBoat boat) {
            // Damage the boat itself.
            boat.hurt(seabug.damageSources().mobAttack(seabug), 2.0f);

            // Non-player riders are not hurt by this branch; only their boat is.
            if (target instanceof Player player) {
                player.hurtServer(
                        serverLevel,
                        seabug.damageSources().mobAttack(seabug),
                        (float) seabug.getAttributeValue(Attributes.ATTACK_DAMAGE)
                );
            }
        } else {
            // Target left the boat mid-windup — just do melee.
            applyMeleeDamage();
        }
    }

    // ── Boat detection ─────────────────────────────────────────────────────

    private boolean isTargetInBoatInWater() {
        if (target == null) return false;
        Entity vehicle = target.getVehicle();
        if (vehicle instanceof AbstractBoat boat) {
            return boat.isInWater();
        }
        return false;
    }

    // ── JUMP_WINDUP ────────────────────────────────────────────────────────

    private void beginJump() {
        state = State.JUMP_WINDUP;
        animTicks = 0;
        seabug.getNavigation().stop();
        // Trigger the jump windup animation (spring-coil)
        seabug.triggerAnim("attackController", "jump");
    }

    private void tickJumpWindup() {
        animTicks++;
        // Launch happens on the 17th windup tick.
        if (animTicks >= 17) {
            launchJump();
        }
    }

    private void launchJump() {
        Vec3 launchPos = seabug.position();

        // ── Predict landing ─────────────────────────────────────────────
        // Lead the target by its velocity over a 25-tick flight and launch
        // on a ballistic arc that reaches that point in the same time.
        jumpTargetPos = predictLandingPosition(target, 25);
        Vec3 initialVelocity = computeLaunchVelocity(launchPos, jumpTargetPos, 25);
        seabug.setDeltaMovement(initialVelocity);

        jumpAirborneTicks = 0;
        state = State.JUMP_AIRBORNE;
    }

    private void tickJumpAirborne() {
        jumpAirborneTicks++;

        // Recompute the horizontal velocity each tick so the Seabug reaches
        // jumpTargetPos within the remaining flight time; vertical velocity is
        // left to the physics.
        int remainingTicks = 25 - jumpAirborneTicks;
        // From tick 25 on, horizontal motion is no longer steered and is left to physics. Example:
        // 10 blocks left with 5 ticks remaining sets 2 blocks/tick.
        if (remainingTicks > 0) {
            Vec3 mobStart = seabug.position();
            Vec3 og = seabug.getDeltaMovement();
            Vec3 wantedXZ = new Vec3(
                    (jumpTargetPos.x - mobStart.x) / remainingTicks,
                    og.y,
                    (jumpTargetPos.z - mobStart.z) / remainingTicks
            );
            seabug.setDeltaMovement(wantedXZ.x, og.y, wantedXZ.z);
        }

        // Landing detection:
        // 1. On solid ground (after the first 2 ticks)
        // 2. In water after 12 ticks with almost no vertical motion
        // 3. Timed out after 45 airborne ticks
        boolean hasLanded = (seabug.onGround() && jumpAirborneTicks > 2)
                || (seabug.isInWater() && jumpAirborneTicks > 12 && Math.abs(seabug.getDeltaMovement().y) < 0.05);

        boolean timeoutExpired = jumpAirborneTicks >= 45;

        if (hasLanded || timeoutExpired) {
            // Damage uses the live distance within 3 blocks, not the predicted landing point. A
            // timeout also resolves the landing.
            resolveJumpLanding();
            state = State.CHASE;
        }
    }

    /**
     * On landing (from the jump-fly tick loop), check if the target
     * is within the hit radius and apply damage. Server-only.
     */
    private void resolveJumpLanding() {
        if (!(seabug.level() instanceof ServerLevel serverLevel)) return;
        if (target == null || !target.isAlive()) return;

        // Use the live target position for the impact hitbox.
        double distSq = seabug.distanceToSqr(target);
        double hitRadius = 3.0;

        if (distSq <= hitRadius * hitRadius) {
            target.hurtServer(serverLevel, seabug.damageSources().mobAttack(seabug),
                    (float) seabug.getAttributeValue(Attributes.ATTACK_DAMAGE));
        }
    }

    // ── Physics helpers ────────────────────────────────────────────────────

    /**
     * Predicts where the given target will be in {@code estimatedFlightTicks} based on its
     * current velocity. Used to lead moving targets so the arc lands where they will be,
     * not where they are now. Only horizontal velocity is used; vertical drift is ignored.
     */
    private Vec3 predictLandingPosition(LivingEntity target, int estimatedFlightTicks) {
        Vec3 targetPos = target.position();
        Vec3 targetVel = target.getDeltaMovement(); // per-tick velocity in blocks
        // Apply velocity over the expected flight time
        double predictedX = targetPos.x + targetVel.x * estimatedFlightTicks;
        double predictedZ = targetPos.z + targetVel.z * estimatedFlightTicks;
        // Y stays at the target's current height
        double predictedY = targetPos.y;
        return new Vec3(predictedX, predictedY, predictedZ);
    }

    /**
     * Computes a ballistic launch velocity from {@code start} to {@code end}. The
     * physics formula: we want to choose velocity components such that the parabolic
     * arc passes through {@code start}, reaches its apex, then passes through {@code end}.
     *
     * <p>Approach: use the {@code flightTicks} and the arc formula for parabolic flight:</p>
     * <ul>
     *   <li>X: linear motion — vx = (end.x - start.x) / flightTicks</li>
     *   <li>Z: linear motion — vz = (end.z - start.z) / flightTicks</li>
     *   <li>Y: accounts for gravity over the flight: vy = (end.y - start.y) / flightTicks + 0.5 * g * flightTicks</li>
     * </ul>
     *
     * <p>Where g = 0.08 blocks/tick².</p>
     *
     * @param start          launch origin
     * @param end            desired landing point
     * @param flightTicks    how long the flight should take
     * @return the initial velocity vector to set as {@code deltaMovement}
     */
    private static Vec3 computeLaunchVelocity(Vec3 start, Vec3 end, int flightTicks) {
        double gravity = 0.08;
        double vx = (end.x - start.x) / flightTicks;
        double vz = (end.z - start.z) / flightTicks;
        // Vertical: average climb rate plus the 0.5 * g * t compensation for gravity.
        double vy = (end.y - start.y) / flightTicks + 0.5 * gravity * flightTicks;
        return new Vec3(vx, vy, vz);
    }

    /** Squared horizontal distance (XZ plane only). */
    private static double horizontalDistanceSq(Vec3 a, Vec3 b) {
        double dx = a.x - b.x;
        double dz = a.z - b.z;
        return dx * dx + dz * dz;
    }
}
