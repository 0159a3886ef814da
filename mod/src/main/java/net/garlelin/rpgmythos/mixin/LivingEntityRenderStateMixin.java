/*
 * Adds two per-frame fields to LivingEntityRenderState through IOpeningStateRenderState: the
 * entity's UUID and whether it is currently shown in the opening state. The renderer mixin writes
 * both during extractRenderState, and readers cast the render state to the interface to get them
 * back.
 */
package net.garlelin.rpgmythos.mixin;

import java.util.UUID;

import net.garlelin.rpgmythos.opening_state.IOpeningStateRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Mixin to store the entity's UUID and opening-state eligibility in the entity's render state.
 */
@Mixin(LivingEntityRenderState.class)
public class LivingEntityRenderStateMixin implements IOpeningStateRenderState {

    /**
     * Defaults to false, so a state that was never filled in reads as not eligible.
     */
    private boolean rpgmythos$openingStateEligible = false;
    /**
     * Stays null until the setter is called.
     */
    private UUID rpgmythos$uuid;

    @Override
    public boolean rpgmythos$isOpeningStateEligible() {
        return rpgmythos$openingStateEligible;
    }

    @Override
    public void rpgmythos$setOpeningStateEligible(boolean eligible) {
        rpgmythos$openingStateEligible = eligible;
    }

    @Override
    public UUID rpgmythos$getUUID() {
        return rpgmythos$uuid;
    }

    @Override
    public void rpgmythos$setUUID(UUID uuid) {
        rpgmythos$uuid = uuid;
    }
}
