// Stand-in for Minecraft's ModelLayerLocation (rpgmythos stubs): names one model layer.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public record ModelLayerLocation(Identifier model, String layer) {
}
