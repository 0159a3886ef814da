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
import net.minecraft.sounds.SoundSource;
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

public class CaveTrollAttackGoal extends Goal {

    // ── Phase timings (ticks at 20 tps) ─────────────────────────────────────
    private static final int RETREAT_TICKS = 25;   // ~1.25 s to walk / hop backward
    private static final int PAUSE_TICKS = 22;   // ~1.10 s hold before charging
    private static final int ADVANCE_MAX_TICKS = 30; // safety cap on advance duration
    private static final int SLAM_COOLDOWN_TICKS = 40; // cooldown after a SLAM

    private static final double ADVANCE_SPEED_MODIFIER = 2.0;

    // ── Goal state ───────────────────────────────────────────────────────────
    private enum State {
        CHASE,      // move toward target; pick next attack when ready
        BASIC,      // single swing
        CLAP,       // swing + stun
        RETREAT,    // phase 1 of the clap follow-up — hop backward
        PAUSE,      // phase 2 of the clap follow-up — hold before dashing in
        ADVANCE,    // phase 3 of the clap follow-up — dash to target
        SLAM        // phase 4 of the clap follow-up — overhead execution + AoE
    }

    private final CaveTrollEntity troll;
    private LivingEntity target;
    private State state = State.CHASE;

    /**
     * True iff the most recent CLAP swing landed a hit. Determines whether the
     * surrounding retreat-pause-charge-slam window opens after the clap. Set by
     * {@link #applyClapDamage()} once the swing's damage tick has resolved.
     */
    private boolean clapHitLanded = false;

    /**
     * animTicks counts ticks within the current phase and is reset on every phase entry.
     */
    private int animTicks = 0;
    private boolean damageAppliedThisAttack = false;
    private int attackCooldown = 0;

    /** Target position when the chase path was last issued. CHASE only. */
    private Vec3 lastPathTargetPos = null;

    /** Distance the target must move before we re-issue the chase path. */
    private static final double PATH_RETARGET_DISTANCE = 3.0;

    /** Position the troll plants its club at (just in front of it) when SLAM begins. */
    private Vec3 slamImpactPos = null;

    // Per-attack power-stat modifier IDs so each attack animation can have its
    // own effective Power Stat without colliding.
    private static final Identifier BASIC_POWER_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("rpgmythos", "cave_troll_basic_power_override");
    private static final Identifier CLAP_POWER_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("rpgmythos", "cave_troll_clap_power_override");
    private static final Identifier SLAM_POWER_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("rpgmythos", "cave_troll_slam_power_override");

    public CaveTrollAttackGoal(CaveTrollEntity troll) {
        this.troll = troll;
        // MOVE and LOOK keep other goals that need those controls from running alongside this one.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity attackTarget = troll.getTarget();
        return attackTarget != null && attackTarget.isAlive();
    }

    @Override
    public boolean canContinueToUse() {
        // The goal ends as soon as the troll switches targets, and start() then picks up the new
        // one from CHASE.
        return target != null && target.isAlive() && troll.getTarget() == target;
    }

    @Override
    public void start() {
        // attackCooldown and lastPathTargetPos are not reset. A cooldown from the previous target
        // still applies, and stop() halts navigation, so the first chase tick sees isDone and
        // re-paths anyway.
        target = troll.getTarget();
        state = State.CHASE;
        animTicks = 0;
        damageAppliedThisAttack = false;
        slamImpactPos = null; // prevent stale position from a previous aborted SLAM
    }

    @Override
    public void stop() {
        target = null;
        slamImpactPos = null;  // clean up any dangling SLAM position on aggro drop
        troll.getNavigation().stop();
    }

    @Override
    public void tick() {
        // The target is null only after stop(). This guards a tick that arrives after the goal was
        // stopped.
        if (target == null) return;

        troll.getLookControl().setLookAt(target, 30.0f, 30.0f);
        // The cooldown also counts down during attack phases, but each attack sets it only when it
        // finishes, so it runs from the end of the swing.
        if (attackCooldown > 0) attackCooldown--;

        switch (state) {
            case CHASE -> tickChase();

            // A basic attack takes 20 ticks with damage on the 9th, then a 15-tick cooldown.
            case BASIC -> tickAttack(20, 8, this::applyBasicDamage, () -> {
                attackCooldown = 15;
                state = State.CHASE;
            });

            // The clap takes 15 ticks with damage on the 7th. The outcome decides between the
            // follow-up chain and CHASE.
            case CLAP -> tickAttack(15, 6, this::applyClapDamage, this::onClapFinished);

            case RETREAT -> tickRetreat();

            case PAUSE -> tickPause();

            case ADVANCE -> tickAdvance();

            // The slam takes 18 ticks with damage on the 7th, then a 40-tick cooldown before the
            // next attack can be rolled.
            case SLAM -> tickAttack(18, 6, this::applySlamDamage, () -> {
                attackCooldown = SLAM_COOLDOWN_TICKS;
                state = State.CHASE;
            });
        }
    }

