package net.garlelin.rpgmythos.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.util.GeckoLibUtil;

import java.util.UUID;

import net.garlelin.rpgmythos.core.ModSounds;
import net.garlelin.rpgmythos.entity.goal.WargCombatGoal;
import net.garlelin.rpgmythos.entity.goal.WargPackFollowGoal;
import net.garlelin.rpgmythos.entity.goal.WargShadeGoal;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Warg — a night-hunting pack mob.
 *
 * Nearby Wargs elect a shared pack leader (the highest UUID) when one of
 * them acquires a target, and re-elect periodically while in combat or at
 * night. By day and out of combat the pack disbands.
 */
public class WargEntity extends net.minecraft.world.entity.PathfinderMob implements GeoEntity, Enemy, net.garlelin.rpgmythos.opening_state.IOpeningStateEligible, net.garlelin.rpgmythos.skill_exp.ICustomSkillExpDrop {

    /** Max aggro range. */
    public static final float AGGRO_RANGE = 30.0f;

    /** Radius within which nearby Wargs join the pack. */
    public static final float PACK_FORM_RADIUS = 25.0f;

    /** Attack range. */
    public static final float ATTACK_RANGE = 3.5f;

    /** Clearance kept between the wolf's snout and its target. */
    public static final float SNOUT_CLEARANCE_DISTANCE = 2.4f;

    /** Distance wounded wolves keep from their target. */
    public static final float WOUNDED_KEEP_DISTANCE = 12.0f;

    /** Health fraction below which a wolf counts as wounded. */
    public static final float WOUNDED_HEALTH_FRACTION = 0.40f;

    /** Stuck detection: ticks of failed navigation before giving up. */
    public static final int STUCK_TIMEOUT_TICKS = 200;

    /** Duration of the berserk window. */
    public static final long BERSERK_DURATION_TICKS = 100L;

    /** Search radius when looking up the pack leader. */
    public static final float PACK_RECONNECT_RADIUS = 48.0f;

    /** Maximum yaw delta (degrees) the pack may rotate its shared orbit
     *  centre per tick. ≤ 3°/tick = ≤ 60°/s at 20 TPS. */
    public static final float MAX_ORBIT_TURN_RATE_DEG_PER_TICK = 3.0f;

    // --- Attack animation ---
    /** Duration of the lunge attack animation. */
    public static final int ATTACK_ANIM_TICKS = 15;
    /** Tick within the attack anim at which damage is applied. */
    public static final int ATTACK_DAMAGE_TICK = 5;
    /** Cooldown between attacks (on top of anim duration). */
    public static final int ATTACK_COOLDOWN_TICKS = 10;

    /** Distance band kept while following the pack. */
    public static final float PACK_FOLLOW_MIN = 6.0f;
    /**
     * Upper edge of the 6–18 block follow band.
     */
    public static final float PACK_FOLLOW_MAX = 18.0f;

    /** Ticks between pack-scan passes. */
    public static final int PACK_SCAN_INTERVAL_TICKS = 30;

    /** Skill Exp awarded to the killer. */
    public static final int SKILL_EXP_DROP = 35;

    /** Cadence (ticks) between ambient sounds. */
    public static final int AMBIENT_SOUND_INTERVAL_TICKS = 100;

    /** Speed modifier while pursuing the pack leader. */
    public static final double LEADER_PURSUIT_SPEED_MODIFIER = 1.5;
    /** Speed modifier while chasing a target. */
    public static final double CHASE_SPEED_MODIFIER = 1.15;

    /** Base yaw offset (in degrees) for encircling-orbit slot rotation. */
    public static final float FLANK_SPREAD_DEGREES = 45.0f;

    /** Ticks between chase repaths. */
    public static final int CHARGE_REPATH_INTERVAL_TICKS = 10;

    /** Ticks between flanker repaths. */
    public static final int MANEUVER_REPATH_INTERVAL_TICKS = 20;

    /** Ticks a wolf tolerates being wedged against a friendly Warg before steering away. */
    public static final int ALLY_AVOIDANCE_TIMEOUT_TICKS = 60;

    /** Duration of the resulting avoidance-steer maneuver. */
    public static final int ALLY_AVOIDANCE_DURATION_TICKS = 40;


    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Null means no pack. isPackLeader then treats this wolf as its own leader.
     */
    @Nullable
    private UUID packLeaderUuid;

    public WargEntity(EntityType<? extends net.minecraft.world.entity.PathfinderMob> type, Level level) {
        super(type, level);
    }

