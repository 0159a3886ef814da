/*
 * Defines a breedable wild animal that eats wheat, strikes back at whoever hurts it and can run
 * from a threat for a set time. The goal list orders these reactions: retaliation first, then
 * fleeing, then breeding, following wheat, trailing a parent and wandering. Flee state is a threat
 * plus a countdown, set by startFleeingFrom, cleared by the server side of aiStep and exposed
 * through isFleeing and getFleeThreat. The client side of aiStep switches between two idle clips
 * on a timer that the movement controller reads. A separate controller plays the retaliate clip
 * only when triggered.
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
import net.garlelin.rpgmythos.core.ModEntities;
import net.garlelin.rpgmythos.core.ModSounds;
import net.garlelin.rpgmythos.entity.goal.ElkFleeGoal;
import net.garlelin.rpgmythos.entity.goal.ElkRetaliateGoal;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.NotNull;

public class ElkEntity extends Animal implements GeoEntity {

    public static final float  MELEE_RANGE               = 2.5f;
    /**
     * Speed multipliers handed to ElkRetaliateGoal and ElkFleeGoal respectively.
     */
    public static final double CHASE_SPEED_MODIFIER      = 1.3;
    public static final double FLEE_SPEED_MODIFIER       = 1.5;
    /**
     * The retaliate clip lasts 20 ticks, and the hit lands at tick 8 within it. Both values go to
     * ElkRetaliateGoal with the range and knockback strength.
     */
    public static final int    RETALIATE_ANIMATION_TICKS = 20;
    public static final int    RETALIATE_HIT_TICK        = 8;
    /**
     * Length of each flee started by startFleeingFrom.
     */
    public static final int    FLEE_DURATION_TICKS       = 260; // 13 seconds
    public static final float  RETALIATE_KNOCKBACK_STRENGTH = 2.5f;

    /**
     * Wheat only; shared by isFood for breeding and by the TemptGoal.
     */
    private static final Ingredient FOOD_ITEMS = Ingredient.of(Items.WHEAT);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Changed only on the client by aiStep, so on the server it stays false.
     */
    private boolean playingIdle2   = false;
    /**
     * Ticks left before the next idle clip is chosen.
     */
    private int     idleAnimTimer  = 0;

    /**
     * Threat to run from, kept until fleeTicksRemaining reaches zero and then cleared.
     */
    private LivingEntity fleeThreat;
    private int          fleeTicksRemaining = 0;

    public ElkEntity(EntityType<? extends Animal> entityType, Level level) {
        super(entityType, level);
    }

    // -----------------------------------------------------------------------
    // Attributes
    // -----------------------------------------------------------------------

    public static AttributeSupplier.Builder createAttributes() {
        // Sets 10 health, a 20-block follow range and a 16-block tempt range, which TemptGoal uses
        // to spot players holding wheat.
        return Animal.createMobAttributes()
                .add(Attributes.MAX_HEALTH,      10.0)
                .add(Attributes.MOVEMENT_SPEED,   0.25)
                .add(Attributes.STEP_HEIGHT,      1.0625)
                .add(Attributes.ATTACK_DAMAGE,    5.0)
                .add(Attributes.FOLLOW_RANGE,    20.0)
                .add(Attributes.TEMPT_RANGE,     16.0)
                .add(ModAttributes.OFFENCE_LEVEL,        5.0)
                .add(ModAttributes.POWER_LEVEL,          5.0)
                .add(ModAttributes.DEFENCE_LEVEL,        1.0)
                .add(ModAttributes.WEAPON_OFFENCE_STAT,  7.0)
                .add(ModAttributes.WEAPON_POWER_STAT,    6.0)
                .add(ModAttributes.ARMOUR_DEFENCE_STAT,  0.0)
                .add(ModAttributes.PHYSICAL_MITIGATION,  0.0)
                .add(ModAttributes.FLAT_REDUCTION,       0.0);
    }

    // -----------------------------------------------------------------------
    // Goals
    // -----------------------------------------------------------------------

    @Override
    protected void registerGoals() {
        // FloatGoal at 0 keeps it swimming ahead of every other goal.
        this.goalSelector.addGoal(0, new FloatGoal(this));

        // Retaliation at priority 1 wins over fleeing at 2 when both could run. HurtByTargetGoal
        // below sets whoever hurt the elk as its target.
        this.goalSelector.addGoal(1, new ElkRetaliateGoal(this,
                CHASE_SPEED_MODIFIER,
                MELEE_RANGE,
                RETALIATE_HIT_TICK,
                RETALIATE_ANIMATION_TICKS,
                RETALIATE_KNOCKBACK_STRENGTH));
        // Flees with a 1.5 speed multiplier.
        this.goalSelector.addGoal(2, new ElkFleeGoal(this, FLEE_SPEED_MODIFIER));
        this.goalSelector.addGoal(3, new BreedGoal(this, 1.0));
        // Follows players holding wheat at a 1.25 speed multiplier. The false flag means sudden
        // player movement does not scare it off.
        this.goalSelector.addGoal(4, new TemptGoal(this, 1.25, FOOD_ITEMS, false));
        this.goalSelector.addGoal(5, new FollowParentGoal(this, 1.1));
        this.goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 6.0f));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        // Records whoever hurt it as the target.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
    }

    // -----------------------------------------------------------------------
    // Tick — idle-animation timer on the client, flee timer on the server
    // -----------------------------------------------------------------------

    @Override
    public void aiStep() {
        // Base movement and AI run before either timer changes.
        super.aiStep();
        // Idle selection runs only on the client, where animations play. The flee timer runs only
        // on the server.
        if (this.level().isClientSide()) {
            if (idleAnimTimer <= 0) {
                // Coin flip: idle2 holds for about 60 ticks and the plain idle for about 20, then
                // a new flip follows. The same clip can be picked again.
                playingIdle2  = random.nextBoolean();
                idleAnimTimer = playingIdle2 ? 60 : 20;
            } else {
                idleAnimTimer--;
            }
        } else {
            // Counts the flee down one tick at a time and drops the threat on the tick the count
            // reaches exactly zero.
            if (fleeTicksRemaining > 0) {
                fleeTicksRemaining--;
                if (fleeTicksRemaining == 0) {
                    fleeThreat = null;
                }
            }
        }
    }

    // -----------------------------------------------------------------------
    // Flee API
    // -----------------------------------------------------------------------

    public void startFleeingFrom(LivingEntity threat) {
        // A second call replaces the threat and restarts the full 260 ticks.
        this.fleeThreat        = threat;
        this.fleeTicksRemaining = FLEE_DURATION_TICKS;
    }

    /**
     * isFleeing reads the timer alone. getFleeThreat returns null before any flee and after one
     * ends.
     */
    public boolean isFleeing()          { return fleeTicksRemaining > 0; }
    public LivingEntity getFleeThreat() { return fleeThreat; }

    // -----------------------------------------------------------------------
    // Breeding
    // -----------------------------------------------------------------------

    @Override
    public boolean isFood(@NotNull ItemStack stack) {
        // Only wheat counts as food, for breeding and feeding.
        return FOOD_ITEMS.test(stack);
    }

    @Override
    public AgeableMob getBreedOffspring(@NotNull ServerLevel level, @NotNull AgeableMob otherParent) {
        // Builds a fresh elk from the registered type with the BREEDING spawn reason; the other
        // parent is not consulted.
        return ModEntities.ELK.get().create(level, EntitySpawnReason.BREEDING);
    }

    // -----------------------------------------------------------------------
    // Animation controllers
    // -----------------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Movement: walk while navigating, otherwise rotate between idle1 and idle2
        controllers.add(new AnimationController<>("movementController", 5, event -> {
            // Walking means an unfinished path or horizontal speed above 0.001 blocks per tick
            // (1.0e-6 squared). The 5 is the controller's transition time.
            boolean walking = !this.getNavigation().isDone()
                    || this.getDeltaMovement().horizontalDistanceSqr() > 1.0e-6;
            if (walking) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("animation.elk.walk"));
            }
            // Reads the flag chosen by the client-side timer in aiStep, so the idle clip changes
            // each time that timer rolls.
            String idleAnim = playingIdle2 ? "animation.elk.idle2" : "animation.elk.idle";
            return event.setAndContinue(RawAnimation.begin().thenLoop(idleAnim));
        }));

        // Retaliate: triggerable only, plays once per trigger
        controllers.add(new AnimationController<>("attackController", 0, event -> PlayState.STOP)
                .triggerableAnim("retaliate", RawAnimation.begin().thenPlay("animation.elk.retaliate")));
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
        return ModSounds.ELK_IDLE.get();
    }

    @Override
    protected SoundEvent getHurtSound(@NotNull DamageSource damageSource) {
        return ModSounds.ELK_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        // Death reuses the hurt sound event.
        return ModSounds.ELK_HURT.get();
    }

    // -----------------------------------------------------------------------
    // Spawn rules
    // -----------------------------------------------------------------------

    public static boolean checkElkSpawnRules(EntityType<ElkEntity> type,
                                             ServerLevelAccessor level,
                                             EntitySpawnReason spawnType,
                                             BlockPos pos,
                                             RandomSource random) {
        // Delegates to the vanilla animal spawn check, which tests the block below and the light
        // level.
        return checkAnimalSpawnRules(type, level, spawnType, pos, random);
    }
}
