/*
 * A ground mob that is not tagged Enemy and has no goal that seeks out players, so it only targets
 * something that hurts it. Its flee goal outranks its attack goal, with FLEE_HEALTH_THRESHOLD set
 * at half its 15 HP. One GeckoLib controller loops walk or idle from its movement, and a second
 * plays the "peck" one-shot when triggered. Its spawn check tests height, air and solid ground,
 * but not difficulty.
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
import net.garlelin.rpgmythos.entity.goal.TerrorbirdAttackGoal;
import net.garlelin.rpgmythos.entity.goal.TerrorbirdFleeGoal;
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class TerrorbirdEntity extends PathfinderMob implements GeoEntity {

    // ---- Tuning ----
    public static final float MELEE_RANGE = 2.0f;
    public static final float MELEE_BUFFER = 0.25f;
    public static final float DETECTION_RANGE = 16.0f;
    /**
     * This is a separate literal, so a change to MAX_HEALTH in createAttributes does not move it.
     */
    public static final float FLEE_HEALTH_THRESHOLD = 7.5f; // half of the 15 HP max health
    public static final double FLEE_SPEED = 1.2;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public TerrorbirdEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // DETECTION_RANGE (16) is applied as FOLLOW_RANGE, the distance used for targeting.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 15.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.STEP_HEIGHT, 1.0625)
                .add(Attributes.ATTACK_DAMAGE, 10.0)
                .add(Attributes.FOLLOW_RANGE, DETECTION_RANGE)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.2)
                // === Custom RPG Mythos stats ===
                .add(ModAttributes.OFFENCE_LEVEL, 1.0)
                .add(ModAttributes.POWER_LEVEL, 1.0)
                .add(ModAttributes.DEFENCE_LEVEL, 1.0)
                .add(ModAttributes.WEAPON_OFFENCE_STAT, 7.0)
                .add(ModAttributes.WEAPON_POWER_STAT, 3.0)
                .add(ModAttributes.ARMOUR_DEFENCE_STAT, 1.0)
                .add(ModAttributes.PHYSICAL_MITIGATION, 0.0)
                .add(ModAttributes.FLAT_REDUCTION, 0.0);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Flee outranks attack
        this.goalSelector.addGoal(1, new TerrorbirdFleeGoal(this));
        this.goalSelector.addGoal(2, new TerrorbirdAttackGoal(this));
        // Strolling uses a 1.0 speed modifier, while the sin eater's stroll uses 0.6.
        this.goalSelector.addGoal(3, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.goalSelector.addGoal(4, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(5, new RandomLookAroundGoal(this));
        // HurtByTargetGoal is the only target goal, so the bird attacks only what damaged it.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
    }

    // ---- GeckoLib ----

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Walk / idle. Uses !getNavigation().isDone() || horizontalDistanceSqr > 1e-6 as walking check.
        controllers.add(new AnimationController<>("movementController", 5, event -> {
            // The bird counts as walking while it has an unfinished path or horizontal speed above
            // 0.001 blocks per tick, so knockback drift also shows the walk loop.
            boolean walking = !this.getNavigation().isDone()
                    || this.getDeltaMovement().horizontalDistanceSqr() > 1.0E-6;
            if (walking) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("animation.terrorbird.walk"));
            }
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.terrorbird.idle"));
        }));
        // One-shot attack trigger
        controllers.add(new AnimationController<>("attackController", 0, state -> PlayState.STOP)
                .triggerableAnim("peck", RawAnimation.begin().thenPlay("animation.terrorbird.peck")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // ---- Sounds ----
    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.TERRORBIRD_IDLE.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.TERRORBIRD_HURT.get();
    }

    // ---- Spawn restriction: at or above Y=55, in air, solid block below ----
    public static boolean checkTerrorbirdSpawnRules(
            EntityType<TerrorbirdEntity> type,
            ServerLevelAccessor level,
            EntitySpawnReason spawnType,
            BlockPos pos,
            RandomSource random
    ) {
        // The literal 55 matches ShrubStalkerEntity.MIN_SPAWN_Y but is not linked to it. With no
        // difficulty check, this spawn rule also passes on Peaceful.
        if (pos.getY() < 55) return false;
        if (!level.getBlockState(pos).isAir()) return false;
        // A position at Y=70 in air over stone passes; over water it fails, because water is not
        // solid.
        return level.getBlockState(pos.below()).isSolid();
    }
}
