/*
 * Runs the Cave Troll's melee combat as a per-tick state machine for as long as the troll keeps
 * the same living target. tick decrements a shared cooldown, then dispatches on the current state.
 * Chase picks a basic hit or a clap once the target is close. A clap leads into retreat, pause,
 * advance and a slam. Every attack goes through tickAttack, which runs its damage callback once at
 * a set tick and then hands control to the next state. The damage helpers pin the weapon power
 * stat to a fixed value with a transient modifier and remove it in a finally block.
 */
package net.garlelin.rpgmythos.entity.goal;

import java.util.EnumSet;
import java.util.List;

import net.garlelin.rpgmythos.ModAttributes;
import net.garlelin.rpgmythos.ModEffects;
import net.garlelin.rpgmythos.entity.CaveTrollEntity;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Server-side AI for the Cave Troll.
 *
 * State machine:
 *   CHASE → BASIC → (short cooldown) → CHASE
 *   CHASE → CLAP → RETREAT → PAUSE → ADVANCE → SLAM → (cooldown) → CHASE
 *
 * Action selection (when in melee range and off cooldown):
 *   75% → BASIC melee (power stat 20)
 *   25% → CLAP (power stat 15 + stun)
 */
public class CaveTrollAttackGoal extends Goal {

    // ── Timing constants (game ticks, 20 tps) ────────────────────────────────

    private static final int RETREAT_TICKS  = 25;
    /**
     * At 20 ticks per second, 25 ticks is about 1.25 seconds of standing still between the retreat
     * and the advance.
     */
    private static final int PAUSE_TICKS    = 25;
    /**
     * If the troll has not closed to 5.5 blocks within 30 ticks, the slam starts anyway, so the
     * advance cannot stall forever.
     */
    private static final int ADVANCE_MAX_TICKS = 30;   // safety timeout
    /**
     * Set when a slam finishes. Chase cannot start a new attack until this has counted down to
     * zero, which is twice the 20 ticks used after a basic hit.
     */
    private static final int SLAM_COOLDOWN_TICKS = 40;
    /**
     * Passed to moveTo as a speed multiplier, double the 1.0 used while chasing.
     */
    private static final double ADVANCE_SPEED_MODIFIER = 2.0;

    // ── State enum ───────────────────────────────────────────────────────────

    private enum State {
        CHASE,
        BASIC,
        CLAP,
        RETREAT,
        PAUSE,
        ADVANCE,
        SLAM
    }

    // ── Attribute override modifier IDs ──────────────────────────────────────

    private static final Identifier BASIC_POWER_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("rpgmythos", "cave_troll_basic_power_override");
    /**
     * Each attack has its own modifier id, so an override is added and removed under that id
     * alone.
     */
    private static final Identifier CLAP_POWER_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("rpgmythos", "cave_troll_clap_power_override");
    private static final Identifier SLAM_POWER_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("rpgmythos", "cave_troll_slam_power_override");

    // ── Fields ───────────────────────────────────────────────────────────────

    private final CaveTrollEntity troll;
    /**
     * Cached in start. canContinueToUse ends the goal once the troll's current target is a
     * different entity.
     */
    private LivingEntity target;
    private State state = State.CHASE;
    /**
     * Counts ticks spent in the current state. Every state entry resets it to 0.
     */
    private int animTicks = 0;
    /**
     * Guards tickAttack so that each attack deals its damage only once.
     */
    private boolean damageAppliedThisAttack = false;
    /**
     * start does not reset this, so a running cooldown carries over when the goal restarts.
     */
    private int attackCooldown = 0;

    /** Target position stored when the slam starts, used as the slam's impact point. */
    private Vec3 slamImpactPos = null;

    // ── Constructor ──────────────────────────────────────────────────────────

