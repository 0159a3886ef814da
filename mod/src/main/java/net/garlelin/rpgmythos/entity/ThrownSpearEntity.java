package net.garlelin.rpgmythos.entity;

import net.garlelin.rpgmythos.ModDamageTypes;
import net.garlelin.rpgmythos.core.ModEntities;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Thrown spear — extends {@link AbstractArrow} for standard projectile
 * physics/collision. The thrower's spear item is handed to the projectile,
 * falling back to a stone spear when it is empty.
 *
 * Uses the {@link ModDamageTypes#HOBGOBLIN_SPEAR} damage type, scaled by the
 * owner's attack damage, and plays {@link SoundEvents#TRIDENT_HIT} on impact.
 */
public class ThrownSpearEntity extends AbstractArrow {
    public ThrownSpearEntity(EntityType<? extends ThrownSpearEntity> type, Level level) {
        super(type, level);
    }

    /**
     * An empty item is swapped for a stone spear, so the projectile never carries an empty stack.
     */
    public ThrownSpearEntity(Level level, LivingEntity owner, ItemStack spearItem) {
        super(ModEntities.THROWN_SPEAR.get(), owner, level,
                spearItem.isEmpty() ? new ItemStack(Items.STONE_SPEAR) : spearItem, null);
    }

    /**
     * The pickup fallback is always a stone spear, whatever item was thrown.
     */
    @Override
    protected ItemStack getDefaultPickupItem() {
        return new ItemStack(Items.STONE_SPEAR);
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        Entity hitEntity = hitResult.getEntity();
        Entity ownerEntity = getOwner();

        // Only the server deals damage and plays the sound. Either way the spear is removed on any
        // entity hit, so it cannot be picked up afterwards.
        if (level() instanceof ServerLevel serverLevel) {
            LivingEntity livingOwner = ownerEntity instanceof LivingEntity le ? le : null;
            DamageSource source = damageSources().source(ModDamageTypes.HOBGOBLIN_SPEAR, this, livingOwner);
            // Damage equals the owner's attack damage attribute. It is a flat 4.0 when there is no
            // owner or the owner is not living.
            float damage = livingOwner != null
                    ? (float) livingOwner.getAttributeValue(Attributes.ATTACK_DAMAGE)
                    : 4.0f;
            // The result is ignored. The sound plays and the spear disappears even if the target
            // took no damage.
            hitEntity.hurtServer(serverLevel, source, damage);
            playSound(SoundEvents.TRIDENT_HIT, 1.0f, 1.0f);
            discard();
        } else {
            discard();
        }
    }
}
