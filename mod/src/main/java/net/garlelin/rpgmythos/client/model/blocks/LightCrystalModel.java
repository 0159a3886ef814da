/*
 * Supplies GeckoLib resources for the light crystal block entity and swaps its geometry by the
 * block's AGE property. addAdditionalStateData copies AGE into the render state, and
 * getModelResource reads it back to choose a model. The texture and animation stay the same at
 * every age.
 */
package net.garlelin.rpgmythos.client.model.blocks;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;
import com.google.common.reflect.TypeToken;

import net.garlelin.rpgmythos.LightCrystalBlock;
import net.garlelin.rpgmythos.blocks_entity.LightCrystalBlockEntity;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public class LightCrystalModel extends GeoModel<LightCrystalBlockEntity> {
	public static final DataTicket<Integer> AGE = DataTicket.create("rpgmythos_light_crystal_age", new TypeToken<Integer>() {});

	@Override
	public void addAdditionalStateData(LightCrystalBlockEntity animatable, @Nullable Object relatedObject,
			GeoRenderState renderState) {
		// Get the value from the animatable
		int age = animatable.getBlockState().getValue(LightCrystalBlock.AGE);
		// Put the value into the render state
		renderState.addGeckolibData(AGE, age);
	}	
	
	@Override
	public Identifier getModelResource(GeoRenderState renderState) {
		// A missing value defaults to 0, which selects the ungrown model.
		int age = renderState.getOrDefaultGeckolibData(AGE, 0);
		// Ages 3 and above use fragment_of_light. For example, age 2 gives
		// ungrown_fragment_of_light and age 3 gives fragment_of_light.
		String modelName = age>=3?"fragment_of_light":"ungrown_fragment_of_light";
		return Identifier.fromNamespaceAndPath("rpgmythos", modelName);
	}

	@Override
	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.fromNamespaceAndPath("rpgmythos", "textures/block/fragment_of_light.png");
	}
	
	@Override
	public Identifier getAnimationResource(LightCrystalBlockEntity animatable) {
		return Identifier.fromNamespaceAndPath("rpgmythos", "fragment_of_light");
	}
}
