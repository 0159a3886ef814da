/*
 * Defines a hostile GeckoLib-animated ground mob and sets its stats, AI goals, animations, sounds,
 * spawn rule and reduced damage from rear hits. createAttributes supplies the stats. registerGoals
 * puts combat first, keeping away from other Ostrakons next, and wandering and looking last. The
 * target selector picks whoever hurt the mob, then the nearest visible player. Each server-side
 * hit passes through hurtServer, which may wrap the vanilla damage path in a temporary
 * FLAT_REDUCTION modifier. The movement controller picks walk or idle from navigation and
 * velocity, while the attack clip plays only when triggered by name.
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
import net.garlelin.rpgmythos.entity.goal.OstrakonAttackGoal;
import net.garlelin.rpgmythos.opening_state.IOpeningStateEligible;
import net.garlelin.rpgmythos.skill_exp.ICustomSkillExpDrop;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class OstrakonEntity extends PathfinderMob implements GeoEntity, Enemy, ICustomSkillExpDrop, IOpeningStateEligible {
    public static final float AGGRO_RANGE = 25.0f; // Also used as the FOLLOW_RANGE attribute
    /**
     * Key for the temporary rear-hit modifier; hurtServer adds and then removes the modifier by
     * this same key, so both steps must use this one identifier.
     */
    private static final Identifier BEHIND_COVER_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("rpgmythos", "behind_cover");

    /**
     * One GeckoLib cache per mob instance, returned by getAnimatableInstanceCache; it holds the
     * state of the controllers added in registerControllers.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public OstrakonEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * FLAT_REDUCTION must stay in this list because hurtServer calls getAttribute on it with no
     * null check, and getAttribute gives null for an attribute the mob lacks; its base of 0.0
     * means only the rear-hit modifier raises it in this class.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 45.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.STEP_HEIGHT, 1.0625)
                .add(Attributes.ATTACK_DAMAGE, 10.0)
                .add(Attributes.FOLLOW_RANGE, AGGRO_RANGE)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.85)
                // Mob combat stats
                .add(ModAttributes.OFFENCE_LEVEL, 12.0)
                .add(ModAttributes.POWER_LEVEL, 10.0)
                .add(ModAttributes.DEFENCE_LEVEL, 12.0)
                .add(ModAttributes.WEAPON_OFFENCE_STAT, 25.0)
                .add(ModAttributes.WEAPON_POWER_STAT, 12.0)
                .add(ModAttributes.ARMOUR_DEFENCE_STAT, 12.0)   // matches DEFENCE_LEVEL
                .add(ModAttributes.PHYSICAL_MITIGATION, 0.0)
                .add(ModAttributes.FLAT_REDUCTION, 0.0);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this)); // Priority 0: Floating/Swimming

        // Attack at Priority 1
        this.goalSelector.addGoal(1, new OstrakonAttackGoal(this)); 
        
        // Keep away from other Ostrakons, but only while not targeting anything.
        this.goalSelector.addGoal(2, new net.minecraft.world.entity.ai.goal.AvoidEntityGoal<OstrakonEntity>(this, OstrakonEntity.class, 3.0f, 1.0D, 1.2D) {
            @Override
            public boolean canUse() {
                // 3.0 is the avoid radius, and 1.0 and 1.2 are the walk and sprint speed factors;
                // the extra null-target check returns control to the priority-1 attack goal once a
                // target exists.
                return super.canUse() && this.mob.getTarget() == null;
            }
        });

        // Water-avoiding stroll. Low priority so combat goals take precedence; the
        // mob only strolls when nothing else is happening.
        this.goalSelector.addGoal(3, new net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal(this, 1.0D));
        // Goals with different control flags run side by side, so looking at players within 8
        // blocks and random looking can run during a stroll, while goals sharing a flag yield to
        // the lower number.
        this.goalSelector.addGoal(4, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(5, new RandomLookAroundGoal(this));
        this.goalSelector.addGoal(6, new RandomStrollGoal(this, 1.0D));

        // Targeting
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // The true argument requires line of sight, and the search radius comes from FOLLOW_RANGE,
        // which is AGGRO_RANGE (25). HurtByTargetGoal at priority 1 lets a retaliation target win
        // over this one.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * Behind-Cover mechanic: when struck from behind (attacker outside the ±120° forward arc), the mob gets a
     * temporary flat damage reduction. The check compares the attacker's planar position with the mob's
     * look direction. On frontal hits no reduction.
     */
    @Override
    public boolean hurtServer(net.minecraft.server.level.ServerLevel serverLevel, DamageSource source, float amount) {
        // getEntity is null for damage with no responsible entity, such as falling or fire, and
        // those hits take the frontal path with no reduction.
        Entity attacker = source.getEntity();
        boolean fromBehind = false;
        if (attacker != null) {
            // Horizontal-plane test: compare attacker-to-mob vector against mob's look-dir vector.
            // dot < -0.5 ≈ attacker outside the ±120° forward arc.
            Vec3 look = this.getLookAngle();
            Vec3 toAttacker = attacker.position().subtract(this.position()).normalize();
            Vec3 horizontalLook = new Vec3(look.x, 0, look.z).normalize();
            // Both vectors are flattened so a height difference doesn't count. Example: look
            // (1,0,0) with the attacker due behind gives (-1,0,0) and dot -1, which counts. A side
            // hit gives dot 0, which does not. An attacker 135 degrees off the look direction
            // gives about -0.71, which counts.
            Vec3 horizontalTo = new Vec3(toAttacker.x, 0, toAttacker.z).normalize();
            // If the attacker is straight above or below, or the mob looks straight up or down, a
            // flattened vector has no length; this guard skips the test, so such hits count as
            // frontal.
            if (horizontalLook.lengthSqr() > 0.001 && horizontalTo.lengthSqr() > 0.001) {
                double dot = horizontalLook.dot(horizontalTo);
                if (dot < -0.5) fromBehind = true;
            }
        }
        if (fromBehind) {
            // ADD_VALUE of 5.0 lifts FLAT_REDUCTION from its 0.0 base to 5.0 for this single hit,
            // as long as no other modifiers are on it.
            net.minecraft.world.entity.ai.attributes.AttributeModifier mod = new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                    BEHIND_COVER_MODIFIER_ID, 5.0, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE);
            // Transient, so it is not part of saved data. The attribute rejects a second modifier
            // with the same id, which is why the removal below must run after every rear hit.
            this.getAttribute(ModAttributes.FLAT_REDUCTION).addTransientModifier(mod);
            try {
                return super.hurtServer(serverLevel, source, amount);
            } finally {
                // Runs even if super.hurtServer throws, so the reduction never outlives the hit it
                // was added for.
                this.getAttribute(ModAttributes.FLAT_REDUCTION).removeModifier(BEHIND_COVER_MODIFIER_ID);
            }
        }
        return super.hurtServer(serverLevel, source, amount);
    }

    /**
     * The movement controller is re-evaluated all the time. The attack controller returns STOP by
     * default and plays its one-shot 'attack' clip only when triggerAnim names it.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>("movementController", 5, event -> {
            // Blends over 5 ticks. The mob counts as moving while navigation still has a path or
            // its horizontal speed squared exceeds 1e-6 (about 0.001 blocks per tick), so being
            // knocked back also shows the walk loop.
            boolean isMoving = !this.getNavigation().isDone() || this.getDeltaMovement().horizontalDistanceSqr() > 1.0E-6;

            if (isMoving) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("animation.ostrakon.walk"));
            } else {
                return event.setAndContinue(RawAnimation.begin().thenLoop("animation.ostrakon.idle"));
            }
        }));

        // Attack Controller
        controllers.add(new AnimationController<>("attackController", 0, event -> PlayState.STOP)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.ostrakon.attack"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.OSTRAKON_IDLE.get();
    }

    @Override
    protected SoundEvent getHurtSound(@NotNull DamageSource damageSource) {
        return ModSounds.OSTRAKON_HURT.get();
    }

    @Override
    public int getSkillExpDrop() {
        return 35; // Ostrakon base XP
    }

    // Spawns only between the world floor and Y 30, in an air block on top of a solid block.
    public static boolean checkOstrakonSpawnRules(
            EntityType<OstrakonEntity> type,
            ServerLevelAccessor level,
            EntitySpawnReason spawnReason,
            BlockPos pos,
            RandomSource random
    ) {
        // The Y bounds are strict, so -63 to 29 pass, while 30 and -64 fail; Peaceful difficulty
        // rejects every position.
        return level.getDifficulty() != net.minecraft.world.Difficulty.PEACEFUL
                && pos.getY() > -64 && pos.getY() < 30
                && level.getBlockState(pos).isAir()
                && level.getBlockState(pos.below()).isSolid();
    }

}
