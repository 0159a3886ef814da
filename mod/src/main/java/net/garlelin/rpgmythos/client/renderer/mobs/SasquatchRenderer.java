/*
 * Renders the sasquatch through its GeckoLib model with an opening-state layer added.
 */
package net.garlelin.rpgmythos.client.renderer.mobs;

import com.geckolib.renderer.GeoEntityRenderer;

import net.garlelin.rpgmythos.client.model.SasquatchModel;
import net.garlelin.rpgmythos.entity.SasquatchEntity;
import net.garlelin.rpgmythos.opening_state.OpeningStateGeoLayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class SasquatchRenderer extends GeoEntityRenderer<SasquatchEntity, LivingEntityRenderState> {

    public SasquatchRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SasquatchModel());
        // Unlike the manticore, shrub ambusher and warg renderers, this class does not override
        // extractRenderState. It therefore writes no UUID or open flag into the render state
        // itself.
        this.withRenderLayer(new OpeningStateGeoLayer<>(this));
    }
}
