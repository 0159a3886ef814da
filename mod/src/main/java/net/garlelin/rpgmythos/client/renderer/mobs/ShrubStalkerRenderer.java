/*
 * Renders the shrub stalker through its GeckoLib model with an opening-state layer added.
 */
package net.garlelin.rpgmythos.client.renderer.mobs;

import com.geckolib.renderer.GeoEntityRenderer;

import net.garlelin.rpgmythos.client.model.ShrubStalkerModel;
import net.garlelin.rpgmythos.entity.ShrubStalkerEntity;
import net.garlelin.rpgmythos.opening_state.OpeningStateGeoLayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class ShrubStalkerRenderer extends GeoEntityRenderer<ShrubStalkerEntity, LivingEntityRenderState> {

    public ShrubStalkerRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ShrubStalkerModel());
        // This class has no extractRenderState override, unlike the manticore, shrub ambusher and
        // warg renderers. It therefore writes no UUID or open flag into the state itself.
        this.withRenderLayer(new OpeningStateGeoLayer<>(this));
    }
}