    /**
     * Called when the CLAP swing finishes. If the clap hit, the
     * surrounding RETREAT → PAUSE → ADVANCE → SLAM execution window opens.
     * If it missed the goal recovers to CHASE immediately with a short
     * cooldown so the troll can retry without getting stuck in animation.
     */
    private void onClapFinished() {
        if (clapHitLanded) {
            beginRetreat();
        } else {
            attackCooldown = 15;
            state = State.CHASE;
        }
    }

    // ── State logic ──────────────────────────────────────────────────────────

    private void tickChase() {
        // Re-issue the navigation path only when navigation is done or the
        // target has moved more than PATH_RETARGET_DISTANCE blocks since the
        // last issue, instead of every tick.
        Vec3 targetPos = target.position();
        // A null lastPathTargetPos forces the first path after the goal starts.
        boolean needsReissue = troll.getNavigation().isDone()
                || lastPathTargetPos == null
                || lastPathTargetPos.distanceTo(targetPos) > PATH_RETARGET_DISTANCE;
        if (needsReissue) {
            lastPathTargetPos = targetPos;
            troll.getNavigation().moveTo(target, 1.3);
        }

        // Basic-vs-Clap selection:
        //   • within 3.5 blocks → 85% chance of Basic, 15% chance of Clap
        //   • > 3.5 blocks      → wait for the troll to close in
        double distSq = troll.distanceToSqr(target);
        // 3.5² = 12.25, compared against squared distance so no square root is needed.
        final double basicMinDistSq = 3.5 * 3.5;
        final double basicMaxDistSq = 5.0 * 5.0;

        boolean inRange = distSq <= basicMinDistSq;
        if (inRange && attackCooldown <= 0) {
            if (distSq > basicMaxDistSq) return;
            // An 85% / 15% split between BASIC and CLAP on each roll.
            boolean rollBasic = troll.getRandom().nextFloat() < 0.85F;
            beginAttack(rollBasic ? State.BASIC : State.CLAP);
        }
    }

    // Multi-phase Clap execution. Order is RETREAT → PAUSE → ADVANCE → SLAM.
    // The base CLAP swing always plays first; this whole sequence only opens if
    // the swing actually connects (gated by clapHitLanded in onClapFinished()).

    private void beginRetreat() {
        state = State.RETREAT;
        animTicks = 0;
        troll.getNavigation().stop();
    }

    /** Phase 1: walk/hop straight backward away from the target. */
    private void tickRetreat() {
        // Move in the direction AWAY from the target. setDeltaMovement gives
        // a smooth shove; the pathfinder isn't engaged so we don't fight it.
        Vec3 away = troll.position().subtract(target.position());
        // If the troll and target share x and z, away has no horizontal part and normalises to
        // zero, so the troll gets no push that tick.
        Vec3 awayDir = new Vec3(away.x, 0.0, away.z).normalize();
        double retreatSpeed = 0.15;
        // Horizontal velocity is overwritten every tick and Y is kept, so gravity and jumps still
        // apply. At 0.15 blocks per tick over 25 ticks the troll backs off roughly 3.75 blocks,
        // less friction.
        troll.setDeltaMovement(
                awayDir.x * retreatSpeed,
                troll.getDeltaMovement().y,
                awayDir.z * retreatSpeed
        );

        animTicks++;
        if (animTicks >= RETREAT_TICKS) beginPause();
    }

    private void beginPause() {
        state = State.PAUSE;
        animTicks = 0;
        troll.getNavigation().stop();
    }

    /** Phase 2: hold position before charging. */
    private void tickPause() {
        // Stopped — velocity decays naturally from the prior RETREAT shove.
        animTicks++;
        // The pause ends after 22 ticks, and the advance re-paths toward the target's current
        // position.
        if (animTicks >= PAUSE_TICKS) beginAdvance();
    }

    private void beginAdvance() {
        state = State.ADVANCE;
        animTicks = 0;
        troll.getNavigation().moveTo(target, ADVANCE_SPEED_MODIFIER);
    }

