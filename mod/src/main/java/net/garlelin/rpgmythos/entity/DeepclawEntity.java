/*
 * Defines a hostile mob that fights through DeepclawAttackGoal, targets anyone who hurts it and
 * otherwise seeks visible players, wandering when it has nothing to fight. createAttributes
 * supplies its stats, with the follow range taken from DETECTION_RANGE. The reward constants feed
 * the vanilla and skill experience overrides. GeckoLib drives two controllers: a walk/idle loop
 * chosen each evaluation, and a one-shot attack clip that plays only when triggered by name.
 * checkDeepclawSpawnRules limits natural spawns to air above a solid block below Y -64.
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
import net.garlelin.rpgmythos.entity.goal.DeepclawAttackGoal;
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

public class DeepclawEntity extends PathfinderMob implements GeoEntity, Enemy, IOpeningStateEligible, ICustomSkillExpDrop {

    /**
     * Public distances in blocks. Of the three, only DETECTION_RANGE is read in this class, as the
     * follow range.
     */
    public static final float MELEE_RANGE    = 2.5f;
    public static final float ENGAGE_RANGE   = 20f;
    public static final float DETECTION_RANGE = 28f;

    public static final int ATTACK_COOLDOWN_TICKS = 20;  // 1s
    /** Skill exp awarded when this mob is killed. */
    public static final int SKILL_EXP_DROP = 32;
    /**
     * Vanilla experience orbs per kill, returned by getBaseExperienceReward.
     */
    public static final int VANILLA_XP_DROP = 25;

    /**
     * GeckoLib per-entity animation state, created once per instance and returned by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public DeepclawEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    // -----------------------------------------------------------------------
    // Attributes
    // -----------------------------------------------------------------------

    public static AttributeSupplier.Builder createAttributes() {
        // Sets 100 health and a 28-block follow range from DETECTION_RANGE, with attack damage set
        // to 1.0. The ModAttributes entries carry this mod's combat stats for this mob.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH,          100.0)
                .add(Attributes.MOVEMENT_SPEED,        0.23)
                .add(Attributes.STEP_HEIGHT,           1.0625)
                .add(Attributes.ATTACK_DAMAGE,         1.0)
                .add(Attributes.FOLLOW_RANGE,          DETECTION_RANGE)
                .add(Attributes.KNOCKBACK_RESISTANCE,  0.65)
                .add(ModAttributes.OFFENCE_LEVEL,       17.0)
                .add(ModAttributes.POWER_LEVEL,         12.0)
                .add(ModAttributes.DEFENCE_LEVEL,        8.0)
                .add(ModAttributes.WEAPON_OFFENCE_STAT, 15.0)
                .add(ModAttributes.WEAPON_POWER_STAT,   10.0)
                .add(ModAttributes.ARMOUR_DEFENCE_STAT,  7.0)
                .add(ModAttributes.PHYSICAL_MITIGATION,   0.0)
                .add(ModAttributes.FLAT_REDUCTION,         0.0);
    }

    // -----------------------------------------------------------------------
    // Goals
    // -----------------------------------------------------------------------

    @Override
    protected void registerGoals() {
        // FloatGoal comes first so it swims instead of sinking, and the attack goal at 1 outranks
        // strolling and looking around.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new DeepclawAttackGoal(this));
        this.goalSelector.addGoal(2, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));

        // Retaliation has priority 1, so an attacker is chosen over the nearest player found by
        // the goal at 2.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Seeks the nearest player within follow range. The true flag requires line of sight, so
        // players hidden behind blocks are not picked up by this goal.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // -----------------------------------------------------------------------
    // Animation controllers
    // -----------------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Movement: walk/idle based on actual movement speed
        controllers.add(new AnimationController<>("movementController", 5, event -> {
            // Walking means an unfinished path or horizontal speed above 0.001 blocks per tick
            // (1.0e-6 squared), so knockback and pushes also show the walk loop. The 5 is the
            // controller's transition time.
            boolean walking = !this.getNavigation().isDone()
                    || this.getDeltaMovement().horizontalDistanceSqr() > 1.0e-6;
            if (walking) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("animation.deepclaw.walk"));
            }
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.deepclaw.idle"));
        }));

        // Attack: triggerable — no continuous loop, stays in triggerable mode after each play.
        controllers.add(new AnimationController<>("attackController", 0, event -> PlayState.STOP)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.deepclaw.attack")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // -----------------------------------------------------------------------
    // Sounds
    // -----------------------------------------------------------------------

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.DEEPCLAW_IDLE.get();
    }

    @Override
    protected SoundEvent getHurtSound(@NotNull DamageSource damageSource) {
        return ModSounds.DEEPCLAW_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        // Death reuses the hurt sound event.
        return ModSounds.DEEPCLAW_HURT.get();
    }

    // -----------------------------------------------------------------------
    // XP drop
    // -----------------------------------------------------------------------

    @Override
    protected int getBaseExperienceReward(@NotNull ServerLevel level) {
        // Supplies the vanilla experience orb count from VANILLA_XP_DROP, 25 per kill.
        return VANILLA_XP_DROP;
    }

    /**
     * Reported through ICustomSkillExpDrop, apart from the vanilla orbs.
     */
    @Override
    public int getSkillExpDrop() { return SKILL_EXP_DROP; }

    // -----------------------------------------------------------------------
    // Spawn rules — below Y=-64, air at the position, solid below
    // -----------------------------------------------------------------------

    public static boolean checkDeepclawSpawnRules(EntityType<DeepclawEntity> type,
                                                   ServerLevelAccessor level,
                                                   EntitySpawnReason spawnType,
                                                   BlockPos pos,
                                                   RandomSource random) {
        // Peaceful difficulty rejects every natural spawn.
        if (level.getDifficulty() == Difficulty.PEACEFUL) return false;
        // The comparison is strict: Y -64 is rejected and Y -65 is the highest accepted level.
        if (pos.getY() >= -64) return false;          // must be below Y=-64
        // The spawn block itself must be air, so positions inside solid blocks or fluids fail.
        if (!level.getBlockState(pos).isAir())   return false;
        // The block directly below must be solid for the spawn to pass.
        return level.getBlockState(pos.below()).isSolid();
    }
}
