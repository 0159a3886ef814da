/*
 * Waist-relocating armor renderer whose resource paths come from rpgmythos:mithril_armor.
 */
package net.garlelin.rpgmythos.client.renderer.armor;

import net.minecraft.resources.Identifier;

public class MithrilArmorRenderer extends WaistRelocatingArmorRenderer {
	public MithrilArmorRenderer() {
		super(Identifier.fromNamespaceAndPath("rpgmythos", "mithril_armor"));
	}
}