    /** Phase 3: dash to the target; exit early once in SLAM range. */
    private void tickAdvance() {
        // animTicks is still 0 on the first tick, so this repeats the path issued by beginAdvance,
        // then re-paths every 5 ticks to follow a moving target.
        if (animTicks % 5 == 0) {
            troll.getNavigation().moveTo(target, ADVANCE_SPEED_MODIFIER);
        }

        double distSq = troll.distanceToSqr(target);
        boolean inRange = distSq <= 3.5 * 3.5;

        animTicks++;
        // The advance always ends in a SLAM, even when the cap expires out of range. The slam then
        // lands 2 blocks ahead of wherever the troll stands.
        if (inRange || animTicks >= ADVANCE_MAX_TICKS) {
            beginAttack(State.SLAM);
        }
    }

    private void beginAttack(State attackState) {
        state = attackState;
        animTicks = 0;
        damageAppliedThisAttack = false;
        // This resets for every attack, SLAM included. onClapFinished therefore only sees the
        // result of the clap that just played.
        clapHitLanded = false;  // fresh per attack; set true by applyClapDamage only on a confirmed hit
        troll.getNavigation().stop();

        // SLAM: lock the impact point at the time the attack starts so the AoE
        // centers on where the troll was aiming, not where the (possibly evading)
        // target moved to by impact time. Spawn a hit-region telegraph immediately.
        if (attackState == State.SLAM) {
            Vec3 look = troll.getLookAngle();
            Vec3 flat = new Vec3(look.x, 0.0, look.z);
            // When looking almost straight up or down the flat vector is near zero. It becomes
            // ZERO here, so the impact point falls on the troll's own position rather than a
            // normalised noise vector.
            flat = flat.lengthSqr() < 1e-6 ? Vec3.ZERO : flat.normalize();
            // Plant the club 2 blocks in front of the troll.
            slamImpactPos = troll.position().add(flat.x * 2.0, 0.0, flat.z * 2.0);

            // Brief telegraph circle on the ground — purely visual, shows
            // players where the AoE will land before the slam fires.
            if (troll.level() instanceof ServerLevel serverLevel) {
                Vec3 p = slamImpactPos;
                double r = 3.5;
                // 40 particles spaced 9° apart on the same 3.5-block radius as the slam's
                // horizontal reach.
                for (int i = 0; i < 40; i++) {
                    double a = i * (Math.PI * 2.0 / 40);
                    serverLevel.sendParticles(
                            ParticleTypes.CRIT,
                            p.x + Math.cos(a) * r, p.y + 0.1, p.z + Math.sin(a) * r,
                            1, 0.0, 0.0, 0.0, 0.0
                    );
                }
            }
        }

        String animName = switch (attackState) {
            case BASIC -> "attack_basic";
            case CLAP  -> "attack_clap";
            case SLAM  -> "attack_slam";
            default    -> null;
        };
        // States other than the three attacks trigger no animation. These names and
        // "attackController" must match the entity's animation setup.
        if (animName != null) troll.triggerAnim("attackController", animName);
    }

    private void tickAttack(int totalTicks, int damageTick, Runnable damageCallback, Runnable onFinished) {
        // Damage fires once per attack. The check runs before the increment, so with BASIC (20, 8)
        // the hit lands on the 9th tick and the attack ends on the 20th.
        if (!damageAppliedThisAttack && animTicks >= damageTick) {
            damageAppliedThisAttack = true;
            damageCallback.run();
        }
        animTicks++;
        if (animTicks >= totalTicks) {
            damageAppliedThisAttack = false;
            onFinished.run();
        }
    }

    // ── Damage application ───────────────────────────────────────────────────

    private void applyBasicDamage() {
        if (target == null) return;
        // Range gate — physically matches the swing's reach so the troll doesn't
        // land free hits while the animation plays out at a distance.
        double rangeSq = 5.0 * 5.0;
        // The swing reaches 5 blocks while attacks start at 3.5, so a target can step back 1.5
        // blocks during the windup and still be hit.
        if (troll.distanceToSqr(target) > rangeSq) return;

        hitSingleTarget(target, 18, BASIC_POWER_MODIFIER_ID);
    }

