// Stand-in for Minecraft's BiomeSource (rpgmythos stubs): where a generator's biomes come from (the stand-in generates none).
package net.minecraft.world.level.biome;

public abstract class BiomeSource {
}
