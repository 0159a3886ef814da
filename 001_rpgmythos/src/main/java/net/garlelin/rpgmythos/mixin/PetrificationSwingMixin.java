/*
 * Lengthens the arm-swing animation of any living entity carrying the petrification effect by
 * scaling the vanilla swing duration according to its effect tier; entities without the effect
 * keep the original value.
 */
package net.garlelin.rpgmythos.mixin;

import net.garlelin.rpgmythos.ModEffects;
import net.garlelin.rpgmythos.PetrificationEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Per-tier swing-duration multiplier for petrified entities: 1 + 0.5 * (2 * tier + 1),
 * i.e. 1.5× / 2.5× / 3.5× / 4.5× for tiers 0 to 3.
 */
@Mixin(LivingEntity.class)
public class PetrificationSwingMixin {

    /**
     * Injecting at RETURN lets the vanilla computation finish first, so the multiplier scales its
     * final result.
     */
    @Inject(method = "getModifiedSwingDuration", at = @At("RETURN"), cancellable = true)
    private void rpgmythos$petrificationSwingSlow(CallbackInfoReturnable<Integer> cir) {
        LivingEntity self = (LivingEntity) (Object) this;

        MobEffectInstance petrification = self.getEffect(ModEffects.PETRIFICATION);
        if (petrification == null) {
            return;
        }

        int tier = PetrificationEffect.tierFor(petrification);
        double multiplier = 1.0 + (0.5 * ((tier << 1) + 1));

        int base = cir.getReturnValue();
        // Math.round rounds halves up, so a base of 5 at tier 0 gives 7.5, which becomes 8.
        int slowedDuration = (int) Math.round(base * multiplier);
        cir.setReturnValue(slowedDuration);
    }
}
