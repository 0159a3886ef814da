/*
 * Renders the cave goblin with CaveGoblinModel plus OpeningStateGeoLayer. Render-state extraction
 * is left entirely to the parent renderer.
 */
package net.garlelin.rpgmythos.client.renderer.mobs;

import com.geckolib.renderer.GeoEntityRenderer;

import net.garlelin.rpgmythos.client.model.CaveGoblinModel;
import net.garlelin.rpgmythos.entity.CaveGoblinEntity;
import net.garlelin.rpgmythos.opening_state.OpeningStateGeoLayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class CaveGoblinRenderer extends GeoEntityRenderer<CaveGoblinEntity, LivingEntityRenderState> {
    public CaveGoblinRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new CaveGoblinModel());

        this.withRenderLayer(new OpeningStateGeoLayer<>(this));
    }
}
