/*
 * A heavily armoured ground mob that chases players, walks with a step height above one block, and
 * regenerates health on the server every half second. Two GeckoLib controllers run side by side:
 * one continuously loops walk or idle from its movement, and the other stays stopped until a named
 * one-shot animation is triggered. The melee and leap timing constants are public and are not read
 * anywhere in this class. A static spawn check allows it only in the Forgotten Abyss dimension,
 * outside Goddess Ruins, in air over solid ground.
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
import net.garlelin.rpgmythos.ModLevels;
import net.garlelin.rpgmythos.core.ModSounds;
import net.garlelin.rpgmythos.core.ModStructures;
import net.garlelin.rpgmythos.entity.goal.SinEaterAttackGoal;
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
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.jetbrains.annotations.NotNull;

public class SinEaterEntity extends PathfinderMob implements GeoEntity, Enemy {

    // ---- Tuning ----
    public static final float MELEE_RANGE = 4.5f;
    /**
     * This value is applied as FOLLOW_RANGE, the distance used for targeting players.
     */
    public static final float DETECTION_RANGE = 30.0f;

    // Melee: 0.5 s charge (10 ticks), damage on tick 5.
    public static final int ATTACK_TOTAL_TICKS = 10;
    public static final int ATTACK_DAMAGE_TICK = 5;     // at tick 5 = 0.25 s
    public static final int ATTACK_COOLDOWN_TICKS = 10;

    // Leap: player at 10-20 blocks → 10% chance per 1 s roll to leap.
    public static final double LEAP_MIN_RANGE = 10.0;
    public static final double LEAP_MAX_RANGE = 20.0;
    public static final float LEAP_ROLL_CHANCE = 0.10f;
    /**
     * Under the rule above, a 0.10 chance per roll with one roll every 20 ticks averages one leap
     * per 10 rolls, about 10 s with the player held at 10–20 blocks.
     */
    public static final int LEAP_ROLL_INTERVAL_TICKS = 20; // 1.0 s at 20 TPS

    // Leap flight: 1 s from start to impact. 4×4 AOE applies Slowness II for 10 s.
    public static final int LEAP_FLIGHT_TICKS = 20;           // 1.0 s total travel time
    public static final int LEAP_AOE_HALF_SIZE = 2;           // 4×4 footprint
    public static final int LEAP_SLOWNESS_DURATION_TICKS = 200; // 10 s
    public static final int LEAP_SLOWNESS_AMPLIFIER = 1;        // Slowness II

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public SinEaterEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // At 4 HP/s, healing from 1 HP to the 6666 maximum takes about 1666 s. STEP_HEIGHT 1.0625
        // lets it walk up full blocks without jumping.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 6666.0)
                .add(Attributes.MOVEMENT_SPEED, 0.23)
                .add(Attributes.STEP_HEIGHT, 1.0625)
                .add(Attributes.FOLLOW_RANGE, DETECTION_RANGE)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.6)
                .add(Attributes.ATTACK_DAMAGE, 8.0)
                // === Custom RPG Mythos stats ===
                .add(ModAttributes.OFFENCE_LEVEL, 80.0)
                .add(ModAttributes.POWER_LEVEL, 80.0)
                .add(ModAttributes.DEFENCE_LEVEL, 80.0)
                .add(ModAttributes.WEAPON_OFFENCE_STAT, 200.0)
                .add(ModAttributes.WEAPON_POWER_STAT, 10.0)
                .add(ModAttributes.ARMOUR_DEFENCE_STAT, 200.0)
                .add(ModAttributes.PHYSICAL_MITIGATION, 75.0)
                .add(ModAttributes.FLAT_REDUCTION, 0.0);
    }

    @Override
    protected void registerGoals() {
        // The attack goal at priority 1 outranks strolling and looking. The stroll uses a 0.6
        // speed modifier.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new SinEaterAttackGoal(this));
        this.goalSelector.addGoal(2, new WaterAvoidingRandomStrollGoal(this, 0.6));
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));
        // Retaliation against an attacker is chosen before the nearest visible player.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * Passive healing.
     *
     * Gate on {@code tickCount % 10 == 0} = 0.5 s period, then +2 HP (4 HP/s).
     * Server-side only; skipped at full health.
     */
    @Override
    public void aiStep() {
        // super.aiStep runs first, so the healing sees this tick's health after vanilla updates.
        super.aiStep();
        if (this.level() instanceof ServerLevel
                && this.isAlive()
                && this.tickCount % 10 == 0
                && this.getHealth() < this.getMaxHealth()) {
            // heal clamps at max health, so at 6665 HP this adds only 1.
            this.heal(2.0f);
        }
    }

    // ---- GeckoLib ----

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Walk / idle — switches based on navigation and horizontal movement.
        controllers.add(new AnimationController<>("movementController", 5, event -> {
            // The mob counts as walking while it has an unfinished path, or while its horizontal
            // speed exceeds 0.001 blocks per tick (1.0E-6 squared). The second test also covers
            // knockback or leap motion with no path.
            boolean walking = !this.getNavigation().isDone()
                    || this.getDeltaMovement().horizontalDistanceSqr() > 1.0E-6;
            if (walking) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("animation.sin_eater.walk"));
            }
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.sin_eater.idle"));
        }));
        // One-shot triggered animations (attack, leap).
        controllers.add(new AnimationController<>("attackController", 0, state -> PlayState.STOP)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.sin_eater.attack"))
                .triggerableAnim("leap", RawAnimation.begin().thenPlay("animation.sin_eater.leap")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // ---- Sounds ----
    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.SIN_EATER_IDLE.get();
    }

    @Override
    protected SoundEvent getHurtSound(@NotNull DamageSource damageSource) {
        return ModSounds.SIN_EATER_HURT.get();
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        // No fall damage.
        return false;
    }

    // ---- Spawn restriction: Forgotten Abyss only ----
    public static boolean checkSinEaterSpawnRules(
            EntityType<SinEaterEntity> type,
            ServerLevelAccessor level,
            EntitySpawnReason spawnType,
            BlockPos pos,
            RandomSource random
    ) {
        // Peaceful is rejected first, then any dimension other than ModLevels.FORGOTTEN_ABYSS.
        if (level.getDifficulty() == Difficulty.PEACEFUL) return false;
        if (!level.getLevel().dimension().equals(ModLevels.FORGOTTEN_ABYSS)) return false;
        if (!level.getBlockState(pos).isAir()) return false;
        // Never spawn inside a Goddess Ruins structure.
        if (level.getLevel() instanceof ServerLevel serverLevel) {
            // getStructureWithPieceAt returns INVALID_START when no Goddess Ruins piece covers the
            // position, so any other result means the spawn is inside the ruins.
            StructureStart start = serverLevel.structureManager()
                    .getStructureWithPieceAt(pos, ModStructures.GODDESS_RUINS);
            if (start != StructureStart.INVALID_START) return false;
        }
        // Unlike the shrub stalker, leaves are not accepted as ground; the block below must be
        // solid.
        return level.getBlockState(pos.below()).isSolid();
    }
}
