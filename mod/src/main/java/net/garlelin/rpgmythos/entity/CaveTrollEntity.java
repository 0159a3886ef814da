package net.garlelin.rpgmythos.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.util.GeckoLibUtil;

import net.garlelin.rpgmythos.HealingHandler;
import net.garlelin.rpgmythos.ModAttributes;
import net.garlelin.rpgmythos.core.ModSounds;
import net.garlelin.rpgmythos.entity.goal.CaveTrollAttackGoal;
import net.garlelin.rpgmythos.opening_state.IOpeningStateEligible;
import net.garlelin.rpgmythos.skill_exp.ICustomSkillExpDrop;
import net.garlelin.rpgmythos.skill_exp.SkillExpOrb;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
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
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;

/**
 * Hulking brute that inhabits the deepest caverns (Y <= -64).
 *
 * <p>Spawns only at or below {@code Y = -64}, outside the {@code deep_dark} biome,
 * and never within 20 blocks of another Cave Troll.
 *
 * <h3>Attacks</h3>
 * <ul>
 *   <li><b>Basic swing</b> (85%)</li>
 *   <li><b>Clap</b></li>
 *   <li><b>Ground slam</b> — AOE that knocks the player upward
 *       ({@value #SLAM_KNOCKUP_VELOCITY} upward velocity)</li>
 * </ul>
 *
 * <h3>Other mechanics</h3>
 * <ul>
 *   <li>Passive regen of 2 HP every 40 ticks (interval scaled by {@link net.garlelin.rpgmythos.HealingHandler})</li>
 *   <li>On death drops XP orbs and skill EXP</li>
 * </ul>
 */
public class CaveTrollEntity extends PathfinderMob implements GeoEntity, Enemy, IOpeningStateEligible, ICustomSkillExpDrop {

    // ---- Combat tuning constants ----

    /** Player detection range. */
    public static final float AGGRO_RANGE = 24.0f;
    /** Maximum distance to initiate a normal swing. */
    public static final float MELEE_RANGE = 3.5f;
    /** Total ticks for the basic attack animation (1.0s = 20 ticks). */
    public static final int BASIC_ATTACK_TICKS = 20;
    /** Total ticks for the clap animation (0.75s = 15 ticks). */
    public static final int CLAP_ATTACK_TICKS = 15;
    /** Total ticks for the AOE ground slam animation (0.9s = 18 ticks). */
    public static final int SLAM_ATTACK_TICKS = 18;
    /** Tick within the basic attack animation when damage lands. */
    public static final int BASIC_DAMAGE_TICK = 8;
    /** Tick within the clap animation when damage lands. */
    public static final int CLAP_DAMAGE_TICK = 6;
    /** Tick within the ground slam animation when the impact deals damage. */
    public static final int SLAM_DAMAGE_TICK = 6;
    /** Ticks between attacks (0.75s = 15 ticks). */
    public static final int BASIC_COOLDOWN_TICKS = 15;

    /**
     * Probability the basic swing is used (85%).
     */
    public static final float BASIC_ATTACK_CHANCE = 0.85f;

    /** Power weapon stat for the basic swing. */
    public static final int BASIC_POWER_STAT = 18;
    /** Power weapon stat for the clap attack. */
    public static final int CLAP_POWER_STAT = 15;
    /** Power weapon stat for the slam. */
    public static final int SLAM_POWER_STAT = 30;

    /** Upward Y velocity applied to the player when hit by the ground slam. */
    public static final double SLAM_KNOCKUP_VELOCITY = 1.35;

    /** Forward offset from attacker center for the slam impact hitbox. */
    public static final double SLAM_IMPACT_FORWARD_OFFSET = 2.0;

    /** Slam AOE radius. */
    public static final float SLAM_AOE_RADIUS = 3.5f;

    /** Detection range for the basic swing melee hitbox. */
    public static final float BASIC_HIT_RANGE = 5.0f;

