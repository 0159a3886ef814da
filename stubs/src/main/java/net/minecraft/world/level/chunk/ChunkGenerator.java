// Stand-in for Minecraft's ChunkGenerator (rpgmythos stubs): a dimension's terrain generator (the stand-in generates none).
package net.minecraft.world.level.chunk;

public abstract class ChunkGenerator {
}
