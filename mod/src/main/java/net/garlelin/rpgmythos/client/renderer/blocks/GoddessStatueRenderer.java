package net.garlelin.rpgmythos.client.renderer.blocks;

import com.geckolib.renderer.GeoBlockRenderer;

import net.garlelin.rpgmythos.blocks_entity.GoddessStatueBlockEntity;
import net.garlelin.rpgmythos.client.model.blocks.GoddessStatueModel;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;

import org.jspecify.annotations.Nullable;

public class GoddessStatueRenderer extends GeoBlockRenderer<GoddessStatueBlockEntity, BlockEntityRenderState> {
	// Item model resolver taken from the renderer context, kept in a static member
	// so it can be reached without a renderer instance; null until one is constructed.
	private static @Nullable ItemModelResolver ITEM_MODEL_RESOLVER;

	public GoddessStatueRenderer(BlockEntityRendererProvider.Context layerContext) {
		super(layerContext, new GoddessStatueModel());
		// Overwritten on each construction, so the getter returns the resolver of the most
		// recently built renderer.
		ITEM_MODEL_RESOLVER = layerContext.itemModelResolver();
	}
	
	public static ItemModelResolver getItemModelResolver() {
		return ITEM_MODEL_RESOLVER;
	}
}
