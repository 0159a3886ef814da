/*
 * Renders the terrorbird with its GeckoLib model and the base renderer's default behaviour: no
 * extra layer, no extra render-state fields and no render-type override.
 */
package net.garlelin.rpgmythos.client.renderer.mobs;

import com.geckolib.renderer.GeoEntityRenderer;

import net.garlelin.rpgmythos.client.model.TerrorbirdModel;
import net.garlelin.rpgmythos.entity.TerrorbirdEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class TerrorbirdRenderer extends GeoEntityRenderer<TerrorbirdEntity, LivingEntityRenderState> {

    public TerrorbirdRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new TerrorbirdModel());
    }
}
