/*
 * Waist-relocating armor renderer whose resource paths come from rpgmythos:adamantite_armor.
 */
package net.garlelin.rpgmythos.client.renderer.armor;

import net.minecraft.resources.Identifier;

public class AdamantiteArmorRenderer extends WaistRelocatingArmorRenderer {
	public AdamantiteArmorRenderer() {
		super(Identifier.fromNamespaceAndPath("rpgmythos", "adamantite_armor"));
	}
}
