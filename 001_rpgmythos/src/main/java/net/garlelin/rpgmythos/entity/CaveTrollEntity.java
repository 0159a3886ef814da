/*
 * Defines a large melee brute whose combat runs through CaveTrollAttackGoal and three attack clips
 * that each play only when triggered by name. aiStep adds slow regeneration on the server.
 * dropExperience replaces the vanilla experience drop with a random set of orbs plus a flat skill
 * EXP award, which is why getBaseExperienceReward returns zero. The spawn predicate allows a troll
 * only deep down, outside the deep dark, with no other troll nearby, with a clear 5x5x5 space
 * above and solid ground below.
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
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;

/**
 * Cave Troll — a large, slow melee brute of the deep underground.
 *
 * Three triggerable attack animations:
 *   attack_basic — 30 ticks, damage tick 8
 *   attack_clap  — 18 ticks, damage tick 6
 *   attack_slam  — 20 ticks, damage tick 6, 3-block AOE radius
 */
public class CaveTrollEntity extends PathfinderMob implements GeoEntity, Enemy, IOpeningStateEligible, ICustomSkillExpDrop
{
    /**
     * AGGRO_RANGE is also passed to FOLLOW_RANGE in createAttributes.
     */
    public static final float  AGGRO_RANGE              = 24.0f;
    public static final float  MELEE_RANGE              = 5.5f;
    public static final int    BASIC_ATTACK_TICKS       = 30;
    public static final int    CLAP_ATTACK_TICKS        = 18;
    public static final int    SLAM_ATTACK_TICKS        = 20;
    public static final int    BASIC_DAMAGE_TICK        = 8;
    public static final int    CLAP_DAMAGE_TICK         = 6;
    public static final int    SLAM_DAMAGE_TICK         = 6;
    public static final int    BASIC_COOLDOWN_TICKS     = 20;
    public static final float  BASIC_ATTACK_CHANCE      = 0.75f;
    public static final int    BASIC_POWER_STAT         = 20;
    public static final int    CLAP_POWER_STAT          = 15;
    public static final int    SLAM_POWER_STAT          = 35;
    public static final float  SLAM_AOE_RADIUS          = 3.0f;

    // Orb drop: 2–3 orbs, each worth 37–72
    public static final int DEATH_ORB_COUNT_MIN = 2;
    /**
     * These bounds are inclusive. nextInt(3 - 2 + 1) returns 0 or 1, so each death drops 2 or 3
     * orbs.
     */
    public static final int DEATH_ORB_COUNT_MAX = 3;
    /**
     * nextInt(72 - 37 + 1) returns 0 to 35, so each orb is worth 37 to 72. A death therefore
     * yields between 74 (2 orbs at 37) and 216 (3 orbs at 72) in total.
     */
    public static final int DEATH_ORB_VALUE_MIN = 37;
    public static final int DEATH_ORB_VALUE_MAX = 72;

    // Skill EXP awarded on death
    public static final int SKILL_EXP_DROP = 150;

    // Highest Y at which a cave troll may spawn.
    public static final int    MAX_SPAWN_Y              = -64;

    // Only one cave troll per 20-block radius.
    public static final double TROLL_PROXIMITY_RADIUS   = 20.0;

    /**
     * Each troll gets its own GeckoLib cache, built from this instance, and
     * getAnimatableInstanceCache returns it.
     */
    private final AnimatableInstanceCache cache =
            GeckoLibUtil.createInstanceCache(this);

    public CaveTrollEntity(EntityType<? extends PathfinderMob> type, Level level)
    {
        super(type, level);
    }

    // -----------------------------------------------------------------------
    // Attributes
    // -----------------------------------------------------------------------

