package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;
import java.util.List;

import net.garlelin.rpgmythos.core.ModSounds;
import net.garlelin.rpgmythos.entity.ManticoreEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

// Attacks:
//   - SWIPE: close-range melee, inflicts Weakness on hit.
//   - STING: mid-range tail strike, may inflict Poison and Slowness on hit.
//   - LEAP:  long-range (10-22 blocks) pounce that also AoE-damages on landing.
//
// Movement is a single chase goal that approaches at normal speed.

public class ManticoreAttackGoal extends Goal {

    private final ManticoreEntity manticore;
    private LivingEntity target;

    /**
     * STING_LEFT and STING_RIGHT share tickSting and differ only in the animation chosen.
     */
    private enum State { CHASE, SWIPE, STING_LEFT, STING_RIGHT, LEAP_AIRBORNE, REPOSITION }
    private State state = State.CHASE;

    private int animTicks = 0;
    private boolean damageAppliedThisAttack = false;

    /**
     * Cooldowns survive stop()/start(); only per-attack and movement fields are reset on engage.
     */
    private int swipeCooldown = 0;
    private int stingCooldown = 0;
    private int leapCooldown = 0;

    /** True while this cycle is committed to stopping at sting range and firing, instead of closing the gap. */
    private boolean stingCommitted = false;

    /** Counts down so CHASE doesn't re-path every single tick (expensive real pathfinding). */
    private int pathRecalcCooldown = 0;

    /** Consecutive ticks target is inside swipe range but the mob can't land a blow (usually unpathable terrain). */
    private int meleeStuckTicks = 0;

    /** Brief sidestep movement when melee is jammed up against the target. */
    private int repositionTicks = 0;

    private Vec3 leapTargetPos = Vec3.ZERO;
    private int leapAirborneTicks = 0;


    public ManticoreAttackGoal(ManticoreEntity manticore) {
        this.manticore = manticore;
        // LOOK flag needed so we can call getLookControl().setLookAt().
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity t = manticore.getTarget();
        return t != null && t.isAlive();
    }

    @Override
    public boolean canContinueToUse() {
        if (target == null || !target.isAlive() || manticore.getTarget() != target) return false;
        // Disengage once the target is more than 25 blocks away.
        double aggroRangeSq = 25.0 * 25.0;
        // This is above the 22-block leap ceiling, so between 22 and 25 blocks the goal only
        // chases.
        return manticore.distanceToSqr(target) <= aggroRangeSq;
    }

    @Override
    public void start() {
        target = manticore.getTarget();
        state = State.CHASE;
        animTicks = 0;
        damageAppliedThisAttack = false;
        stingCommitted = false;
        pathRecalcCooldown = 0;   // fire path computation immediately on engage
        meleeStuckTicks = 0;
        repositionTicks = 0;
    }

    @Override
    public void stop() {
        target = null;
        stingCommitted = false;
        meleeStuckTicks = 0;
        manticore.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (target == null) return;

        manticore.getLookControl().setLookAt(target, 30.0F, 30.0F);

        if (swipeCooldown > 0) swipeCooldown--;
        if (stingCooldown > 0) stingCooldown--;
        if (leapCooldown > 0) leapCooldown--;
        if (pathRecalcCooldown > 0) pathRecalcCooldown--;

        switch (state) {
            case CHASE -> tickChase();
            case SWIPE -> tickSwipe();
            case STING_LEFT, STING_RIGHT -> tickSting();
            case LEAP_AIRBORNE -> tickLeapAirborne();
            case REPOSITION -> tickReposition();
        }
    }

    // ---------- Chase & attack selection ----------

