/*
 * Block entity renderer for the light crystal that hands GeckoLib a new LightCrystalModel. That
 * model makes every resource choice, including the age-based model swap, and the base
 * GeoBlockRenderer does the drawing.
 */
package net.garlelin.rpgmythos.client.renderer.blocks;

import com.geckolib.renderer.GeoBlockRenderer;

import net.garlelin.rpgmythos.blocks_entity.LightCrystalBlockEntity;
import net.garlelin.rpgmythos.client.model.blocks.LightCrystalModel;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;

public class LightCrystalRenderer extends GeoBlockRenderer<LightCrystalBlockEntity, BlockEntityRenderState> {
	public LightCrystalRenderer(BlockEntityRendererProvider.Context layerContext) {
		super(layerContext, new LightCrystalModel());
	}
}
