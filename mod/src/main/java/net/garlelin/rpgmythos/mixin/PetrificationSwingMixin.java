/*
 * Lengthens a petrified entity's swing duration in steps that grow with how long the petrification
 * has lasted.
 */
package net.garlelin.rpgmythos.mixin;

import net.garlelin.rpgmythos.PetrificationEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.component.SwingAnimation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public class PetrificationSwingMixin {

    @Inject(method = "getModifiedSwingDuration", at = @At("RETURN"), cancellable = true)
    private void rpgmythos$petrificationSwingSlow(SwingAnimation animation,
                                                   CallbackInfoReturnable<Integer> cir) {
        int elapsed = PetrificationEffect.elapsedTicks((LivingEntity)(Object)this);
        // A negative elapsed count means the entity is not petrified, so the vanilla duration
        // stands.
        if (elapsed < 0) return;
        // Tier rises every 200 ticks, up to 9, and the multiplier equals 1.5 + tier: 450 ticks
        // gives tier 2 and 3.5x, so a 6-tick swing becomes 21; 1800 ticks or more gives 10.5x.
        int tier = Math.min(elapsed / 200, 9);
        double multiplier = 1.0 + 0.5 * (2 * tier + 1);
        cir.setReturnValue((int) Math.round(cir.getReturnValue() * multiplier));
    }
}
