/*
 * Renders the goblin with GoblinModel and OpeningStateGeoLayer. During extraction it copies the
 * goblin's UUID and the open status that OpeningStateClientTracker reports for that UUID into the
 * render state.
 */
package net.garlelin.rpgmythos.client.renderer.mobs;

import com.geckolib.renderer.GeoEntityRenderer;

import net.garlelin.rpgmythos.client.model.GoblinModel;
import net.garlelin.rpgmythos.entity.GoblinEntity;
import net.garlelin.rpgmythos.opening_state.IOpeningStateRenderState;
import net.garlelin.rpgmythos.opening_state.OpeningStateClientTracker;
import net.garlelin.rpgmythos.opening_state.OpeningStateGeoLayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class GoblinRenderer extends GeoEntityRenderer<GoblinEntity, LivingEntityRenderState> {
    public GoblinRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GoblinModel());

        this.withRenderLayer(new OpeningStateGeoLayer<>(this));
    }

    @Override
    public void extractRenderState(GoblinEntity entity, LivingEntityRenderState state, float partialTick) {
        // Base extraction runs first; the opening-state fields are then written into the state it
        // filled.
        super.extractRenderState(entity, state, partialTick);

        // If the state is not an IOpeningStateRenderState, the UUID and eligibility are not
        // written and extraction ends normally.
        if (state instanceof IOpeningStateRenderState openingStateRenderState) {
            openingStateRenderState.rpgmythos$setUUID(entity.getUUID());
            openingStateRenderState.rpgmythos$setOpeningStateEligible(OpeningStateClientTracker.isOpen(entity.getUUID()));
        }
    }
}
