/*
 * Renders the gargoyle with GargoyleModel plus OpeningStateGeoLayer. It does not override
 * extraction, so no UUID or open flag is written here.
 */
package net.garlelin.rpgmythos.client.renderer.mobs;

import com.geckolib.renderer.GeoEntityRenderer;

import net.garlelin.rpgmythos.client.model.GargoyleModel;
import net.garlelin.rpgmythos.entity.GargoyleEntity;
import net.garlelin.rpgmythos.opening_state.OpeningStateGeoLayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class GargoyleRenderer extends GeoEntityRenderer<GargoyleEntity, LivingEntityRenderState> {
    public GargoyleRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GargoyleModel());

        this.withRenderLayer(new OpeningStateGeoLayer<>(this));
    }
}
