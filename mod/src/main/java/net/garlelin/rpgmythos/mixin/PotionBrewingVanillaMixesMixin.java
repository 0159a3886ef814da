/*
 * Cancels PotionBrewing.addVanillaMixes at its head, so none of the vanilla mixes that method
 * registers reach the builder.
 */
package net.garlelin.rpgmythos.mixin;

import net.minecraft.world.item.alchemy.PotionBrewing;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stops vanilla from registering its brewing mixes.
 */
@Mixin(PotionBrewing.class)
public class PotionBrewingVanillaMixesMixin {

    @Inject(
        method = "addVanillaMixes",
        at = @At("HEAD"),
        cancellable = true
    )
    private static void rpgmythos$cancelVanillaMixes(
            PotionBrewing.Builder builder, CallbackInfo ci) {
        // Cancelling at HEAD skips the whole method body, leaving the builder untouched by it.
        ci.cancel();
    }
}
