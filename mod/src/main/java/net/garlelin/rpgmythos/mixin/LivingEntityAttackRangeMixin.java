/*
 * Caps the reach of a player attacking with an item that has no attack-range component at a
 * maximum of 2.5, keeping every other field of the vanilla range. Non-players and items that carry
 * their own range keep the value vanilla computed.
 */
package net.garlelin.rpgmythos.mixin;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.AttackRange;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityAttackRangeMixin {

    @Inject(method = "getAttackRangeWith", at = @At("RETURN"), cancellable = true)
    private void rpgmythos$capPlayerDefaultAttackRange(ItemStack weaponItem,
            CallbackInfoReturnable<AttackRange> cir) {
        if (!((Object)this instanceof Player)) return; // only players are capped; other entities keep vanilla reach.
        if (weaponItem.has(DataComponents.ATTACK_RANGE)) return; // weapon-specific (incl. reach items) — don't touch those.

        // At RETURN this holds the range vanilla already computed for this item.
        AttackRange original = cir.getReturnValue();
        if (original.maxReach() <= 2.5f) return; // already short-range — don't widen it.

        // Only maxReach changes to 2.5; the range is rebuilt because its fields are read through
        // accessors, and every other field is copied from the original.
        cir.setReturnValue(new AttackRange(original.minReach(), 2.5f,
            original.minCreativeReach(), original.maxCreativeReach(), original.hitboxMargin(), original.mobFactor()));
    }
}