    private void tickChase() {

        double distSq = manticore.distanceToSqr(target);
        double swipeRangeSq = 5.0 * 5.0;

        if (distSq <= swipeRangeSq) {

            stingCommitted = false;
            // Counts every tick spent within 5 blocks, including ticks on swipe cooldown. Only
            // beginSwipe, leaving the 5-block ring, start/stop or repositioning clear it. 60 ticks
            // without a swipe starting triggers a sidestep.
            meleeStuckTicks++;
            if (meleeStuckTicks >= 60) {
                beginReposition();
                return;
            }

            // Inside 5 blocks but outside swipe reach: keep closing in.
            if (distSq > 4.5 * 4.5) {
                maybeMoveToTarget();
                return;
            }

            manticore.getNavigation().stop();

            if (swipeCooldown <= 0) {
                beginSwipe();
            }

            return;
        }

        // Outside swipe range: any lingering "stuck" count means wherever it had pinned itself is now fine.
        meleeStuckTicks = 0;

        double stingRangeSq = 10.0 * 10.0;       // ~10 blocks, start considering a sting
        double stingEngageRangeSq = 8.0 * 8.0;            // keep closing until inside sting range

        double leapRangeMinSq = 10.0 * 10.0;
        double leapRangeMaxSq = 22.0 * 22.0;

        // Exactly 10 blocks lands here, so the leap band effectively begins just past 10.
        if (distSq <= stingRangeSq) {
            if (stingCommitted) {
                // Once committed, keep stepping in until within sting reach with line of sight, then fire.
                boolean inStingReach = distSq <= stingEngageRangeSq && manticore.hasLineOfSight(target);
                if (inStingReach) {
                    beginSting();
                } else {
                    maybeMoveToTarget();
                }
                return;
            }

            // Not committed yet: roll a chance to commit to a sting, otherwise keep chasing normally.
            if (stingCooldown <= 0 && manticore.getRandom().nextFloat() < 0.5f) {
                stingCommitted = true;
            }
            maybeMoveToTarget();
            return;
        }

        stingCommitted = false;

        boolean inLeapBand = distSq >= leapRangeMinSq && distSq <= leapRangeMaxSq;

        // A failed roll holds the leap for 20 ticks, so in the band a leap takes five rolls on
        // average, one per second.
        if (inLeapBand && leapCooldown <= 0) {

            if (manticore.getRandom().nextFloat() < 0.2f) {
                beginLeap();
                return;
            }

            // 20 ticks so the leap only gets rolled once every second
            leapCooldown = 20;
        }
        // Closing the gap = standard full-speed chase.
        maybeMoveToTarget();
    }

    private void maybeMoveToTarget() {
        if (pathRecalcCooldown > 0) return;
        // Repaths at most once per 5 ticks; in between, the previous path keeps running.
        pathRecalcCooldown = 5;
        manticore.getNavigation().moveTo(target, 1.0);
    }