    public CaveTrollAttackGoal(CaveTrollEntity troll) {
        this.troll = troll;
        // Claiming MOVE and LOOK keeps the goal selector from running other goals that use those
        // flags at the same time.
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    // ── Goal lifecycle ───────────────────────────────────────────────────────

    @Override
    public boolean canUse() {
        LivingEntity t = troll.getTarget();
        return t != null && t.isAlive();
    }

    @Override
    public boolean canContinueToUse() {
        // The target is compared by identity, so the goal also ends when the troll switches to a
        // new target.
        return target != null && target.isAlive() && troll.getTarget() == target;
    }

    @Override
    public void start() {
        target = troll.getTarget();
        state = State.CHASE;
        animTicks = 0;
        damageAppliedThisAttack = false;
        slamImpactPos = null;
    }

    @Override
    public void stop() {
        target = null;
        slamImpactPos = null;
        // Stops the path so the troll does not keep walking toward the old target after the goal
        // ends.
        troll.getNavigation().stop();
    }

    // ── Tick ─────────────────────────────────────────────────────────────────

    @Override
    public void tick() {
        if (target == null) return;
        troll.getLookControl().setLookAt(target, 30f, 30f);

        // The cooldown counts down in every state, including during attack animations, so the 20
        // ticks after a basic hit start counting only once it ends.
        if (attackCooldown > 0) attackCooldown--;

        switch (state) {
            case CHASE    -> tickChase();
            // The basic hit lasts 30 ticks and deals damage at animTicks 8, which is the ninth
            // tick in the state. It then returns to chase with a 20-tick cooldown.
            case BASIC    -> tickAttack(30, 8, this::applyBasicDamage, () -> { attackCooldown = 20; state = State.CHASE; });
            // The clap lasts 18 ticks with damage at tick 6. It then moves straight into the
            // retreat with no cooldown, because the slam at the end of the chain sets one.
            case CLAP     -> tickAttack(18, 6, this::applyClapDamage, this::beginRetreat);
            case RETREAT  -> tickRetreat();
            case PAUSE    -> tickPause();
            case ADVANCE  -> tickAdvance();
            case SLAM     -> tickAttack(20, 6, this::applySlamDamage, () -> { attackCooldown = SLAM_COOLDOWN_TICKS; state = State.CHASE; });
        }
    }

    // ── State implementations ─────────────────────────────────────────────────

    private void tickChase() {
        troll.getNavigation().moveTo(target, 1.0D);
        double distSq = troll.distanceToSqr(target);
        // Squared distances avoid a sqrt. 5.5 squared is 30.25, so this means within 5.5 blocks.
        boolean inRange = distSq <= 5.5D * 5.5D;

        // Out of range or still cooling down, the troll just keeps pathing toward the target.
        if (inRange && attackCooldown <= 0) {
            // 75/25 coin-flip for basic vs clap
            boolean rollBasic = troll.getRandom().nextFloat() < 0.75F;
            beginAttack(rollBasic ? State.BASIC : State.CLAP);
        }
    }

    private void beginRetreat() {
        state = State.RETREAT;
        animTicks = 0;
        // The path is stopped so the pathfinder does not fight the velocity that tickRetreat sets
        // by hand.
        troll.getNavigation().stop();
    }

    private void tickRetreat() {
        // Steer directly away from target
        Vec3 away = troll.position().subtract(target.position());
        // The y component is dropped so the retreat stays horizontal. If the troll is directly
        // above or below the target, normalize returns a zero vector and the troll slides nowhere.
        Vec3 awayDir = new Vec3(away.x, 0, away.z).normalize();
        // Velocity is rewritten every tick, so the troll moves about 0.15 blocks per tick, roughly
        // 3.75 blocks over the 25 retreat ticks.
        double retreatSpeed = 0.15D;
        troll.setDeltaMovement(
                awayDir.x * retreatSpeed,
                troll.getDeltaMovement().y,
                awayDir.z * retreatSpeed
        );
        animTicks++;
        if (animTicks >= RETREAT_TICKS) {
            beginPause();
        }
    }

    private void beginPause() {
        state = State.PAUSE;
        animTicks = 0;
        troll.getNavigation().stop();
    }

    private void tickPause() {
        animTicks++;
        if (animTicks >= PAUSE_TICKS) {
            beginAdvance();
        }
    }

    private void beginAdvance() {
        state = State.ADVANCE;
        animTicks = 0;
        // Navigate straight to target at boosted speed
        troll.getNavigation().moveTo(target, ADVANCE_SPEED_MODIFIER);
    }

    private void tickAdvance() {
        // Re-pathfind to track a moving target
        if (animTicks % 5 == 0) {
            troll.getNavigation().moveTo(target, ADVANCE_SPEED_MODIFIER);
        }

        double distSq = troll.distanceToSqr(target);
        boolean inRange = distSq <= 5.5D * 5.5D;
        animTicks++;

        // Whichever comes first, reaching range or hitting the 30-tick timeout, starts the slam.
        if (inRange || animTicks >= ADVANCE_MAX_TICKS) {
            beginAttack(State.SLAM);
        }
    }

    /**
     * Generic attack starter.
     *
     * @param attackState  BASIC, CLAP, or SLAM — used to pick the animation trigger.
     */
    private void beginAttack(State attackState) {
        state = attackState;
        animTicks = 0;
        damageAppliedThisAttack = false;
        // Movement stops for the whole animation. Chase and advance restart navigation when they
        // resume.
        troll.getNavigation().stop();

        // Store slam impact position
        if (attackState == State.SLAM && target != null) {
            // The slam lands where the target stood when the wind-up began, so a target that moves
            // away before tick 6 can escape it.
            slamImpactPos = target.position();
        }

        String animName = switch (attackState) {
            case BASIC -> "attack_basic";
            case CLAP  -> "attack_clap";
            case SLAM  -> "attack_slam";
            // The only callers pass BASIC, CLAP or SLAM, so null here just skips the animation
            // trigger.
            default    -> null;
        };
        if (animName != null) {
            troll.triggerAnim("attackController", animName);
        }
    }

    /**
     * Generic tick-driven attack.
     *
     * @param totalTicks    ticks the attack lasts
     * @param damageTick    tick at which damage fires
     * @param damageCallback what to run when damage fires
     * @param onFinished    what to run when attack ends
     */
    private void tickAttack(int totalTicks, int damageTick, Runnable damageCallback, Runnable onFinished) {
        // Uses >= rather than ==, so damage still fires once if the counter has already passed
        // damageTick. The flag blocks any repeat.
        if (!damageAppliedThisAttack && animTicks >= damageTick) {
            damageAppliedThisAttack = true;
            damageCallback.run();
        }
        // The counter increments after the damage check, so with totalTicks 30 the onFinished
        // callback runs on the thirtieth tick in the state.
        animTicks++;
        if (animTicks >= totalTicks) {
            damageAppliedThisAttack = false;
            onFinished.run();
        }
    }

    // ── Damage helpers ────────────────────────────────────────────────────────

    /** Basic: power stat 20, hits current target only. */
    private void applyBasicDamage() {
        hitSingleTarget(target, 20, BASIC_POWER_MODIFIER_ID);
    }

    /** Clap: power stat 15 + applies stun effect (6 sec = 120 ticks). */
    private void applyClapDamage() {
        boolean hurt = hitSingleTarget(target, 15, CLAP_POWER_MODIFIER_ID);
        if (hurt) {
            // Stun lasts 120 ticks at amplifier 0, not ambient, with particles and an icon shown.
            // It is applied only when hurtServer reports the hit landed.
            target.addEffect(new MobEffectInstance(ModEffects.STUN, 120, 0, false, true, true));
        }
    }

    /**
     * Slam: power stat 35, AOE ~3 block horizontal / 4 vertical radius
     * around the impact position.
     */
    private void applySlamDamage() {
        if (!(troll.level() instanceof ServerLevel serverLevel)) return;

        // Falls back from the stored position to the target's current position, and then to the
        // troll itself.
        Vec3 impactPos = (slamImpactPos != null) ? slamImpactPos
                : (target != null) ? target.position()
                : troll.position();

        // Horizontal radius 3, vertical radius 4 (above/below)
        double hRadius = 3.0D;
        double vRadius = 4.0D;

        // The area is a 6×8×6 box rather than a circle, so its corners reach about 4.24 blocks out
        // horizontally (3 × √2).
        AABB searchArea = new AABB(
                impactPos.x - hRadius, impactPos.y - vRadius, impactPos.z - hRadius,
                impactPos.x + hRadius, impactPos.y + vRadius, impactPos.z + hRadius
        );

        // Anything alive inside the box is hit, including other mobs, except the troll itself and
        // players in spectator or creative mode.
        List<LivingEntity> nearbyEntities = serverLevel.getEntitiesOfClass(
                LivingEntity.class,
                searchArea,
                candidate -> candidate != troll
                        && candidate.isAlive()
                        && (!(candidate instanceof Player player) || (!player.isSpectator() && !player.isCreative()))
        );

        AttributeInstance powerInstance = troll.getAttribute(ModAttributes.WEAPON_POWER_STAT);
        // The override is applied once for the whole loop. The finally block clears it even if a
        // hurt call throws.
        applyPowerOverride(powerInstance, SLAM_POWER_MODIFIER_ID, 35);
        try {
            for (LivingEntity entity : nearbyEntities) {
                boolean hurt = hurtServerDirect(serverLevel, entity);
                if (hurt) {
                    // Apply upward launch for airborne effect
                    Vec3 currentVel = entity.getDeltaMovement();
                    // Vertical velocity is replaced with 1.1, overwriting the y that knockback in
                    // hurtServerDirect just set, while the horizontal push is kept.
                    entity.setDeltaMovement(currentVel.x, 1.1D, currentVel.z);
                    // Flags the new velocity to be sent to clients so the launch is visible right
                    // away.
                    entity.syncVelocity = true;
                }
            }
        } finally {
            clearPowerOverride(powerInstance, SLAM_POWER_MODIFIER_ID);
            // Cleared so that a later slam captures a fresh impact point.
            slamImpactPos = null;
        }

        // Slam particles and sound at impact pos
        spawnSlamImpactEffects(serverLevel, impactPos);
    }

    private void spawnSlamImpactEffects(ServerLevel serverLevel, Vec3 impactPos) {
        // Cracking/impact sound
        SoundEvent stoneBreakSound = SoundType.STONE.getBreakSound();
        // A null player lets every nearby player hear the sound. Volume 2.5 and pitch 0.6 give a
        // loud, low crack.
        serverLevel.playSound(null, impactPos.x, impactPos.y, impactPos.z,
                stoneBreakSound, SoundSource.HOSTILE, 2.5f, 0.6f);

        BlockState stoneState = Blocks.STONE.defaultBlockState();
        double radius = 3.0D;

        // Shockwave ring of POOF particles
        int shockwaveParticles = 24;
        for (int i = 0; i < shockwaveParticles; i++) {
            // 24 evenly spaced angles, 15° apart, form the ring. Each particle starts 0.5 blocks
            // out and drifts outward along its own direction.
            double angle = i * (2.0 * Math.PI / shockwaveParticles);
            double dx = Math.cos(angle);
            double dz = Math.sin(angle);
            serverLevel.sendParticles(
                    ParticleTypes.POOF,
                    impactPos.x + dx * 0.5,
                    impactPos.y + 0.3,
                    impactPos.z + dz * 0.5,
                    2,
                    dx * 0.3, 0.15, dz * 0.3, 0.15
            );
        }

        // Block debris scattered in radius
        int debrisParticles = 35;
        for (int i = 0; i < debrisParticles; i++) {
            double angle = serverLevel.getRandom().nextDouble() * 2.0 * Math.PI;
            // Distance is uniform in [0, 3), so debris clusters more densely near the center than
            // it would if spread evenly over the area.
            double dist  = serverLevel.getRandom().nextDouble() * radius;
            double px = impactPos.x + Math.cos(angle) * dist;
            double py = impactPos.y + 0.5;
            double pz = impactPos.z + Math.sin(angle) * dist;
            serverLevel.sendParticles(
                    new BlockParticleOption(ParticleTypes.BLOCK, stoneState),
                    px, py, pz,
                    3,
                    0.2D, 0.4D, 0.2D,
                    0.2D
            );
        }
    }

    // ── Shared hit helpers ────────────────────────────────────────────────────

    private boolean hitSingleTarget(LivingEntity victim, int powerStatOverride, Identifier modifierId) {
        if (!(troll.level() instanceof ServerLevel serverLevel)) return false;
        if (victim == null || !victim.isAlive()) return false;

        AttributeInstance powerInstance = troll.getAttribute(ModAttributes.WEAPON_POWER_STAT);
        applyPowerOverride(powerInstance, modifierId, powerStatOverride);
        try {
            return hurtServerDirect(serverLevel, victim);
        } finally {
            clearPowerOverride(powerInstance, modifierId);
        }
    }

    private boolean hurtServerDirect(ServerLevel serverLevel, LivingEntity victim) {
        // The damage amount is read from ATTACK_DAMAGE. The power override set around this call
        // does not enter the amount in this code.
        float amount = (float) troll.getAttributeValue(Attributes.ATTACK_DAMAGE);
        DamageSource source = troll.damageSources().mobAttack(troll);
        boolean hurt = victim.hurtServer(serverLevel, source, amount);
        if (hurt) {
            double dx = victim.getX() - troll.getX();
            double dz = victim.getZ() - troll.getZ();
            double dist = Math.sqrt(dx * dx + dz * dz);
            // Normalizes only when the victim is not directly above or below the troll, which
            // avoids dividing by zero.
            if (dist > 0.001) { dx /= dist; dz /= dist; }
            // knockback pushes opposite to the vector it is given, so the negated components send
            // the victim away from the troll.
            victim.knockback(0.4F, -dx, -dz, troll.damageSources().mobAttack(troll), 1.0f, false);
        }
        return hurt;
    }

    /**
     * Pins the attribute to value: delta = value − base, added with ADD_VALUE. For example, base
     * 10 and value 35 give +25, so the attribute reads 35 if no other modifiers apply.
     */
    private void applyPowerOverride(AttributeInstance instance, Identifier modifierId, int value) {
        if (instance == null) return;
        if (instance.getModifier(modifierId) != null) {
            // An existing modifier with this id is removed first, because adding a duplicate id to
            // an attribute instance throws.
            instance.removeModifier(modifierId);
        }
        double delta = value - instance.getBaseValue();
        // When the base already equals the target value, no modifier is added, and
        // clearPowerOverride then has nothing to remove.
        if (delta != 0.0D) {
            instance.addTransientModifier(
                    new AttributeModifier(modifierId, delta, AttributeModifier.Operation.ADD_VALUE)
            );
        }
    }

    private void clearPowerOverride(AttributeInstance instance, Identifier modifierId) {
        if (instance == null) return;
        if (instance.getModifier(modifierId) != null) {
            instance.removeModifier(modifierId);
        }
    }
}
