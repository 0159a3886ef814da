/*
 * Waist-relocating armor renderer whose resource paths come from rpgmythos:bedrock_armor.
 */
package net.garlelin.rpgmythos.client.renderer.armor;

import net.minecraft.resources.Identifier;

public class BedrockArmorRenderer extends WaistRelocatingArmorRenderer {
	public BedrockArmorRenderer() {
		super(Identifier.fromNamespaceAndPath("rpgmythos", "bedrock_armor"));
	}
}
