/*
 * Registers the block set types and wood types for the apple and aurelium woods. Each wood type
 * takes its block set, so static field order registers the set before the wood that uses it.
 */
package net.garlelin.rpgmythos;

import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;

public class ModWoodTypes {
	
	public static final BlockSetType APPLE_BLOCK_SET = BlockSetType.register(new BlockSetType("apple"));
	public static final WoodType APPLE_WOOD_TYPE = WoodType.register(new WoodType("rpgmythos:" + "apple", APPLE_BLOCK_SET));

	public static final BlockSetType AURELIUM_BLOCK_SET = BlockSetType.register(new BlockSetType("aurelium"));
	public static final WoodType AURELIUM_WOOD_TYPE = WoodType.register(new WoodType("rpgmythos:" + "aurelium", AURELIUM_BLOCK_SET));
}
