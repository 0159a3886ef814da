/*
 * Renders OstrakonEntity through GeckoLib with an OstrakonModel and an OpeningStateGeoLayer. Each
 * frame, extractRenderState copies the entity's UUID and its open flag from
 * OpeningStateClientTracker into the render state, where the layer can read them.
 */
package net.garlelin.rpgmythos.client.renderer.mobs;

import com.geckolib.renderer.GeoEntityRenderer;

import net.garlelin.rpgmythos.client.model.OstrakonModel;
import net.garlelin.rpgmythos.entity.OstrakonEntity;
import net.garlelin.rpgmythos.opening_state.IOpeningStateRenderState;
import net.garlelin.rpgmythos.opening_state.OpeningStateClientTracker;
import net.garlelin.rpgmythos.opening_state.OpeningStateGeoLayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class OstrakonRenderer extends GeoEntityRenderer<OstrakonEntity, LivingEntityRenderState> {
    public OstrakonRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new OstrakonModel());
        this.withRenderLayer(new OpeningStateGeoLayer<>(this));
    }

    @Override
    public void extractRenderState(OstrakonEntity entity, LivingEntityRenderState state, float partialTick) {
        // The base state is filled first; the opening-state fields are added on top of it.
        super.extractRenderState(entity, state, partialTick);
        // If the state does not implement IOpeningStateRenderState, both fields are skipped and
        // only the base state is used.
        if (state instanceof IOpeningStateRenderState openingState) {
            openingState.rpgmythos$setUUID(entity.getUUID());
            // The flag is looked up by UUID on every extraction, so it follows changes in the
            // client tracker from one frame to the next.
            openingState.rpgmythos$setOpeningStateEligible(OpeningStateClientTracker.isOpen(entity.getUUID()));
        }
    }
}
