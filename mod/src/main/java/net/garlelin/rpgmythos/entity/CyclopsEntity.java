/*
 * Defines a large hostile mob that fights through CyclopsAttackGoal, wanders when idle and turns
 * on whatever hurts it. When a hit from a living attacker leaves it under a quarter of its health,
 * hurtServer makes it roar. It also sends that attacker to every nearby live Cyclops that has no
 * target yet. aiStep then counts down the roar and reopens the alert once a cooldown has passed.
 * GeckoLib animation runs on two controllers: one picks walk or idle each time it is evaluated,
 * and the other plays only named one-shot clips triggered from code, such as the roar. Static
 * helpers supply the attribute set and the natural spawn check.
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
import net.garlelin.rpgmythos.entity.goal.CyclopsAttackGoal;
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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;

public class CyclopsEntity extends PathfinderMob implements GeoEntity, Enemy, IOpeningStateEligible, ICustomSkillExpDrop {

    /**
     * Also fed into FOLLOW_RANGE in createAttributes, so the pathfinding follow range is 24
     * blocks.
     */
    public static final float AGGRO_RANGE   = 24.0f;
    public static final float MELEE_RANGE   = 3.0f;

    /** Radius within which allied Cyclopes are alerted when this entity drops below a quarter of its health. */
    public static final double ALERT_RADIUS         = 18.0;
    /** Ticks between alert broadcasts from this entity (400 = 20 seconds). */
    public static final int    ALERT_COOLDOWN_TICKS = 400;

    /** Duration in ticks of the roar. */
    public static final int ROAR_TICKS = 40;

    /** Descending roar timer. Set to ROAR_TICKS when roar begins, decremented each tick. */
    private int roarTicksRemaining = 0;

    /**
     * GeckoLib per-entity animation state, created once per instance and handed back by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /** Prevents triggering the alert more than once per cooldown window. */
    private boolean hasAlertedAllies = false;
    /**
     * Game time of the latest alert. It starts one cooldown in the past and is only compared while
     * hasAlertedAllies is true, so it never blocks the first qualifying hit.
     */
    private long    lastAlertTick    = -ALERT_COOLDOWN_TICKS;

    public CyclopsEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    // -----------------------------------------------------------------------
    // Attributes
    // -----------------------------------------------------------------------

    public static AttributeSupplier.Builder createAttributes() {
        // With 150 max health, the alert threshold in hurtServer is health below 37.5. Follow
        // range reuses AGGRO_RANGE, and the ModAttributes entries carry this mod's combat stats
        // for this mob.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH,          150.0)
                .add(Attributes.MOVEMENT_SPEED,        0.26)
                .add(Attributes.STEP_HEIGHT,           1.0625)
                .add(Attributes.ATTACK_DAMAGE,        10.0)
                .add(Attributes.FOLLOW_RANGE,         AGGRO_RANGE)
                .add(Attributes.KNOCKBACK_RESISTANCE,  0.65)
                .add(ModAttributes.OFFENCE_LEVEL,            15.0)
                .add(ModAttributes.POWER_LEVEL,              15.0)
                .add(ModAttributes.DEFENCE_LEVEL,             5.0)
                .add(ModAttributes.WEAPON_OFFENCE_STAT,      25.0)
                .add(ModAttributes.WEAPON_POWER_STAT,        12.0)
                .add(ModAttributes.ARMOUR_DEFENCE_STAT,       3.0)
                .add(ModAttributes.PHYSICAL_MITIGATION,        0.0)
                .add(ModAttributes.FLAT_REDUCTION,             0.0);
    }

    // -----------------------------------------------------------------------
    // Goals
    // -----------------------------------------------------------------------

    @Override
    protected void registerGoals() {
        // Lower numbers take precedence when goals compete for control. FloatGoal at 0 keeps it
        // swimming, and the attack goal at 1 outranks strolling and looking around.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new CyclopsAttackGoal(this));
        this.goalSelector.addGoal(2, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));

        // No player-seeking target goal is registered, so the targets set in this file come from
        // being hurt or from another Cyclops calling alertAllies.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
    }

    // -----------------------------------------------------------------------
    // Alert system
    // -----------------------------------------------------------------------

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // The base damage handling runs first so the health check below sees health after this
        // hit. A hit the base method rejects returns false and skips the alert.
        boolean hurt = super.hurtServer(level, source, amount);
        // All of these must hold: the hit landed, the Cyclops survived it, no alert has happened
        // in the current window, health is under 25% of max (37.5 of 150), and the source has a
        // living causing entity to hand to allies. While health stays low, the first such hit
        // after each cooldown triggers again.
        if (hurt && this.isAlive() && !hasAlertedAllies
                && this.getHealth() < this.getMaxHealth() * 0.25f
                && source.getEntity() instanceof LivingEntity attacker) {
            roar();
            alertAllies(level, attacker);
            hasAlertedAllies  = true;
            // Recording the game time lets aiStep clear the flag 400 ticks later. For example, an
            // alert at game time 1000 reopens at 1400.
            lastAlertTick     = this.level().getGameTime();
        }
        return hurt;
    }

    /**
     * True for the 40 ticks after roar() starts; public so other code can read it.
     */
    public boolean isRoaring() {
        return roarTicksRemaining > 0;
    }

    private void roar() {
        roarTicksRemaining = ROAR_TICKS;
        // Stopping the current path halts walking for the roar, so the movement controller can
        // fall back to idle once horizontal speed dies out.
        this.getNavigation().stop();
        // The controller name and clip name must match those registered in registerControllers.
        this.triggerAnim("attackController", "roar");
        this.playSound(ModSounds.CYCLOPS_ROAR.get(), 2.0f, 1.0f);
    }

    private void alertAllies(ServerLevel level, LivingEntity attacker) {
        // Inflating the bounding box by 18 on every axis gives a box rather than a sphere. An ally
        // offset 18 blocks on all three axes, about 31 blocks away, is still found.
        AABB searchArea = this.getBoundingBox().inflate(ALERT_RADIUS);
        level.getEntitiesOfClass(CyclopsEntity.class, searchArea,
                e -> e != this && e.isAlive())
             .forEach(ally -> {
                 // Allies already fighting something keep their current target; only those without
                 // one are pointed at the attacker.
                 if (ally.getTarget() == null) {
                     ally.setTarget(attacker);
                 }
             });
    }

    // -----------------------------------------------------------------------
    // Tick — decrements alert cooldown and roar timer
    // -----------------------------------------------------------------------

    @Override
    public void aiStep() {
        // Base movement and AI run before the timers change this tick.
        super.aiStep();
        if (roarTicksRemaining > 0) roarTicksRemaining--;
        // The window is measured from lastAlertTick in game time. Once 400 ticks have passed, the
        // flag clears and the next qualifying hit can roar and alert again.
        if (hasAlertedAllies && this.level().getGameTime() - lastAlertTick >= ALERT_COOLDOWN_TICKS) {
            hasAlertedAllies = false;
        }
    }

    // -----------------------------------------------------------------------
    // Animation controllers
    // -----------------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Movement: walk while navigating, idle when still
        controllers.add(new AnimationController<>("movementController", 5, event -> {
            // Walking means an unfinished path or horizontal speed above 0.001 blocks per tick
            // (1.0e-6 squared), so being pushed also shows the walk loop. The 5 passed to the
            // controller is its transition time between walk and idle.
            boolean walking = !this.getNavigation().isDone()
                    || this.getDeltaMovement().horizontalDistanceSqr() > 1.0e-6;
            if (walking) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("animation.cyclops.walk"));
            }
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.cyclops.idle"));
        }));

        // Attack: all triggerable — no continuous loop so animation stops cleanly after each play.
        // returning PlayState.STOP keeps the controller in triggerable mode permanently.
        controllers.add(new AnimationController<>("attackController", 0, event -> PlayState.STOP)
                .triggerableAnim("left_swing",  RawAnimation.begin().thenPlay("animation.cyclops.left_swing"))
                .triggerableAnim("right_swing", RawAnimation.begin().thenPlay("animation.cyclops.right_swing"))
                .triggerableAnim("knockback",   RawAnimation.begin().thenPlay("animation.cyclops.knockback"))
                .triggerableAnim("roar",        RawAnimation.begin().thenPlay("animation.cyclops.roar"))
                .triggerableAnim("chomp",       RawAnimation.begin().thenPlay("animation.cyclops.chomp")));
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
        return ModSounds.CYCLOPS_IDLE.get();
    }

    @Override
    protected SoundEvent getHurtSound(@NotNull DamageSource damageSource) {
        return ModSounds.CYCLOPS_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        // Death reuses the hurt sound event.
        return ModSounds.CYCLOPS_HURT.get();
    }

    // -----------------------------------------------------------------------
    // XP drop
    // -----------------------------------------------------------------------

    @Override
    protected int getBaseExperienceReward(@NotNull ServerLevel level) {
        // Vanilla experience orbs dropped on a kill.
        return 72;
    }

    /**
     * Reported through ICustomSkillExpDrop, separate from the vanilla experience above.
     */
    @Override
    public int getSkillExpDrop() { return 92; }

    // -----------------------------------------------------------------------
    // Spawn rules — at or above Y=40, requires solid ground
    // -----------------------------------------------------------------------

    public static boolean checkCyclopsSpawnRules(EntityType<CyclopsEntity> type,
                                                  ServerLevelAccessor level,
                                                  EntitySpawnReason spawnType,
                                                  BlockPos pos,
                                                  RandomSource random) {
        // Peaceful difficulty rejects every natural spawn.
        if (level.getDifficulty() == Difficulty.PEACEFUL) return false;
        // Y 40 itself passes, while 39 and below fail.
        if (pos.getY() < 40) return false;
        // Only the block under the position is checked to be solid; the position itself is not
        // tested for air here.
        return level.getBlockState(pos.below()).isSolid();
    }
}
