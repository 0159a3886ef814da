/*
 * Gives LivingEntityRenderState a float slot for the petrification fraction via
 * IPetrificationRenderState. The slot is set during render-state extraction and read when the
 * stone overlay is submitted.
 */
package net.garlelin.rpgmythos.mixin;

import net.garlelin.rpgmythos.IPetrificationRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Adds the petrification grayscale fraction to vanilla's per-entity render state.
 */
@Mixin(LivingEntityRenderState.class)
public abstract class PetrificationRenderStateMixin implements IPetrificationRenderState {

    @Unique
    private float rpgmythos$grayscaleFraction;

    @Override
    public void rpgmythos$setGrayscaleFraction(float fraction) {
        this.rpgmythos$grayscaleFraction = fraction;
    }

    @Override
    public float rpgmythos$getGrayscaleFraction() {
        return this.rpgmythos$grayscaleFraction;
    }
}
