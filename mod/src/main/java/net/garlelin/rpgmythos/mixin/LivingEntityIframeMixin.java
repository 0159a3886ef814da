/*
 * Lets tagged combat damage skip a living entity's hit-invulnerability window. At the head of
 * hurtServer, damage whose type carries the bypass tag asks CombatIframeHandler whether to count
 * the hit. If the handler agrees, the invulnerability timer is zeroed before the rest of
 * hurtServer reads it, so the hit lands.
 */
package net.garlelin.rpgmythos.mixin;

import net.garlelin.rpgmythos.CombatIframeHandler;
import net.garlelin.rpgmythos.ModDamageTypeTags;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Clears the target's invulnerability time at the start of {@code hurtServer} for damage tagged
 * {@link ModDamageTypeTags#BYPASSES_IFRAMES}, when {@link CombatIframeHandler#tryRegisterCombatHit}
 * accepts the hit.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityIframeMixin {

    @Inject(method = "hurtServer", at = @At("HEAD"))
    private void rpgmythos$maybeClearIframeForCombat(
            ServerLevel level,
            DamageSource source,
            float amount,
            CallbackInfoReturnable<Boolean> cir
    ) {
        // Untagged damage returns at once and keeps the vanilla invulnerability timing.
        if (!source.is(ModDamageTypeTags.BYPASSES_IFRAMES)) return;
        LivingEntity self = (LivingEntity) (Object) this;
        // The handler's answer alone decides. When it returns false, the timer keeps whatever
        // value it already had.
        if (CombatIframeHandler.tryRegisterCombatHit(self)) {
            self.setInvulnerableTime(0);
        }
    }
}
