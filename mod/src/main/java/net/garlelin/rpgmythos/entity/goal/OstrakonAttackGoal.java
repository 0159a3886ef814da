package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;
import java.util.List;

import net.garlelin.rpgmythos.core.ModSounds;
import net.garlelin.rpgmythos.entity.OstrakonEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Ostrakon AI Goal — Cone + Ground Volume AoE State Machine
 *
 * <p>States (see {@link #currentState()}):</p>
 * <ol>
 *   <li>NO_TARGET – No living target; goal cannot start.</li>
 *   <li>CHASING – Has target but out of range; uses Navigation/MoveControl to close distance.</li>
 *   <li>ATTACKING – In range; stands still, applies damage and plays the attack animation at a fixed tick.</li>
 *   <li>COOLDOWN – Post-attack cooldown before the next attack can start.</li>
 * </ol>
 *
 * <h3>AoE Shape</h3>
 * <p>The attack hitbox is a <b>cone + ground volume</b> hybrid. An entity is hit if it satisfies
 * <em>either</em> the up-cone condition <em>or</em> the ground volume condition (logical OR).</p>
 *
 * <p><b>Up-cone</b> — centered directly above the Ostrakon:</p>
 * <ul>
 *   <li>Apex sits at the mob's vertical center (mob.y + bbHeight * 0.5)</li>
 *   <li>Extends straight up {@link #CONE_HEIGHT} blocks</li>
 *   <li>Half-angle {@link #CONE_HALF_ANGLE_DEG} from vertical</li>
 * </ul>
 *
 * <p><b>Ground volume</b> — a short vertical cylinder around the Ostrakon:</p>
 * <ul>
 *   <li>Horizontal radius: {@link #GROUND_VOLUME_RADIUS} blocks around the mob's position</li>
 *   <li>Height: from half a block below the mob's base to {@link #GROUND_VOLUME_HEIGHT} blocks above it</li>
 * </ul>
 *
 * <h3>Approach Strategy (hybrid nav + move)</h3>
 * <ul>
 *   <li>Beyond {@link #DIRECT_APPROACH_RANGE_SQ}: path navigation towards the target. A new path is
 *       only issued when navigation is done, no path was issued yet, or the target has moved more than
 *       {@link #PATH_RETARGET_DISTANCE} from where the last path was aimed.</li>
 *   <li>Within {@link #DIRECT_APPROACH_RANGE_SQ} (but outside attack range): {@code MoveControl}
 *       steers straight towards the target.</li>
 *   <li>Within attack range: navigation is stopped and the MoveControl is halted.</li>
 * </ul>
 *
 * <h3>Attack Animation Timing</h3>
 * <ul>
 *   <li>Total attack: {@link #ATTACK_DURATION_TICKS} (1.0s)</li>
 *   <li>Damage applied at: {@link #DAMAGE_TICK} (0.5s) — telegraphs the attack</li>
 *   <li>Cooldown before next attack: {@link #COOLDOWN_TICKS} (0.25s)</li>
 * </ul>
 */
public class OstrakonAttackGoal extends Goal {

    private final OstrakonEntity mob;
    @Nullable
    private LivingEntity target;

    // ── State tracking ─────────────────────────────────────────────────────
    private int animTicks     = 0;
    private int attackCooldown = 0;
    private int lookCooldown   = 0;       // Throttle look control updates (performance)
    private boolean damageApplied = false;

    /** The target position the last navigation path was issued for (null = never). */
    private @Nullable Vec3 lastPathTargetPos = null;

    // ── Cone + Ground Volume AoE config ────────────────────────────────────
    private static final double CONE_HEIGHT           = 3.5;   // Blocks upward from Ostrakon apex
    private static final double CONE_HALF_ANGLE_DEG   = 45.0;  // Degrees from vertical
    private static final double GROUND_VOLUME_RADIUS  = 2.25;  // Horizontal reach around the mob (equals melee range)
    private static final double GROUND_VOLUME_HEIGHT  = 2.0;   // Blocks above mob's base covered by the ground catch

    // ── Approach ───────────────────────────────────────────────────────────
    private static final double DIRECT_APPROACH_RANGE_SQ = 4.0; // Squared distance below which MoveControl steers directly

    private static final double ATTACK_RANGE = 2.25;

    // ── Combat timing ──────────────────────────────────────────────────────
    private static final int ATTACK_DURATION_TICKS = 20;  // Full attack animation length
    private static final int DAMAGE_TICK           = 10;  // Tick at which damage is applied (telegraph)
    private static final int COOLDOWN_TICKS        = 5;   // Ticks after attack before can attack again
    private static final int LOOK_INTERVAL_TICKS   = 30;  // Throttle look control: update every N ticks

    private static final double PATH_RETARGET_DISTANCE = 3.0; // target moved this far -> re-issue path

    /** Debug diagnostics switch; the logging methods are currently no-ops. */
    private static final boolean DEBUG_LOG = false;
    private static final int DEBUG_LOG_INTERVAL_TICKS = 40;

    private int debugTicks = 0;
    private int debugHeartbeats = 0;
    private int lastDebugTick = -1;
    private int attackSerial = 0;
    @Nullable
    private Vec3 lastDebugPos = null;

    // ── Lifecycle ──────────────────────────────────────────────────────────

    public OstrakonAttackGoal(OstrakonEntity mob) {
        this.mob = mob;
        // Claiming MOVE and LOOK keeps other goals that use movement or the look control from
        // running alongside this one.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity t = mob.getTarget();
        if (t == null || !t.isAlive()) return false;
        // The target is cached so that tick and canContinueToUse keep working on this exact entity
        // even if the mob's target changes later.
        target = t;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // This compares references, so the goal ends as soon as the mob switches to another
        // target. The next canUse then picks up the new one with fresh state.
        return target != null && target.isAlive() && mob.getTarget() == target;
    }

    @Override
    public void start() {
        // attackCooldown is not reset here, so a cooldown still running when the goal stopped
        // carries over into the next start. A half-finished attack restarts from tick zero.
        animTicks         = 0;
        damageApplied     = false;
        lookCooldown      = 0;
        // A null value forces moveToward to issue a path on the first chase tick.
        lastPathTargetPos = null;
        debugLogEvent("Goal STARTED");
    }

    @Override
    public void stop() {
        target = null;
        // Stopping navigation here keeps the mob from walking on along the last chase path after
        // the goal ends.
        mob.getNavigation().stop();
        lastPathTargetPos = null;
        debugLogEvent("Goal STOPPED");
    }

    @Override
    public void tick() {
        if (target == null) return;

        // Update look control (throttled for performance)
        lookCooldown--;
        // lookCooldown starts at 0, so the first tick looks at the target at once. After that the
        // look target is refreshed every 30 ticks, which is 1.5 s at 20 ticks per second.
        if (lookCooldown <= 0) {
            mob.getLookControl().setLookAt(target, 30f, 30f);
            lookCooldown = LOOK_INTERVAL_TICKS;
        }

        // ── Attack Cooldown Phase ───────────────────────────────────────
        // Keep approaching while out of range, otherwise stand still.
        if (attackCooldown > 0) {
            // No attack progress is made until this reaches zero. While the target stays in range,
            // one attack cycle takes 20 + 5 = 25 ticks.
            attackCooldown--;
            double distSq = mob.distanceToSqr(target);
            if (distSq > ATTACK_RANGE * ATTACK_RANGE) {
                moveToward();
            } else {
                mob.getNavigation().stop();
                haltMoveControl();
            }
            return;
        }

        // ── State Transitions ───────────────────────────────────────────
        double distSq = mob.distanceToSqr(target);

        if (distSq <= ATTACK_RANGE * ATTACK_RANGE) {
            // In range: stop and run the attack timer.
            mob.getNavigation().stop();
            haltMoveControl();
            // animTicks only advances on in-range ticks. If the target steps out mid-attack, the
            // count and damageApplied are kept, and the swing resumes where it left off once the
            // target is back in range.
            animTicks++;

            // animTicks is incremented before this check, so damage lands on the 10th in-range
            // tick. damageApplied makes it fire once per cycle.
            if (!damageApplied && animTicks >= DAMAGE_TICK) {
                // Telegraph point: apply cone + ground volume damage
                damageApplied = true;
                applyConeDamage();
                // The animation and sound start together with the damage, not at the beginning of
                // the wind-up.
                mob.triggerAnim("attackController", "attack");

                mob.playSound(ModSounds.OSTRAKON_ATTACK.get(), 1.5f, 1.0f);

                debugLogEvent("Triggered attack animation and sound");
            }

            if (animTicks >= ATTACK_DURATION_TICKS) {
                // Attack complete; enter cooldown and reset
                attackCooldown = COOLDOWN_TICKS;
                animTicks = 0;
                damageApplied = false;
            }
            return;
        }

        // ── CHASING: approach target ────────────────────────────────────
        moveToward();
    }

    // ── Movement ───────────────────────────────────────────────────────────

    /**
     * Approach used in both the chase and cooldown phases.
     *
     * <ol>
     *   <li><b>Direct approach</b> (within {@link #DIRECT_APPROACH_RANGE_SQ}): navigation is stopped and
     *       {@code MoveControl} is pointed at a spot short of the target.</li>
     *   <li><b>Navigation</b> (beyond that): the MoveControl is halted and a navigation path to the
     *       target is issued only when the current path is done, none was issued yet, or the target
     *       has moved more than {@link #PATH_RETARGET_DISTANCE} since the last one.</li>
     * </ol>
     */
    private void moveToward() {
        double distSq = mob.distanceToSqr(target);
        if (distSq <= ATTACK_RANGE * ATTACK_RANGE) {
            return;
        }

        if (distSq <= DIRECT_APPROACH_RANGE_SQ) {
            // Close window: straight move via MoveControl towards a point pulled back from the
            // target by the stop distance.
            mob.getNavigation().stop();
            double astep = 2.025;
            double dx = target.getX() - mob.getX();
            double dz = target.getZ() - mob.getZ();
            double d = Math.sqrt(distSq);
            double scale = Math.max(0.0, (d - astep) / d);
            double wantedX = mob.getX() + dx * scale;
            double wantedZ = mob.getZ() + dz * scale;
            mob.getMoveControl().setWantedPosition(wantedX, target.getY(), wantedZ, 1.0);
            return;
        }

        haltMoveControl();

        Vec3 targetPos = target.position();

        // Do not re-path every tick. Only refresh the navigation path when:
        //   (a) the current path is finished (or none was issued yet), OR
        //   (b) the target moved farther than PATH_RETARGET_DISTANCE.
        boolean needsReissue;
        // moveTo follows the entity, but lastPathTargetPos stores where the target stood when the
        // path was issued. Moving more than 3 blocks from that spot triggers a fresh path.
        if (mob.getNavigation().isDone() || lastPathTargetPos == null) {
            needsReissue = true;
        } else if (lastPathTargetPos.distanceTo(targetPos) > PATH_RETARGET_DISTANCE) {
            needsReissue = true;
        } else {
            needsReissue = false;
        }

        if (needsReissue) {
            lastPathTargetPos = targetPos;
            mob.getNavigation().moveTo(target, 1.0);
        }
    }

    /** Drives the MoveControl to a dead stop at the Ostrakon's current position. Used for attack stationary + cooldown stationary. */
    private void haltMoveControl() {
        // Zero speed with the current position as the goal stops the MoveControl from carrying on
        // toward an earlier wanted position.
        mob.getMoveControl().setWantedPosition(mob.getX(), mob.getY(), mob.getZ(), 0);
    }

    // ── AoE ────────────────────────────────────────────────────────────────

    /**
     * Applies Ostrakon's cone + ground volume AoE damage.
     *
     * <p>Shape: a vertical cone pointing straight up from the mob's apex, extending
     * {@link #CONE_HEIGHT} blocks with a half-angle of {@link #CONE_HALF_ANGLE_DEG}.</p>
     *
     * <p>A ground volume check catches any target that is horizontally close (within
     * {@link #GROUND_VOLUME_RADIUS} of the mob's position) AND whose bounding box overlaps the band
     * from half a block below the mob's base to {@link #GROUND_VOLUME_HEIGHT} blocks above it.
     * This covers grounded targets the cone (which only extends <em>upward</em>) would miss.</p>
     */
    private void applyConeDamage() {
        // hurtServer needs a ServerLevel, so calls on the client side do nothing.
        if (!(mob.level() instanceof ServerLevel serverLevel)) return;
        attackSerial++;

        // Cone apex: at the mob's vertical center
        Vec3 apex = mob.position().add(0, mob.getBbHeight() * 0.5, 0);
        double cosHalfAngle = Math.cos(Math.toRadians(CONE_HALF_ANGLE_DEG));
        double tanHalfAngle = Math.tan(Math.toRadians(CONE_HALF_ANGLE_DEG));
        // With a 45° half-angle the tangent is 1, so the cone's top rim has a radius of 3.5. The
        // broad box must hold both shapes. inflate grows the mob box by 3.5 on every side,
        // downward too, which covers the ground volume's 2.25 radius and its half-block drop.
        // Raising GROUND_VOLUME_RADIUS or that drop past the box would silently lose targets
        // before the precise checks run.
        double maxCandidateRadius = CONE_HEIGHT * tanHalfAngle;
        // Broad AABB around the mob to gather candidates, then filter precisely
        AABB broadBox = mob.getBoundingBox().inflate(maxCandidateRadius, CONE_HEIGHT, maxCandidateRadius);

        List<LivingEntity> hits = mob.level().getEntitiesOfClass(
                LivingEntity.class, broadBox,
                e -> e != mob && e.isAlive()
        );

        int hitCount = 0;
        for (LivingEntity hit : hits) {
            boolean inCone   = isInUpCone(hit, apex, cosHalfAngle);
            boolean inGround = isInGroundVolume(hit);
            boolean shouldHit = inCone || inGround;
            if (shouldHit) {
                float damage = (float) mob.getAttributeValue(Attributes.ATTACK_DAMAGE);
                if (hit.hurtServer(serverLevel, mob.damageSources().mobAttack(mob), damage)) {
                    hitCount++;
                }
            }
        }

    }

    /**
     * Returns {@code true} if {@code candidate} lies inside the upward cone emanating from
     * {@code apex}.
     *
     * <p>Cone geometry:
     * <ul>
     *   <li>Points straight up ({@code +Y}) from the apex.</li>
     *   <li>Cap height: {@link #CONE_HEIGHT} blocks.</li>
     *   <li>Half-angle: {@link #CONE_HALF_ANGLE_DEG} degrees from the vertical axis.</li>
     * </ul>
     * <p>The test is: is the angle between the vertical axis and the vector from the apex
     * to the candidate's bounding-box center less than or equal to the half-angle —
     * AND is the candidate's Y above the apex's Y?</p>
     */
    private boolean isInUpCone(LivingEntity candidate, Vec3 apex, double cosHalfAngle) {
        // The cone is tested against the candidate's box center, while the ground volume uses its
        // feet position. A tall entity can therefore pass one test and fail the other.
        Vec3 center = candidate.getBoundingBox().getCenter();
        Vec3 dir    = center.subtract(apex);

        // Must be above the apex
        if (dir.y <= 0) return false;
        // Must be within the cone's height
        if (dir.y > CONE_HEIGHT) return false;

        // For example, a center 1 block sideways and 2 above the apex gives 2 / √5 ≈ 0.89, which
        // is at least cos 45° ≈ 0.71, so it is a hit. A center 2 sideways and 1 above gives ≈
        // 0.45, a miss.
        double length = dir.length();
        if (length < 1e-6) return true; // Directly on the apex point — consider it hit

        // cos(θ) = dot(dir_normalised, up_unit)  =  dir.y / length
        return (dir.y / length) >= cosHalfAngle;
    }

    /**
     * Returns {@code true} if {@code candidate} is horizontally within
     * {@link #GROUND_VOLUME_RADIUS} of the mob's position AND its bounding box overlaps the
     * band from half a block below the mob's base to {@link #GROUND_VOLUME_HEIGHT} blocks above it.
     *
     * <p>Purpose: the up-cone only extends upward from the mob's center, so grounded targets
     * next to the Ostrakon would be missed. This volume catches them.</p>
     */
    private boolean isInGroundVolume(LivingEntity candidate) {
        Vec3 mobCenter = mob.position();

        // Horizontal distance (2D, ignoring Y): candidate position vs mob position
        double dx = candidate.getX() - mobCenter.x;
        double dz = candidate.getZ() - mobCenter.z;
        // This compares squares, so the reach is 2.25 blocks (5.0625 squared), the same as
        // ATTACK_RANGE.
        if (dx * dx + dz * dz > GROUND_VOLUME_RADIUS * GROUND_VOLUME_RADIUS) return false;

        // Vertical range: candidate's bounding box must overlap the band
        // [mobY - 0.5, mobY + GROUND_VOLUME_HEIGHT]
        AABB candidateBB = candidate.getBoundingBox();
        double minY = mobCenter.y - 0.5;                    // Half-block below mob base
        double maxY = mobCenter.y + GROUND_VOLUME_HEIGHT;   // GROUND_VOLUME_HEIGHT above mob base
        // The overlap test is inclusive. With the mob standing at y = 64 the band runs from 63.5
        // to 66, and any box touching that span passes even if it extends far above or below.
        return candidateBB.maxY >= minY && candidateBB.minY <= maxY;
    }

    // ── Debug logging ──────────────────────────────────────────────────────

    private void debugLogPeriodic() {
    }

    private String currentState() {
        if (target == null || !target.isAlive()) return "NO_TARGET";
        if (attackCooldown > 0) return "COOLDOWN";
        // This uses the same in-range test as tick, so the reported state matches the branch tick
        // takes.
        return (mob.distanceToSqr(target) <= ATTACK_RANGE * ATTACK_RANGE) ? "ATTACKING" : "CHASING";
    }

    private void debugLogEvent(String event) {
    }

    private static String fmt(double v) { return String.format("%.2f", v); }
}
