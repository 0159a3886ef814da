// Stand-in for Minecraft's Biome (rpgmythos stubs): a biome; the stand-in has no climate or generation, only which biome it is (its key).
package net.minecraft.world.level.biome;

public final class Biome {
}
