/*
 * Defines a hostile GeckoLib-animated mob that hunts players only while it is dark outside and
 * otherwise only fights back when hurt. Its goals give it a custom melee attack, water-avoiding
 * wandering and looking around. Retaliation comes first among the target goals and dark-time
 * player hunting second. When idle, the movement controller keeps one randomly chosen idle clip
 * per 100-tick window, held in two fields that moving resets. Swings play only when triggered by
 * name, and the spawn check needs low light on solid ground.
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
import net.garlelin.rpgmythos.entity.goal.SasquatchAttackGoal;
import net.garlelin.rpgmythos.opening_state.IOpeningStateEligible;
import net.garlelin.rpgmythos.skill_exp.ICustomSkillExpDrop;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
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

public class SasquatchEntity extends PathfinderMob implements GeoEntity, Enemy, IOpeningStateEligible, ICustomSkillExpDrop {
        
    public static final float MELEE_RANGE = 3.0f;
    public static final float DETECTION_RANGE = 16.0f;
    public static final int SKILL_EXP_DROP = 40;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // Stored bucketed idle state to prevent animation flipping
    private int currentIdleBucket = -1;
    /**
     * Null together with a bucket of -1 means no idle has been chosen. tickCount / 100 is never
     * negative, so -1 always forces a fresh pick on the next idle evaluation.
     */
    private RawAnimation currentIdleAnim = null;

    public SasquatchEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 50.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.STEP_HEIGHT, 1.0625)
                .add(Attributes.ATTACK_DAMAGE, 10.0)
                .add(Attributes.FOLLOW_RANGE, 16.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.5)
                // Mob combat stats
                .add(ModAttributes.OFFENCE_LEVEL, 10.0)
                .add(ModAttributes.POWER_LEVEL, 10.0)
                .add(ModAttributes.DEFENCE_LEVEL, 5.0)
                .add(ModAttributes.WEAPON_OFFENCE_STAT, 10.0)
                .add(ModAttributes.WEAPON_POWER_STAT, 7.0)
                .add(ModAttributes.ARMOUR_DEFENCE_STAT, 1.0)
                .add(ModAttributes.PHYSICAL_MITIGATION, 0.0)
                .add(ModAttributes.FLAT_REDUCTION, 0.0);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new SasquatchAttackGoal(this));
        
        this.goalSelector.addGoal(2, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));

        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // 10 is the random interval between scans, true requires line of sight and false drops the
        // reach check. The predicate ignores the candidate and asks only whether it is dark
        // outside, so by day no player is picked here, while HurtByTargetGoal still retaliates.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false, (entity, level) -> this.level().isDarkOutside()));
    }

    /**
     * attackController has two one-shot clips, left_swing and right_swing, which start only when
     * triggerAnim is called with those names.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Movement / Idle Controller
        controllers.add(new AnimationController<>("movementController", 5, event -> {
            // Same moving test as the other mobs: a path in progress, or horizontal speed squared
            // above 1e-6.
            boolean isMoving = !this.getNavigation().isDone() || this.getDeltaMovement().horizontalDistanceSqr() > 1.0E-6;

            if (isMoving) {
                // Clear idle state when moving
                currentIdleAnim = null;
                // The reset makes the first idle after walking roll a new clip, even inside the
                // same 100-tick window.
                currentIdleBucket = -1;
                return event.setAndContinue(RawAnimation.begin().thenLoop("animation.sasquatch.walk"));
            }
            
            // Idle logic with stable 5-second (100 tick) buckets
            int bucket = this.tickCount / 100;
            // Example: tickCount 250 gives bucket 2, which holds until tick 300 gives bucket 3 and
            // a new coin flip; heads plays idle once, tails loops idle2.
            if (bucket != currentIdleBucket || currentIdleAnim == null) {
                currentIdleBucket = bucket;
                // Decide which idle to play for this bucket
                currentIdleAnim = this.random.nextBoolean()
                        ? RawAnimation.begin().thenPlay("animation.sasquatch.idle")
                        : RawAnimation.begin().thenLoop("animation.sasquatch.idle2");
            }

            // The same RawAnimation object is returned for the whole window, so each evaluation
            // doesn't hand the controller a newly rolled clip.
            return event.setAndContinue(currentIdleAnim);
        }));

        // Attack Controller
        controllers.add(new AnimationController<>("attackController", 0, event -> PlayState.STOP)
                .triggerableAnim("left_swing", RawAnimation.begin().thenPlay("animation.sasquatch.left_swing"))
                .triggerableAnim("right_swing", RawAnimation.begin().thenPlay("animation.sasquatch.right_swing"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public int getSkillExpDrop() {
        return SKILL_EXP_DROP;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.SASQUATCH_IDLE.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.SASQUATCH_HURT.get();
    }

    // Spawns only at light level 7 or below, in an air block on top of a solid block.
    public static boolean checkSasquatchSpawnRules(
            EntityType<SasquatchEntity> type,
            ServerLevelAccessor level,
            EntitySpawnReason spawnReason,
            BlockPos pos,
            RandomSource random
    ) {
        // Brightness 0 to 7 passes and 8 fails; Peaceful difficulty rejects every position.
        return level.getDifficulty() != net.minecraft.world.Difficulty.PEACEFUL
                && level.getMaxLocalRawBrightness(pos) <= 7
                && level.getBlockState(pos).isAir()
                && level.getBlockState(pos.below()).isSolid();
    }
}
