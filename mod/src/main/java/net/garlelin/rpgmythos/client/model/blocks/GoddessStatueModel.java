/*
 * Supplies GeckoLib with the model, texture and animation locations for the goddess statue block
 * entity, and picks the geometry by which half of the two-block statue is drawn.
 * addAdditionalStateData copies the block's HALF property into the render state under IS_LOWER.
 * getModelResource reads it back, so the lower half gets goddess_statue and the upper half gets
 * goddess_statue_empty.
 */
package net.garlelin.rpgmythos.client.model.blocks;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;
import com.google.common.reflect.TypeToken;

import net.garlelin.rpgmythos.GoddessStatueBlock;
import net.garlelin.rpgmythos.blocks_entity.GoddessStatueBlockEntity;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.jspecify.annotations.Nullable;

public class GoddessStatueModel extends GeoModel<GoddessStatueBlockEntity> {
	/**
	 * Key that carries the lower-half flag from the block entity into the render state.
	 */
	public static final DataTicket<Boolean> IS_LOWER = DataTicket.create("rpgmythos_goddess_statue_is_lower", new TypeToken<Boolean>() {});

	@Override
	public void addAdditionalStateData(GoddessStatueBlockEntity animatable, @Nullable Object relatedObject,
			GeoRenderState renderState) {
		boolean isLower = animatable.getBlockState().getValue(GoddessStatueBlock.HALF) == DoubleBlockHalf.LOWER;
		
		// Put the value into the render state
		renderState.addGeckolibData(IS_LOWER, isLower);
	}	
	
	@Override
	public Identifier getModelResource(GeoRenderState renderState) {
		// The default of true means a render state without the flag falls back to the full
		// goddess_statue model.
		boolean isLower = renderState.getOrDefaultGeckolibData(IS_LOWER, true);
		String modelName = isLower?"goddess_statue":"goddess_statue_empty";
		return Identifier.fromNamespaceAndPath("rpgmythos", modelName);
	}

	@Override
	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.fromNamespaceAndPath("rpgmythos", "textures/block/goddess_statue.png");
	}
	
	@Override
	public Identifier getAnimationResource(GoddessStatueBlockEntity animatable) {
		return Identifier.fromNamespaceAndPath("rpgmythos", "goddess_statue");
	}
}
