/*
 * A projectile fired by a living owner from just below its eye height, which flies with
 * ThrowableProjectile motion. It is discarded on its first block or entity hit, after
 * MAX_LIFETIME_TICKS, or once it is more than MAX_FLIGHT_DISTANCE blocks from where it first
 * ticked. On the server, an entity hit deals the owner's ATTACK_DAMAGE and may poison the target,
 * using ShrubStalkerEntity's constants.
 */
package net.garlelin.rpgmythos.entity;

import net.garlelin.rpgmythos.ModDamageTypes;
import net.garlelin.rpgmythos.core.ModEntities;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class ShrubStalkerSpineEntity extends ThrowableProjectile {

    public static final double MAX_FLIGHT_DISTANCE = 24.0;
    public static final int MAX_LIFETIME_TICKS = 100; // 5 s safety despawn-timer

    /**
     * The distance is checked squared to avoid a square root: 24 × 24 = 576.
     */
    private static final double MAX_FLIGHT_DISTANCE_SQ = MAX_FLIGHT_DISTANCE * MAX_FLIGHT_DISTANCE;

    /**
     * This field is not written to save data by this class, so a spine loaded from disk measures
     * its range from its position on its first tick after loading.
     */
    @Nullable private Vec3 launchPos;

    public ShrubStalkerSpineEntity(EntityType<? extends ShrubStalkerSpineEntity> type, Level level) {
        super(type, level);
    }

    public ShrubStalkerSpineEntity(Level level, LivingEntity owner) {
        // This constructor sets no velocity; the caller gives the spine its motion.
        super(ModEntities.SHRUB_STALKER_SPINE.get(), owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), level);
        this.setOwner(owner);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // No synched data
    }

    @Override
    public void tick() {
        // The position is captured before super.tick moves the spine, so it is the spawn point.
        if (launchPos == null) {
            launchPos = this.position();
        }
        super.tick();
        // super.tick can already have discarded the spine on a hit, and the range checks are
        // skipped then.
        if (!this.isAlive()) return;

        // tickCount must exceed 100, so the spine is removed on its 101st tick at the latest.
        if (this.tickCount > MAX_LIFETIME_TICKS
                || this.position().distanceToSqr(launchPos) > MAX_FLIGHT_DISTANCE_SQ) {
            this.discard();
        }
    }

    @Override
    protected boolean canHitEntity(Entity entity) {
        // Don't hit the entity that fired this spine
        return super.canHitEntity(entity) && entity != this.getOwner();
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        Entity hitEntity = hitResult.getEntity();
        Entity ownerEntity = this.getOwner();

        if (this.level() instanceof ServerLevel serverLevel) {
            // If the owner is missing or not living, the damage source has no attacker.
            LivingEntity livingOwner = ownerEntity instanceof LivingEntity le ? le : null;

            DamageSource damageSource = this.damageSources().source(
                    ModDamageTypes.SHRUB_STALKER_SPINE, this, livingOwner);

            // With a shrub stalker as owner (ATTACK_DAMAGE 10), a hit deals 10. If there is no
            // living owner, the fallback is also 10.
            float triggerAmount = livingOwner != null
                    ? (float) livingOwner.getAttributeValue(Attributes.ATTACK_DAMAGE)
                    : 10.0f;

            // The poison roll happens only if hurtServer reports damage was applied, so a blocked
            // or cancelled hit never poisons.
            boolean hurt = hitEntity.hurtServer(serverLevel, damageSource, triggerAmount);
            if (hurt && hitEntity instanceof LivingEntity livingTarget
                    && this.random.nextFloat() < ShrubStalkerEntity.SPINE_POISON_CHANCE) {
                // Amplifier 0 is Poison I. The flags mean it is not ambient, and both its
                // particles and its icon are shown.
                livingTarget.addEffect(new MobEffectInstance(
                        MobEffects.POISON, ShrubStalkerEntity.SPINE_POISON_DURATION_TICKS,
                        0, false, true, true));
            }
            this.discard();
        } else {
            // On the client the spine is only removed locally; damage is applied on the server.
            this.discard();
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult hitResult) {
        // The parent's block-hit handling runs before the spine is removed.
        super.onHitBlock(hitResult);
        this.discard();
    }
}