    private void applyClapDamage() {
        if (target == null) {
            clapHitLanded = false; // misses count as "didn't connect" for the execution chain
            return;
        }
        double rangeSq = 5.0 * 5.0;
        if (troll.distanceToSqr(target) > rangeSq) {
            clapHitLanded = false; // landed swing was out-of-range = whiff
            return;
        }
        // Flipping clapHitLanded true is what opens the
        // RETREAT → PAUSE → ADVANCE → SLAM execution window — clap whiffs
        // never reach this branch so the troll recovers naturally.
        boolean hurt = hitSingleTarget(target, 15, CLAP_POWER_MODIFIER_ID);
        // hurt is false whenever hurtServer refuses the hit, so a blocked or ignored clap gives no
        // stun and no follow-up chain, even within range.
        clapHitLanded = hurt;
        if (hurt) {
            // The 120-tick stun outlasts the whole follow-up: the 8 remaining clap ticks, 25
            // retreat, 22 pause, up to 30 advance and 7 slam ticks come to about 92 ticks at
            // worst, so the target stays stunned until the slam lands.
            target.addEffect(new MobEffectInstance(ModEffects.STUN, 120, 0, false, true, true));
        }
        // Knockback is applied inside hurtServerDirect.
    }

    /**
     * SLAM resolution: damages every living entity within a wide radius around
     * the LOCKED IMPACT POINT and launches the ones that were hurt upward.
     */
    private void applySlamDamage() {
        if (!(troll.level() instanceof ServerLevel serverLevel)) return;

        // This fallback is used only if SLAM damage runs without a locked point, for example after
        // start() cleared it.
        Vec3 impactPos = slamImpactPos != null ? slamImpactPos
                : (target != null ? target.position() : troll.position());

        // Wide horizontal radius so an evading target still records as a hit.
        double hRadius = 3.5;
        // Generous vertical band so a player caught mid-jump is still in zone.
        double vRadius = 4.5;
        // The search box is 7 × 9 × 7 blocks. Its horizontal corners reach about 4.95 blocks from
        // the centre, beyond the 3.5-block telegraph ring.
        AABB searchArea = new AABB(impactPos, impactPos)
                .inflate(hRadius, vRadius, hRadius);

        List<LivingEntity> nearbyEntities = serverLevel.getEntitiesOfClass(
                LivingEntity.class,
                searchArea,
                (candidate) -> candidate != troll
                        && candidate.isAlive()
                        && !(candidate instanceof Player pl && (pl.isSpectator() || pl.isCreative()))
        );

        AttributeInstance powerInstance = troll.getAttribute(ModAttributes.WEAPON_POWER_STAT);
        applyPowerOverride(powerInstance, SLAM_POWER_MODIFIER_ID, 30);

        // Upward Y velocity a slammed entity gets per hit.
        final double SLAM_LAUNCH_VY = 1.35;

        // The finally block removes the override and unlocks the impact point even if a hurt call
        // throws. The next SLAM then starts from a fresh position and the base power stat.
        try {
            for (LivingEntity entity : nearbyEntities) {
                // hurtServerDirect has already knocked the victim away from the troll. Only Y is
                // overwritten below, so that horizontal push is kept and the victim arcs outward.
                boolean hurt = hurtServerDirect(serverLevel, entity);

                if (hurt) {
                    // Keep horizontal velocity, launch upward.
                    Vec3 currentVel = entity.getDeltaMovement();
                    entity.setDeltaMovement(currentVel.x, SLAM_LAUNCH_VY, currentVel.z);
                    // Mark the velocity change so it gets synced.
                    entity.syncVelocity = true;
                }
            }
        } finally {
            clearPowerOverride(powerInstance, SLAM_POWER_MODIFIER_ID);
            slamImpactPos = null;
        }

        // Slam impact effects: heavy stone-break thud + ground crack + dust burst
        // both centered on the locked impact position so they sync with damage.
        spawnSlamImpactEffects(serverLevel, impactPos);
    }

