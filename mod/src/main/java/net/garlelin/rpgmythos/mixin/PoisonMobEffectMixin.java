/*
 * Stops poison from lowering health once a mob is at 6 health or less. From that point each poison
 * tick instead drains one point of absorption, down to zero, and returns before vanilla poison
 * damage runs.
 */
package net.garlelin.rpgmythos.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.minecraft.world.effect.PoisonMobEffect")
public class PoisonMobEffectMixin {
    private static final float RPGMYTHOS_POISON_FLOOR = 6.0f;

    @Inject(method = "applyEffectTick", at = @At("HEAD"), cancellable = true)
    private void rpgmythos$poisonFloor(ServerLevel level, LivingEntity mob, int amplification,
                                       CallbackInfoReturnable<Boolean> cir) {
        if (mob.getHealth() > RPGMYTHOS_POISON_FLOOR) return;
        float absorption = mob.getAbsorptionAmount();
        // Absorption is clamped at zero, so 0.5 left becomes 0 rather than negative.
        if (absorption > 0.0f) mob.setAbsorptionAmount(Math.max(0.0f, absorption - 1.0f));
        cir.setReturnValue(true);
    }
}
