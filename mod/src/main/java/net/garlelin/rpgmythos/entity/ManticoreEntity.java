/*
 * Defines a large hostile mob with 300 health, whose swipe, two-sided sting and leap are tuned by
 * the constants at the top and shown through triggerable GeckoLib animations. Each server tick,
 * aiStep switches its base movement speed between a slow wandering value and a faster value used
 * while it has a target. It takes no fall damage and awards separate vanilla and skill experience.
 * It spawns rarely, since a static rule gives a 5% chance per attempt and allows only y 60 or
 * higher.
 */
package net.garlelin.rpgmythos.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.util.GeckoLibUtil;

import net.garlelin.rpgmythos.ModAttributes;
import net.garlelin.rpgmythos.core.ModSounds;
import net.garlelin.rpgmythos.entity.goal.ManticoreAttackGoal;
import net.garlelin.rpgmythos.opening_state.IOpeningStateEligible;
import net.garlelin.rpgmythos.skill_exp.ICustomSkillExpDrop;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.NotNull;

public class ManticoreEntity extends PathfinderMob implements GeoEntity, Enemy, IOpeningStateEligible, ICustomSkillExpDrop {

    // ── Tuning constants ──────────────────────────────────────────────────────

    // -- Smart staleness detection --
    public static final int   MELEE_STUCK_THRESHOLD_TICKS = 60;
    /**
     * At 20 ticks per second the stuck-detection timings come to 3 seconds, 1.5 seconds and a
     * quarter second; none of them is read in this class.
     */
    public static final double REPOSITION_DISTANCE        = 3.5;
    public static final int   REPOSITION_TIMEOUT_TICKS    = 30;
    public static final int   PATH_RECALC_INTERVAL_TICKS  = 5;

    /**
     * Reaches in blocks: the sting covers 8 inside a 10-block band and the swipe covers 4.5, with
     * SWIPE_ENGAGE_RANGE at 5, just beyond swipe reach.
     */
    public static final float STING_BAND_MAX_RANGE = 10.0f;
    public static final float STING_REACH          = 8.0f;
    public static final float SWIPE_REACH          = 4.5f;
    public static final float STING_EFFECT_CHANCE  = 0.7f; // 70% chance

    /**
     * Swipe contact falls at tick 8 of 20 and sting contact at tick 5 of 20, and each must stay
     * below its total. The cooldowns of 30 and 100 ticks are 1.5 and 5 seconds.
     */
    public static final int SWIPE_TOTAL_TICKS        = 20;
    public static final int SWIPE_DAMAGE_TICK        = 8;
    public static final int SWIPE_COOLDOWN_TICKS     = 30;

    public static final int STING_TOTAL_TICKS        = 20;
    public static final int STING_DAMAGE_TICK        = 5;
    public static final int STING_COOLDOWN_TICKS     = 100;

    /**
     * The leap has 30 ticks (1.5 s) of flight, a 5-block area radius with 0.4 knockback, a
     * 3-second cooldown and a 10 to 22 block range window.
     */
    public static final int LEAP_FLIGHT_TICKS            = 30;

    public static final double LEAP_AOE_RADIUS = 5.0D;
    public static final int LEAP_COOLDOWN_TICKS = 60;

    public static final double LEAP_AOE_KNOCKBACK = 0.4D;

    public static final double LEAP_MIN_RANGE = 10.0D;
    public static final double LEAP_MAX_RANGE = 22.0D;

    /**
     * Weakness lasts 100 ticks (5 s), and poison and slowness last 140 ticks (7 s). Amplifier 3
     * shows in game as Poison IV, because levels count from amplifier 0.
     */
    public static final int SWIPE_WEAKNESS_DURATION_TICKS = 100;
    public static final int STING_POISON_DURATION_TICKS = 140;
    public static final int STING_POISON_AMPLIFIER = 3;
    public static final int STING_SLOWNESS_DURATION_TICKS = 140;

    // Base Manticore detection range
    public static final float AGGRO_RANGE                 = 25.0f;
    public static final float SWIPE_ENGAGE_RANGE         = 5.0f;

    /**
     * These are the two values aiStep switches between. BASE_SPEED is also the initial attribute
     * value, so a fresh untargeted manticore needs no write.
     */
    public static final double BASE_SPEED  = 0.21;
    public static final double AGGRO_SPEED = 0.30;

