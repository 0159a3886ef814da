// Stand-in for Minecraft's WorldGenLevel (rpgmythos stubs): the level a feature is placed into.
package net.minecraft.world.level;

public interface WorldGenLevel extends LevelAccessor {
}
