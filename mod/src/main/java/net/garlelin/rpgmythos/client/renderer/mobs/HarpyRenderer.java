/*
 * Renders HarpyEntity through GeckoLib with a new HarpyModel and one extra OpeningStateGeoLayer.
 */
package net.garlelin.rpgmythos.client.renderer.mobs;

import com.geckolib.renderer.GeoEntityRenderer;

import net.garlelin.rpgmythos.client.model.HarpyModel;
import net.garlelin.rpgmythos.entity.HarpyEntity;
import net.garlelin.rpgmythos.opening_state.OpeningStateGeoLayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class HarpyRenderer extends GeoEntityRenderer<HarpyEntity, LivingEntityRenderState> {
    public HarpyRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new HarpyModel());
        // The layer is given this renderer to draw with. This class does not override
        // extractRenderState, so it writes no opening-state fields into the render state itself.
        this.withRenderLayer(new OpeningStateGeoLayer<>(this));
    }

}
