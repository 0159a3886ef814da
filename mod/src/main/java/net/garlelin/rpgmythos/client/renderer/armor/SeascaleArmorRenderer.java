package net.garlelin.rpgmythos.client.renderer.armor;

import net.minecraft.resources.Identifier;

/**
 * Renderer for the Seascale armor, using waist relocation.
 */
public class SeascaleArmorRenderer extends WaistRelocatingArmorRenderer {

    /**
     * The identifier names this armor in the rpgmythos namespace; the waist relocation comes from
     * the superclass.
     */
    public SeascaleArmorRenderer() {
        super(Identifier.fromNamespaceAndPath("rpgmythos", "seascale_armor"));
    }
}
