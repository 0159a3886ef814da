/*
 * Defines a hostile cave mob built from vanilla goals plus CaveCrawlerAttackGoal, with fixed
 * combat attributes, two GeckoLib animation controllers, custom sounds, XP rewards and a spawn
 * predicate. The target selector picks who to fight, retaliation first and then the nearest
 * player, and the attack goal acts on that target. Movement animation follows navigation and
 * velocity each frame. The attack clip runs only when the "attack" animation is triggered by name
 * on "attackController".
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
import net.garlelin.rpgmythos.entity.goal.CaveCrawlerAttackGoal;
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

/**
 * Underground bug enemy that spawns between Y = -64 and Y = 30.
 *
 * <p>Attacks through {@link CaveCrawlerAttackGoal} and plays GeckoLib animations.
 */
public class CaveCrawlerEntity extends PathfinderMob implements GeoEntity, Enemy, IOpeningStateEligible, ICustomSkillExpDrop {

    /** Player detection range. */
    public static final float AGGRO_RANGE = 25.0f;
    /** Maximum distance from which the attack can land. */
    public static final float MELEE_RANGE = 2.5f;
    /** Total ticks for the attack animation (0.4s = 8 ticks). */
    public static final int ATTACK_TICKS = 8;
    /** Tick within the attack animation when damage is applied. */
    public static final int DAMAGE_TICK = 4;
    /** Ticks between attacks (0.75s = 15 ticks). */
    public static final int ATTACK_COOLDOWN_TICKS = 15;

    /**
     * Per-instance GeckoLib animation state, built once from this entity and handed out by
     * getAnimatableInstanceCache for every animation lookup.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public CaveCrawlerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /**
     * Combat stats. Base damage 4.
     */
    public static AttributeSupplier.Builder createAttributes() {
        // FOLLOW_RANGE reuses AGGRO_RANGE, so the nearest-player targeting goal searches out to 25
        // blocks. The ModAttributes values are this mob's inputs to the mod's level-based combat
        // stats.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 45.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.3)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.FOLLOW_RANGE, AGGRO_RANGE)
                .add(ModAttributes.OFFENCE_LEVEL, 10.0)
                .add(ModAttributes.POWER_LEVEL, 10.0)
                .add(ModAttributes.DEFENCE_LEVEL, 10.0)
                .add(ModAttributes.WEAPON_OFFENCE_STAT, 10.0)
                .add(ModAttributes.WEAPON_POWER_STAT, 5.0)
                .add(ModAttributes.ARMOUR_DEFENCE_STAT, 5.0)
                .add(ModAttributes.PHYSICAL_MITIGATION, 0.0)
                .add(ModAttributes.FLAT_REDUCTION, 0.0);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers take precedence when goals compete for the same controls, so FloatGoal at
        // 0 keeps the crawler swimming above everything, and the attack goal at 1 outranks
        // strolling and looking around.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new CaveCrawlerAttackGoal(this));
        this.goalSelector.addGoal(2, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));

        // HurtByTargetGoal at 1 means a mob that hits the crawler is chosen before the nearest
        // player. The true flag makes the player goal require line of sight.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 5-tick transition blends between walk and idle instead of snapping.
        controllers.add(new AnimationController<>("movementController", 5, state -> {
            // Walking is chosen if a path is still in progress or the horizontal speed squared
            // exceeds 1.0e-6, which also covers knockback or sliding with no path. Example: delta
            // movement x = 0.002, z = 0 gives 4.0e-6, above the threshold, so the walk loop plays.
            boolean moving = !this.getNavigation().isDone() || this.getDeltaMovement().horizontalDistanceSqr() > 1.0e-6;
            if (moving) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.cave_crawler.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.cave_crawler.idle"));
        }));

        // The base handler returns STOP, so this controller stays idle until "attack" is
        // triggered; thenPlay runs the clip once rather than looping it.
        controllers.add(new AnimationController<>("attackController", 0, state -> PlayState.STOP)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.cave_crawler.attack")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Mod skill EXP granted on death, separate from the 5 vanilla XP set by
     * getBaseExperienceReward.
     */
    @Override
    public int getSkillExpDrop() { return 30; }

    @Override
    protected int getBaseExperienceReward(ServerLevel level) { return 5; }

    // ---- Sounds ----

    @Override
    protected SoundEvent getAmbientSound() { return ModSounds.CAVE_CRAWLER_IDLE.get(); }

    @Override
    protected SoundEvent getHurtSound(@NotNull DamageSource damageSource) { return ModSounds.CAVE_CRAWLER_HURT.get(); }

    /**
     * Spawns between Y = -64 and Y = 30 on a solid block, except on Peaceful.
     */
    public static boolean checkCaveCrawlerSpawnRules(
            EntityType<CaveCrawlerEntity> type,
            ServerLevelAccessor level,
            EntitySpawnReason spawnType,
            BlockPos pos,
            RandomSource random) {
        // Cheap checks come first: Peaceful rejects, then the inclusive Y range -64..30 (Y = 30
        // passes, Y = 31 fails), and only then the block below is read, which must be solid.
        if (level.getDifficulty() == Difficulty.PEACEFUL) {
            return false;
        }
        if (pos.getY() < -64 || pos.getY() > 30) {
            return false;
        }
        return level.getBlockState(pos.below()).isSolid();
    }
}
