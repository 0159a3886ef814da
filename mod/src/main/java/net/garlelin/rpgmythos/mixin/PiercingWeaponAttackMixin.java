/*
 * Routes every PiercingWeapon attack to SpearJabHandler.handleJab in place of the vanilla
 * behaviour. The injection sits at the method head and cancels, so none of vanilla's attack body
 * runs. The handler receives the component itself, the attacker and the hand slot.
 */
package net.garlelin.rpgmythos.mixin;

import net.garlelin.rpgmythos.SpearJabHandler;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.component.PiercingWeapon;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces {@link PiercingWeapon}'s {@code attack} with {@link SpearJabHandler#handleJab} and
 * cancels the vanilla method.
 */
@Mixin(PiercingWeapon.class)
public class PiercingWeaponAttackMixin {

    @Inject(method = "attack", at = @At("HEAD"), cancellable = true)
    private void rpgmythos$replaceWithRpgHandler(
            LivingEntity attacker,
            EquipmentSlot hand,
            CallbackInfo ci
    ) {
        SpearJabHandler.handleJab((PiercingWeapon) (Object) this, attacker, hand);
        // The cancel comes after the handler call, so vanilla's body is skipped whatever the
        // handler did.
        ci.cancel();
    }
}
