/*
 * Defines a small hostile mob that stays asleep until it has a target, then wakes, plays a wake
 * clip and sound, and moves and attacks through its own goals. The awake flag lives in synched
 * entity data. customServerAiStep writes it, and the animation controllers and the ambient sound
 * read it, so server and client agree on it. Targeting combines retaliation with a crab-specific
 * target goal. At spawn its facing is snapped to a right angle, and the spawn check limits it to
 * high ground.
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
import net.garlelin.rpgmythos.entity.goal.SandCrabAttackGoal;
import net.garlelin.rpgmythos.entity.goal.SandCrabTargetGoal;
import net.garlelin.rpgmythos.entity.goal.SandCrabWanderGoal;
import net.garlelin.rpgmythos.opening_state.IOpeningStateEligible;
import net.garlelin.rpgmythos.skill_exp.ICustomSkillExpDrop;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SandCrabEntity extends PathfinderMob implements GeoEntity, Enemy, ICustomSkillExpDrop, IOpeningStateEligible {
    public static final float MELEE_RANGE = 2.0f;
    public static final float WAKE_RANGE = 3.0f;
    /**
     * Same number as the FOLLOW_RANGE of 10.0 in createAttributes, but the two values are
     * separate, so changing one leaves the other as it is.
     */
    public static final float DETECTION_RANGE = 10.0f;
    
    public static final int WAKE_DURATION_TICKS = 10; 
    public static final int ATTACK_DURATION_TICKS = 15;
    public static final int ATTACK_DAMAGE_TICK = 3;   
    public static final int ATTACK_COOLDOWN_TICKS = 10;

    /**
     * Synched so the client sees the value the server sets, which the movement controller and
     * ambient sound rely on.
     */
    private static final EntityDataAccessor<Boolean> IS_AWAKE = SynchedEntityData.defineId(SandCrabEntity.class, EntityDataSerializers.BOOLEAN);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public SandCrabEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 25.0)
                .add(Attributes.MOVEMENT_SPEED, 0.225)
                .add(Attributes.STEP_HEIGHT, 1.0625)
                .add(Attributes.ATTACK_DAMAGE, 2.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.45)
                .add(Attributes.FOLLOW_RANGE, 10.0)
                // Mob combat stats
                .add(ModAttributes.OFFENCE_LEVEL, 5.0)
                .add(ModAttributes.POWER_LEVEL, 2.0)
                .add(ModAttributes.DEFENCE_LEVEL, 1.0)
                .add(ModAttributes.WEAPON_OFFENCE_STAT, 3.0)
                .add(ModAttributes.WEAPON_POWER_STAT, 1.0)
                .add(ModAttributes.ARMOUR_DEFENCE_STAT, 1.0)     // matches DEFENCE_LEVEL
                .add(ModAttributes.PHYSICAL_MITIGATION, 0.0)
                .add(ModAttributes.FLAT_REDUCTION, 0.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Every id made with defineId needs a default here; false means a newly created crab
        // starts asleep.
        builder.define(IS_AWAKE, false);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        // The vanilla AI step runs first, then the wake state is brought into line with the
        // current target.
        super.customServerAiStep(level);

        // State Management
        boolean hasTarget = this.getTarget() != null;

        // Only a change in whether a target exists flips the state. The tick a target appears, the
        // crab wakes and the clip and sound play once. On later ticks both checks are true and
        // nothing repeats.
        if (hasTarget && !isAwake()) {
                // Wake up!
               setAwake(true);
               // The controller and clip names must match the wakeController registration in
               // registerControllers, or the trigger plays nothing.
               triggerAnim("wakeController", "wake");
               playWakeSound();
        } else if (!hasTarget && isAwake()) {
               // Go back to sleep as soon as the target is lost.
               setAwake(false);
        }
    }

    public boolean isAwake() {
        return this.entityData.get(IS_AWAKE);
    }

    public void setAwake(boolean awake) {
        this.entityData.set(IS_AWAKE, awake);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        
        // Custom Attack Goal
        this.goalSelector.addGoal(1, new SandCrabAttackGoal(this));
        
        // Custom Wander
        this.goalSelector.addGoal(2, new SandCrabWanderGoal(this));

        // Targeting
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new SandCrabTargetGoal(this));
    }

    /**
     * Of the three controllers, attack and wake return STOP by default and play their one-shot
     * clips only through triggerAnim; customServerAiStep triggers 'wake'.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Movement / Idle Controller
        controllers.add(new AnimationController<>("movementController", 5, event -> {
            // A sleeping crab always loops idle, even when it is pushed around, because this check
            // comes before the movement test.
            if (!isAwake()) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("animation.sand_crab.idle"));
            }

            boolean isMoving = !this.getNavigation().isDone() || this.getDeltaMovement().horizontalDistanceSqr() > 1.0E-6;
            if (isMoving) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("animation.sand_crab.walk"));
            }
            
            // An awake crab standing still returns STOP, so no loop runs on this controller then.
            return PlayState.STOP;
        }));

        // Attack Controller
        controllers.add(new AnimationController<>("attackController", 0, event -> PlayState.STOP)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.sand_crab.attack"))
        );
        
        // Wake Controller
        controllers.add(new AnimationController<>("wakeController", 0, event -> PlayState.STOP)
                .triggerableAnim("wake", RawAnimation.begin().thenPlay("animation.sand_crab.wake"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // Null keeps sleeping crabs silent, so only awake ones make idle noise, while the hurt
        // sound plays in either state.
        return isAwake() ? ModSounds.SAND_CRAB_IDLE.get() : null;
    }

    @Override
    protected SoundEvent getHurtSound(@NotNull DamageSource damageSource) {
        return ModSounds.SAND_CRAB_HURT.get();
    }

    public void playWakeSound() {
        this.playSound(ModSounds.SAND_CRAB_WAKE.get(), 1.0F, 1.0F);
    }
    
    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason spawnReason, @Nullable SpawnGroupData groupData) {
        // The base spawn setup runs first; the facing it leaves is then rounded.
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnReason, groupData);
        
        // Snap to nearest 90 degrees
        float yaw = this.getYRot();
        // Math.round gives an int that is scaled back by 90. Example: 137 / 90 = 1.52, which
        // rounds to 2, giving 180. -44 / 90 = -0.49, which rounds to 0, giving 0.
        float snapped = Math.round(yaw / 90.0f) * 90.0f;
        this.setYRot(snapped);
        this.setYBodyRot(snapped);
        // Heading, body and head all get the same snapped angle, so the crab faces one right-angle
        // direction as a whole.
        this.setYHeadRot(snapped);
        
        return data;
    }
    
    @Override
    public int getSkillExpDrop() {
        return 12; // Sand Crab base XP
    }

    // Spawns only above Y 55, in an air block on top of a solid block.
    public static boolean checkSandCrabSpawnRules(
            EntityType<SandCrabEntity> type,
            ServerLevelAccessor level,
            EntitySpawnReason spawnReason,
            BlockPos pos,
            RandomSource random
    ) {
        // Y 56 and above pass, and 55 fails; Peaceful difficulty rejects every position.
        return level.getDifficulty() != net.minecraft.world.Difficulty.PEACEFUL
                && pos.getY() > 55
                && level.getBlockState(pos).isAir()
                && level.getBlockState(pos.below()).isSolid();
    }
}
