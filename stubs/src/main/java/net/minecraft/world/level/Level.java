// Stand-in for Minecraft's Level (rpgmythos stubs): a world's blocks and entities, held in maps.
package net.minecraft.world.level;

public abstract class Level {
}
