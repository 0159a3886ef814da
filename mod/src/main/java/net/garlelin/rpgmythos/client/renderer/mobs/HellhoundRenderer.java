/*
 * Renders the hellhound with HellhoundModel and adds OpeningStateGeoLayer. This class does no
 * extra render-state extraction of its own.
 */
package net.garlelin.rpgmythos.client.renderer.mobs;

import com.geckolib.renderer.GeoEntityRenderer;

import net.garlelin.rpgmythos.client.model.HellhoundModel;
import net.garlelin.rpgmythos.entity.HellhoundEntity;
import net.garlelin.rpgmythos.opening_state.OpeningStateGeoLayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class HellhoundRenderer extends GeoEntityRenderer<HellhoundEntity, LivingEntityRenderState> {
    public HellhoundRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new HellhoundModel());

        this.withRenderLayer(new OpeningStateGeoLayer<>(this));
    }
}
