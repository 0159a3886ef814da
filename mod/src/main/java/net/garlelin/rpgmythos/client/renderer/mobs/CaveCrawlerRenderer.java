/*
 * Renders the cave crawler with CaveCrawlerModel and adds OpeningStateGeoLayer on top. This
 * renderer writes no opening-state fields into the render state itself.
 */
package net.garlelin.rpgmythos.client.renderer.mobs;

import com.geckolib.renderer.GeoEntityRenderer;

import net.garlelin.rpgmythos.client.model.CaveCrawlerModel;
import net.garlelin.rpgmythos.entity.CaveCrawlerEntity;
import net.garlelin.rpgmythos.opening_state.OpeningStateGeoLayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class CaveCrawlerRenderer extends GeoEntityRenderer<CaveCrawlerEntity, LivingEntityRenderState> {
    public CaveCrawlerRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new CaveCrawlerModel());

        this.withRenderLayer(new OpeningStateGeoLayer<>(this));
    }
}
