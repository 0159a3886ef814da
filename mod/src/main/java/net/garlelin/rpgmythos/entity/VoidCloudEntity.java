/*
 * Defines a flying enemy that ignores gravity and damage, and turns purified light fragments back
 * into tainted ones. Its goals drift it around and pick a player or whoever hurt it as the target.
 * On the server, aiStep scans nearby dropped items every tenth tick. doHurtTarget handles melee
 * hits and scans the struck player's inventory. Both scans use tryRetaint to do the swap.
 * checkVoidCloudSpawnRules is a separate static gate on natural spawns.
 */
package net.garlelin.rpgmythos.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;

import net.garlelin.rpgmythos.ModDamageTypes;
import net.garlelin.rpgmythos.ModLevels;
import net.garlelin.rpgmythos.core.ModItems;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;

/**
 * Void Cloud — invulnerable, gravity-less flying mob of the Forgotten Abyss.
 *
 * - Drifts via {@link net.garlelin.rpgmythos.entity.goal.VoidCloudDriftGoal}
 *   and targets players or whoever hurt it.
 * - Melee attack deals void-cloud damage plus a 5-second Wither I effect and
 *   re-taints any Purified Fragment of Light in the player's inventory.
 * - Purified fragments dropped on the ground near it are re-tainted as well.
 * - Never spawns inside the Goddess Ruins.
 */
public class VoidCloudEntity extends net.minecraft.world.entity.PathfinderMob implements GeoEntity, Enemy {

    /** Melee reach. */
    public static final float MELEE_RANGE = 1.5f;

    /** Damage dealt per hit (a quarter heart). */
    public static final float ATTACK_DAMAGE = 0.5f;

    /** Radius around the mob scanned for dropped fragments to re-taint. */
    private static final double RETAINT_ITEM_RADIUS = 1.0;
    /**
     * Scans happen on ticks where tickCount is a multiple of 10 (0, 10, 20…), so about twice a
     * second at 20 ticks per second.
     */
    private static final int RETAINT_SCAN_INTERVAL_TICKS = 10;

    /**
     * GeckoLib animation state for this one entity, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public VoidCloudEntity(EntityType<? extends net.minecraft.world.entity.PathfinderMob> type, Level level) {
        super(type, level);
        // These three flags make the mob float, unkillable by normal damage, and move without
        // block collision, which suits the flying navigator below.
        this.setNoGravity(true);
        this.setPermanentlyInvulnerable(true);
        this.noPhysics = true;
    }

    /**
     * The ATTACK_DAMAGE attribute is set here, but doHurtTarget applies the constant directly, so
     * changing only this attribute does not change melee damage.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.175)
                .add(Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE)
                .add(Attributes.FOLLOW_RANGE, 20.0);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        // Flying navigation plans paths through air rather than along the ground, which matches
        // setNoGravity.
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.setCanOpenDoors(false);
        nav.setCanFloat(true);
        return nav;
    }

    /**
     * Not pickable, so crosshair ray picks pass through it.
     */
    @Override
    public boolean isPickable() { return false; }

    @Override
    public boolean isPushable() { return false; }

    @Override
    protected void registerGoals() {
        // Lower numbers win, so floating outranks drifting, and revenge targeting is checked
        // before the nearest-player search.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new net.garlelin.rpgmythos.entity.goal.VoidCloudDriftGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void aiStep() {
        // Movement and AI run first; the item scan then uses this tick's bounding box.
        super.aiStep();

        // Periodically re-taint purified fragments lying on the ground nearby.
        if (this.level() instanceof ServerLevel serverLevel
                && this.tickCount % RETAINT_SCAN_INTERVAL_TICKS == 0) {
            // The box grows by 1.0 on every side; a mob 1 block wide scans a 3-block-wide region.
            AABB net = this.getBoundingBox().inflate(RETAINT_ITEM_RADIUS);
            for (ItemEntity drop : serverLevel.getEntitiesOfClass(ItemEntity.class, net)) {
                // The replacement keeps the count, so a dropped stack of 3 purified fragments
                // becomes 3 tainted ones.
                ItemStack taint = tryRetaint(drop.getItem());
                if (taint != null) {
                    drop.setItem(taint);
                }
            }
        }
    }

