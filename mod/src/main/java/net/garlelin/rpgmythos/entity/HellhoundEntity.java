/*
 * Defines a fire-proof hostile mob built from the attribute set in createAttributes, driven by a
 * prioritized goal list and animated through GeckoLib controllers. Target goals pick a player,
 * favouring whoever hurt it, and the attack goal at priority 1 outranks wandering. An attack
 * animation plays only when triggered by name. Fire, burning and hot-floor damage are ignored,
 * while lava is handled separately with a fixed hit. A static rule gates spawning on difficulty
 * and the surrounding blocks, and kills award both vanilla experience and a separate
 * skill-experience amount.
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
import net.garlelin.rpgmythos.entity.goal.HellhoundAttackGoal;
import net.garlelin.rpgmythos.opening_state.IOpeningStateEligible;
import net.garlelin.rpgmythos.skill_exp.ICustomSkillExpDrop;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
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

public class HellhoundEntity extends PathfinderMob implements GeoEntity, Enemy, IOpeningStateEligible, ICustomSkillExpDrop {

    /**
     * Distances in blocks. DETECTION_RANGE also feeds FOLLOW_RANGE in createAttributes, so
     * targeting reaches 35 blocks; MELEE_RANGE and ATTACK_COOLDOWN_TICKS are not read in this
     * class.
     */
    public static final float MELEE_RANGE           = 2.5f;
    public static final float DETECTION_RANGE       = 35.0f;

    public static final int   ATTACK_COOLDOWN_TICKS = 20;

    /**
     * Two independent rewards: SKILL_EXP_DROP goes out through getSkillExpDrop, while
     * VANILLA_XP_DROP goes out through getBaseExperienceReward as ordinary experience.
     */
    public static final int   SKILL_EXP_DROP        = 60;
    public static final int VANILLA_XP_DROP        = 55;

    /**
     * One GeckoLib cache per instance, built from this; getAnimatableInstanceCache must hand back
     * this same object.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public HellhoundEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /**
     * Base values before any modifiers. The 0.345 movement speed is well above the hobgoblin's
     * 0.215, so the hellhound outruns it.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
            .add(Attributes.MAX_HEALTH,           65.0)
            .add(Attributes.MOVEMENT_SPEED,        0.345)
            .add(Attributes.STEP_HEIGHT,           1.0625D)
            .add(Attributes.ATTACK_DAMAGE,         2.0)
            .add(Attributes.FOLLOW_RANGE,          DETECTION_RANGE)
            .add(Attributes.KNOCKBACK_RESISTANCE,  0.65)
            .add(ModAttributes.OFFENCE_LEVEL,      20.0)
            .add(ModAttributes.POWER_LEVEL,        15.0)
            .add(ModAttributes.DEFENCE_LEVEL,      1.0)
            .add(ModAttributes.WEAPON_OFFENCE_STAT, 18.0)
            .add(ModAttributes.WEAPON_POWER_STAT,   15.0)
            .add(ModAttributes.ARMOUR_DEFENCE_STAT, 1.0)
            .add(ModAttributes.PHYSICAL_MITIGATION, 0.0)
            .add(ModAttributes.FLAT_REDUCTION,      0.0);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win: floating comes first so it does not drown mid-fight, and the attack
        // goal pre-empts strolling and looking around.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new HellhoundAttackGoal(this));
        goalSelector.addGoal(2, new WaterAvoidingRandomStrollGoal(this, 1.0));
        goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0f));
        goalSelector.addGoal(4, new RandomLookAroundGoal(this));

        // Retaliation beats seeking players, and the true argument makes the nearest-player search
        // require line of sight.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean fireImmune() { return true; }

    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // Lava damage is not in this list, which is what lets lavaHurt still land its hit despite
        // fireImmune returning true.
        if (source.is(DamageTypes.IN_FIRE) ||
            source.is(DamageTypes.ON_FIRE) ||
            source.is(DamageTypes.HOT_FLOOR)) return true;
        return super.isInvulnerableTo(level, source);
    }

    @Override
    public void lavaHurt() {
        // Server only. It deals a flat 4 lava damage without igniting the mob, and plays the burn
        // sound only when that damage applied, the sound check passes and the mob is not silent,
        // at a random pitch from 2.0 to 2.4.
        if (!(level() instanceof ServerLevel serverLevel)) return;
        if (hurtServer(serverLevel, damageSources().lava(), 4.0f)
            && shouldPlayLavaHurtSound()
            && !isSilent()) {
            serverLevel.playSound(null, getX(), getY(), getZ(),
                SoundEvents.GENERIC_BURN, getSoundSource(), 0.4f,
                2.0f + random.nextFloat() * 0.4f);
        }
    }

    @Override
    public void registerControllers(final AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>("movementController", 5, event -> {
            // Walking means an unfinished path or horizontal speed above 0.001 blocks per tick
            // (squared, 1.0E-6), so leftover momentum after a path ends still shows the walk loop;
            // the two loops blend over 5 ticks.
            boolean walking = !this.getNavigation().isDone() || this.getDeltaMovement().horizontalDistanceSqr() > 1.0E-6;
            if (walking) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("animation.hellhound.walk"));
            }
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.hellhound.idle"));
        }));

        // Defaults to STOP so nothing plays until "attack" is triggered, with no blend time.
        controllers.add(new AnimationController<>("attackController", 0, event -> PlayState.STOP)
            .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.hellhound.attack")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    @Override
    protected SoundEvent getAmbientSound() { return ModSounds.HELLHOUND_IDLE.get(); }

    @Override
    protected SoundEvent getHurtSound(@NotNull DamageSource damageSource) { return ModSounds.HELLHOUND_HURT.get(); }

    @Override
    protected SoundEvent getDeathSound() { return ModSounds.HELLHOUND_HURT.get(); }

    @Override
    protected int getBaseExperienceReward(ServerLevel level) {
        return VANILLA_XP_DROP;
    }

    @Override
    public int getSkillExpDrop() {
        return SKILL_EXP_DROP;
    }

    // ── Spawn rules ───────────────────────────────────────────────────────────

    public static boolean checkHellhoundSpawnRules(EntityType<HellhoundEntity> type, ServerLevelAccessor level,
                                                   EntitySpawnReason spawnType, BlockPos pos, RandomSource random) {
        // The type and random arguments are unused, so outside peaceful any air block over a solid
        // block passes, e.g. air at y 70 over stone at y 69.
        if (level.getDifficulty() == Difficulty.PEACEFUL) return false;
        // Head-room check
        if (!level.getBlockState(pos).isAir()) return false;
        // Solid surface below
        return level.getBlockState(pos.below()).isSolid();
    }
}