    /** Number of XP orbs dropped on death (inclusive range). */
    public static final int DEATH_ORB_COUNT_MIN = 2;
    /**
     * Both orb ranges are inclusive. They yield 2–3 orbs of 37–72 each, 74 to 216 XP in total.
     */
    public static final int DEATH_ORB_COUNT_MAX = 3;
    /** Value range per XP orb dropped (inclusive). */
    public static final int DEATH_ORB_VALUE_MIN = 37;
    public static final int DEATH_ORB_VALUE_MAX = 72;

    /** Skill EXP granted on death. */
    public static final int SKILL_EXP_DROP = 150;

    /** Maximum Y-level at which Cave Trolls spawn. */
    public static final int MAX_SPAWN_Y = -64;

    /** Cave Trolls within this radius prevent spawning. */
    public static final double TROLL_PROXIMITY_RADIUS = 20.0;

    // ---- Regeneration ----

    /** Ticks since the last regen heal: 2 HP every 40 ticks, interval scaled by {@link net.garlelin.rpgmythos.HealingHandler}. */
    private int regenTimer = 0;

    /**
     * One animation cache per entity instance.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public CaveTrollEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /**
     * Combat stats. Large HP pool (350).
     */
    public static AttributeSupplier.Builder createAttributes() {
        // FOLLOW_RANGE is tied to AGGRO_RANGE so target search matches the detection constant.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 350.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.STEP_HEIGHT, 1.0625)
                .add(Attributes.ATTACK_DAMAGE, 8.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8)
                .add(Attributes.FOLLOW_RANGE, AGGRO_RANGE)

                .add(ModAttributes.OFFENCE_LEVEL, 40.0)
                .add(ModAttributes.POWER_LEVEL, 30.0)
                .add(ModAttributes.DEFENCE_LEVEL, 15.0)

                .add(ModAttributes.WEAPON_OFFENCE_STAT, 30.0)
                .add(ModAttributes.WEAPON_POWER_STAT, 15.0)
                .add(ModAttributes.ARMOUR_DEFENCE_STAT, 15.0)

                .add(ModAttributes.PHYSICAL_MITIGATION, 10.0)
                .add(ModAttributes.FLAT_REDUCTION, 2.0);
    }

    @Override
    protected void registerGoals() {
        // A lower priority number wins when goals compete for the same controls. FloatGoal at 0
        // keeps the troll swimming ahead of attacking.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new CaveTrollAttackGoal(this));
        this.goalSelector.addGoal(2, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));

        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // The true argument requires line of sight to the player.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // ---- Regeneration ----

    @Override
    public void aiStep() {
        // Vanilla movement and AI run first. Regen only runs server-side on a living troll, so
        // clients never apply heals of their own.
        super.aiStep();
        if (!(this.level() instanceof ServerLevel) || !this.isAlive()) return;

        // The timer only counts while damaged and is reset at full health. A freshly hurt troll
        // therefore waits a whole interval before its first heal.
        if (this.getHealth() < this.getMaxHealth()) {
            this.regenTimer++;
            // At the unscaled 40-tick interval, 2 HP per 40 ticks is 1 HP per second, so an empty
            // 350 HP pool refills in about 350 s.
            if (this.regenTimer >= HealingHandler.scaleInterval(this, 40)) {
                HealingHandler.heal(this, 2.0f);
                this.regenTimer = 0;
            }
        } else {
            this.regenTimer = 0;
        }
    }

    // ---- Death drops: XP orbs + skill EXP ----

    @Override
    protected void dropExperience(ServerLevel level, Entity attacker) {
        // Both gates also skip the skill EXP award below, not just the vanilla orbs.
        if (!this.shouldDropExperience()) return;
        if (!level.getGameRules().get(GameRules.MOB_DROPS)) return;

        // nextInt's bound is exclusive, hence the +1. Here 2 + nextInt(2) gives 2 or 3.
        int count = DEATH_ORB_COUNT_MIN + this.random.nextInt(DEATH_ORB_COUNT_MAX - DEATH_ORB_COUNT_MIN + 1);
        for (int i = 0; i < count; i++) {
            // 37 + nextInt(36) gives 37 to 72 inclusive, rolled separately for each orb.
            int value = DEATH_ORB_VALUE_MIN + this.random.nextInt(DEATH_ORB_VALUE_MAX - DEATH_ORB_VALUE_MIN + 1);
            level.addFreshEntity(new ExperienceOrb(level, this.getX(), this.getY(), this.getZ(), value));
        }

        // Awards SKILL_EXP_DROP (150) at the death position.
        SkillExpOrb.award(level, this.position(), SKILL_EXP_DROP);
    }

