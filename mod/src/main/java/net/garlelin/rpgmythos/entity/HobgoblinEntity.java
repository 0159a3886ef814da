/*
 * Defines a spear-armed hostile mob that starts with an unbreakable spear it never drops, and
 * keeps a client-synced flag for whether the spear is held. Base stats come from createAttributes
 * and behaviour from a goal list headed by the attack goal. GeckoLib controllers loop walk or
 * idle, and play jab and throw animations only when triggered. The timing constants describe
 * ten-tick jab and throw animations with a contact or release tick partway through. A static rule
 * limits spawning to air pockets on solid ground below y 0.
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
import net.garlelin.rpgmythos.entity.goal.HobgoblinAttackGoal;
import net.garlelin.rpgmythos.opening_state.IOpeningStateEligible;
import net.garlelin.rpgmythos.skill_exp.ICustomSkillExpDrop;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Unit;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.NotNull;

public class HobgoblinEntity extends PathfinderMob implements GeoEntity, Enemy, IOpeningStateEligible, ICustomSkillExpDrop {

    /**
     * Nested distances in blocks: 4.5 melee reach inside a 10-block engage range, inside a
     * 25-block throw range, inside 35-block detection; detection is also set as FOLLOW_RANGE.
     */
    public static final float MELEE_ATTACK_RANGE   = 4.5f;
    public static final float MELEE_ENGAGE_RANGE   = 10.0f;
    public static final float THROW_RANGE          = 25.0f;
    public static final float DETECTION_RANGE      = 35.0f;

    // ── Attack timing constants ───────────────────────────────────────────────
    public static final int THRUST_COOLDOWN_TICKS     = 10;
    public static final int THROW_COOLDOWN_TICKS      = 40;
    public static final int THROW_ANIM_TOTAL_TICKS    = 10;
    /**
     * The release tick 5 and contact tick 4 sit inside their 10-tick animations. Shortening a
     * total below its tick would leave that tick past the animation's end.
     */
    public static final int THROW_RELEASE_TICK        = 5;
    public static final int THRUST_ANIM_TOTAL_TICKS = 10;
    public static final int THRUST_CONTACT_TICK    = 4;

    // ── Whether the spear is currently held ───────────────────────────────────
    private static final EntityDataAccessor<Boolean> HOLDING_SPEAR =
        SynchedEntityData.defineId(HobgoblinEntity.class, EntityDataSerializers.BOOLEAN);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public HobgoblinEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // The spear is flagged UNBREAKABLE so it never wears out, and a main-hand drop chance of 0
        // keeps it from dropping on death.
        ItemStack spear = new ItemStack(Items.STONE_SPEAR);
        spear.set(DataComponents.UNBREAKABLE, Unit.INSTANCE);
        this.setItemSlot(EquipmentSlot.MAINHAND, spear);
        this.setDropChance(EquipmentSlot.MAINHAND, 0f);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
            .add(Attributes.MAX_HEALTH,           60.0)
            .add(Attributes.MOVEMENT_SPEED,       0.215)
            .add(Attributes.STEP_HEIGHT,          1.0625D)
            .add(Attributes.FOLLOW_RANGE,         DETECTION_RANGE)
            .add(Attributes.KNOCKBACK_RESISTANCE, 0.50)
            .add(Attributes.ATTACK_DAMAGE,        6.0)
            .add(ModAttributes.OFFENCE_LEVEL,       7.0)
            .add(ModAttributes.POWER_LEVEL,         7.0)
            .add(ModAttributes.DEFENCE_LEVEL,       5.0)
            .add(ModAttributes.WEAPON_OFFENCE_STAT, 15.0)
            .add(ModAttributes.WEAPON_POWER_STAT,   9.0)
            .add(ModAttributes.ARMOUR_DEFENCE_STAT, 5.0)
            .add(ModAttributes.PHYSICAL_MITIGATION, 0.0)
            .add(ModAttributes.FLAT_REDUCTION,      0.0);
    }

    // ── Synched data ──────────────────────────────────────────────────────────

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Parent keys must be defined before this one. HOLDING_SPEAR starts true to match the
        // spear the constructor equips.
        super.defineSynchedData(builder);
        builder.define(HOLDING_SPEAR, true);
    }

    /**
     * The synced flag lets clients read the spear state. It is separate from the main-hand item:
     * setHoldingSpear changes neither the equipped stack nor its drop chance.
     */
    public boolean isHoldingSpear() { return this.entityData.get(HOLDING_SPEAR); }

    public void setHoldingSpear(boolean held) { this.entityData.set(HOLDING_SPEAR, held); }

    // ── Goals and behaviour ───────────────────────────────────────────────────

    @Override
    protected void registerGoals() {
        // Same priority layout as the hellhound: floating first, then the attack goal, which
        // outranks strolling and looking.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new HobgoblinAttackGoal(this));
        goalSelector.addGoal(2, new WaterAvoidingRandomStrollGoal(this, 1.0));
        goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0f));
        goalSelector.addGoal(4, new RandomLookAroundGoal(this));

        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // ── Animation ─────────────────────────────────────────────────────────────

    @Override
    public void registerControllers(final AnimatableManager.ControllerRegistrar controllers) {

        controllers.add(new AnimationController<>("movementController", 5, event -> {
            // The walk loop plays while a path is unfinished or horizontal speed squared exceeds
            // 1.0E-6; otherwise idle plays, with a 5-tick blend.
            boolean walking = !this.getNavigation().isDone() || this.getDeltaMovement().horizontalDistanceSqr() > 1.0E-6;
            if (walking) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("animation.hobgoblin.walk"));
            }
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.hobgoblin.idle"));
        }));

        // Jab and throw share one trigger-only controller, so only one of them plays at a time on
        // it.
        controllers.add(new AnimationController<>("attackController", 0, event -> PlayState.STOP)
            .triggerableAnim("jab",   RawAnimation.begin().thenPlay("animation.hobgoblin.attack_jab"))
            .triggerableAnim("throw", RawAnimation.begin().thenPlay("animation.hobgoblin.attack_throw")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    // ── Sounds ────────────────────────────────────────────────────────────────

    @Override
    protected SoundEvent getAmbientSound() { return ModSounds.HOBGOBLIN_IDLE.get(); }

    @Override
    protected SoundEvent getHurtSound(@NotNull DamageSource damageSource) { return ModSounds.HOBGOBLIN_HURT.get(); }

    /**
     * Skill experience is a fixed 20. Unlike the other two mobs here, vanilla experience and the
     * death sound are left to the inherited behaviour.
     */
    @Override
    public int getSkillExpDrop() { return 20; }

    // ── Spawn rules ───────────────────────────────────────

    public static boolean checkHobgoblinSpawnRules(EntityType<HobgoblinEntity> type, ServerLevelAccessor level,
                                                   EntitySpawnReason spawnType, BlockPos pos, RandomSource random) {
        // The checks run in order: difficulty, then air at the spawn block, then the height
        // window, then a solid floor.
        if (level.getDifficulty() == Difficulty.PEACEFUL) return false;
        if (!level.getBlockState(pos).isAir()) return false;
        // Only y from -128 to -1 passes. For example, y -30 over stone is accepted, while y 0 or y
        // -129 is rejected before the floor is read.
        if (pos.getY() >= 0 || pos.getY() < -128) return false;
        return level.getBlockState(pos.below()).isSolid();
    }
}
