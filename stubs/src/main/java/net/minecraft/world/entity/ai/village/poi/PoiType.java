// Stand-in for Minecraft's PoiType (rpgmythos stubs).
package net.minecraft.world.entity.ai.village.poi;

public class PoiType {
}
