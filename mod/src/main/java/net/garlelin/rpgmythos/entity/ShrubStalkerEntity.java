/*
 * Defines a hostile flying mob whose behaviour is keyed to a four-value state held as a synced
 * byte, so server and client read the same value. The state picks the GeckoLib animation and the
 * ambient sound. While the state is IDLE, or AI is off, the server turns gravity back on and damps
 * motion so the mob settles instead of hovering. Nothing in this class moves the state out of
 * IDLE; that is left to callers of setState. A static spawn check limits natural spawns to open
 * air at or above MIN_SPAWN_Y.
 */
package net.garlelin.rpgmythos.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;

import net.garlelin.rpgmythos.ModAttributes;
import net.garlelin.rpgmythos.core.ModSounds;
import net.garlelin.rpgmythos.entity.goal.ShrubStalkerAttackGoal;
import net.garlelin.rpgmythos.opening_state.IOpeningStateEligible;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class ShrubStalkerEntity extends PathfinderMob implements GeoEntity, Enemy, IOpeningStateEligible {

    /**
     * Each constant is sent as its ordinal byte, so reordering or inserting constants changes
     * which state, and which animation, a given byte maps to on both sides.
     */
    public enum StalkerState { IDLE, WAKING, FLYING, ATTACKING }

    // ---- Tuning ----
    public static final float AGGRO_RANGE = 25.0f;
    /**
     * Both ranges are in blocks; AGGRO_RANGE (25) is the one applied here, as FOLLOW_RANGE.
     */
    public static final float CHASE_RANGE = 30.0f;
    /**
     * ShrubStalkerSpineEntity poisons a damaged living target when nextFloat() falls below this
     * value, so about 30% of hits that land.
     */
    public static final float SPINE_POISON_CHANCE = 0.30f;
    public static final int SPINE_POISON_DURATION_TICKS = 200;   // 10 seconds of Poison I
    /**
     * Compared against the spawn position's Y: a position at Y=55 passes and one at Y=54 is
     * rejected.
     */
    public static final int MIN_SPAWN_Y = 55;

    // ---- Synched state ----
    private static final EntityDataAccessor<Byte> DATA_STATE =
            SynchedEntityData.defineId(ShrubStalkerEntity.class, EntityDataSerializers.BYTE);

    /**
     * GeckoLib's per-instance animation state; getAnimatableInstanceCache hands back this same
     * object every time.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ShrubStalkerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // With the last argument true, vanilla FlyingMoveControl leaves gravity off when it has no
        // move target, which is why aiStep switches gravity back on itself while sleeping.
        this.moveControl = new FlyingMoveControl(this, 20, true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // The default is IDLE, so a freshly spawned stalker starts in the sleeping branch of
        // aiStep.
        builder.define(DATA_STATE, (byte) StalkerState.IDLE.ordinal());
    }

    public StalkerState getState() {
        byte b = entityData.get(DATA_STATE);
        // The byte is used directly as an index into values(), so it must be an ordinal written by
        // setState or by the default above.
        return StalkerState.values()[b];
    }

    public void setState(StalkerState state) {
        // Set on the server, the new value reaches clients through synced entity data, which
        // drives their animation and sound choice.
        entityData.set(DATA_STATE, (byte) state.ordinal());
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        // Floating is disabled for path planning only; FloatGoal at priority 0 still handles the
        // mob when it is actually in water.
        nav.setCanFloat(false);
        return nav;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // FOLLOW_RANGE is tied to AGGRO_RANGE, so changing that constant also changes how far
        // targeting reaches.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 15.0)
                .add(Attributes.FLYING_SPEED, 1.2)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.ATTACK_DAMAGE, 10.0)
                .add(Attributes.FOLLOW_RANGE, AGGRO_RANGE)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.3)
                // === Custom RPG Mythos stats ===
                .add(ModAttributes.OFFENCE_LEVEL, 10.0)
                .add(ModAttributes.POWER_LEVEL, 10.0)
                .add(ModAttributes.DEFENCE_LEVEL, 1.0)
                .add(ModAttributes.WEAPON_OFFENCE_STAT, 15.0)
                .add(ModAttributes.WEAPON_POWER_STAT, 3.0)
                .add(ModAttributes.ARMOUR_DEFENCE_STAT, 1.0)
                .add(ModAttributes.PHYSICAL_MITIGATION, 0.0)
                .add(ModAttributes.FLAT_REDUCTION, 0.0);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win: the attack goal outranks both looking goals, and FloatGoal outranks
        // everything.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new ShrubStalkerAttackGoal(this));
        this.goalSelector.addGoal(2, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(3, new RandomLookAroundGoal(this));
        // Retaliation against an attacker is picked before the nearest player; the true flag means
        // the player must be visible to be chosen.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // ---- GeckoLib ----

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller blends over 5 ticks and re-reads the state every frame. ATTACKING and
        // WAKING play once, while FLYING and IDLE loop.
        controllers.add(new AnimationController<>("mainController", 5, event -> {
            StalkerState state = getState();
            if (state == StalkerState.ATTACKING) {
                return event.setAndContinue(RawAnimation.begin().thenPlay("animation.shrub_stalker.attack"));
            } else if (state == StalkerState.WAKING) {
                return event.setAndContinue(RawAnimation.begin().thenPlay("animation.shrub_stalker.wake"));
            } else if (state == StalkerState.FLYING) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("animation.shrub_stalker.fly"));
            }
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.shrub_stalker.idle"));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // ---- Sounds ----
    @Override
    protected SoundEvent getAmbientSound() {
        // Only FLYING uses the fly sound; IDLE, WAKING and ATTACKING all use the idle sound.
        return getState() == StalkerState.FLYING ? ModSounds.SHRUB_STALKER_FLY.get() : ModSounds.SHRUB_STALKER_IDLE.get();
    }

    @Override
    protected SoundEvent getHurtSound(@NotNull DamageSource damageSource) {
        return ModSounds.SHRUB_STALKER_HURT.get();
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        // Returning false cancels fall damage, which matters because a sleeping stalker drops
        // under gravity.
        return false;
    }

    @Override
    public void aiStep() {
        // super.aiStep runs first, so the damping below acts on the velocity left after this
        // tick's vanilla movement.
        super.aiStep();

        // ---- Sleeping ----
        // While AI is off or the stalker is IDLE, gravity is re-enabled and
        // its movement is damped so it settles instead of hovering.
        if (!level().isClientSide()) {
            // The state and motion are decided on the server only; clients follow the synced
            // position.
            boolean sleeping = isNoAi() || getState() == StalkerState.IDLE;
            if (sleeping) {
                setNoGravity(false);
                // Velocity shrinks by 0.8 each sleeping tick: 1.0 becomes 0.8, then 0.64, and
                // about 0.11 after 10 ticks. Gravity still adds a downward pull each tick, so the
                // mob sinks and stops drifting sideways.
                setDeltaMovement(getDeltaMovement().scale(0.8));
            }
        }
    }

    // ---- Spawn restriction: at or above MIN_SPAWN_Y ----
    public static boolean checkShrubStalkerSpawnRules(
            EntityType<ShrubStalkerEntity> type,
            ServerLevelAccessor level,
            EntitySpawnReason spawnType,
            BlockPos pos,
            RandomSource random
    ) {
        // Checks run cheapest first: difficulty, then height, then the block at the position, then
        // the block below.
        if (level.getDifficulty() == Difficulty.PEACEFUL) return false;
        if (pos.getY() < MIN_SPAWN_Y) return false;
        // Needs to be in air
        if (!level.getBlockState(pos).isAir()) return false;
        // Needs a solid block or leaves below it
        BlockState below = level.getBlockState(pos.below());
        // A position in air at Y=60 over oak leaves or stone passes. Over water it fails, because
        // water is neither solid nor tagged as leaves.
        return below.isSolid() || below.is(BlockTags.LEAVES);
    }
}