    private void faceTargetInstantly() {
        double dx = target.getX() - manticore.getX();
        double dz = target.getZ() - manticore.getZ();
        // Turns the offset into yaw: a target due south (+Z) gives 0°, due east (+X) gives -90°.
        float targetYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));

        // Yaw, body and head are set together so the animation starts already aimed at the target.
        manticore.setYRot(targetYaw);
        manticore.setYBodyRot(targetYaw);
        manticore.setYHeadRot(targetYaw);
    }


    // ---------- Swipe (melee) ----------

    private void beginSwipe() {
        state = State.SWIPE;
        animTicks = 0;
        damageAppliedThisAttack = false;
        meleeStuckTicks = 0;
        manticore.getNavigation().stop();
        faceTargetInstantly();
        manticore.triggerAnim("attackController", "swipe");
        // The cooldown starts at launch. 30 ticks against a 20-tick animation leaves 10 ticks in
        // CHASE before the next swipe.
        swipeCooldown = 30;
    }

    private void tickSwipe() {
        // The hit lands at tick 8 of 20 and rechecks 4.5-block reach, so a target that stepped out
        // during the wind-up takes nothing.
        if (!damageAppliedThisAttack && animTicks >= 8) {
            damageAppliedThisAttack = true;
            applySwipeDamage();
        }
        animTicks++;
        if (animTicks >= 20) {
            state = State.CHASE;
        }
    }

    private void applySwipeDamage() {
        if (!(manticore.level() instanceof ServerLevel serverLevel)) return;
        if (target == null || !target.isAlive()) return;
        double reachSq = 4.5 * 4.5;
        if (manticore.distanceToSqr(target) > reachSq) return;
        boolean hurt = target.hurtServer(
                serverLevel,
                manticore.damageSources().mobAttack(manticore),
                (float) manticore.getAttributeValue(Attributes.ATTACK_DAMAGE)
        );
        if (hurt) {
            target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 5 * 20, 0, false, true, true));
        }
    }

    // ---------- Reposition (melee stuck) ----------

    /** Sidestep perpendicular to the target direction, sideSign picks left vs right. Used only when the mob has stayed within 5 blocks of the target for 60 ticks without starting a swipe, so it doesn't visually freeze while looping on the spot. */
    private void beginReposition() {
        state = State.REPOSITION;
        repositionTicks = 0;
        meleeStuckTicks = 0;

        double dx = target.getX() - manticore.getX();
        double dz = target.getZ() - manticore.getZ();
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);

        // When the mob stands on the target's X/Z, dx and dz are tiny and the fallback keeps nx
        // and nz near zero. The step is then negligible.
        if (horizontalDist < 1.0e-4) horizontalDist = 1.0;
        double nx = dx / horizontalDist;
        double nz = dz / horizontalDist;
        double sideSign = manticore.getRandom().nextBoolean() ? 1.0 : -1.0;

        // Perpendicular to the direct line between the mob and the target.
        double reX = manticore.getX() + (-nz * sideSign) * 3.5;
        double reZ = manticore.getZ() + (nx * sideSign) * 3.5;

        manticore.getNavigation().moveTo(reX, manticore.getY(), reZ, 1.0);
    }

    private void tickReposition() {
        repositionTicks++;
        // Returns to CHASE on arrival, on a failed path, or after 30 ticks.
        if (manticore.getNavigation().isDone() || repositionTicks >= 30) {
            state = State.CHASE;
        }
    }

    // ---------- Sting (ranged) ----------

    private void beginSting() {
        boolean rightSide = isTargetOnRightSide();
        state = rightSide ? State.STING_RIGHT : State.STING_LEFT;
        animTicks = 0;
        damageAppliedThisAttack = false;
        manticore.getNavigation().stop();
        faceTargetInstantly();
        manticore.playSound(ModSounds.MANTICORE_STING.get(), 1.0F, 1.0F);   // plays at launch, not impact
        manticore.triggerAnim("attackController", rightSide ? "sting_right" : "sting_left");
        // This cooldown starts at launch and lasts 100 ticks: at most one sting per 5 s. No new
        // commitment can be rolled until it expires.
        stingCooldown = 100;
    }

    private boolean isTargetOnRightSide() {
        // Minecraft's yaw is measured so a yaw of 0 means facing south (+Z).
        // With the math below, +X (east) is to the entity's left and -X is toward its right.
        double dx = target.getX() - manticore.getX();
        double dz = target.getZ() - manticore.getZ();
        double angleToTarget = Math.toDegrees(Math.atan2(-dx, dz));
        double relative = Mth.wrapDegrees(angleToTarget - manticore.getYRot());
        return relative > 0; // Positive -> target is to the right (-X) -> use STING_RIGHT.
    }

    private void tickSting() {
        if (!damageAppliedThisAttack && animTicks >= 5) {   // 0.25 s wind-up / draw-back
            damageAppliedThisAttack = true;
            applyStingDamage();
        }
        animTicks++;
        if (animTicks >= 20) {      // 1 s total, drawing the tail back then firing it forward
            stingCommitted = false;  // this volley is spent, so the next long-range cycle rolls for a fresh commitment
            state = State.CHASE;
        }
    }

    private void applyStingDamage() {
        if (!(manticore.level() instanceof ServerLevel serverLevel)) return;
        if (target == null || !target.isAlive()) return;
        double reachSq = 8.0 * 8.0;
        // Reach and line of sight are rechecked at release, against the same 8-block and sight
        // thresholds that gated beginSting.
        if (manticore.distanceToSqr(target) > reachSq) return;
        if (!manticore.hasLineOfSight(target)) return;      // tail can't reach around a corner
        boolean hurt = target.hurtServer(
                serverLevel,
                manticore.damageSources().mobAttack(manticore),
                (float) manticore.getAttributeValue(Attributes.ATTACK_DAMAGE)
        );
        // 70% chance after a registered hit; both effects last 140 ticks.
        if (hurt && manticore.getRandom().nextFloat() < 0.7f) {
            target.addEffect(new MobEffectInstance(MobEffects.POISON, 7 * 20, 3, false, true, true));   // tier IV (amplifier 3 = "Poison IV")
            target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 7 * 20, 0, false, true, true)); // Slowness lands together with Poison.

        }
    }

    // ---------- Leap (airborne + AoE) ----------

    private void beginLeap() {
        animTicks = 0;
        manticore.getNavigation().stop();
        faceTargetInstantly();
        manticore.triggerAnim("attackController", "leap");
        // The launch has to be locked in up front - the target's position a moment later is unknown.
        // The target's feet position at launch time; the actual LANDING check below is based on where the mob ended up, so a max-range miss near the edge still cleans up.
        leapTargetPos = target.position();
        // Keep this 30 equal to the 30 in tickLeapAirborne, which steers horizontal velocity over
        // the same span.
        Vec3 initialVelocity = SinEaterLeapMath.computeLaunchVelocity(manticore.position(), leapTargetPos, 30);
        manticore.setDeltaMovement(initialVelocity);
        leapAirborneTicks = 0;
        state = State.LEAP_AIRBORNE;
        // The cooldown starts at launch, so up to 50 ticks of flight use up part of it.
        leapCooldown = 60;
    }

    private void tickLeapAirborne() {
        leapAirborneTicks++;

        // Set horizontal velocity each tick so the mob reaches leapTargetPos's X/Z by the end of the
        // 30-tick flight, leaving the vertical arc untouched.
        int remainingTicks = 30 - leapAirborneTicks;
        if (remainingTicks > 0) {
            Vec3 currentPos = manticore.position();
            Vec3 currentVel = manticore.getDeltaMovement();
            // Example: 12 blocks to go with 29 ticks left gives about 0.41 blocks per tick. From
            // tick 30 on, velocity is no longer overridden.
            double vx = (leapTargetPos.x - currentPos.x) / remainingTicks;
            double vz = (leapTargetPos.z - currentPos.z) / remainingTicks;
            manticore.setDeltaMovement(vx, currentVel.y, vz);
        }

        boolean landed = manticore.onGround() && leapAirborneTicks > 2;     // > 2 so the launch tick itself isn't immediately counted as "landed" before leaving the ground
        // After 50 ticks the landing resolves even in mid-air, with the AoE centred wherever the
        // mob is.
        boolean timedOut = leapAirborneTicks >= 50;
        if (landed || timedOut) {
            resolveLeapLanding();
            state = State.CHASE;
        }
    }

    private void resolveLeapLanding() {
        if (!(manticore.level() instanceof ServerLevel serverLevel)) return;
        Vec3 landingPos = manticore.position();
        double radius = 5.0;
        // The box is a coarse pre-filter, 10 by 10 wide and from 1 below to 2 above the feet. The
        // distance check below trims it to a 5-block sphere.
        AABB aoe = new AABB(
                landingPos.x - radius, landingPos.y - 1.0, landingPos.z - radius,
                landingPos.x + radius, landingPos.y + 2.0, landingPos.z + radius
        );
        List<LivingEntity> victims = serverLevel.getEntitiesOfClass(
                LivingEntity.class, aoe,
                e -> e != manticore && e.isAlive()
        );
        double radiusSq = radius * radius;
        DamageSource damageSource = manticore.damageSources().mobAttack(manticore);
        float damageAmount = (float) manticore.getAttributeValue(Attributes.ATTACK_DAMAGE);
        for (LivingEntity victim : victims) {
            if (victim instanceof Player player && (player.isSpectator() || player.isCreative())) continue;
            if (victim.distanceToSqr(landingPos) > radiusSq) continue;
            boolean hurt = victim.hurtServer(serverLevel, damageSource, damageAmount);
            if (hurt) {
                // The direction points from the victim toward the manticore, and knockback pushes
                // the opposite way, so victims are shoved away from it.
                victim.knockback(0.4, manticore.getX() - victim.getX(), manticore.getZ() - victim.getZ(), damageSource, damageAmount);
            }
        }
    }
}
