/*
 * Defines a sand crab mob that lies dormant until it gets a target, then wakes, animates and makes
 * sound. A synced awake flag is the shared state. The server AI step sets it from whether a target
 * exists, and the client-side animation controller and the ambient sound both read it. Attack,
 * wander and targeting behaviour come from the registered goals. Spawning is limited by a height
 * and block check, and each spawn snaps the crab's facing to a cardinal direction.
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
import net.minecraft.world.Difficulty;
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

public class SandCrabEntity extends PathfinderMob implements GeoEntity, Enemy, ICustomSkillExpDrop, IOpeningStateEligible  {

    /**
     * Distances are in blocks and durations in server ticks (20 per second), so
     * ATTACK_DURATION_TICKS of 15 lasts three quarters of a second.
     */
    public static final float MELEE_RANGE             = 2.0f;
    public static final float WAKE_RANGE               = 3.0f;
    public static final float DETECTION_RANGE          = 10.0f;
    public static final int   WAKE_DURATION_TICKS      = 10;
    public static final int   ATTACK_DURATION_TICKS    = 15;
    public static final int   ATTACK_DAMAGE_TICK       = 3;
    public static final int   ATTACK_COOLDOWN_TICKS    = 10;

    /**
     * Uses synced entity data rather than a plain field, so the client-side animation controllers
     * see the same awake state the server sets.
     */
    private static final EntityDataAccessor<Boolean> IS_AWAKE =
            SynchedEntityData.defineId(SandCrabEntity.class, EntityDataSerializers.BOOLEAN);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public SandCrabEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /**
     * FOLLOW_RANGE is 10, the same as DETECTION_RANGE; vanilla target goals search within the
     * follow range.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH,      25.0)
                .add(Attributes.MOVEMENT_SPEED,   0.225)
                .add(Attributes.STEP_HEIGHT,      1.0625)
                .add(Attributes.ATTACK_DAMAGE,    2.0)
                .add(Attributes.FOLLOW_RANGE,    10.0)
                .add(ModAttributes.OFFENCE_LEVEL,          5.0)
                .add(ModAttributes.POWER_LEVEL,            2.0)
                .add(ModAttributes.DEFENCE_LEVEL,          1.0)
                .add(ModAttributes.WEAPON_OFFENCE_STAT,    3.0)
                .add(ModAttributes.WEAPON_POWER_STAT,      1.0)
                .add(ModAttributes.ARMOUR_DEFENCE_STAT,    1.0)
                .add(ModAttributes.PHYSICAL_MITIGATION,    0.0)
                .add(ModAttributes.FLAT_REDUCTION,         0.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Starts asleep, so a freshly spawned or loaded crab shows the idle pose until something
        // targets it.
        builder.define(IS_AWAKE, false);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        boolean hasTarget = getTarget() != null;
        if (hasTarget && !isAwake()) {
            setAwake(true);
            triggerAnim("wakeController", "wake");
            playWakeSound();
        } else if (!hasTarget && isAwake()) {
            setAwake(false);
        }
    }

    public boolean isAwake() {
        return entityData.get(IS_AWAKE);
    }

    public void setAwake(boolean awake) {
        entityData.set(IS_AWAKE, awake);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers take precedence, so staying afloat wins over attacking, and attacking wins
        // over wandering.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new SandCrabAttackGoal(this));
        this.goalSelector.addGoal(2, new SandCrabWanderGoal(this));
        // Retaliation against whoever hurt the crab comes before the crab's own target search.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new SandCrabTargetGoal(this));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 5-tick transition blends between idle and walk. An asleep crab always loops idle. An
        // awake crab loops walk while it has a path or moves horizontally faster than about 0.001
        // blocks per tick (squared speed 1.0e-6). Otherwise it returns STOP, so an awake,
        // stationary crab plays no movement loop.
        controllers.add(new AnimationController<>("movementController", 5, event -> {
            if (!isAwake()) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("animation.sand_crab.idle"));
            }
            boolean walking = !this.getNavigation().isDone()
                    || this.getDeltaMovement().horizontalDistanceSqr() > 1.0e-6;
            if (walking) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("animation.sand_crab.walk"));
            }
            return PlayState.STOP;
        }));

        // This controller and the wake controller never play anything on their own. They only run
        // their one-shot animation when triggerAnim is called with the matching controller and
        // animation names, as customServerAiStep does for "wake".
        controllers.add(new AnimationController<>("attackController", 0, event -> PlayState.STOP)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.sand_crab.attack")));

        controllers.add(new AnimationController<>("wakeController", 0, event -> PlayState.STOP)
                .triggerableAnim("wake", RawAnimation.begin().thenPlay("animation.sand_crab.wake")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // Returning null while asleep means vanilla plays no ambient sound, so a dormant crab
        // stays silent.
        return isAwake() ? ModSounds.SAND_CRAB_IDLE.get() : null;
    }

    @Override
    protected SoundEvent getHurtSound(@NotNull DamageSource damageSource) {
        return ModSounds.SAND_CRAB_HURT.get();
    }

    public void playWakeSound() {
        this.playSound(ModSounds.SAND_CRAB_WAKE.get(), 1.0f, 1.0f);
    }

    @Override
    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason spawnReason, @Nullable SpawnGroupData groupData) {
        // Rounds the spawn yaw to the nearest multiple of 90 and applies it to body and head as
        // well, so all three agree. For example, 130° gives 130/90 ≈ 1.44, which rounds to 1, so
        // 90°. Likewise −50° gives −0.56, which rounds to −1, so −90°.
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnReason, groupData);
        float yaw = this.getYRot();
        float alignedYaw = Math.round(yaw / 90.0f) * 90.0f;
        this.setYRot(alignedYaw);
        this.setYBodyRot(alignedYaw);
        this.setYHeadRot(alignedYaw);
        return data;
    }

    @Override
    public int getSkillExpDrop() {
        // A fixed amount with no scaling by difficulty or level.
        return 12;
    }

    public static boolean checkSandCrabSpawnRules(
            EntityType<SandCrabEntity> type,
            ServerLevelAccessor level,
            EntitySpawnReason spawnType,
            BlockPos pos,
            RandomSource random) {
        // Rejects peaceful difficulty and any Y of 55 or below, so the lowest allowed spawn height
        // is 56. The spawn block must be air and the block beneath it solid.
        if (level.getDifficulty() == Difficulty.PEACEFUL) return false;
        if (pos.getY() <= 55) return false;
        if (!level.getBlockState(pos).isAir()) return false;
        return level.getBlockState(pos.below()).isSolid();
    }
}
