package net.garlelin.rpgmythos.client.renderer.mobs;

import com.geckolib.renderer.GeoEntityRenderer;

import net.garlelin.rpgmythos.client.model.SeabugModel;
import net.garlelin.rpgmythos.entity.SeabugEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/**
 * No extra render layer is added, so only the base Seabug model is drawn.
 */
public class SeabugRenderer extends GeoEntityRenderer<SeabugEntity, LivingEntityRenderState> {
	public SeabugRenderer(EntityRendererProvider.Context renderManager) {
		super(renderManager, new SeabugModel());
	}
}