    @Override
    public boolean doHurtTarget(net.minecraft.server.level.ServerLevel level, net.minecraft.world.entity.Entity target) {
        DamageSource source = level.damageSources().source(ModDamageTypes.VOID_CLOUD, this);
        // Wither and the inventory swap happen only when hurtServer reports that the hit landed.
        boolean dealt = target.hurtServer(level, source, ATTACK_DAMAGE);
        if (dealt) {
            // Zeroing the hurt cooldown lets the next hit land at once instead of being absorbed
            // during invulnerability frames.
            target.setInvulnerableTime(0);
            if (target instanceof net.minecraft.world.entity.LivingEntity living) {
                // 20 * 5 = 100 ticks, with amplifier 0, which is Wither level I.
                living.addEffect(new MobEffectInstance(MobEffects.WITHER, 20 * 5, 0));
            }

            // Re-taint every purified fragment in the hit player's inventory.
            if (target instanceof net.minecraft.world.entity.player.Player player) {
                // Only non-equipment slots are scanned, so armour and offhand stacks are left
                // alone.
                net.minecraft.core.NonNullList<ItemStack> items = player.getInventory().getNonEquipmentItems();
                for (int i = 0; i < items.size(); i++) {
                    ItemStack stack = items.get(i);
                    ItemStack taint = tryRetaint(stack);
                    if (taint != null) {
                        // An index loop is used so the swapped stack can be written back into the
                        // same slot.
                        items.set(i, taint);
                    }
                }
            }
        }
        return dealt;
    }

    /** Swap a purified shard for its tainted replacement, or null if no match. */
    private @org.jspecify.annotations.Nullable ItemStack tryRetaint(ItemStack stack) {
        // The new stack carries only the item type and the count; nothing else from the old stack
        // is copied.
        if (stack.is(ModItems.PURIFIED_FRAGMENT_OF_LIGHT.get())) {
            return new ItemStack(ModItems.TAINTED_FRAGMENT_OF_LIGHT.get(), stack.getCount());
        }
        return null;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Animations blend over 5 ticks. The mob counts as moving while a path is active or its
        // squared horizontal speed exceeds 1.0e-6, which is about 0.001 blocks per tick.
        controllers.add(new AnimationController<>("movementController", 5, event -> {
            boolean moving = !this.getNavigation().isDone()
                    || this.getDeltaMovement().horizontalDistanceSqr() > 1.0e-6;
            if (moving) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("animation.void_cloud.walk"));
            }
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.void_cloud.idle"));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Returning null means no ambient sound plays.
     */
    @Override
    protected SoundEvent getAmbientSound() { return null; }

    @Override
    protected SoundEvent getHurtSound(@NotNull DamageSource damageSource) {
        // Returning null means no hurt sound plays.
        return null;
    }

    public static boolean checkVoidCloudSpawnRules(
            EntityType<VoidCloudEntity> type,
            ServerLevelAccessor level,
            EntitySpawnReason spawnType,
            net.minecraft.core.BlockPos pos,
            net.minecraft.util.RandomSource random) {
        // The checks run from cheapest to costliest: difficulty, dimension, the block at the spawn
        // spot, then the structure lookup.
        if (level.getDifficulty() == Difficulty.PEACEFUL) return false;
        if (!level.getLevel().dimension().equals(ModLevels.FORGOTTEN_ABYSS)) return false;

        // Refuse to spawn if the block we would materialise inside is not air.
        if (!level.getBlockState(pos).isAir()) return false;

        // No spawns inside the Goddess Ruins.
        if (level.getLevel() instanceof ServerLevel serverLevel) {
            net.minecraft.world.level.levelgen.structure.StructureStart anchor =
                    serverLevel.structureManager().getStructureWithPieceAt(
                            pos, net.garlelin.rpgmythos.core.ModStructures.GODDESS_RUINS);
            // getStructureWithPieceAt returns INVALID_START when no Goddess Ruins piece covers
            // pos, so any other result means the spot is inside the ruins.
            if (anchor != net.minecraft.world.level.levelgen.structure.StructureStart.INVALID_START) {
                return false;
            }
        }
        // Spawning is allowed only after every check above has passed.
        return true;
    }
}
