/*
 * Waist-relocating armor renderer whose resource paths come from
 * rpgmythos:manticore_leather_armor.
 */
package net.garlelin.rpgmythos.client.renderer.armor;

import net.minecraft.resources.Identifier;

public class ManticoreLeatherArmorRenderer extends WaistRelocatingArmorRenderer {
	public ManticoreLeatherArmorRenderer() {
		super(Identifier.fromNamespaceAndPath("rpgmythos", "manticore_leather_armor"));
	}
}
