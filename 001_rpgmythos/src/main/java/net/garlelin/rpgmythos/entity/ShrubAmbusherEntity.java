/*
 * Defines a shrub ambusher mob that hunts players within a wide range and fights in melee. Its
 * behaviour comes from vanilla goals plus a custom attack goal. Movement animation is chosen each
 * frame from navigation and velocity, while the attack animation plays only when triggered by
 * name. A spawn predicate limits where it can appear naturally.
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
     * Ranges are in blocks and times in server ticks (20 per second), so SLOWNESS_DURATION_TICKS
     * of 100 is five seconds. SLOWNESS_PROC_CHANCE is a fraction, so 0.10 means ten percent.
     */
    public static final float AGGRO_RANGE      = 25.0f;
    public static final float CHASE_RANGE      = 30.0f;
    public static final float MELEE_RANGE      = 2.0f;
    /**
     * Read by the spawn rule with a strict less-than, so Y equal to 55 is allowed.
     */
    public static final int   MIN_SPAWN_Y         = 55;
    public static final int   ATTACK_TOTAL_TICKS  = 10;
    public static final int   ATTACK_DAMAGE_TICK  = 3;
    public static final int   ATTACK_COOLDOWN_TICKS = 0;
    public static final float SLOWNESS_PROC_CHANCE  = 0.10f;
    public static final int   SLOWNESS_DURATION_TICKS = 100;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ShrubAmbusherEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /**
     * FOLLOW_RANGE is 25, matching AGGRO_RANGE; the nearest-player target goal searches within the
     * follow range.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH,          20.0)
                .add(Attributes.MOVEMENT_SPEED,       0.35)
                .add(Attributes.STEP_HEIGHT,          1.0625)
                .add(Attributes.ATTACK_DAMAGE,        10.0)
                .add(Attributes.FOLLOW_RANGE,        25.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.2)
                .add(ModAttributes.OFFENCE_LEVEL,          5.0)
                .add(ModAttributes.POWER_LEVEL,            5.0)
                .add(ModAttributes.DEFENCE_LEVEL,          1.0)
                .add(ModAttributes.WEAPON_OFFENCE_STAT,   15.0)
                .add(ModAttributes.WEAPON_POWER_STAT,      4.0)
                .add(ModAttributes.ARMOUR_DEFENCE_STAT,    1.0)
                .add(ModAttributes.PHYSICAL_MITIGATION,    0.0)
                .add(ModAttributes.FLAT_REDUCTION,         0.0);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new ShrubAmbusherAttackGoal(this));
        // The 0.6 multiplies base movement speed, so strolling runs at 0.6 × 0.35 = 0.21 before
        // other modifiers. Because it ranks below the attack goal, wandering only happens when the
        // attack goal is not running.
        this.goalSelector.addGoal(2, new WaterAvoidingRandomStrollGoal(this, 0.6));
        // Looks at players within 8 blocks when neither attack nor strolling holds the look
        // control.
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // The true argument requires line of sight, so players hidden behind blocks are not picked
        // as targets. Hurt-by retaliation at priority 1 is checked before this search.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Movement controller: walk loop when moving, idle loop when stationary.
        controllers.add(new AnimationController<>("movementController", 5, event -> {
            // Unlike a mob that can stop its loop, this controller always returns a looping
            // animation. It plays walk when there is a path or horizontal squared speed above
            // 1.0e-6, and idle otherwise.
            boolean walking = !this.getNavigation().isDone()
                    || this.getDeltaMovement().horizontalDistanceSqr() > 1.0e-6;
            if (walking) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("animation.shrub_ambusher.walk"));
            } else {
                return event.setAndContinue(RawAnimation.begin().thenLoop("animation.shrub_ambusher.idle"));
            }
        }));

        // Attack controller: triggered externally via triggerAnim("attackController", "attack").
        controllers.add(new AnimationController<>("attackController", 0, event -> PlayState.STOP)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.shrub_ambusher.attack")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // Always non-null, so the ambusher makes idle sounds whenever vanilla's ambient timer
        // fires.
        return ModSounds.SHRUB_AMBUSHER_IDLE.get();
    }

    @Override
    protected SoundEvent getHurtSound(@NotNull DamageSource damageSource) {
        return ModSounds.SHRUB_AMBUSHER_HURT.get();
    }

    public static boolean checkShrubAmbusherSpawnRules(
            EntityType<ShrubAmbusherEntity> type,
            ServerLevelAccessor level,
            EntitySpawnReason spawnType,
            BlockPos pos,
            RandomSource random) {
        // Peaceful difficulty blocks spawning. The spawn block must be air and stand on a solid
        // block, so the mob never appears inside terrain or floating.
        if (level.getDifficulty() == Difficulty.PEACEFUL) return false;
        if (pos.getY() < MIN_SPAWN_Y) return false;

        if (!level.getBlockState(pos).isAir()) return false;
        return level.getBlockState(pos.below()).isSolid();
    }
}
