/*
 * Renders the sin eater with its GeckoLib model and the base renderer's default behaviour: no
 * extra layer, no extra render-state fields and no render-type override.
 */
package net.garlelin.rpgmythos.client.renderer.mobs;

import com.geckolib.renderer.GeoEntityRenderer;

import net.garlelin.rpgmythos.client.model.SinEaterModel;
import net.garlelin.rpgmythos.entity.SinEaterEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class SinEaterRenderer extends GeoEntityRenderer<SinEaterEntity, LivingEntityRenderState> {

    public SinEaterRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SinEaterModel());
    }
}