    /**
     * FOLLOW_RANGE reuses AGGRO_RANGE, so both stay at 30 blocks.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 35.0)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.STEP_HEIGHT, 1.0)
                .add(Attributes.ATTACK_DAMAGE, 10.0)
                .add(Attributes.FOLLOW_RANGE, (double) AGGRO_RANGE)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.4)
                .add(net.garlelin.rpgmythos.ModAttributes.OFFENCE_LEVEL, 10.0)
                .add(net.garlelin.rpgmythos.ModAttributes.POWER_LEVEL, 10.0)
                .add(net.garlelin.rpgmythos.ModAttributes.DEFENCE_LEVEL, 1.0)
                .add(net.garlelin.rpgmythos.ModAttributes.WEAPON_OFFENCE_STAT, 17.0)
                .add(net.garlelin.rpgmythos.ModAttributes.WEAPON_POWER_STAT, 6.0)
                .add(net.garlelin.rpgmythos.ModAttributes.ARMOUR_DEFENCE_STAT, 1.0)
                .add(net.garlelin.rpgmythos.ModAttributes.PHYSICAL_MITIGATION, 0.0)
                .add(net.garlelin.rpgmythos.ModAttributes.FLAT_REDUCTION, 0.0);
    }

    /**
     * Lower priority numbers win when goals compete for the same controls. The player target goal
     * uses a random interval of 10, requires line of sight and does not require a reachable path.
     */
    @Override
    protected void registerGoals() {
        // FloatGoal first so wargs in water rise to the surface.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Hunt / attack.
        this.goalSelector.addGoal(1, new WargCombatGoal(this));
        // Sits between combat and pack following, so it yields to combat and pre-empts following.
        this.goalSelector.addGoal(2, new WargShadeGoal(this));
        // Follow the pack leader.
        this.goalSelector.addGoal(3, new WargPackFollowGoal(this));
        // Baseline: amble around, look at players.
        this.goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));

        // Players are only targeted at night.
        this.targetSelector.addGoal(1, new net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal<>(
                this, Player.class, 10, true, false,
                (target, level) -> this.isNight()));
    }

    // ---------------------------------------------------------------------
    // Pack formation
    // ---------------------------------------------------------------------

    /**
     * Acquiring a live target when previously untargeted triggers an
     * immediate pack election instead of waiting for the periodic scan.
     */
    @Override
    public void setTarget(@Nullable LivingEntity target) {
        // Read before super.setTarget so a switch from no target to a target can be detected.
        // Switching between targets does not trigger an election.
        LivingEntity prev = this.getTarget();
        super.setTarget(target);
        // Election runs only server-side and only for a living target.
        if (!this.level().isClientSide() && prev == null && target != null && target.isAlive()) {
            electPack();
        }
    }

    /** Elects the highest UUID among this wolf and its nearby pack mates as leader. */
    private void electPack() {
        // Neighbours are other living Wargs within 25 blocks of this hitbox.
        java.util.List<WargEntity> neighbours = this.level().getEntitiesOfClass(
                WargEntity.class,
                this.getBoundingBox().inflate(PACK_FORM_RADIUS),
                w -> w != this && w.isAlive());
        // A lone wolf elects itself.
        UUID elected = this.getUUID();
        for (WargEntity w : neighbours) {
            // UUID.compareTo compares the two 64-bit halves as signed longs. "Highest" follows
            // that order, not the printed hex text.
            if (w.getUUID().compareTo(elected) > 0) {
                elected = w.getUUID();
            }
        }
        this.packLeaderUuid = elected;
        // Overwrites whatever leader each neighbour had. Wargs from another pack get pulled into
        // this one.
        for (WargEntity w : neighbours) {
            w.packLeaderUuid = elected;
        }
    }

    /**
     * Reassess pack state periodically:
     *   - In combat or at night → pack is re-elected from nearby Wargs.
     *   - By day with no target → pack disbands and the wolf goes solo.
     */
    private void refreshPack() {
        LivingEntity tgt = this.getTarget();
        boolean inCombat = tgt != null && tgt.isAlive();
        boolean night = this.isNight();
        // Disbanding needs both no live target and daytime. Either one alone keeps the pack.
        if (!inCombat && !night) {
            this.packLeaderUuid = null;
            return;
        }
        electPack();
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (this.level().isClientSide()) return;

        // Periodic pack re-evaluation.
        if (this.tickCount % PACK_SCAN_INTERVAL_TICKS == 0) {
            refreshPack();
        }
    }

    /**
     * A null leader counts as leading, so a solo wolf never looks for one.
     */
    public boolean isPackLeader() {
        return packLeaderUuid == null || packLeaderUuid.equals(this.getUUID());
    }

    /** Lookup the current pack leader entity; null if no leader known or leader dead. */
    @Nullable
    public WargEntity findPackLeader() {
        // Returns null both when there is no pack and when this wolf is the leader.
        if (packLeaderUuid == null || isPackLeader()) return null;
        // The 48-block radius exceeds the 25-block formation radius, so a leader that drifted away
        // is still found. Beyond 48 blocks the result is null, but the stored UUID stays until the
        // next refresh.
        java.util.List<WargEntity> candidates = this.level().getEntitiesOfClass(
                WargEntity.class,
                this.getBoundingBox().inflate(PACK_RECONNECT_RADIUS),
                w -> w.getUUID().equals(packLeaderUuid) && w.isAlive());
        return candidates.isEmpty() ? null : candidates.get(0);
    }

    private boolean isNight() {
        return this.level().isDarkOutside();
    }

    // ---------------------------------------------------------------------
    // Lock-on behaviour: any hit gets the attacker tracked.
    // ---------------------------------------------------------------------

    @Override
    public boolean hurtServer(net.minecraft.server.level.ServerLevel level,
                              net.minecraft.world.damagesource.DamageSource source,
                              float amount) {
        // The pack reacts only when damage actually landed.
        boolean hurt = super.hurtServer(level, source, amount);
        // getEntity is the causing entity, so a shooter is targeted rather than its projectile.
        if (hurt && source.getEntity() instanceof LivingEntity attacker
                && attacker.isAlive() && attacker != this) {
            this.setTarget(attacker);
            // Pack-wide reaction: once one wolf is struck, every nearby pack
            // mate targets the attacker too.
            java.util.List<WargEntity> mates = level.getEntitiesOfClass(
                    WargEntity.class,
                    this.getBoundingBox().inflate(PACK_FORM_RADIUS),
                    w -> w != this && w.isAlive());
            // Mates are chosen by radius, not by shared leader, so any nearby Warg joins in. Each
            // untargeted mate runs its own election here, so one hit can trigger several elections
            // in the same tick.
            for (WargEntity mate : mates) {
                mate.setTarget(attacker);
            }
        }
        return hurt;
    }

    // ---------------------------------------------------------------------
    // Skill Exp drop
    // ---------------------------------------------------------------------

    @Override public int getSkillExpDrop() { return SKILL_EXP_DROP; }

    // ---------------------------------------------------------------------
    // Ambient / hurt / death sounds
    // ---------------------------------------------------------------------

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.WARG_IDLE.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.WARG_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        // The death sound reuses the hurt sound.
        return ModSounds.WARG_HURT.get();
    }

    /** Tune ambient far less often than hurt — wolves shouldn't howl nonstop. */
    @Override
    public int getAmbientSoundInterval() {
        // Value is in ticks: 100 = 5 s at 20 TPS. A larger value makes ambient howls rarer.
        return AMBIENT_SOUND_INTERVAL_TICKS;
    }

    /**
     * Attack controller has a 0-tick transition and returns STOP, so it plays only when "attack"
     * is triggered.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Movement driver (walk vs idle) — always loops.
        controllers.add(new AnimationController<>("movementController", 5, event -> {
            // The 1.0e-6 squared threshold equals 0.001 blocks per tick horizontally.
            boolean walking = !this.getNavigation().isDone()
                    || this.getDeltaMovement().horizontalDistanceSqr() > 1.0e-6;
            if (walking) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("animation.warg.walk"));
            }
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.warg.idle"));
        }));

        // Attack overlay, played only when triggered.
        controllers.add(new AnimationController<>("attackController", 0, event -> PlayState.STOP)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.warg.attack")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    // ---------------------------------------------------------------------
    // Spawn rule — dark, night-time, at or above Y 55
    // ---------------------------------------------------------------------

    public static boolean checkWargSpawnRules(EntityType<WargEntity> type, ServerLevelAccessor level, EntitySpawnReason spawnType, BlockPos pos, RandomSource random) {
        // Checks run in order: difficulty, spawn space, height, block light, time of day, then
        // ground.
        if (level.getDifficulty() == Difficulty.PEACEFUL) return false;

        // Spawn space must be air or thin snow (fewer than 5 layers).
        BlockState at = level.getBlockState(pos);
        // Snow of 1–4 layers counts as open space. 5 or more layers rejects the spawn.
        boolean spaceIsAirLike = at.isAir() || (at.getBlock() instanceof net.minecraft.world.level.block.SnowLayerBlock && at.getValue(net.minecraft.world.level.block.SnowLayerBlock.LAYERS) < 5);
        if (!spaceIsAirLike) return false;
        // Not below Y 55
        if (pos.getY() < 55) return false;

        // Need some darkness — accept light level 7 or below
        if (level.getMaxLocalRawBrightness(pos) >= 8) return false;

        // Separate from the light check: a dark spot still fails during the day.
        if (!level.getLevel().isDarkOutside()) return false;

        // Look through a snow layer for the solid block underneath.
        BlockPos ground = pos.below();
        BlockState groundState = level.getBlockState(ground);
        // Only one snow-layer block is skipped. The block beneath it must be solid.
        if (groundState.getBlock() instanceof net.minecraft.world.level.block.SnowLayerBlock) {
            ground = ground.below();
            groundState = level.getBlockState(ground);
        }

        return groundState.isSolid();
    }
}
