// Stand-in for Minecraft's Difficulty (rpgmythos stubs): the world's difficulty.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL,
    EASY,
    NORMAL,
    HARD
}
