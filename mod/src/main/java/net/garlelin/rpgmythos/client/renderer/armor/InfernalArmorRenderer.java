/*
 * Waist-relocating armor renderer whose resource paths come from rpgmythos:infernal_armor.
 */
package net.garlelin.rpgmythos.client.renderer.armor;

import net.minecraft.resources.Identifier;

public class InfernalArmorRenderer extends WaistRelocatingArmorRenderer {
	public InfernalArmorRenderer() {
		super(Identifier.fromNamespaceAndPath("rpgmythos", "infernal_armor"));
	}
}
