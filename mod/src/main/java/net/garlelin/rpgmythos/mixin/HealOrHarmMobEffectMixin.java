/*
 * Takes over the healing side of the heal/harm effect so that it restores a flat 10 health per
 * amplifier tier through HealingHandler, for both the per-tick and the instant paths. Whenever the
 * effect would damage the target, it falls through to vanilla unchanged.
 */
package net.garlelin.rpgmythos.mixin;

import net.garlelin.rpgmythos.HealingHandler;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.minecraft.world.effect.HealOrHarmMobEffect")
public class HealOrHarmMobEffectMixin {
    /**
     * Health restored per amplifier tier: amplifier 0 heals 10 and amplifier 1 heals 20.
     */
    private static final int RPGMYTHOS_HEAL_PER_TIER = 10;

    @Shadow @Final private boolean isHarm;


    @Inject(method = "applyEffectTick", at = @At("HEAD"), cancellable = true)
    private void rpgmythos$scaleHealTick(ServerLevel level, LivingEntity mob, int amplification,
                                         CallbackInfoReturnable<Boolean> cir) {
        // Equality means this application heals the mob: a heal effect on a normal mob (false ==
        // false) or a harm effect on an inverted mob (true == true).
        if (this.isHarm == mob.isInvertedHealAndHarm()) {
            HealingHandler.heal(mob, Math.max(this.rpgmythos$healAmount(amplification), 0));
            // Supplying a return value ends the method here, so the vanilla healing never runs on
            // top of this heal.
            cir.setReturnValue(true);
        }
    }


    @Inject(method = "applyInstantaneousEffect", at = @At("HEAD"), cancellable = true)
    private void rpgmythos$scaleHealInstant(ServerLevel serverLevel, @Nullable Entity source,
                                            @Nullable Entity owner, LivingEntity mob, int amplification,
                                            double scale, CallbackInfo ci) {
        if (this.isHarm == mob.isInvertedHealAndHarm()) {
            // The heal is scaled and rounded half up by adding 0.5 before truncating: amplifier 1
            // gives 20, and at scale 0.73 that is 14.6 + 0.5 = 15.1, so 15.
            int amount = (int) (scale * rpgmythos$healAmount(amplification) + 0.5);
            HealingHandler.heal(mob, amount);
            ci.cancel();
        }
    }


    private static int rpgmythos$healAmount(int amplification) {
        return RPGMYTHOS_HEAL_PER_TIER * (amplification + 1);
    }
}
