// Stand-in for Minecraft's PathType (rpgmythos stubs): kinds of spots a path crosses, each with a mob's malus.
package net.minecraft.world.level.pathfinder;

public enum PathType {
    WATER,
    WATER_BORDER
}
