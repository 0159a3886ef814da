/*
 * Defines a land-dwelling hostile mob that wanders, targets players, and fights in melee through
 * ShrubAmbusherAttackGoal. Goals run in priority order: staying afloat in water comes first, then
 * the attack, then water-avoiding wandering and looking around. Targets come from retaliation and
 * then from the nearest visible player. Natural spawning needs non-peaceful difficulty, a height
 * of at least MIN_SPAWN_Y, an air block and a solid block beneath it. GeckoLib loops walk or idle
 * from the movement state and plays the attack clip only when it is triggered by name.
 */
package net.garlelin.rpgmythos.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.util.GeckoLibUtil;

import net.garlelin.rpgmythos.core.ModSounds;
import net.garlelin.rpgmythos.entity.goal.ShrubAmbusherAttackGoal;
import net.garlelin.rpgmythos.opening_state.IOpeningStateEligible;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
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

public class ShrubAmbusherEntity extends PathfinderMob implements GeoEntity, Enemy, IOpeningStateEligible {

    /**
     * Sets FOLLOW_RANGE in createAttributes, so changing it changes how far a target is tracked.
     */
    public static final float AGGRO_RANGE      = 25.0F;
    public static final float CHASE_RANGE      = 30.0F;
    public static final float MELEE_RANGE      = 2.0F;
    public static final int MIN_SPAWN_Y        = 55;
    public static final int ATTACK_TOTAL_TICKS = 10;
    public static final int ATTACK_DAMAGE_TICK = 3;
    public static final int ATTACK_COOLDOWN_TICKS = 0;  // no cooldown
    /**
     * A chance of 0.10 is 1 in 10. At 20 ticks per second, 100 ticks lasts 5 seconds.
     */
    public static final float SLOWNESS_PROC_CHANCE    = 0.10f;
    public static final int SLOWNESS_DURATION_TICKS   = 100;

    /**
     * Holds GeckoLib's per-instance animation state and is returned as-is by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // Constructor
    public ShrubAmbusherEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    // Attributes
    /**
     * Attribute Defaults Reference (for balancing docs):
     * ── RPG ATTRIBUTES ───────────────────────────────────────────────
     * Offence Level       = 5
     * Power Level         = 5
     * Defence Level       = 1
     * Weapon Offence Stat = 15
     * Weapon Power Stat   = 4
     * Armour Defence Stat = 1
     * Physical Mitigation = 0.0
     * Flat Reduction      = 0.0
     *
     * ── VANILLA ATTRIBUTES ───────────────────────────────────────────
     * Max Health          = 20
     * Movement Speed      = 0.350
     * Attack Damage       = 10
     * Follow Range        = 25
     * Knockback Resistance= 0.2
     * */
    public static AttributeSupplier.Builder createAttributes() {
        // Max health is 20, and FOLLOW_RANGE comes from AGGRO_RANGE (25). A 1.0625 step height
        // lets it walk up full blocks.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH,             20.0D)
                .add(Attributes.MOVEMENT_SPEED,         0.35D)
                .add(Attributes.STEP_HEIGHT,            1.0625D)
                .add(Attributes.ATTACK_DAMAGE,          10.0D)
                .add(Attributes.FOLLOW_RANGE,           AGGRO_RANGE)
                .add(Attributes.KNOCKBACK_RESISTANCE,   0.2D)
                .add(net.garlelin.rpgmythos.ModAttributes.OFFENCE_LEVEL,        5.0D)
                .add(net.garlelin.rpgmythos.ModAttributes.POWER_LEVEL,          5.0D)
                .add(net.garlelin.rpgmythos.ModAttributes.DEFENCE_LEVEL,        1.0D)
                .add(net.garlelin.rpgmythos.ModAttributes.WEAPON_OFFENCE_STAT,  15.0D)
                .add(net.garlelin.rpgmythos.ModAttributes.WEAPON_POWER_STAT,    4.0D)
                .add(net.garlelin.rpgmythos.ModAttributes.ARMOUR_DEFENCE_STAT,  1.0D)
                .add(net.garlelin.rpgmythos.ModAttributes.PHYSICAL_MITIGATION,  0.0D)
                .add(net.garlelin.rpgmythos.ModAttributes.FLAT_REDUCTION,       0.0D)
        ;
    }

    // Goals
    @Override
    protected void registerGoals() {
        // FloatGoal at priority 0 makes it swim upward whenever it is in water, ahead of every
        // other goal, since this mob has no swimming controller of its own.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new ShrubAmbusherAttackGoal(this));
        // A 0.6 modifier on the 0.35 base speed gives wandering at about 0.21, slower than the
        // attack goal may move, and this goal avoids choosing water destinations.
        this.goalSelector.addGoal(2, new WaterAvoidingRandomStrollGoal(this, 0.6D));
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));
        // Retaliation outranks the player search. The true flag limits the search to players it
        // can see.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }


    // Animation Controllers
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(
                new AnimationController<>("movementController", 5, event -> {
                    // The mob counts as walking while its path is unfinished or its horizontal
                    // speed exceeds 0.001 blocks per tick. The 5-tick transition blends switches
                    // between the walk and idle loops.
                    boolean walking = !navigation.isDone()
                            || getDeltaMovement().horizontalDistanceSqr() > 1.0E-6;
                    if (walking) {
                        return event.setAndContinue(RawAnimation.begin()
                                .thenLoop("animation.shrub_ambusher.walk"));
                    }
                    return event.setAndContinue(RawAnimation.begin()
                            .thenLoop("animation.shrub_ambusher.idle"));
                })
        );
        // Its handler always returns STOP, so the attack clip appears only when it is triggered by
        // name, and it starts immediately with a transition of 0.
        controllers.add(
                new AnimationController<>("attackController", 0, event -> PlayState.STOP)
                        .triggerableAnim("attack", RawAnimation.begin()
                                .thenPlay("animation.shrub_ambusher.attack"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        // Returns the same cache instance for the mob's whole lifetime.
        return cache;
    }


    // Sounds
    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.SHRUB_AMBUSHER_IDLE.get();
    }

    @Override
    protected SoundEvent getHurtSound(@NotNull DamageSource damageSource) {
        return ModSounds.SHRUB_AMBUSHER_HURT.get();
    }


    // Spawn Rules
    /**
     * Spawns at or above MIN_SPAWN_Y, in an air block over a solid block.
     * No light level requirement.
     */
    public static boolean checkShrubAmbusherSpawnRules(
            EntityType<ShrubAmbusherEntity> type,
            ServerLevelAccessor level,
            EntitySpawnReason spawnType,
            BlockPos pos,
            RandomSource random) {

        // Must not be peaceful
        if (level.getDifficulty() == Difficulty.PEACEFUL) return false;

        // Must be above minimum Y
        if (pos.getY() < MIN_SPAWN_Y) return false;

        // The spawn position itself must be air
        if (!level.getBlockState(pos).isAir()) return false;

        // Block below must be solid
        //noinspection deprecation
        boolean hasHidingSpot = level.getBlockState(pos.below()).isSolid();

        // Earlier checks exit with false, so the solidity of the block below is the final verdict.
        // The Y test is inclusive: Y 55 passes and Y 54 is rejected. Unlike the Seabug rule, there
        // is no rarity roll or density scan.
        return hasHidingSpot;
    }
}
