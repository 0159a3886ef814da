/*
 * Freezes stunned mobs. At the head of each server AI step, a mob with the stun effect has every
 * running goal in both its goal and target selectors stopped, its navigation halted, and the rest
 * of the AI step cancelled. Cancelling alone would leave those goals marked as running, so each
 * one is stopped explicitly first.
 */
package net.garlelin.rpgmythos.mixin;

import net.garlelin.rpgmythos.ModEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stops all running goals and navigation and skips the AI step
 * on any Mob that has the stun effect.
 */
@Mixin(Mob.class)
public abstract class StunAiDisableMixin {

    /**
     * Shadowed because the target selector is reached directly, while the goal selector goes
     * through its getter.
     */
    @Shadow protected GoalSelector targetSelector;

    @Inject(method = "serverAiStep", at = @At("HEAD"), cancellable = true)
    private void rpgmythos$cancelAiWhileStunned(CallbackInfo ci) {
        Mob self = (Mob) (Object) this;
        if (self.hasEffect(ModEffects.STUN)) {
            // Only goals that are running get stop(), so goals that never started are left alone.
            self.getGoalSelector().getAvailableGoals().forEach(g -> {
                if (g.isRunning()) {
                    g.stop();
                }
            });
            targetSelector.getAvailableGoals().forEach(g -> {
                if (g.isRunning()) {
                    g.stop();
                }
            });
            // Halting navigation drops any path the mob was following.
            self.getNavigation().stop();
            // The cancel comes only after the cleanup. Mobs without the stun effect fall through
            // to vanilla's AI step.
            ci.cancel();
        }
    }
}