    public static final int SKILL_EXP_DROP = 150;
    public static final int VANILLA_EXP_DROP = 100;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ManticoreEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /**
     * A heavy stat block: 0.8 knockback resistance and 2 flat reduction, where the hellhound and
     * hobgoblin have 0 flat reduction.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
            .add(Attributes.MAX_HEALTH,           300.0)
            .add(Attributes.MOVEMENT_SPEED,       BASE_SPEED)
            .add(Attributes.STEP_HEIGHT,          1.0625D)
            .add(Attributes.ATTACK_DAMAGE,        10.0)
            .add(Attributes.FOLLOW_RANGE,         AGGRO_RANGE)
            .add(Attributes.KNOCKBACK_RESISTANCE, 0.8)
            .add(ModAttributes.OFFENCE_LEVEL,      30.0)
            .add(ModAttributes.POWER_LEVEL,        30.0)
            .add(ModAttributes.DEFENCE_LEVEL,      20.0)
            .add(ModAttributes.WEAPON_OFFENCE_STAT,35.0)
            .add(ModAttributes.WEAPON_POWER_STAT,  15.0)
            .add(ModAttributes.ARMOUR_DEFENCE_STAT,30.0)
            .add(ModAttributes.PHYSICAL_MITIGATION,0.0)
            .add(ModAttributes.FLAT_REDUCTION,     2.0);
    }

    // ── Goals ─────────────────────────────────────────────────────────────────

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new ManticoreAttackGoal(this));
        // The 0.6 modifier scales the 0.21 base speed to about 0.126 while wandering.
        goalSelector.addGoal(2, new WaterAvoidingRandomStrollGoal(this, 0.6));
        goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0f));
        goalSelector.addGoal(4, new RandomLookAroundGoal(this));

        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void aiStep() {
        // The inherited step runs first, so a target gained or lost by the target goals this tick
        // is already reflected in the speed choice below.
        super.aiStep();
        if (!level().isClientSide()) {
            double desired = (getTarget() != null) ? AGGRO_SPEED : BASE_SPEED;
            AttributeInstance speed = getAttribute(Attributes.MOVEMENT_SPEED);
            // The value is written only when it changes, so it is set once per gain or loss of a
            // target rather than every tick. Exact equality holds because the compared values are
            // the same double constants written here.
            if (speed != null && speed.getBaseValue() != desired) {
                speed.setBaseValue(desired);
            }
        }
    }

    // ── Animation ─────────────────────────────────────────────────────────────

    @Override
    public void registerControllers(final AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>("movementController", 5, event -> {
            boolean walking = !this.getNavigation().isDone()
                             || this.getDeltaMovement().horizontalDistanceSqr() > 1.0E-6;
            if (walking) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("animation.manticore.walk"));
            }
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.manticore.idle"));
        }));

        // Trigger-only controller:
        // swipe    → animation.manticore.swipe
        // sting_left  → animation.manticore.left_jab
        // sting_right → animation.manticore.right_jab
        // leap     → animation.manticore.leap
        controllers.add(new AnimationController<>("attackController", 0, event -> PlayState.STOP)
            .triggerableAnim("swipe",       RawAnimation.begin().thenPlay("animation.manticore.swipe"))
            .triggerableAnim("sting_left",  RawAnimation.begin().thenPlay("animation.manticore.left_jab"))
            .triggerableAnim("sting_right", RawAnimation.begin().thenPlay("animation.manticore.right_jab"))
            .triggerableAnim("leap",        RawAnimation.begin().thenPlay("animation.manticore.leap")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    // ── Sounds ────────────────────────────────────────────────────────────────

    @Override
    protected SoundEvent getAmbientSound() { return ModSounds.MANTICORE_IDLE.get(); }

    @Override
    protected SoundEvent getHurtSound(@NotNull DamageSource damageSource) {
        return ModSounds.MANTICORE_HURT.get();
    }
    /**
     * Always returns false and applies nothing, so a landing from any height costs no health.
     */
    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public int getSkillExpDrop() { return SKILL_EXP_DROP; }

    @Override
    protected int getBaseExperienceReward(ServerLevel level) {
        return VANILLA_EXP_DROP;
    }

    // ── Spawn rules ──────────────────────────────────────────────────────────

    public static boolean checkManticoreSpawnRules(EntityType<ManticoreEntity> type, ServerLevelAccessor level,
                                                   EntitySpawnReason spawnType, BlockPos pos, RandomSource random) {
        // The cheap random roll runs before any block lookup, so most attempts exit without
        // touching the world.
        if (level.getDifficulty() == Difficulty.PEACEFUL) return false;
        // nextInt(100) yields 0 to 99, and only 0 to 4 continue.
        if (random.nextInt(100) >= 5) return false; // 5% chance
        // y 59 fails here, while y 60 and above go on to the air and solid-floor checks.
        if (pos.getY() < 60) return false;
        if (!level.getBlockState(pos).isAir()) return false;
        return level.getBlockState(pos.below()).isSolid();
    }
}
