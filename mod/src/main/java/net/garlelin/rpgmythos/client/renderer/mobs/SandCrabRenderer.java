/*
 * Renders the sand crab with its GeckoLib model and the base renderer's default behaviour: no
 * extra layer, no extra render-state fields and no render-type override.
 */
package net.garlelin.rpgmythos.client.renderer.mobs;

import com.geckolib.renderer.GeoEntityRenderer;

import net.garlelin.rpgmythos.client.model.SandCrabModel;
import net.garlelin.rpgmythos.entity.SandCrabEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class SandCrabRenderer extends GeoEntityRenderer<SandCrabEntity, LivingEntityRenderState> {

    public SandCrabRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SandCrabModel());
    }
}
