/*
 * Renders the manticore through its GeckoLib model with an opening-state layer added. Each
 * render-state extraction also stores the entity's UUID and the client tracker's open flag for
 * that UUID on the state.
 */
package net.garlelin.rpgmythos.client.renderer.mobs;

import com.geckolib.renderer.GeoEntityRenderer;

import net.garlelin.rpgmythos.client.model.ManticoreModel;
import net.garlelin.rpgmythos.entity.ManticoreEntity;
import net.garlelin.rpgmythos.opening_state.IOpeningStateRenderState;
import net.garlelin.rpgmythos.opening_state.OpeningStateClientTracker;
import net.garlelin.rpgmythos.opening_state.OpeningStateGeoLayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class ManticoreRenderer extends GeoEntityRenderer<ManticoreEntity, LivingEntityRenderState> {

    public ManticoreRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ManticoreModel());
        this.withRenderLayer(new OpeningStateGeoLayer<>(this));
    }

    @Override
    public void extractRenderState(ManticoreEntity entity, LivingEntityRenderState state, float partialTick) {
        // The base extraction runs first, so the standard living-entity fields are filled before
        // the extra ones are written.
        super.extractRenderState(entity, state, partialTick);
        // A state that does not implement the opening-state interface is left exactly as the base
        // extraction made it.
        if (state instanceof IOpeningStateRenderState iosState) {
            iosState.rpgmythos$setUUID(entity.getUUID());
            iosState.rpgmythos$setOpeningStateEligible(OpeningStateClientTracker.isOpen(entity.getUUID()));
        }
    }
}