    public static AttributeSupplier.Builder createAttributes()
    {
        // High health, 0.8 knockback resistance, and nonzero mitigation and flat reduction make
        // this the toughest stat block of the three underground mobs. STEP_HEIGHT 1.0625 lets it
        // step up full blocks.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 350)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.STEP_HEIGHT, 1.0625)
                .add(Attributes.ATTACK_DAMAGE, 8)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8)
                .add(Attributes.FOLLOW_RANGE, (double) AGGRO_RANGE)
                .add(ModAttributes.OFFENCE_LEVEL,            40)
                .add(ModAttributes.POWER_LEVEL,              30)
                .add(ModAttributes.DEFENCE_LEVEL,            15)
                .add(ModAttributes.WEAPON_OFFENCE_STAT,      30)
                .add(ModAttributes.WEAPON_POWER_STAT,        15)
                .add(ModAttributes.ARMOUR_DEFENCE_STAT,      15)
                .add(ModAttributes.PHYSICAL_MITIGATION,      10.0)
                .add(ModAttributes.FLAT_REDUCTION,            2);
    }

    // -----------------------------------------------------------------------
    // Goals
    // -----------------------------------------------------------------------

    @Override
    protected void registerGoals()
    {
        // The troll uses the same priority layout as the crawler. Floating comes first and the
        // attack goal outranks wandering and looking.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new CaveTrollAttackGoal(this));
        this.goalSelector.addGoal(2, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));

        // The last attacker takes precedence over the nearest visible player, who must be in line
        // of sight.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // -----------------------------------------------------------------------
    // Health regen — very slow passive recovery (2 HP per 40 ticks).
    // -----------------------------------------------------------------------

    @Override
    public void aiStep()
    {
        // The vanilla AI and movement tick runs first, and regeneration is applied after it.
        super.aiStep();

        // Health is only changed on the server, so the client does not apply its own healing. The
        // isAlive check stops a dying troll from being healed.
        if (level() instanceof ServerLevel && isAlive())
        {
            // This fires whenever tickCount is a multiple of 40, including tick 0, and heals 2 HP
            // each time (0.05 HP per tick). Going from 1 HP to the full 350 takes about 175 heals,
            // or about 7000 ticks.
            if (this.tickCount % 40 == 0 && this.getHealth() < this.getMaxHealth())
            {
                this.heal(2.0f);
            }
        }
    }

    // -----------------------------------------------------------------------
    // Death orb drop — 2–3 orbs, each worth 37–72, plus a flat skill-EXP award.
    // -----------------------------------------------------------------------

    @Override
    protected void dropExperience(ServerLevel level, Entity attacker)
    {
        // If either check fails, the method returns before anything spawns, so neither the
        // experience orbs nor the skill EXP award is given.
        if (!this.shouldDropExperience() || !level.getGameRules().get(GameRules.MOB_DROPS)) return;

        // The orb count is rolled once per death. Each orb's value is then rolled separately
        // inside the loop.
        int orbCount = DEATH_ORB_COUNT_MIN
                + this.random.nextInt(DEATH_ORB_COUNT_MAX - DEATH_ORB_COUNT_MIN + 1);

        for (int i = 0; i < orbCount; i++)
        {
            int value = DEATH_ORB_VALUE_MIN
                    + this.random.nextInt(DEATH_ORB_VALUE_MAX - DEATH_ORB_VALUE_MIN + 1);
            // Every orb spawns at the troll's exact position. None of them are spread out.
            level.addFreshEntity(new ExperienceOrb(level, this.getX(), this.getY(), this.getZ(), value));
        }

        // The skill EXP award is a flat SKILL_EXP_DROP at the troll's position and does not depend
        // on how many orbs were rolled.
        SkillExpOrb.award(level, this.position(), SKILL_EXP_DROP);
    }

    // -----------------------------------------------------------------------
    // GeckoLib
    // -----------------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers)
    {
        // The walk and idle choice matches the crawler: a pending path or horizontal speed squared
        // above 1e-6 counts as walking, with a 5-tick blend.
        controllers.add(new AnimationController<>("movementController", 5, event ->
        {
            boolean walking = !this.getNavigation().isDone() || this.getDeltaMovement().horizontalDistanceSqr() > 1e-6;
            return walking
                    ? event.setAndContinue(RawAnimation.begin().thenLoop("animation.cave_troll.walk"))
                    : event.setAndContinue(RawAnimation.begin().thenLoop("animation.cave_troll.idle"));
        }));

        // This controller plays nothing on its own. Each of the three attack clips runs only when
        // triggered by its name (attack_basic, attack_clap or attack_slam), with no blend time.
        controllers.add(new AnimationController<GeoEntity>("attackController", 0, event -> PlayState.STOP)
                .triggerableAnim("attack_basic", RawAnimation.begin().thenPlay("animation.cave_troll.attack_basic"))
                .triggerableAnim("attack_clap",  RawAnimation.begin().thenPlay("animation.cave_troll.attack_clap"))
                .triggerableAnim("attack_slam",  RawAnimation.begin().thenPlay("animation.cave_troll.attack_slam")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache()
    {
        return cache;
    }

    // -----------------------------------------------------------------------
    // Sounds
    // -----------------------------------------------------------------------

    @Override
    protected SoundEvent getAmbientSound()
    {
        return ModSounds.CAVE_TROLL_IDLE.get();
    }

    @Override
    protected SoundEvent getHurtSound(@NotNull DamageSource damageSource)
    {
        return ModSounds.CAVE_TROLL_HURT.get();
    }

    /**
     * The death sound reuses the hurt sound event.
     */
    @Override
    protected SoundEvent getDeathSound()
    {
        return ModSounds.CAVE_TROLL_HURT.get();
    }

    @Override
    protected int getBaseExperienceReward(ServerLevel level)
    {
        return 0; // orbs handled in dropExperience
    }

    // -----------------------------------------------------------------------
    // Spawn predicate
    // -----------------------------------------------------------------------

    public static boolean checkCaveTrollSpawnRules(
            EntityType<CaveTrollEntity> type,
            ServerLevelAccessor level,
            EntitySpawnReason spawnType,
            BlockPos pos,
            RandomSource random)
    {
        // The checks run from cheapest to most expensive: difficulty, height, biome, a
        // nearby-entity search, then a scan of 125 blocks.
        if (level.getDifficulty() == Difficulty.PEACEFUL) return false;

        // Only at or below MAX_SPAWN_Y.
        if (pos.getY() > MAX_SPAWN_Y) return false;

        // Never in the deep dark biome.
        if (level.getBiome(pos).is(net.minecraft.world.level.biome.Biomes.DEEP_DARK)) return false;

        // At most one troll within a 20-block radius.
        AABB searchBox = new AABB(pos).inflate(TROLL_PROXIMITY_RADIUS);
        // new AABB(pos) covers one block, and inflating it by 20 on every side gives a cube 41
        // blocks wide, not a sphere. Any CaveTrollEntity found inside that cube blocks the spawn.
        if (!level.getEntitiesOfClass(CaveTrollEntity.class, searchBox).isEmpty()) return false;

        // Needs a 5x5x5 space of open air above the spawn position.
        BlockPos minCorner = pos.offset(-2, 1, -2);
        // betweenClosed includes both corners, so the offsets -2 to 2 on X and Z and 1 to 5 on Y
        // cover 5×5×5 = 125 positions. Every one of them must be empty, starting one block above
        // the spawn position.
        BlockPos maxCorner = pos.offset( 2, 5,  2);
        for (BlockPos check : BlockPos.betweenClosed(minCorner, maxCorner))
        {
            if (!level.isEmptyBlock(check)) return false;
        }

        // The block at pos itself is not part of the air scan, since the scan starts one block up.
        // Only the block below is tested, and it must be solid.
        return level.getBlockState(pos.below()).isSolid();
    }

    /**
     * This reports 200 through ICustomSkillExpDrop. It is a separate value from SKILL_EXP_DROP
     * (150), which dropExperience awards directly.
     */
    @Override
    public int getSkillExpDrop() { return 200; }
}