    /**
     * Stone-slam impact: a low percussive thud, an expanding dust ring,
     * and a flying-stone burst of stone block particles.
     * Particles use {@link BlockParticleOption} for real block-break textures.
     */
    private void spawnSlamImpactEffects(ServerLevel level, Vec3 p) {
        // Heavy stone-break thud — at this pitch it reads as a deep crunch
        level.playSound(
                null,
                p.x, p.y, p.z,
                SoundType.STONE.getBreakSound(),
                SoundSource.HOSTILE,
                3.0f, 0.5f
        );

        // Block texture sampled for textured particles (stone is the natural ground)
        BlockState stone = Blocks.STONE.defaultBlockState();

        double radius = 3.5;

        // Central puff — bright explosion at the foot of the strike
        level.sendParticles(ParticleTypes.EXPLOSION,
                p.x, p.y + 0.3, p.z, 3, 0.8, 0.1, 0.8, 0.0);

        // Dust ring expanding outward — two-layer ring with explicit outward velocity
        for (int ring = 0; ring < 2; ring++) {
            // With a count of 0, sendParticles treats dx, 0.05, dz as a direction and speed as its
            // scale, so each particle flies straight outward from the ring.
            int count = 32;
            double speed = (ring == 0) ? 0.35 : 0.20;
            for (int i = 0; i < count; i++) {
                double a = i * (Math.PI * 2.0 / count);
                double dx = Math.cos(a);
                double dz = Math.sin(a);
                level.sendParticles(
                        (ring == 0) ? ParticleTypes.CLOUD : ParticleTypes.LARGE_SMOKE,
                        p.x + dx * 0.5, p.y + 0.2, p.z + dz * 0.5,
                        0, dx, 0.05, dz, speed
                );
            }
        }

        // Stone shrapnel — uses BlockParticleOption so particles render with stone texture
        level.sendParticles(
                new BlockParticleOption(ParticleTypes.BLOCK, stone),
                p.x, p.y + 0.3, p.z, 60, radius * 0.4, 0.2, radius * 0.4, 0.6
        );

        // Chunks of stone thrown up + outward
        for (int i = 0; i < 40; i++) {
            double a = level.getRandom().nextDouble() * 2.0 * Math.PI;
            double dist = level.getRandom().nextDouble() * radius;
            level.sendParticles(
                    new BlockParticleOption(ParticleTypes.BLOCK, stone),
                    p.x + Math.cos(a) * dist, p.y + 0.4, p.z + Math.sin(a) * dist,
                    3, 0.2, 0.4, 0.2, 0.25
            );
        }

        // Critical-hit sparks for the impact point — short vertical burst
        level.sendParticles(ParticleTypes.CRIT,
                p.x, p.y + 0.5, p.z, 25, radius * 0.5, 0.3, radius * 0.5, 0.5);
    }

    /**
     * Hurts the victim with the troll's attack damage and, on a hit, knocks it
     * away from the troll.
     */
    private boolean hurtServerDirect(ServerLevel serverLevel, LivingEntity victim) {
        float amount = (float) troll.getAttributeValue(Attributes.ATTACK_DAMAGE);
        boolean hurt = victim.hurtServer(serverLevel, troll.damageSources().mobAttack(troll), amount);
        if (hurt) {
            // knockback pushes the victim opposite to the given direction, so
            // pass the victim→troll vector to push it away from the troll.
            double dx = victim.getX() - troll.getX();
            double dz = victim.getZ() - troll.getZ();
            double dist = Math.sqrt(dx * dx + dz * dz);
            // Normalising only above 1 mm avoids dividing by a near-zero distance when the victim
            // stands inside the troll.
            if (dist > 1.0e-3) {
                dx /= dist;
                dz /= dist;
            }
            victim.knockback(0.4000000059604645,
                    -dx, -dz,
                    troll.damageSources().mobAttack(troll),
                    1.0f,
                    false);
        }
        return hurt;
    }

    /**
     * Hit a single target on Clap/Basic — hurt + power-stat override so each
     * attack animation can have its own effective damage.
     */
    private boolean hitSingleTarget(LivingEntity victim, int powerStatOverride, Identifier modifierId) {
        if (!(troll.level() instanceof ServerLevel serverLevel)) return false;
        if (victim == null || !victim.isAlive()) return false;

        AttributeInstance powerInstance = troll.getAttribute(ModAttributes.WEAPON_POWER_STAT);
        applyPowerOverride(powerInstance, modifierId, powerStatOverride);
        // The override only exists for this one hurt call and is removed even if it throws.
        try {
            return hurtServerDirect(serverLevel, victim);
        } finally {
            clearPowerOverride(powerInstance, modifierId);
        }
    }

    // ── Power-stat override helpers ──────────────────────────────────────────

    private void applyPowerOverride(AttributeInstance instance, Identifier modifierId, int value) {
        if (instance == null) return;
        // A leftover modifier with this id is removed first, so overrides are replaced and never
        // stacked.
        if (instance.getModifier(modifierId) != null) instance.removeModifier(modifierId);
        // The modifier is the gap to the requested value, so with no other modifiers the attribute
        // reads exactly value. For example, base 10 with value 18 gives +8. A zero gap adds no
        // modifier, and clearPowerOverride then finds nothing to remove.
        double delta = value - instance.getBaseValue();
        if (delta != 0.0) {
            instance.addTransientModifier(new AttributeModifier(
                    modifierId, delta, AttributeModifier.Operation.ADD_VALUE
            ));
        }
    }

    private void clearPowerOverride(AttributeInstance instance, Identifier modifierId) {
        if (instance == null) return;
        if (instance.getModifier(modifierId) != null) instance.removeModifier(modifierId);
    }
}
