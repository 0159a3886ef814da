/*
 * Renders the cave troll with CaveTrollModel plus OpeningStateGeoLayer, and extends render-state
 * extraction with per-entity opening data. After the normal extraction it records the entity's
 * UUID and whether OpeningStateClientTracker currently reports that UUID as open.
 */
package net.garlelin.rpgmythos.client.renderer.mobs;

import com.geckolib.renderer.GeoEntityRenderer;

import net.garlelin.rpgmythos.client.model.CaveTrollModel;
import net.garlelin.rpgmythos.entity.CaveTrollEntity;
import net.garlelin.rpgmythos.opening_state.IOpeningStateRenderState;
import net.garlelin.rpgmythos.opening_state.OpeningStateClientTracker;
import net.garlelin.rpgmythos.opening_state.OpeningStateGeoLayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class CaveTrollRenderer extends GeoEntityRenderer<CaveTrollEntity, LivingEntityRenderState> {
    public CaveTrollRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new CaveTrollModel());

        this.withRenderLayer(new OpeningStateGeoLayer<>(this));
    }

    @Override
    public void extractRenderState(CaveTrollEntity entity, LivingEntityRenderState state, float partialTick) {
        // The parent extraction runs first, so the base state is filled before the extra fields
        // are added.
        super.extractRenderState(entity, state, partialTick);

        // The pattern match guards the cast. If the state does not implement
        // IOpeningStateRenderState, both setters are skipped and no error is raised.
        if (state instanceof IOpeningStateRenderState openingStateRenderState) {
            openingStateRenderState.rpgmythos$setUUID(entity.getUUID());
            openingStateRenderState.rpgmythos$setOpeningStateEligible(OpeningStateClientTracker.isOpen(entity.getUUID()));
        }
    }
}
