/*
 * Renders the deepclaw with DeepclawModel and attaches OpeningStateGeoLayer. No opening-state
 * fields are set here during extraction.
 */
package net.garlelin.rpgmythos.client.renderer.mobs;

import com.geckolib.renderer.GeoEntityRenderer;

import net.garlelin.rpgmythos.client.model.DeepclawModel;
import net.garlelin.rpgmythos.entity.DeepclawEntity;
import net.garlelin.rpgmythos.opening_state.OpeningStateGeoLayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class DeepclawRenderer extends GeoEntityRenderer<DeepclawEntity, LivingEntityRenderState> {
    public DeepclawRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DeepclawModel());

        this.withRenderLayer(new OpeningStateGeoLayer<>(this));
    }
}
