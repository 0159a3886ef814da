/*
 * Renders the elk through Geckolib with ElkModel alone. No extra layers are added, and extraction
 * is left to the parent.
 */
package net.garlelin.rpgmythos.client.renderer.mobs;

import com.geckolib.renderer.GeoEntityRenderer;

import net.garlelin.rpgmythos.client.model.ElkModel;
import net.garlelin.rpgmythos.entity.ElkEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class ElkRenderer extends GeoEntityRenderer<ElkEntity, LivingEntityRenderState> {
    public ElkRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ElkModel());
    }
}