    // ---- GeckoLib ----

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>("movementController", 5, state -> {
            boolean moving = !this.getNavigation().isDone() || this.getDeltaMovement().horizontalDistanceSqr() > 1.0e-6;
            if (moving) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.cave_troll.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.cave_troll.idle"));
        }));

        controllers.add(new AnimationController<>("attackController", 0, state -> PlayState.STOP)
                .triggerableAnim("attack_basic", RawAnimation.begin().thenPlay("animation.cave_troll.attack_basic"))
                .triggerableAnim("attack_clap", RawAnimation.begin().thenPlay("animation.cave_troll.attack_clap"))
                .triggerableAnim("attack_slam", RawAnimation.begin().thenPlay("animation.cave_troll.attack_slam")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Zero here, so the orbs spawned in dropExperience are the troll's only vanilla XP.
     */
    @Override
    protected int getBaseExperienceReward(ServerLevel level) { return 0; }

    // ---- Sounds ----

    @Override
    protected SoundEvent getAmbientSound() { return ModSounds.CAVE_TROLL_IDLE.get(); }

    @Override
    protected SoundEvent getHurtSound(@NotNull DamageSource damageSource) { return ModSounds.CAVE_TROLL_HURT.get(); }

    /** Death reuses the hurt sound. */
    @Override
    protected SoundEvent getDeathSound() { return ModSounds.CAVE_TROLL_HURT.get(); }

    // ---- Fluid jump threshold: half the bounding box height ----

    @Override
    public double getFluidJumpThreshold() {
        // The troll only treats fluid as deep enough to swim up once it reaches half its own
        // hitbox height.
        return this.getBbHeight() * 0.5;
    }

    /**
     * <p>Spawn rules:
     * <ul>
     *   <li>Not on Peaceful</li>
     *   <li>Y <= -64 (deepest underground layers)</li>
     *   <li>Not in the {@code minecraft:deep_dark} biome</li>
     *   <li>No other Cave Troll within 20 blocks</li>
     *   <li>5×5×5 area above the spawn point must be clear (room for the troll)</li>
     *   <li>Solid block below the spawn point</li>
     * </ul>
     */
    public static boolean checkCaveTrollSpawnRules(
            EntityType<CaveTrollEntity> type,
            ServerLevelAccessor level,
            EntitySpawnReason spawnType,
            BlockPos pos,
            RandomSource random) {

        if (level.getDifficulty() == Difficulty.PEACEFUL) return false;
        if (pos.getY() > MAX_SPAWN_Y) return false;
        if (level.getBiome(pos).is(Biomes.DEEP_DARK)) return false;

        // AABB(pos) is one block inflated by 20 on every side, a 41-block cube. Its corners reach
        // farther than 20 blocks.
        AABB proximityBox = new AABB(pos).inflate(TROLL_PROXIMITY_RADIUS);
        if (!level.getEntitiesOfClass(CaveTrollEntity.class, proximityBox).isEmpty()) return false;

        // 5×5×5 clearance check — 2 blocks from center in X/Z, 1–5 blocks above spawn
        BlockPos minPos = pos.offset(-2, 1, -2);
        // betweenClosed includes both corners, so this is 5×5×5 = 125 positions from 1 to 5 above
        // the spawn point. Any non-empty block rejects the spawn.
        BlockPos maxPos = pos.offset(2, 5, 2);
        for (BlockPos checkPos : BlockPos.betweenClosed(minPos, maxPos)) {
            if (!level.isEmptyBlock(checkPos)) return false;
        }

        // Checked last, after the clearance scan has passed.
        return level.getBlockState(pos.below()).isSolid();
    }

    /**
     * Value reported through ICustomSkillExpDrop. The on-death award in dropExperience uses
     * SKILL_EXP_DROP instead.
     */
    @Override
    public int getSkillExpDrop() { return 200; }
}
